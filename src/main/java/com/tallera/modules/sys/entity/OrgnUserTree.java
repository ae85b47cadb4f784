/*
 * Serializable node for a mixed tree of organisations and users, with an int id, parent id, name,
 * type and checked value. Parent links are plain pid numbers rather than object references, so the
 * tree shape is only implied by the data.
 */
package com.tallera.modules.sys.entity;

import java.io.Serializable;

/**
 * 类说明 --组织机构和用户树节点(type 1机构 2用户)
 * 
 */
public class OrgnUserTree implements Serializable {

	private static final long serialVersionUID = 1L;

	// 节点编号(机构或用户主键)
	private int id;
	// 父节点编号
	private int pid;
	// 节点名称
	private String name;
	// 节点类型 1机构 2用户
	private int type;
	// 是否选中
	private int checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
