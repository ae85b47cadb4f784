/*
 * Serves system configuration entries by code through a read-through cache. A single map from code
 * to SysConfig is kept in CacheUtils under one key. A miss falls back to SysConfigDao and then to
 * Global.getConfig, and any result found is added to that map. Edits and removals take the code
 * out of the cached map before writing, so the next lookup reloads it.
 */
package com.tallera.modules.sys.service.impl;

import com.google.common.collect.Maps;
import com.tallera.common.config.Global;
import com.tallera.common.utils.CacheUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.dao.SysConfigDao;
import com.tallera.modules.sys.entity.SysConfig;
import com.tallera.modules.sys.service.ConfigService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统配置信息服务
 *
 */
@Service
public class ConfigServiceImpl implements ConfigService{
	/** 系统配置信息缓存**/
	private final String cacheKey="sysconfig_table_key";
	@Autowired
	private SysConfigDao dao;
	/**
	 * 读取系统配置信息
	 * @param configCode	系统参数编码
	 * @return
	 */
	public SysConfig getCache(String configCode){
		@SuppressWarnings("unchecked")
		Map<String,SysConfig> map=CacheUtils.get(cacheKey, Map.class);
		if(map!=null){
			return map.get(configCode);
		}
		return null;
	}
	
	/**
	 * 配置信息写入缓存
	 * @param cacheConfig
	 */
	@SuppressWarnings("unchecked")
	public void putCache(SysConfig cacheConfig){
		if(cacheConfig!=null){
			// Creates the map on first use and puts it back after adding, so a new map reaches the
			// cache; an existing entry with the same code is replaced.
			Map<String,SysConfig> cacheMap=CacheUtils.get(cacheKey, Map.class);
			if(cacheMap==null){
				cacheMap=Maps.newHashMap();
			}
			cacheMap.put(cacheConfig.getConfigCode(),cacheConfig);
			CacheUtils.put(cacheKey, cacheMap);
		}
	}
	/**
	 * 清除配置信息缓存
	 */
	@SuppressWarnings("unchecked")
	public void clearCache(SysConfig config){
		Map<String,SysConfig> map=CacheUtils.get(cacheKey, Map.class);
		if(map!=null){
			// Removes the entry from the map returned by the cache without calling put again.
			map.remove(config.getConfigCode());
		}
	}
	
	@Override
	public SysConfig getConfig(String configCode) {
		SysConfig config=getCache(configCode);
		
		if(config==null){
			config=dao.get(new SysConfig(configCode));
			//直接读取配置文件
			if(config==null){
				String content=Global.getConfig(configCode);
				// Only a non-blank value becomes a SysConfig; otherwise config stays null and
				// putCache skips it, so a code found nowhere is looked up again on every call.
				if(StringUtils.isNotBlank(content)){
					config=new SysConfig(configCode,content);
				}
			}
			putCache(config);
		}
		return config;
	}

	@Override
	public boolean editConfig(SysConfig config) {
		//清除缓存
		clearCache(config);
		//判断是否存在
		if(dao.get(config)==null){
			// Inserts when no row matches, otherwise updates; the result is true only when the DAO
			// reports at least one changed row.
			if(dao.insert(config)>0){
				return true;
			}
		}else{
			if(dao.update(config)>0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Map<String, SysConfig> getConfigMap() {
		return null;
	}

	@Override
	public boolean removeConfig(SysConfig config) {
		clearCache(config);
		if(dao.delete(config)>0){
			return true;
		}
		return false;
	}

}
