/*
 * Produces the MD5 digest of a string's UTF-8 bytes as hexadecimal text.
 */
package com.tallera.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 */
public class MD5 {

    /**
     * 字符串UTF-8字节的MD5值（32位大写十六进制）
     */
    public static String getMD5ofStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Writes two uppercase hex digits per byte, so the 16-byte digest gives 32
                // characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
