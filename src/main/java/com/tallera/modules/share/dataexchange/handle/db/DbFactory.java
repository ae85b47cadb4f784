/*
 * Keeps one DbPool per data-source id under the key "db_" + id, creating it on the first
 * connection request for that id. Each getConnect reads the data source record through
 * DataSourceService and serves it only while its run status is above zero. A failed connection
 * attempt discards the pool and records run status -1 for that source.
 */
package com.tallera.modules.share.dataexchange.handle.db;

import com.google.common.collect.Maps;
import com.tallera.modules.share.dataexchange.entity.DataSource;
import com.tallera.modules.share.dataexchange.service.DataSourceService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 数据库连接池管理类
 */
@Component
public class DbFactory {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 数据库链接池
	 */
	private Map<String,DbPool> dbpools = null;
	
	/**
	 * 前缀
	 */
	private final String db_prefix = "db_";


	@Autowired
	private DataSourceService dsSer;

	
	/**
	 * 获取数据库连接池Key
	 * @param dbId
	 * @return
	 */
	private String getDbKey(int dbId) {
		return db_prefix + dbId;
	}
	

	/**
	 * 获取数据库连接
	 * @param dbId 数据源ID
	 * @return
	 * @throws SQLException 
	 */
	public Connection getConnect(int dbId) throws SQLException {
		String key = getDbKey(dbId);
		DataSource ds = getDataSource(dbId);
		
		if(dbpools == null) dbpools=Maps.newConcurrentMap();
		if(ds != null && ds.getDbRunstatus() > 0 ) {
			DbPool pool = dbpools.get(key);
			if(pool == null) {
				pool = new DbPool(ds);
				dbpools.put(key, pool);
			}
			
			try {
				return pool.getConnection();
			} catch (Throwable e) {	
				close(dbId);
				DataSource dsource  = new DataSource();
				dsource.setDbId(dbId);
				dsource.setDbRunstatus(-1);
				dsSer.updateRunStatus(dsource);
				throw new SQLException(ds.getDbName() + " | 数据库连接错误| " + e.getMessage(),e);
			}
		}else {
			// Reached both when no record exists for the id, in which case the id is reported, and
			// when the run status is zero or below.
			throw new SQLException("数据库连接运行异常不可用 | " + (ds == null ? dbId : ds));
		}
	}
	
	/**
	 * 关闭数据库连接池
	 * @param dbId
	 */
	public void close(int dbId) {
		String key = getDbKey(dbId);
		// Does nothing when no pool map exists yet or no pool is cached for this id.
		DbPool pool = dbpools == null ? null : dbpools.remove(key);
		if (pool != null) pool.close();
	}
	
	/**
	 * 获取数据连接信息
	 * @param dbId
	 * @return
	 */
	public DataSource getDataSource(int dbId) {
		DataSource ds = new DataSource();
		ds.setDbId(dbId);
		ds = dsSer.getDbById(ds);
		return ds;
	}	
}
