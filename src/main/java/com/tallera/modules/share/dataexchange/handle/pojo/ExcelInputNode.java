/*
 * Serializable settings for an Excel input: the expected header field names and the name of a file
 * in the collection folder, with plain getters and setters and no checks.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Excel输入
 *
 */
public class ExcelInputNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 表头字段
	 */
	private List<String> fields;

	/**
	 * 采集目录下的文件名
	 */
	private String excelName;

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}
}
