/*
 * Serializable mapping entry of four strings: a source field name and type, and a target field
 * name and type. It only stores them; nothing here checks that the types match or converts any
 * values.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

import java.io.Serializable;

/**
 * 输出字段映射
 *
 */
public class TaskNodeField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fromField;

	private String fromType;

	private String toField;

	private String toType;

	public String getFromField() {
		return fromField;
	}

	public void setFromField(String fromField) {
		this.fromField = fromField;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getToField() {
		return toField;
	}

	public void setToField(String toField) {
		this.toField = toField;
	}

	public String getToType() {
		return toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}
}
