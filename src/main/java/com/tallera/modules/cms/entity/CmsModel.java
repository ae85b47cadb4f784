/*
 * Holds a model record with an Integer id, a name, label and status, plus an exists flag that
 * starts at 0 and is left out of toString.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;

/**
 * 模型 Entity
 */
public class CmsModel extends BaseEntity<CmsModel> {

	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "cms_model";
	
	/**
	 * Integer rather than int, so an id never set stays null instead of reading as 0.
	 */
	private Integer moId;
	private String moName;
	private String moLabel;
	private int moStatus;
	private int exists = 0;
	
	public CmsModel() {
		super();
	}

	public Integer getMoId() {
		return moId;
	}

	public void setMoId(Integer moId) {
		this.moId = moId;
	}
	
	public String getMoName() {
		return moName;
	}

	public void setMoName(String moName) {
		this.moName = moName;
	}
	
	public String getMoLabel() {
		return moLabel;
	}

	public void setMoLabel(String moLabel) {
		this.moLabel = moLabel;
	}
	
	public int getMoStatus() {
		return moStatus;
	}

	public void setMoStatus(int moStatus) {
		this.moStatus = moStatus;
	}
	
	public int getExists() {
		return exists;
	}

	public void setExists(int exists) {
		this.exists = exists;
	}

	@Override
	public String toString() {
		// Builds a key-value text with single-quoted keys and values; a null id, name or label is
		// appended as the text null, and exists is not included.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		 sb.append("'moId':'").append(getMoId()).append("',"); 
		        sb.append("'moName':'").append(getMoName()).append("',"); 
		        sb.append("'moLabel':'").append(getMoLabel()).append("',"); 
		        sb.append("'moStatus':'").append(getMoStatus()).append("'"); 
		 sb.append("}");
		 return sb.toString();
	}
}
