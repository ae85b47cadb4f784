package com.tallera.modules.share.dataexchange.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.dataexchange.entity.DataSource;

/**
 * 数据库连接
 *
 */
public interface DataSourceDao extends BaseDao<DataSource> {

}
