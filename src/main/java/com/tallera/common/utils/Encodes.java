/*
 * Null-tolerant wrappers for HTML entity unescaping via Spring HtmlUtils and for UTF-8 URL
 * decoding, in which "+" becomes a space.
 */
package com.tallera.common.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.springframework.web.util.HtmlUtils;

/**
 * 编码工具类
 */
public class Encodes {

    /**
     * HTML实体转为字符
     */
    public static String unescapeHtml(String html) {
        return html == null ? null : HtmlUtils.htmlUnescape(html);
    }

    /**
     * URL解码（UTF-8）
     */
    public static String urlDecode(String part) {
        return part == null ? null : URLDecoder.decode(part, StandardCharsets.UTF_8);
    }
}
