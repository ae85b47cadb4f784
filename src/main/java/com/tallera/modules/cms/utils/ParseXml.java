/*
 * Converts between a map of table name to row maps and an XML file nested as tables, then one
 * element per table, then row elements with one child per column. createXml writes every value as
 * text and upper-cases column names. parserXml reads the file back into the same map shape with
 * every value as a String, so a round trip returns upper-case keys and no Dates or numbers.
 */
package com.tallera.modules.cms.utils;

import com.tallera.common.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 导入导出的xml: &lt;tables&gt;&lt;表名&gt;&lt;row&gt;&lt;列名&gt;值&lt;/列名&gt;...&lt;/row&gt;&lt;/表名&gt;&lt;/tables&gt;
 */
public class ParseXml {

	/**
	 * 生成xml文件
	 * @param filePath 文件路径
	 * @param tables 表名 -> 行列表(List&lt;Map&gt;)
	 */
	@SuppressWarnings("unchecked")
	public static void createXml(String filePath, Map<String, Object> tables) throws Exception {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("tables");
		for (Map.Entry<String, Object> table : tables.entrySet()) {
			Element tableEle = root.addElement(table.getKey());
			// Each table value must be a List of Map; any other type fails here with
			// ClassCastException.
			for (Map<String, Object> row : (List<Map<String, Object>>) table.getValue()) {
				Element rowEle = tableEle.addElement("row");
				for (Map.Entry<String, Object> col : row.entrySet()) {
					Object value = col.getValue();
					// Null becomes empty text, so it reads back as an empty string rather than
					// null.
					String text = value == null ? "" : value instanceof Date ? DateUtils.toMString((Date) value) : value.toString();
					rowEle.addElement(col.getKey().toUpperCase()).setText(text);
				}
			}
		}
		File file = new File(filePath);
		// filePath needs a parent directory part, which is created if missing.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// There is no indentation and no added newlines, so element text is written without
			// padding and reads back exactly.
			XMLWriter writer = new XMLWriter(out, new OutputFormat("", false, "UTF-8"));
			writer.write(doc);
			writer.close();
		}
	}

	/**
	 * 解析xml文件,值均为字符串
	 * @param filePath 文件路径
	 * @return 表名 -> 行列表(List&lt;Map&gt;)
	 */
	public static Map<String, Object> parserXml(String filePath) throws Exception {
		Document doc = SAXReader.createDefault().read(new File(filePath));
		Map<String, Object> tables = new LinkedHashMap<String, Object>();
		// Every child of the root becomes a table keyed by its element name; a later table with
		// the same name replaces the earlier one in the map.
		for (Element tableEle : doc.getRootElement().elements()) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Only children named row are read; other elements under a table are ignored.
			for (Element rowEle : tableEle.elements("row")) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (Element col : rowEle.elements()) {
					row.put(col.getName(), col.getText());
				}
				rows.add(row);
			}
			tables.put(tableEle.getName(), rows);
		}
		return tables;
	}
}
