/*
 * Carries one navigation entry: its own id, the integer in meMain and the string in meMains, owner
 * and type codes, name, remark, link, order, icon, status and date. It is a plain bean with no
 * logic beyond getters, setters and toString.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;

import java.util.Date;

/**
 * CMS 导航 Entity
 */
public class CmsNavigation extends BaseEntity<CmsNavigation> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Ids and codes are primitive ints, so a value never set reads as 0 rather than null.
	 */
	private int meId;
	private int meMain;
	private String meMains;
	private int meOwner;
	private String meName;
	private int meType;
	private String meRemark;
	private Date meDate;
	private String meHref;
	/**
	 * Stored as a plain int; nothing in this class sorts entries by it.
	 */
	private int meOrder;
	private String meIcon;
	private int meStatus;
	
	public CmsNavigation() {
		super();
	}
	
	public int getMeId() {
		return meId;
	}

	public void setMeId(int meId) {
		this.meId = meId;
	}
	
	public int getMeMain() {
		return meMain;
	}

	public void setMeMain(int meMain) {
		this.meMain = meMain;
	}
	
	public String getMeMains() {
		return meMains;
	}

	public void setMeMains(String meMains) {
		this.meMains = meMains;
	}
	
	public int getMeOwner() {
		return meOwner;
	}

	public void setMeOwner(int meOwner) {
		this.meOwner = meOwner;
	}
	
	public String getMeName() {
		return meName;
	}

	public void setMeName(String meName) {
		this.meName = meName;
	}
	
	public int getMeType() {
		return meType;
	}

	public void setMeType(int meType) {
		this.meType = meType;
	}
	
	public String getMeRemark() {
		return meRemark;
	}

	public void setMeRemark(String meRemark) {
		this.meRemark = meRemark;
	}

	public String getMeHref() {
		return meHref;
	}

	public void setMeHref(String meHref) {
		this.meHref = meHref;
	}
	
	public int getMeOrder() {
		return meOrder;
	}

	public void setMeOrder(int meOrder) {
		this.meOrder = meOrder;
	}
	
	public String getMeIcon() {
		return meIcon;
	}

	public void setMeIcon(String meIcon) {
		this.meIcon = meIcon;
	}
	
	public int getMeStatus() {
		return meStatus;
	}

	public void setMeStatus(int meStatus) {
		this.meStatus = meStatus;
	}
	
	/**
	 * Returns the Date object itself, unlike the other entities in this package, whose date
	 * getters return a string from DateUtils.
	 */
	public Date getMeDate() {
		return meDate;
	}

	public void setMeDate(Date meDate) {
		this.meDate = meDate;
	}

	@Override
	public String toString() {
		// Lists every field, with meDate printed through Date.toString.
		return "CmsNavigation [meId=" + meId + ", meMain=" + meMain
				+ ", meMains=" + meMains + ", meOwner=" + meOwner + ", meName="
				+ meName + ", meType=" + meType + ", meRemark=" + meRemark
				+ ", meDate=" + meDate + ", meHref=" + meHref + ", meOrder="
				+ meOrder + ", meIcon=" + meIcon + ", meStatus=" + meStatus
				+ "]";
	}
}
