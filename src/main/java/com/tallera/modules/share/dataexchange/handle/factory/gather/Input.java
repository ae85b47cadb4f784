/*
 * Contract for source executors: getCount gives the total rows, getResult returns one page of rows
 * as field-name to DataField maps, and end runs afterward, doing nothing by default.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public abstract class Input<T> extends Gather<T> {
	public static final String FILEPATH = "/inputfile";

	public Input(TaskNode node) {
		super(node);
	}

	// 采集数据
	public abstract List<Map<String, DataField>> getResult(int pageNo) throws SQLException;

	// 采集数据总数
	public abstract int getCount() throws SQLException;

	// 结束方法
	public void end(boolean isError) {
	};

}
