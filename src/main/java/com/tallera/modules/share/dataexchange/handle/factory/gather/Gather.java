/*
 * Base for task node executors: holds the node and its data payload, cast unchecked to the
 * executor's parameter type.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;

public abstract class Gather<T> {
	// 节点信息
	private TaskNode node;
	// 执行器参数数据
	private T data;

	public Gather(TaskNode node) {
		this.node = node;
		this.data = (T) node.getData();
	}

	public TaskNode getNode() {
		return node;
	}

	public T getData() {
		return data;
	}

}
