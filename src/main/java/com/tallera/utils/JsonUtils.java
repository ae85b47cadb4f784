/*
 * Serializes objects to JSON text with one shared Jackson ObjectMapper reused across calls;
 * serialization failures surface as IOException.
 */
package com.tallera.utils;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 对象转JSON文本
     */
    public static String object2Json(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }
}
