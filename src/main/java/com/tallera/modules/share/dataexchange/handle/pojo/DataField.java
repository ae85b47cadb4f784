/*
 * Mutable holder for one table column: its name, type, size, an untyped value, the table it
 * belongs to and a remark, filled through setters or the name-and-type constructor.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

/**
 * 表字段信息
 *
 */
public class DataField {

	private String fiName;

	private String fiType;

	private int fiSize;
	private Object fiValue;

	private String tableName;
	private String fiRemark;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFiRemark() {
		return fiRemark;
	}

	public void setFiRemark(String fiRemark) {
		this.fiRemark = fiRemark;
	}

	public DataField() {

	}

	/**
	 * Only name and type are set here; fiSize stays 0 and value, table name and remark stay null.
	 */
	public DataField(String fiName, String fiType) {
		this.fiName = fiName;
		this.fiType = fiType;
	}

	public Object getFiValue() {
		return fiValue;
	}

	public void setFiValue(Object fiValue) {
		this.fiValue = fiValue;
	}

	public String getFiName() {
		return fiName;
	}

	public void setFiName(String fiName) {
		this.fiName = fiName;
	}

	public String getFiType() {
		return fiType;
	}

	public void setFiType(String fiType) {
		this.fiType = fiType;
	}

	public int getFiSize() {
		return fiSize;
	}

	public void setFiSize(int fiSize) {
		this.fiSize = fiSize;
	}

	@Override
	public String toString() {
		// Prints name, type, size and value only, so tableName and fiRemark never show in the
		// text.
		return "DataField [fiName=" + fiName + ", fiType=" + fiType + ", fiSize=" + fiSize + ", fiValue=" + fiValue
				+ "]";
	}

}
