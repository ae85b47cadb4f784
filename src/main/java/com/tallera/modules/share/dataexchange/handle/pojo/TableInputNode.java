/*
 * Serializable settings for a table input: an int data source number and a SQL string, kept as
 * given, with no validation or variable substitution here.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

import java.io.Serializable;

/**
 * 表输入
 *
 */
public class TableInputNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据源编号
	 */
	private int connect;

	/**
	 * 输入SQL(可含变量 ${var})
	 */
	private String sql;

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
