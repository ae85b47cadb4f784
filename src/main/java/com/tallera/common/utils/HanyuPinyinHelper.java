/*
 * Derives lowercase pinyin initials by encoding each non-ASCII character to GB2312 and finding its
 * two-byte code among the letter start codes. ASCII letters and digits pass through lowercased,
 * and other ASCII characters are dropped.
 */
package com.tallera.common.utils;

import java.nio.charset.Charset;

/**
 * 汉字拼音首字母工具类（GB2312一级汉字编码区间）
 */
public class HanyuPinyinHelper {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** 各首字母在GB2312中的起始编码，最后一项为一级汉字结束边界 */
    private static final int[] BOUNDARIES = {
            45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
            50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};

    /**
     * Aligned index by index with BOUNDARIES: letter i covers codes from BOUNDARIES[i] up to, but
     * not including, BOUNDARIES[i+1]. There are no entries for i, u or v, and BOUNDARIES has one
     * more element than LETTERS.
     */
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 取每个汉字的小写拼音首字母，英文字母和数字转小写保留，其他字符舍弃
     */
    public static String getFirstLettersLo(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toLowerCase(c));
                }
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            // A character that does not encode to exactly two GB2312 bytes is dropped.
            if (bytes.length != 2) {
                continue;
            }
            // Joins the two bytes, each read unsigned, as the high and low halves of one code
            // value. A code outside every range adds no letter.
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                    sb.append(LETTERS[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }
}
