/*
 * Static helper that looks a bean up by name through SpringContextHolder and returns it untyped.
 */
package com.tallera.utils;

import com.tallera.common.utils.SpringContextHolder;

/**
 * Spring Bean获取工具
 */
public class SpringBeanUtil {

    /**
     * 按名称获取Bean
     */
    public static Object getBean(String name) {
        return SpringContextHolder.getBean(name);
    }
}
