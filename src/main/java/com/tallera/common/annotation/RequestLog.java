package com.tallera.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志注解,由请求日志拦截器记录
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface RequestLog {

    /**
     * 日志标题
     */
    String title() default "";

    /**
     * 日志类型: 70 删除, 80 编辑
     */
    int type() default 0;
}
