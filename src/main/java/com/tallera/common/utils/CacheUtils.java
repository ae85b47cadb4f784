/*
 * Process-wide in-memory cache backed by a concurrent map. Entries stay until removed, with no
 * expiry and no size limit.
 */
package com.tallera.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存工具类（进程内存缓存）
 */
public class CacheUtils {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    /**
     * 获取缓存对象，不存在时返回null
     */
    public static <T> T get(String key, Class<T> type) {
        // A missing key casts null and returns null. A stored value of another type throws
        // ClassCastException.
        return type.cast(CACHE.get(key));
    }

    /**
     * 写入缓存，值为null时移除
     */
    public static void put(String key, Object value) {
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    /**
     * 移除缓存
     */
    public static void remove(String key) {
        CACHE.remove(key);
    }
}
