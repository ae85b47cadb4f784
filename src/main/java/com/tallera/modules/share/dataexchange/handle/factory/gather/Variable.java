/*
 * Runs a variable node's SQL on its configured connection and returns the rows as string maps,
 * which TableInput uses to fill its query template.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.handle.pojo.VariableNode;
import com.tallera.modules.share.dataexchange.utils.DBTool;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class Variable extends Gather<VariableNode> {
	public Variable(TaskNode node) {
		super(node);
	}

	public List<?> getResult(int pageNo) throws SQLException {
		//变量采集来源库连接
		int varDbId=getData().getConnect();
		//变量采集sql
		String varSql=getData().getSql();
		List<Map<String, String>> results = DBTool.query(varDbId, varSql);
		if (results!=null) {
			// A null or empty result passes; more than one row is rejected.
			if (results.size()>1) {
				throw new SQLException("变量查询sql结果不可返回多条记录.");
			}
		}
		return results;
	}
}
