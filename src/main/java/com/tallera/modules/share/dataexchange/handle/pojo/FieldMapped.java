/*
 * Pairs a source column with a target column as one entry of a field mapping; DataTaskService
 * builds these from each row of a two-column Excel sheet.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

/**
 * 表字段映射
 *
 */
public class FieldMapped {
	private DataField formFiled;
	private DataField toFiled;

	/**
	 * Both references are stored as given, and a null for either one is not checked.
	 */
	public FieldMapped(DataField formFiled, DataField toFiled) {
		super();
		this.formFiled = formFiled;
		this.toFiled = toFiled;
	}

	public DataField getFormFiled() {
		return formFiled;
	}

	public void setFormFiled(DataField formFiled) {
		this.formFiled = formFiled;
	}

	public DataField getToFiled() {
		return toFiled;
	}

	public void setToFiled(DataField toFiled) {
		this.toFiled = toFiled;
	}

	@Override
	public String toString() {
		return "FieldMapped [formFiled=" + formFiled + ", toFiled=" + toFiled + "]";
	}
}
