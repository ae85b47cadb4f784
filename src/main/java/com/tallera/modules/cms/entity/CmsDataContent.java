/*
 * Holds one row of model content data: integer ids for the row itself and its menu, a type code,
 * text content, label and model strings, and a date. The date is set as a Date but read back only
 * as the string DateUtils.toMString returns, while toString prints the raw Date.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 模型数据 Entity
 */
public class CmsDataContent extends BaseEntity<CmsDataContent> {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "cms_data_content";
	
	private int mcId;
	private int mcMenu;
	private String mcContent;
	private int mcType;
	private Date mcDate;
	private String mcLabel;
	private String mcModel;
			
	public CmsDataContent() {
		super();
	}

	public int getMcId() {
		return mcId;
	}

	public String getMcLabel() {
		return mcLabel;
	}

	public void setMcLabel(String mcLabel) {
		this.mcLabel = mcLabel;
	}

	public void setMcId(int mcId) {
		this.mcId = mcId;
	}
	
	public int getMcMenu() {
		return mcMenu;
	}

	public void setMcMenu(int mcMenu) {
		this.mcMenu = mcMenu;
	}
	
	public String getMcContent() {
		return mcContent;
	}

	public void setMcContent(String mcContent) {
		this.mcContent = mcContent;
	}
	
	public int getMcType() {
		return mcType;
	}

	public void setMcType(int mcType) {
		this.mcType = mcType;
	}

	/**
	 * Returns the string from DateUtils.toMString, not the stored Date, so callers never get the
	 * Date object back from this class.
	 */
	public String getMcDate() {
		return DateUtils.toMString(mcDate);
	}

	public void setMcDate(Date mcDate) {
		this.mcDate = mcDate;
	}
	
	public String getMcModel() {
		return mcModel;
	}

	public void setMcModel(String mcModel) {
		this.mcModel = mcModel;
	}

	@Override
	public String toString() {
		return "CmsDataContent [mcId=" + mcId + ", mcMenu=" + mcMenu
				+ ", mcContent=" + mcContent + ", mcType=" + mcType
				+ ", mcDate=" + mcDate + ", mcLabel=" + mcLabel + ", mcModel="
				+ mcModel + "]";
	}
}
