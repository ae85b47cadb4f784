/*
 * Adds nothing to TableInputNode and reuses its data source number and SQL.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

/**
 * 变量(查询结果最多一条记录)
 *
 */
public class VariableNode extends TableInputNode {

	private static final long serialVersionUID = 1L;

}
