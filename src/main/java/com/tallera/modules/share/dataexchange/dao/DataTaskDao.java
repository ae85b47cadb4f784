package com.tallera.modules.share.dataexchange.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.dataexchange.entity.DataTask;

/**
 * 数据采集任务
 *
 */
public interface DataTaskDao extends BaseDao<DataTask> {

}
