/*
 * Immutable pair of name and numeric type describing one data engine option for pages.
 */
package com.tallera.modules.cms.entity;

import java.io.Serializable;

/**
 * CMS数据引擎(页面的viewType选项)
 */
public class CmsModelEngine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int type;

	public CmsModelEngine(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
