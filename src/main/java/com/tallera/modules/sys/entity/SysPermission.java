/*
 * Holds one permission: code, name, owner, type, status, order and date, a parent reference kept
 * both as the String peMain and as a parent object, and a role id field srId used in queries. The
 * date getter returns formatted text rather than the stored Date.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * <br>
 * --权限
 * 
 */
public class SysPermission extends BaseEntity<Object> {

	private static final long serialVersionUID = 1L;

	// 基本属性
	private int peId;
	private String peCode;
	private String peName;
	private int peOwner;
	private String peMain;
	private int peType;
	private Date peDate;
	private int peStatus;
	private int peOrder;
	
	//构建树结构属性
	private SysPermission parent;
	
	//查询临时字段
	private int srId;

	/**
	 * The parent object is separate from peMain; setting one does not change the other, so tree
	 * code and query code must fill whichever they read.
	 */
	public SysPermission getParent() {
		return parent;
	}

	public void setParent(SysPermission parent) {
		this.parent = parent;
	}

	public String getPeMain() {
		return peMain;
	}

	public void setPeMain(String peMain) {
		this.peMain = peMain;
	}

	public int getPeType() {
		return peType;
	}

	public void setPeType(int peType) {
		this.peType = peType;
	}

	public int getSrId() {
		return srId;
	}

	public void setSrId(int srId) {
		this.srId = srId;
	}

	public String getPeCode() {
		return peCode;
	}

	public void setPeCode(String peCode) {
		this.peCode = peCode;
	}

	public int getPeId() {
		return peId;
	}

	public void setPeId(int peId) {
		this.peId = peId;
	}

	public String getPeName() {
		return peName;
	}

	public void setPeName(String peName) {
		this.peName = peName;
	}

	public int getPeOwner() {
		return peOwner;
	}

	public void setPeOwner(int peOwner) {
		this.peOwner = peOwner;
	}

	/**
	 * Returns the text from DateUtils.toMString instead of the Date given to setPeDate.
	 */
	public String getPeDate() {
		return DateUtils.toMString(peDate);
	}

	public void setPeDate(Date peDate) {
		this.peDate = peDate;
	}

	public int getPeStatus() {
		return peStatus;
	}

	public void setPeStatus(int peStatus) {
		this.peStatus = peStatus;
	}

	public int getPeOrder() {
		return peOrder;
	}

	public void setPeOrder(int peOrder) {
		this.peOrder = peOrder;
	}

	@Override
	public String toString() {
		// Appends the raw peDate field, so the text shows Date's own toString output rather than
		// the DateUtils format the getter returns.
		return new StringBuilder("SysPermission [peId=").append(peId).append(", peCode=").append(peCode)
				.append(", peName=").append(peName).append(", peOwner=").append(peOwner).append(", peDate=")
				.append(peDate).append(", peStatus=").append(peStatus).append(", peOrder=").append(peOrder)
				.append(", srId=").append(srId).append("]").toString();
	}

	
}
