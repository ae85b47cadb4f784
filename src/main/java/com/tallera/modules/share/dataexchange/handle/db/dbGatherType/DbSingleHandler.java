/*
 * Variant of DbHandler that sends each added row to the database at once. addGather commits right
 * after buffering the row. The connection stays open for later rows.
 */
package com.tallera.modules.share.dataexchange.handle.db.dbGatherType;

import com.tallera.modules.share.dataexchange.handle.db.DbHandler;
import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一条一条执行SQL
 * 
 *
 */
public class DbSingleHandler extends DbHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	public DbSingleHandler(int dbId, String updateSql) throws SQLException {
		super(dbId, updateSql);
	}

	/**
	 * 重写方法 添加完毕后立马提交
	 */
	@Override
	public void addGather(List<FieldMapped> params) throws SQLException {
		// The row is buffered in the shared gather object first. commit() then runs executeGather
		// on whatever is buffered at that moment.
		gather.addGather(params);
		this.commit();
	}

	/**
	 * 执行commit
	 */
	@Override
	public synchronized void commit() throws SQLException {
		// Unlike DbBatchHandler, this commit does not close the handler. The same connection is
		// reused for every following row until the caller closes it.
		if (conn != null && !conn.isClosed()) {
			executeGather();
			conn.commit();
		}
	}

	@Override
	public String showMsg() {
		   // Returns sum plus 2 as text, for example sum 8 gives "8".
		   return	String.valueOf(sum+2);
	}

}
