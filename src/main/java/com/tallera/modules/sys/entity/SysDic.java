/*
 * Holds one data-dictionary entry as a plain bean: key, value, code, sort order, owner, a disabled
 * flag and links into the dictionary tree. The parent is kept both as a numeric id and as an
 * object, the ancestry as a string, and the children as a list; nothing in the class keeps these
 * in step, so whoever fills the bean sets each one. The creation date goes in as a Date and comes
 * out as a string from DateUtils.toMString.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 类说明 --数据字典实体类
 * 
 */
public class SysDic extends BaseEntity<SysDic> {

	private static final long serialVersionUID = 1L;

	// 数据字典主键
	private int dicId;
	// 父数据字典主键
	private int dicParentid;
	// 数据字典名称
	private String dicName;
	// 数据字典编号
	private String dicCode;
	// 数据字典键
	private String dicKey;
	// 数据字典值
	private String dicValue;
	// 数据字典顺序
	private int dicSort;
	// 创建人编号
	private int dicOwner;
	// 是否禁用0不禁用 1禁用
	private int dicIssys;
	// 创建时间
	private Date dicCreatedate;
	// 备注
	private String dicRemark;
	// 数据字典外键
	private String dicParentids;
	// 数据字典子节点
	private List<SysDic> children;
	// 数据字典父节点
	private SysDic parent;

	public int getDicId() {
		return dicId;
	}

	public void setDicId(int dicId) {
		this.dicId = dicId;
	}

	public int getDicParentid() {
		return dicParentid;
	}

	public void setDicParentid(int dicParentid) {
		this.dicParentid = dicParentid;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public String getDicCode() {
		return dicCode;
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	public String getDicKey() {
		return dicKey;
	}

	public void setDicKey(String dicKey) {
		this.dicKey = dicKey;
	}

	public String getDicValue() {
		return dicValue;
	}

	public void setDicValue(String dicValue) {
		this.dicValue = dicValue;
	}

	public int getDicSort() {
		return dicSort;
	}

	public void setDicSort(int dicSort) {
		this.dicSort = dicSort;
	}

	public int getDicOwner() {
		return dicOwner;
	}

	public void setDicOwner(int dicOwner) {
		this.dicOwner = dicOwner;
	}

	/**
	 * By the field note 0 means enabled and 1 disabled; an int field starts at 0, so a bean never
	 * given this value reads as not disabled.
	 */
	public int getDicIssys() {
		return dicIssys;
	}

	public void setDicIssys(int dicIssys) {
		this.dicIssys = dicIssys;
	}

	/**
	 * Returns the text produced by DateUtils.toMString, not the stored Date, so code reading this
	 * property through getters sees a string while setDicCreatedate still takes a Date.
	 */
	public String getDicCreatedate() {
		return DateUtils.toMString(dicCreatedate);
	}

	public void setDicCreatedate(Date dicCreatedate) {
		this.dicCreatedate = dicCreatedate;
	}

	public String getDicRemark() {
		return dicRemark;
	}

	public void setDicRemark(String dicRemark) {
		this.dicRemark = dicRemark;
	}

	public String getDicParentids() {
		return dicParentids;
	}

	public void setDicParentids(String dicParentids) {
		this.dicParentids = dicParentids;
	}

	public List<SysDic> getChildren() {
		return children;
	}

	public void setChildren(List<SysDic> children) {
		this.children = children;
	}

	public SysDic getParent() {
		return parent;
	}

	public void setParent(SysDic parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		// Children and parent are appended through their own toString, so the text for one node
		// includes its whole subtree and its parent's text; the raw Date is printed, not the
		// getter's formatted string.
		return new StringBuilder("SysDic [dicId=").append(dicId).append(", dicParentid=").append(dicParentid)
				.append(", dicName=").append(dicName).append(", dicCode=").append(dicCode).append(", dicKey=")
				.append(dicKey).append(", dicValue=").append(dicValue).append(", dicSort=").append(dicSort)
				.append(", dicOwner=").append(dicOwner).append(", dicIssys=").append(dicIssys).append(", dicCreatedate=")
				.append(dicCreatedate).append(", dicRemark=").append(dicRemark).append(", dicParentids=")
				.append(dicParentids).append(", children=").append(children).append(", parent=").append(parent)
				.append("]").toString();
	}

}
