/*
 * Describes a page model linked to a menu node through pmMenu and optionally holding that
 * CmsMenuTree, with view and data type codes, path, data and label text, and file content. Two
 * URLs are derived from pmPath and a model name: a dynamic one under /c/ with the name as the
 * _model query value, and a static one under /t/ built by TemplateUtils.modelView. The data type
 * code tells whether the page selects (1) or updates (2).
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;
import com.tallera.modules.cms.utils.TemplateUtils;

import java.util.Date;

/**
 * 页面模型 Entity
 */
public class CmsPageModel extends BaseEntity<CmsPageModel> {

	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_NAME = "cms_page_model";
	
	private int pmId;
	private int pmMenu;
	private CmsMenuTree menu;
	private Date pmDate;
	private int pmViewtype;
	private int pmDatatype;
	private String pmPath;
	private String pmDatas;
	private String pmLabel;
	private int pmHasUser = 0; //是否有集团用户登录参数
	private String model;
	private String dynamicPath;
	private String staticPath;
	private String fileContent;
	
	public CmsPageModel() {
		super();
	}
	
	public int getPmHasUser() {
		return pmHasUser;
	}

	public void setPmHasUser(int pmHasUser) {
		this.pmHasUser = pmHasUser;
	}
	
	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * Takes a model name, not a path, and reads pmPath at call time, so setPmPath must come first;
	 * for pmPath news/list.html and name m1 the result is /c/news/list.html?_model=m1, and an
	 * unset pmPath gives /c/null?_model=m1.
	 */
	public void setDynamicPath(String modelName) {
		this.dynamicPath = "/c/"+getPmPath()+"?_model="+modelName;
	}
	
	/**
	 * Also reads pmPath at call time; the text after /t/ is whatever TemplateUtils.modelView
	 * returns for that path and model name.
	 */
	public void setStaticPath(String modelName) {
		this.staticPath = "/t/"+TemplateUtils.modelView(getPmPath(), modelName);
	}
	
	public String getDynamicPath() {
		return dynamicPath;
	}

	public String getStaticPath() {
		return staticPath;
	}
	
	public CmsMenuTree getMenu() {
		return menu;
	}

	public void setMenu(CmsMenuTree menu) {
		this.menu = menu;
	}
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getPmId() {
		return pmId;
	}

	public void setPmId(int pmId) {
		this.pmId = pmId;
	}
	
	public int getPmMenu() {
		return pmMenu;
	}

	public void setPmMenu(int pmMenu) {
		this.pmMenu = pmMenu;
	}
	
	/**
	 * Returns the DateUtils.toMString string, not the stored Date.
	 */
	public String getPmDate() {
		return DateUtils.toMString(pmDate);
	}

	public void setPmDate(Date pmDate) {
		this.pmDate = pmDate;
	}
	
	public int getPmViewtype() {
		return pmViewtype;
	}

	public void setPmViewtype(int pmViewtype) {
		this.pmViewtype = pmViewtype;
	}
	
	public int getPmDatatype() {
		return pmDatatype;
	}

	public void setPmDatatype(int pmDatatype) {
		this.pmDatatype = pmDatatype;
	}
	
	public String getPmPath() {
		return pmPath;
	}

	public void setPmPath(String pmPath) {
		this.pmPath = pmPath;
	}
	
	public String getPmDatas() {
		return pmDatas;
	}

	public void setPmDatas(String pmDatas) {
		this.pmDatas = pmDatas;
	}

	public String getPmLabel() {
		return pmLabel;
	}

	public void setPmLabel(String pmLabel) {
		this.pmLabel = pmLabel;
	}

	/**
	 * Only pmDatatype 2 counts here and only 1 in dataTypeIsSelect; any other value, including the
	 * default 0, makes both return false.
	 */
	public boolean dataTypeIsUpdate() {
		if (this.pmDatatype == 2) {
			return true;
		}
		return false;
	}
	
	public boolean dataTypeIsSelect() {
		if (this.pmDatatype == 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Leaves out menu, model, the two derived paths, fileContent and pmHasUser.
		return "CmsPageModel [pmId=" + pmId + ", pmMenu=" + pmMenu
				+ ", pmDate=" + pmDate + ", pmViewtype=" + pmViewtype
				+ ", pmDatatype=" + pmDatatype + ", pmPath=" + pmPath
				+ ", pmDatas=" + pmDatas + ", pmLabel=" + pmLabel + "]";
	}
}
