/*
 * Keeps the DataSourceType chosen for the current thread, which DynamicDataSource reads as its
 * lookup key. Callers put a type before database work and remove it afterwards.
 */
package com.tallera.datasourse.config;

import com.tallera.datasource.DataSourceType;

/**
 * 根据数据库源名称选择数据源
 */
public class JdbcContextHolder {
    //使用ThreadLocal维护变量，ThreadLocal为每个使用该变量的线程提供独立的变量副本，
    //所以每一个线程都可以独立地改变自己的副本，而不会影响其它线程所对应的副本。
    private static final ThreadLocal<DataSourceType> LOCAL = new ThreadLocal<DataSourceType>();

    /**
     * 设置数据源名
     */
    public static void putDataSource(DataSourceType name) {
        LOCAL.set(name);
    }

    /**
     * 获取数据源名
     */
    public static DataSourceType getDataSource() {
        return LOCAL.get();
    }

    /**
     * 清除上下文数据
     */
    public static void removeDataSource() {
        // On pooled threads, skipping this would let the next task on the same thread inherit the
        // old key.
        LOCAL.remove();
    }
}
