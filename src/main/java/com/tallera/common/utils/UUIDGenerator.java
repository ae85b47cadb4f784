/*
 * Produces random identifiers: a 32-character hex UUID without dashes, or n characters drawn
 * uniformly from the 62 letters and digits with one shared SecureRandom.
 */
package com.tallera.common.utils;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 随机标识生成工具类
 */
public class UUIDGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 不带横线的UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * n位随机字母和数字
     */
    public static String getCharAndNumber(int n) {
        // An n of 0 yields an empty string; a negative n makes the StringBuilder constructor
        // throw.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
