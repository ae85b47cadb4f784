package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysLog;

/**
 * 日志DAO接口
 */
@MyBatisDao
public interface OaLogDao extends BaseDao<SysLog> {

}
