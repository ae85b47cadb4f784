/*
 * Builds a Druid connection pool from a URL and credentials, given either directly or read from a
 * DataSource record, and hands out its connections until close shuts the pool down. Settings go to
 * DruidDataSourceFactory as a string property map, so the size and wait limits are kept as
 * strings.
 */
package com.tallera.modules.share.dataexchange.handle.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.google.common.collect.Maps;
import com.tallera.modules.share.dataexchange.entity.DataSource;

import java.sql.SQLException;
import java.util.Map;

/**
 * 数据库连接池
 */
public class DbPool {
	
	private DruidDataSource dds = null;
	/**
	 * The pool opens 2 connections at start, keeps at least 1 idle, allows at most 20 in use, and
	 * getConnection waits up to 10000 ms (10 s) for a free one.
	 */
	private final String initialSize="2";
	private final String minIdle="1";
	private final String maxActive="20";
	private final String maxWait="10000";

	/**
	 * 数据库连接池初使化
	 */
	private void init(String url, String username, String password) throws SQLException {
        Map<String, String> properties = Maps.newHashMap();
        properties.put("url", url);
        properties.put("username", username);
        properties.put("password", password);
        
        // 初始化连接池中的连接数量
        properties.put("initialSize", this.initialSize);
        // 最大活动连接数
        properties.put("maxActive", this.maxActive);
        // 最小空闲连接数
        properties.put("minIdle", this.minIdle);
        // 获取连接的最大等待时间（毫秒）
        properties.put("maxWait", this.maxWait);
        
        //关闭空闲连接的检测时间间隔
        properties.put("timeBetweenEvictionRunsMillis", "60000");
        //是否检测空闲连接有效
        properties.put("testWhileIdle", "true");
        //指定连接在池中的最小时间（毫秒）
        properties.put("minEvictableIdleTimeMillis", "30000");
        //是否开启 PreparedStatement 缓存，并指定每个链接开启个数
        properties.put("poolPreparedStatements", "true");
        // Idle connections are checked every 60 s and may be evicted after 30 s idle; each
        // connection caches up to 20 prepared statements.
        properties.put("maxPoolPreparedStatementPerConnectionSize", "20");
        
		try {
			dds = (DruidDataSource)DruidDataSourceFactory.createDataSource(properties);
	
		} catch (Exception e) {
			// Any factory failure surfaces as SQLException with the cause attached.
			throw new SQLException("数据库连接池创建异常 | " + e.getMessage(), e);
		}        
	}

	/**
	 * 构造函数
	 * @param url
	 * @param username
	 * @param password
	 * @throws SQLException
	 */
	public DbPool(final String url, final String username, final String password) throws SQLException { 
		init(url, username, password);
	}
	

	/**
	 * 构造函数
	 * @param ds
	 * @throws SQLException
	 */
	public DbPool(final DataSource ds) throws SQLException { 
		init(ds.getUrl(),ds.getDbUsername(),ds.getDbPassword());
	}
	

	/**
	 * 获取数据库连接
	 * @return
	 * @throws SQLException
	 */
	public DruidPooledConnection getConnection() throws SQLException {
		return dds.getConnection();
	}


	/** 
	 * 关闭DruidDataSource
	 */
	public void close() {
		dds.close();
	}
	
}
