/*
 * Parses an XML string into a dom4j Document with SAXReader.createDefault, throwing
 * DocumentException on malformed input.
 */
package com.tallera.common.utils;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * XML文档工具类
 */
public class DocumentUtil {

    /**
     * 将XML文本解析为Document
     */
    public static Document getDocByXml(String xml) throws DocumentException {
        return SAXReader.createDefault().read(new StringReader(xml));
    }
}
