/*
 * Serializable settings for writing gathered data into a table: the data source number, the target
 * table, the integer gathering and storing modes, and the field mapping list. Two boolean helpers
 * are derived from the modes.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 输出
 *
 */
public class TableOutputNode implements Serializable {

	private static final long serialVersionUID = -1469700930722795405L;
	/**
	 * 数据源编号
	 */
	private int connect;

	/**
	 * 数据汇集方式
	 */
	private int gatherWay = 0;
	/**
	 * 数据汇集模型
	 */
	private String table;

	/**
	 * 数据入库方式
	 */
	private int layinWay; // 0批量入库、1单条入库

	/**
	 * 映射
	 */
	private List<TaskNodeField> mapping;

	public int getLayinWay() {
		return layinWay;
	}

	public void setLayinWay(int layinWay) {
		this.layinWay = layinWay;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public int getGatherWay() {
		return gatherWay;
	}

	public void setGatherWay(int gatherWay) {
		this.gatherWay = gatherWay;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public List<TaskNodeField> getMapping() {
		return mapping;
	}

	public void setMapping(List<TaskNodeField> mapping) {
		this.mapping = mapping;
	}

	/**
	 * True only when gatherWay is 2 or more; the default 0 and the value 1 both give false.
	 */
	public boolean isCover() {
		if (gatherWay > 1) {
			return true;
		}
		return false;
	}

	/**
	 * True only when layinWay is exactly 1, so the default 0 and any other number count as batch
	 * storing.
	 */
	public boolean isSingleGather() {
		if (layinWay == 1) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "TableOutputNode [connect=" + connect + ", gatherWay=" + gatherWay + ", table=" + table + ", layinWay="
				+ layinWay + ", mapping=" + mapping + "]";
	}

}
