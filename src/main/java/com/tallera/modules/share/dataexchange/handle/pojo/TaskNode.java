package com.tallera.modules.share.dataexchange.handle.pojo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 节点类型
 *
 */
public class TaskNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * isXxx compares these strings exactly and is case-sensitive. setData uses them to choose the
	 * class for data.
	 */
	public static final String TYPE_VARIABLE = "variable";
	public static final String TYPE_EXCELINPUT = "excelInput";
	public static final String TYPE_HTTPINPUT = "httpInput";
	public static final String TYPE_TABLEINPUT = "tableInput";

	public static final String TYPE_TABLEOUTPUT = "tableOutput";

	private String id;

	private String type;

	private String name;

	private String prev;

	private String[] next;

	private Object data;

	private TaskNode preNode;

	private List<TaskNode> nextNode;

	public Object getData() {
		return data;
	}

	/**
	 * A JSONObject is converted only when the type is known. setType calls back into this method,
	 * so type and data may be set in either order.
	 */
	public void setData(Object data) {
		// 类型未知时先保留原始数据,待 setType 时转换
		this.data = data;
		if (data instanceof JSONObject && getType() != null) {
			JSONObject ndata = (JSONObject) data;
			// data is cleared before conversion, so an unrecognised type leaves null rather than
			// the raw JSON.
			this.data = null;
			if (isVar()) {
				this.data = ndata.toJavaObject(VariableNode.class);
			} else if (isExcelInput()) {
				this.data = ndata.toJavaObject(ExcelInputNode.class);
			} else if (isHttpInput()) {
				this.data = ndata.toJavaObject(HttpInputNode.class);
			} else if (isTableInput()) {
				this.data = ndata.toJavaObject(TableInputNode.class);
			} else if (isTableOutput()) {
				this.data = ndata.toJavaObject(TableOutputNode.class);
			}
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		// Re-runs the conversion for data that was set before the type.
		this.type = type;
		setData(data);
	}

	/**
	 * @return the preNode
	 */
	public TaskNode getPreNode() {
		return preNode;
	}

	/**
	 * @param preNode the preNode to set
	 */
	public void setPreNode(TaskNode preNode) {
		this.preNode = preNode;
	}

	/**
	 * @return the nextNode
	 */
	public List<TaskNode> getNextNode() {
		return nextNode;
	}

	/**
	 * @param nextNode the nextNode to set
	 */
	public void setNextNode(List<TaskNode> nextNode) {
		this.nextNode = nextNode;
	}

	/**
	 * @return the prev
	 */
	public String getPrev() {
		return prev;
	}

	/**
	 * @param prev the prev to set
	 */
	public void setPrev(String prev) {
		this.prev = prev;
	}

	/**
	 * @return the next
	 */
	public String[] getNext() {
		return next;
	}

	/**
	 * @param next the next to set
	 */
	public void setNext(String[] next) {
		this.next = next;
	}

	/**
	 * 判断是否为变量节点
	 * 
	 * @return
	 */
	public boolean isVar() {
		// Every isXxx call throws NullPointerException while type is null. setData checks for null
		// before calling them.
		return getType().equals(TYPE_VARIABLE);
	}

	/**
	 * 判断是否为输入节点
	 * 
	 * @return
	 */
	public boolean isInput() {
		// Excel, HTTP and table inputs all count as inputs.
		if (getType().equals(TYPE_HTTPINPUT) || getType().equals(TYPE_TABLEINPUT)
				|| getType().equals(TYPE_EXCELINPUT)) {
			return true;
		}
		return false;
	}

	public boolean isTableInput() {
		return getType().equals(TYPE_TABLEINPUT);
	}

	public boolean isHttpInput() {
		return getType().equals(TYPE_HTTPINPUT);
	}

	public boolean isExcelInput() {
		return getType().equals(TYPE_EXCELINPUT);
	}

	/**
	 * 判断是否为输出节点
	 * 
	 * @return
	 */
	public boolean isOutput() {
		return getType().equals(TYPE_TABLEOUTPUT);
	}

	public boolean isTableOutput() {
		return getType().equals(TYPE_TABLEOUTPUT);
	}

	@Override
	public String toString() {
		// preNode and nextNode are printed through their own toString, which prints their links in
		// turn.
		return "TaskNode [id=" + id + ", type=" + type + ", name=" + name + ", prev=" + prev + ", next="
				+ Arrays.toString(next) + ", data=" + data + ", preNode=" + preNode + ", nextNode=" + nextNode + "]";
	}

}
