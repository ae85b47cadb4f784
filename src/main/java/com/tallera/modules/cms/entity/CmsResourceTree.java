/*
 * Holds one resource tree entry with an id, the integer in rtMain, a path, a name and a type; the
 * type is text, not an int code as in the menu tree entity.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.persistence.BaseEntity;

/**
 * 资源树 Entity
 */
public class CmsResourceTree extends BaseEntity<CmsResourceTree> {
	
	private static final long serialVersionUID = 1L;
	
	private int rtId;
	private int rtMain;
	private String rtPath;
	private String rtName;
	private String rtType;
	
	public CmsResourceTree() {
		super();
	}
	
	public int getRtId() {
		return rtId;
	}

	public void setRtId(int rtId) {
		this.rtId = rtId;
	}
	
	public int getRtMain() {
		return rtMain;
	}

	public void setRtMain(int rtMain) {
		this.rtMain = rtMain;
	}
	
	public String getRtPath() {
		return rtPath;
	}

	public void setRtPath(String rtPath) {
		this.rtPath = rtPath;
	}
	
	public String getRtName() {
		return rtName;
	}

	public void setRtName(String rtName) {
		this.rtName = rtName;
	}
	
	public String getRtType() {
		return rtType;
	}

	public void setRtType(String rtType) {
		this.rtType = rtType;
	}

	@Override
	public String toString() {
		// Prints all five fields; string fields that were never set show as null.
		return "CmsResourceTree [rtId=" + rtId + ", rtMain=" + rtMain
				+ ", rtPath=" + rtPath + ", rtName=" + rtName + ", rtType="
				+ rtType + "]";
	}
}
