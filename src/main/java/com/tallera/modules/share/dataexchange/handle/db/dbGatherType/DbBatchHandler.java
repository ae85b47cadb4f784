/*
 * Two-phase version of DbHandler for batch use. Rows gathered through the inherited methods are
 * executed and committed in a single commit() call. Both commit() and rollback() then close the
 * handler, so each instance serves only one batch.
 */
package com.tallera.modules.share.dataexchange.handle.db.dbGatherType;

import com.tallera.modules.share.dataexchange.handle.db.DbHandler;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 批量执行SQL
 * 
 *
 */
public class DbBatchHandler extends DbHandler {
	private final Logger logger =LoggerFactory.getLogger(getClass());
	public DbBatchHandler(int dbId, String updateSql) throws SQLException {
		super(dbId,updateSql);
	}


	/**
	 * 执行commit
	 */
	@Override
	public synchronized void commit() throws SQLException {
		// close() sits in finally, so the handler is closed even when executeGather or the commit
		// throws. It is also closed when the connection is already null or closed.
		try {
			if (conn != null && !conn.isClosed()) {
				executeGather();
				conn.commit();
			}
		} finally {
			this.close();
		}
	}

	/**
	 * 执行rollback
	 */
	@Override
	public void rollback() throws SQLException {
		try {
			if (conn != null && !conn.isClosed()) {
				conn.rollback();
			}
		} finally {
			this.close();
		}
	}

	@Override
	public String showMsg() {
	   // The text is count, the joining word, then sum plus 100. For example, count 0 and sum 200
	   // give "0 到 300".
	   return	new StringBuilder(count+" 到 ").append(sum+100).toString();
	}

}
