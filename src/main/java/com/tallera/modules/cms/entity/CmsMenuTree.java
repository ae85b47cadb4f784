/*
 * Describes a node of a menu tree: its id and the integer in mtMain, owner and type codes, status,
 * user, model and data references, a label and a path. A node can also carry a parent node and an
 * attached CmsDataContent, and toString nests both inside its own output. The isAll flag, read
 * through isQueryAll, switches a query or update to the full set. As in the other entities here,
 * mtDate is stored as a Date but read back through DateUtils.toMString as a string.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 数列 Entity
 */
public class CmsMenuTree extends BaseEntity<CmsMenuTree> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 页面
	 */
	public static final int TYPE_FILE = 1;
	/**
	 * 文件夹
	 */
	public static final int TYPE_FOLDER = 2;
	/**
	 * 页面类型
	 */
	public static final int OWNER_PAGE = 2;
	/**
	 * 数据提供者
	 */
	public static final int OWNER_DATA_SIMPLE = 1;

	public static final String TABLE_NAME = "cms_menu_tree";
	
	private int mtId;
	private int mtMain;
	private String mtMains;
	private int mtOwner;
	private String mtName;
	private int mtType;
	private int mtStatus;
	private Date mtDate;
	private int mtUser;
	private int mtModel;
	private String mtIds;
	private String mtLabel; 
	private String mtPath;
	private int mtData;
	/**
	 * Optional content row attached to this node; toString prints it through
	 * CmsDataContent.toString.
	 */
	private CmsDataContent dataContent;
	private int isAll; //是否全量更新
	/**
	 * Parent node reference; toString prints it through its own toString, so every parent
	 * reachable through this field is printed inside one string.
	 */
	private CmsMenuTree parent;
	
	public CmsMenuTree() {
		super();
	}
	
	/**
	 * Any positive isAll counts as true; zero, the default, and negative values give false, so
	 * setIsAll(3) has the same effect here as setIsAll(1).
	 */
	public boolean isQueryAll() {
		if (isAll > 0) {
			return true;
		}
		return false;
	}
	
	public int getIsAll() {
		return isAll;
	}

	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}

	public CmsMenuTree getParent() {
		return parent;
	}

	public String getMtIds() {
		return mtIds;
	}

	public void setMtIds(String mtIds) {
		this.mtIds = mtIds;
	}

	public String getMtPath() {
		return mtPath;
	}

	public void setMtPath(String mtPath) {
		this.mtPath = mtPath;
	}

	public CmsDataContent getDataContent() {
		return dataContent;
	}

	public void setDataContent(CmsDataContent dataContent) {
		this.dataContent = dataContent;
	}

	public int getMtData() {
		return mtData;
	}
	
	public void setMtData(int mtData) {
		this.mtData = mtData;
	}

	public void setParent(CmsMenuTree parent) {
		this.parent = parent;
	}

	public String getMtMains() {
		return mtMains;
	}

	public void setMtMains(String mtMains) {
		this.mtMains = mtMains;
	}

	public int getMtId() {
		return mtId;
	}

	public void setMtId(int mtId) {
		this.mtId = mtId;
	}
	
	public int getMtMain() {
		return mtMain;
	}

	public void setMtMain(int mtMain) {
		this.mtMain = mtMain;
	}
	
	public int getMtOwner() {
		return mtOwner;
	}

	public void setMtOwner(int mtOwner) {
		this.mtOwner = mtOwner;
	}
	
	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}
	
	public int getMtType() {
		return mtType;
	}

	public void setMtType(int mtType) {
		this.mtType = mtType;
	}
	
	public int getMtStatus() {
		return mtStatus;
	}

	public void setMtStatus(int mtStatus) {
		this.mtStatus = mtStatus;
	}

	/**
	 * Returns the formatted string from DateUtils.toMString rather than the Date held in mtDate.
	 */
	public String getMtDate() {
		return DateUtils.toMString(mtDate);
	}

	public void setMtDate(Date mtDate) {
		this.mtDate = mtDate;
	}
	
	public int getMtUser() {
		return mtUser;
	}

	public void setMtUser(int mtUser) {
		this.mtUser = mtUser;
	}
	
	public int getMtModel() {
		return mtModel;
	}

	public void setMtModel(int mtModel) {
		this.mtModel = mtModel;
	}

	public String getMtLabel() {
		return mtLabel;
	}

	public void setMtLabel(String mtLabel) {
		this.mtLabel = mtLabel;
	}

	@Override
	public String toString() {
		// Prints mtDate as the raw Date, unlike getMtDate, and embeds the full text of parent and
		// dataContent.
		return "CmsMenuTree [mtId=" + mtId + ", mtMain=" + mtMain
				+ ", mtMains=" + mtMains + ", mtOwner=" + mtOwner
				+ ", mtName=" + mtName + ", mtType=" + mtType + ", mtStatus="
				+ mtStatus + ", mtDate=" + mtDate + ", mtUser=" + mtUser
				+ ", parent=" + parent + ", mtModel=" + mtModel + ", mtIds="
				+ mtIds + ", mtLabel=" + mtLabel + ", mtPath=" + mtPath
				+ ", mtData=" + mtData + ", dataContent=" + dataContent + "]";
	}
}
