/*
 * Configuration entry extending BaseEntity, with a code string and a content string.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;

/**
 * 类说明 --系统配置实体类
 * 
 */
public class SysConfig extends BaseEntity<SysConfig> {

	private static final long serialVersionUID = 1L;

	// 配置编码
	private String configCode;
	// 配置内容
	private String configContent;

	public SysConfig() {
	}

	/**
	 * Sets only the code and leaves the content null; the two-argument form sets both, and the
	 * empty form sets neither.
	 */
	public SysConfig(String configCode) {
		this.configCode = configCode;
	}

	public SysConfig(String configCode, String configContent) {
		this.configCode = configCode;
		this.configContent = configContent;
	}

	public String getConfigCode() {
		return configCode;
	}

	public void setConfigCode(String configCode) {
		this.configCode = configCode;
	}

	public String getConfigContent() {
		return configContent;
	}

	public void setConfigContent(String configContent) {
		this.configContent = configContent;
	}
}
