/*
 * Base for a sync job that writes through one transactional connection. The constructor borrows a
 * connection for the data source via DbFactory, turns auto-commit off and prepares the update SQL
 * in a DbGather; subclasses then add rows, flush them with executeGather, finish with commit or
 * rollback, and call close. Each flush adds to both count and sum, and setCount can reset count
 * while sum keeps the running total.
 */
package com.tallera.modules.share.dataexchange.handle.db;

import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;
import com.tallera.modules.share.dataexchange.utils.DBTool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库同步处理基类
 */
public abstract class DbHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 表数据提取对象
	 */
	protected DbGather gather;
	
	/**
	 * 连接
	 */
	protected Connection conn;
	
	/**
	 * 同步数量
	 */
	protected long count=0;
	
	/**
	 * 执行总量
	 */
	protected long sum=0;
	

	/**
	 * 构造函数
	 * @param dbId 数据源ID
	 * @param updateSql
	 * @throws SQLException
	 */
	public DbHandler(int dbId,String updateSql) throws SQLException { 
		conn = DBTool.getDbFactory().getConnect(dbId);
		try {
			conn.setAutoCommit(false);
			gather = new DbGather(conn,updateSql);
		} catch (SQLException e) {
			conn.close();
			throw e;
		}
	}


	/**
	 * 添加批次提交事务
	 * @param params
	 * @throws SQLException 
	 */

	public void addGather(List<FieldMapped> params) throws SQLException {
		gather.addGather(params);
	}


	/**
	 * 执行提交
	 * @throws SQLException 
	 */
	public long executeGather() throws SQLException {
		long len = gather.executeGather();
		count+=len;
		sum+=len;
		return len;
	}

	/**
	 * 执行提交
	 * @throws SQLException 
	 */
	public synchronized void commit() throws SQLException {
		if(conn != null && !conn.isClosed()) {
			// Rows still queued are flushed first so they fall inside the commit; nothing happens
			// on a closed connection.
			this.executeGather();
			conn.commit();
		}
	}

	/**
	 * 回滚事务
	 * @throws SQLException 
	 */
	public void rollback() throws SQLException {
		if(conn != null && !conn.isClosed()) {
			conn.rollback();
		}
	}

	/**
	 * 关闭数据库连接
	 */
	public void close() {
		try {
			// The statement is closed before its connection; errors are only logged.
			if (gather != null) gather.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			logger.error("数据释放异常",e);
		}
	}

	/**
	 * 给出要采集信息
	 * @return
	 */
	public abstract String showMsg();

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
