package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysLog;

/**
 * <br>
 * --系统日志
 * 
 */
@MyBatisDao
public interface SysLogDao extends BaseDao<SysLog> {

}
