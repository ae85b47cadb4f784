/*
 * Describes one department: its own columns, its tree links as a children list and a parent
 * object, the users in it, and a marker for the user who leads it. The parent reference ogMain is
 * a String, while ogOwner is an int that starts at 0. The date getter returns formatted text
 * rather than the stored Date.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 
 * 类说明  --部门信息
 */

public class SysOrgan extends BaseEntity<Object>{
	private static final long serialVersionUID = 1L;
	
	//基础参数
	private int ogId;
	/**
	 * The explicit 0 is the same value an int field gets anyway, so a new SysOrgan reports an
	 * owner of 0 until setOgOwner is called.
	 */
	private int ogOwner = 0;
	private String ogMain;
	private String ogName;
	private String ogCode;
	private String ogRemark;
	private int ogStatus;
	private Date ogDate;
	private int ogOrder;
	
	//树结构相关变量
	private List<SysOrgan> children;
	private SysOrgan parent;
	
	//人员信息
	private List<SysUser> users;
	//负责人标记(负责该部门的用户id,否则为0)
	private int usId;

	public int getOgId() {
		return ogId;
	}
	
	public String getOgCode() {
		return ogCode;
	}

	public void setOgCode(String ogCode) {
		this.ogCode = ogCode;
	}

	public List<SysUser> getUsers() {
		return users;
	}

	public void setUsers(List<SysUser> users) {
		this.users = users;
	}

	/**
	 * By the field note 0 means no leader user is marked; since an int field starts at 0, a bean
	 * that was never filled also reads 0, so 0 cannot tell unloaded from not led.
	 */
	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public String getOgMain() {
		return ogMain;
	}

	public void setOgMain(String ogMain) {
		this.ogMain = ogMain;
	}

	public List<SysOrgan> getChildren() {
		return children;
	}

	public void setChildren(List<SysOrgan> children) {
		this.children = children;
	}

	public void setOgId(int ogId) {
		this.ogId = ogId;
	}

	public int getOgOwner() {
		return ogOwner;
	}

	public void setOgOwner(int ogOwner) {
		this.ogOwner = ogOwner;
	}

	public String getOgName() {
		return ogName;
	}

	public void setOgName(String ogName) {
		this.ogName = ogName;
	}

	public String getOgRemark() {
		return ogRemark;
	}

	public void setOgRemark(String ogRemark) {
		this.ogRemark = ogRemark;
	}

	public int getOgStatus() {
		return ogStatus;
	}

	public void setOgStatus(int ogStatus) {
		this.ogStatus = ogStatus;
	}

	/**
	 * Returns the text from DateUtils.toMString, not the Date passed to setOgDate.
	 */
	public String getOgDate() {
		return DateUtils.toMString(ogDate);
	}

	public void setOgDate(Date ogDate) {
		this.ogDate = ogDate;
	}

	public int getOgOrder() {
		return ogOrder;
	}

	public void setOgOrder(int ogOrder) {
		this.ogOrder = ogOrder;
	}

	public SysOrgan getParent() {
		return parent;
	}

	public void setParent(SysOrgan parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		// Children, parent and users are appended through their own toString, so one department's
		// text can carry its whole subtree, its parent and its members.
		return new StringBuilder("SysOrgan [ogId=").append(ogId).append(", ogOwner=").append(ogOwner)
				.append(", ogMain=").append(ogMain).append(", ogName=").append(ogName).append(", ogRemark=")
				.append(ogRemark).append(", ogStatus=").append(ogStatus).append(", ogDate=").append(ogDate)
				.append(", ogOrder=").append(ogOrder).append(", children=").append(children).append(", parent=")
				.append(parent).append(", users=").append(users).append("]").toString();
	}
	
}
