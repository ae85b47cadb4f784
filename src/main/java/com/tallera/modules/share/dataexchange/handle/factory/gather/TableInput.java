/*
 * Source executor that runs a configured SQL query against a numbered connection and pages and
 * counts its rows through DBTool. When the preceding node is a variable node, the SQL is first
 * rendered once, at construction, as a FreeMarker template against that node's single result row.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.common.utils.FreeMarkerUtils;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.TableInputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.utils.DBTool;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class TableInput extends Input<TableInputNode> {
	// 输入SQL语句
	private String inputSql;

	public TableInput(TaskNode node) throws SQLException, IOException, TemplateException {
		super(node);
		init();
	}

	public void init() throws SQLException, IOException, TemplateException {
		// 采集语句
		inputSql = getData().getSql();
		// 变量采集的值
		if (getNode().getPreNode() != null && getNode().getPreNode().isVar()) {
			TaskNode varNode = getNode().getPreNode();
			Variable node = new Variable(varNode);
			// Variable ignores the page argument and returns at most one row, so an empty result
			// leaves the SQL unrendered.
			List<Map<String, String>> result = (List<Map<String, String>>) node.getResult(0);
			if (result.size() > 0) {
				inputSql = FreeMarkerUtils.getTemplateString(inputSql, result.get(0));
			}
		}
	}

	@Override
	public List<Map<String, DataField>> getResult(int page) throws SQLException {
		return DBTool.queryByPage(getData().getConnect(), inputSql, page);
	}

	@Override
	public int getCount() throws SQLException {
		return DBTool.count(getData().getConnect(), inputSql);
	}

}
