package com.tallera.modules.share.dataexchange.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.dataexchange.entity.Gatherlog;

/**
 * @description：数据采集日志服务
 */
public interface GatherLogDao extends BaseDao<Gatherlog> {

}
