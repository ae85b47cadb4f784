/*
 * Extends commons-io FileUtils with a dotted suffix lookup and UTF-8 whole-file reading.
 */
package com.tallera.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具类
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    /**
     * 文件后缀（带点），没有时返回空串
     */
    public static String getSuffix(String fileName) {
        String extension = StringUtils.getExtension(fileName);
        // "a.txt" gives ".txt", while a name whose extension comes back empty gives "".
        return extension.isEmpty() ? "" : "." + extension;
    }

    /**
     * 以UTF-8读取文件全部内容
     */
    public static String getFileContent(String path) throws IOException {
        return readFileToString(new File(path), StandardCharsets.UTF_8);
    }
}
