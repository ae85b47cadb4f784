/*
 * Holds one role: its own columns, single menu, user, permission and department ids, and a parent
 * id plus ancestor string for tree display. The role mapper's link-table methods each take a whole
 * SysRole, so these id fields are available to those statements as parameters. The date getter
 * returns formatted text rather than the stored Date.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 
 * 类说明  -- 角色
 */

public class SysRole extends BaseEntity<Object>{

	private static final long serialVersionUID = 1L;
	
	//参数 --相关主记录
	private int srId;
	private int srOwner;
	private String srCode;
	private String srName;
	private String srRemark;
	private int srStatus;
	private Date srDate;
	private int srOrder;
	private int srType;
	/**
	 * Each of meId, usId, peId and ogId is a single int, not a list, so one bean carries at most
	 * one menu, user, permission and department id at a time.
	 */
	private int meId;
	private int usId;
	private int peId; 
	private int ogId;
	
	//参数 -- 树展示参数
	private int srMain;
	/**
	 * Holds the ancestor chain as text next to the int parent id srMain; neither is computed from
	 * the other in this class, so both must be filled together.
	 */
	private String srMains;
	
	public int getSrMain() {
		return srMain;
	}

	public void setSrMain(int srMain) {
		this.srMain = srMain;
	}

	public String getSrMains() {
		return srMains;
	}

	public void setSrMains(String srMains) {
		this.srMains = srMains;
	}

	public int getSrId() {
		return srId;
	}


	public int getSrType() {
		return srType;
	}


	public void setSrType(int srType) {
		this.srType = srType;
	}

	public int getOgId() {
		return ogId;
	}


	public void setOgId(int ogId) {
		this.ogId = ogId;
	}


	public int getPeId() {
		return peId;
	}


	public void setPeId(int peId) {
		this.peId = peId;
	}

	public int getUsId() {
		return usId;
	}


	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getMeId() {
		return meId;
	}


	public void setMeId(int meId) {
		this.meId = meId;
	}

	public String getSrCode() {
		return srCode;
	}


	public void setSrCode(String srCode) {
		this.srCode = srCode;
	}


	public void setSrId(int srId) {
		this.srId = srId;
	}


	public int getSrOwner() {
		return srOwner;
	}


	public void setSrOwner(int srOwner) {
		this.srOwner = srOwner;
	}


	public String getSrName() {
		return srName;
	}


	public void setSrName(String srName) {
		this.srName = srName;
	}


	public String getSrRemark() {
		return srRemark;
	}


	public void setSrRemark(String srRemark) {
		this.srRemark = srRemark;
	}


	public int getSrStatus() {
		return srStatus;
	}


	public void setSrStatus(int srStatus) {
		this.srStatus = srStatus;
	}


	/**
	 * Returns the text from DateUtils.toMString rather than the Date passed to setSrDate.
	 */
	public String getSrDate() {
		return DateUtils.toMString(srDate);
	}


	public void setSrDate(Date srDate) {
		this.srDate = srDate;
	}


	public int getSrOrder() {
		return srOrder;
	}


	public void setSrOrder(int srOrder) {
		this.srOrder = srOrder;
	}


	@Override
	public String toString() {
		// Appends the raw srDate, so its text is Date's own toString output, not the getter's
		// format.
		return new StringBuilder("SysRole [srId=").append(srId).append(", srOwner=").append(srOwner)
				.append(", srCode=").append(srCode).append(", srName=").append(srName).append(", srRemark=")
				.append(srRemark).append(", srStatus=").append(srStatus).append(", srDate=").append(srDate)
				.append(", srOrder=").append(srOrder).append(", srType=").append(srType).append(", meId=").append(meId)
				.append(", usId=").append(usId).append(", peId=").append(peId).append(", ogId=").append(ogId)
				.append(", srMain=").append(srMain).append(", srMains=").append(srMains).append("]").toString();
	}
	
}
