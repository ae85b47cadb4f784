/*
 * Data access for call-log records, declaring nothing beyond BaseDao for ServeListLog.
 */
package com.tallera.modules.share.servecenter.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.servecenter.entity.ServeListLog;

public interface ServeListLogDao extends BaseDao<ServeListLog> {
	
}
