package com.tallera.modules.share.dataexchange.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.dataexchange.entity.DataserLog;

/**
 * @description：数据服务日志
 */
public interface DataserlogDao extends BaseDao<DataserLog> {

}
