/*
 * Runtime, class-level marker annotation, inherited by subclasses, carrying one optional string
 * value that defaults to empty.
 */
package com.tallera.modules.sys.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b><code>UserRealm</code></b>
 * <p/>
 * 用户登录认证标记
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface UserRealm {

    String value() default "";

}
