/*
 * Contract for target executors: start prepares the target, run writes one page of gathered rows,
 * end finishes with an error flag, cleanup empties the target, and getGatherTotalNum reports the
 * rows written so far.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;

import java.util.List;
import java.util.Map;

public abstract class Output<T> extends Gather<T> {

	public Output(TaskNode node) throws Exception {
		super(node);
	}

	// 执行采集输出
	public abstract boolean run(List<Map<String, DataField>> results,  int page) throws Exception;

	// 输出端清空数据
	public abstract boolean cleanup() throws Exception;

	// 开始工作
	public abstract boolean start() throws Exception;

	// 结束工作
	public abstract boolean end(boolean isError) throws Exception;

	// 采集总数量
	public abstract long getGatherTotalNum();
}
