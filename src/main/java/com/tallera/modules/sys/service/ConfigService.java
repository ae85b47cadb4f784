/*
 * Declares how configuration entries are read by string key, edited, removed and gathered into a
 * map of string to entry.
 */
package com.tallera.modules.sys.service;

import com.tallera.modules.sys.entity.SysConfig;

import java.util.Map;

public interface ConfigService {
	//删除配置
	public boolean removeConfig(SysConfig config);
	//获取配置属性
	public SysConfig getConfig(String key);
	//修改配置
	public boolean editConfig(SysConfig config);
	//获取配置列表
	public Map<String,SysConfig>  getConfigMap();
}
