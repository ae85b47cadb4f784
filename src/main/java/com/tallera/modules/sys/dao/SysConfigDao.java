package com.tallera.modules.sys.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysConfig;

/**
 * <br>
 * --系統设置
 * 
 */
public interface SysConfigDao extends BaseDao<SysConfig> {

}
