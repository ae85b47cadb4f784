/*
 * Carries one menu item: its own columns, its place in the menu tree as a parent id, an ancestor
 * string, a parent object and a children list, and extra fields that ride along for link-table
 * writes and queries. Constants give fixed values for the menu types and for yes/no flags. The
 * date getter returns formatted text rather than the Date it was given.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 
 * 类说明  --功能菜单
 */
public class SysMenu extends BaseEntity<Object>{
	private static final long serialVersionUID = 1L;

	//常用变量   全局拷贝
	public static final int TOP_MENU_TYPE = 1;
	public static final int LEFT_MENU_TYPE = 2;
	public static final int MENU_YES = 1;
	/**
	 * MENU_YES is 1 and MENU_NO is -1, so 0, the starting value of an unset int field, equals
	 * neither.
	 */
	public static final int MENU_NO = -1;
	
	//基本参数
	private int meId;        
	/**
	 * The parent is held as an int id here and as an ancestor chain in meMains; the class does not
	 * derive one from the other, so both must be set by whoever loads the bean.
	 */
	private int meMain;
	private String meMains;//父节点链条
	private int meOwner;
	private String meName; 
	private int meType;
	private String meHref;
	private int meStatus;
	private int meIsopen;
	private String meRemark;
	private int meOrder; 
	private Date meDate;
	private String meIcon;
	
	//树结构相关变量
	private SysMenu main;
	/**
	 * No empty list is created by default, so children stays null until setChildren is called and
	 * callers must check before iterating.
	 */
	private List<SysMenu> children;
	
	//插入更新中间表
	private String name;
	private int usId;
	
	//查询临时字段
	private int srId;

	public int getMeIsopen() {
		return meIsopen;
	}

	public void setMeIsopen(int meIsopen) {
		this.meIsopen = meIsopen;
	}

	/**
	 * Within this class only setMeName assigns name, so it follows meName whenever the name is set
	 * through that method.
	 */
	public String getName() {
		return name;
	}

	public int getSrId() {
		return srId;
	}

	public void setSrId(int srId) {
		this.srId = srId;
	}

	public SysMenu getMain() {
		return main;
	}

	public void setMain(SysMenu main) {
		this.main = main;
	}

	public String getMeMains() {
		return meMains;
	}

	public void setMeMains(String meMains) {
		this.meMains = meMains;
	}

	public List<SysMenu> getChildren() {
		return children;
	}

	public void setChildren(List<SysMenu> children) {
		this.children = children;
	}

	public String getMeHref() {
		return meHref;
	}

	public void setMeHref(String meHref) {
		this.meHref = meHref;
	}

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getMeType() {
		return meType;
	}

	public void setMeType(int meType) {
		this.meType = meType;
	}

	public int getMeMain() {
		return meMain;
	}

	public void setMeMain(int meMain) {
		this.meMain = meMain;
	}

	public int getMeOwner() {
		return meOwner;
	}

	public void setMeOwner(int meOwner) {
		this.meOwner = meOwner;
	}

	public int getMeOrder() {
		return meOrder;
	}

	public void setMeOrder(int meOrder) {
		this.meOrder = meOrder;
	}
	
	/**
	 * Returns the text from DateUtils.toMString instead of the Date passed to setMeDate.
	 */
	public String getMeDate() {
		return DateUtils.toMString(meDate);
	}

	public void setMeDate(Date meDate) {
		this.meDate = meDate;
	}

	public String getMeIcon() {
		return meIcon;
	}

	public void setMeIcon(String meIcon) {
		this.meIcon = meIcon;
	}

	public int getMeId() {
		return meId;
	}

	public void setMeId(int meId) {
		this.meId = meId;
	}

	public String getMeName() {
		return meName;
	}

	public void setMeName(String meName) {
		this.meName = meName;
		// Keeps name equal to meName, so getName gives the same text without a separate setter
		// call.
		this.name = meName;
	}

	public String getMeRemark() {
		return meRemark;
	}

	public void setMeRemark(String meRemark) {
		this.meRemark = meRemark;
	}

	public int getMeStatus() {
		return meStatus;
	}

	public void setMeStatus(int meStatus) {
		this.meStatus = meStatus;
	}

	@Override
	public String toString() {
		// The parent menu and each child are appended through their own toString, so the output
		// nests the surrounding tree; meDate is printed raw, not in the getter's format.
		return new StringBuilder("SysMenu [meId=").append(meId).append(", meMain=").append(meMain).append(", meMains=")
				.append(meMains).append(", meOwner=").append(meOwner).append(", meName=").append(meName)
				.append(", meType=").append(meType).append(", meHref=").append(meHref).append(", meStatus=")
				.append(meStatus).append(", meRemark=").append(meRemark).append(", meOrder=").append(meOrder)
				.append(", meDate=").append(meDate).append(", meIcon=").append(meIcon).append(", main=").append(main)
				.append(", children=").append(children).append(", name=").append(name).append(", usId=").append(usId)
				.append(", srId=").append(srId).append("]").toString();
	}

}
