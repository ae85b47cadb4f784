/*
 * Wraps plain JDBC for data-exchange sources. It tests connections, validates user SQL, reads
 * column metadata and remarks, pages through rows with a per-database dialect, counts rows, and
 * runs updates. Ad-hoc checks take a DataSource and open a DriverManager connection. Queries and
 * updates take a dbId and get their connection from the DbFactory bean. Every public method that
 * opens a connection closes its result set, statement and connection through close() in a finally
 * block, so callers never own JDBC resources.
 */
package com.tallera.modules.share.dataexchange.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.persistence.dialect.Dialect;
import com.tallera.common.persistence.dialect.db.DB2Dialect;
import com.tallera.common.persistence.dialect.db.DerbyDialect;
import com.tallera.common.persistence.dialect.db.H2Dialect;
import com.tallera.common.persistence.dialect.db.HSQLDialect;
import com.tallera.common.persistence.dialect.db.MySQLDialect;
import com.tallera.common.persistence.dialect.db.OracleDialect;
import com.tallera.common.persistence.dialect.db.PostgreSQLDialect;
import com.tallera.common.persistence.dialect.db.SQLServer2005Dialect;
import com.tallera.common.persistence.dialect.db.SybaseDialect;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.entity.DataSource;
import com.tallera.modules.share.dataexchange.handle.db.DbFactory;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialBlob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBTool {

	/**
	 * Shared by all static methods; errors are logged here before being rethrown or swallowed.
	 */
	private static Logger logger = LoggerFactory.getLogger(DBTool.class);

	/**
	 * Fixed page size used by the three-argument getLimitSql: page 3 starts at offset (3-1)*100 =
	 * 200 and reads 100 rows.
	 */
	public static final int db_limit = 100; // 一次最多读取多少条

	/**
	 * Column type names are matched exactly and case-sensitively against these arrays in
	 * executeQueryByPage to choose the JDBC getter; a name in none of them falls back to
	 * getObject.
	 */
	public static final String[] db_number_type = new String[] {"NUMBER", "INTEGER"};	// 数字类型，数据库字段类型 
	public static final String[] db_integer_type = new String[] {"INTEGER"};	// 数字类型，数据库字段类型 
	public static final String[] db_string_type = new String[] {"VARCHAR2", "NVARCHAR2", "CHAR"};	// 字符串类型，数据库字段类型 
	public static final String[] db_date_type = new String[] {"DATE"};	// 日期类型，数据库字段类型
	public static final String[] db_blob_type = new String[] {"BLOB"};	// BLOB类型，数据库字段类型 

    /**
     * Looked up lazily rather than injected, because every member of this class is static.
     */
    private static DbFactory dbFactory;

    /**
     * The first call fetches the DbFactory bean from the Spring context, and later calls reuse the
     * cached instance, so the context must be started before any dbId-based method runs.
     */
    public static DbFactory getDbFactory() {
        if(dbFactory == null) {
            dbFactory = SpringContextHolder.getBean(DbFactory.class);
        }
        return dbFactory;
    }

	/**
	 * 获取数据库连接
	 * 
	 * @param String driver
	 * @param String url
	 * @param String userName
	 * @param String password
	 * @return Connection
	 * @throws SQLException
	 */
	private static Connection getConnect(String driver, String url, String userName, String password) throws SQLException {
		// A missing driver class is only logged; the connect attempt below still runs and then
		// fails with the wrapped SQLException if no registered driver accepts the URL.
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			logger.error("数据库连接jar不存在.", e);
		}// 动态加载数据库驱动类
		try {
			return DriverManager.getConnection(url, userName, password);
		} catch (SQLException e) {
			// Rewraps the failure with a hint to check URL, user name and password, and keeps the
			// driver's exception as the cause.
			throw new SQLException("数据库连接异常|请检查 连接地址、用户名和密码是否正确.", e);
		}
	}

	/**
	 * 关闭相关数据库操作资源
	 * 
	 * @param ResultSet
	 * @param PreparedStatement
	 * @param Connection
	 * @return boolean
	 */
	public static boolean close(ResultSet rs, PreparedStatement pstm, Connection conn) {
		// Resources close in reverse order of opening: result set, then statement, then
		// connection; any argument may be null and is skipped.
		try {
			if (rs != null) {
				rs.close();
			}
			if (pstm != null) {
				pstm.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			logger.error("数据库关闭异常.", e);
		}
		// Close errors are only logged, so the result is true in every case and carries no
		// information.
		return true;
	}

	/**
	 * 测试数据库连接
	 * 
	 * @param DataSource ds
	 * @return boolean
	 */
	public static boolean isConnect(DataSource ds) {
		// Any exception, including a bad driver or wrong credentials, becomes false instead of
		// propagating.
		try {
			Connection conn = getConnect(ds.getDriver(), ds.getUrl(), ds.getDbUsername(), ds.getDbPassword());
			boolean connected = conn != null && !conn.isClosed();
			close(null, null, conn);
			return connected;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检查数据源的sql是否可执行
	 * 
	 * @param DataSource ds
	 * @return boolean
	 */
	public static boolean isSqlCorrect(DataSource ds) throws SQLException, IOException, TemplateException {

		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Connection failures are thrown from here, before the try, so they reach the caller as
		// SQLException rather than returning false.
		conn = getConnect(ds.getDriver(), ds.getUrl(), ds.getDbUsername(), ds.getDbPassword());
		try {
			if (conn == null || conn.isClosed()) {
				return false;
			}

			// Wrapping the user SQL as a subquery with "where 1=0" makes the database parse and
			// plan it while returning no rows. For example, "select id from a" becomes "select *
			// from ( select id from a ) t where 1=0".
			String sql = new StringBuilder().append("select * from ( ").append(ds.getDbSql()).append(" ) t where 1=0").toString();
			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();
		} finally {
			close(rs, pstm, conn);
		}
		// Reached only if the statement executed; a syntax or permission error propagates as
		// SQLException instead of yielding false.
		return true;
	}

	/**
	 * 根据sql获取数据库字段
	 * 
	 * @param DataSource ds
	 * @return List<DataField>
	 * @throws SQLException
	 */
	public static List<DataField> getSqlField(DataSource ds) throws SQLException {
		List<DataField> fields = null;
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = getConnect(ds.getDriver(), ds.getUrl(), ds.getDbUsername(), ds.getDbPassword());
			// Returns null, not an empty list, when no open connection is available.
			if (conn == null || conn.isClosed()) {
				return fields;
			}
			String sql = new StringBuilder().append("select * from ( ").append(ds.getDbSql()).append(" ) t where 1=0").toString();

			pstm = conn.prepareStatement(sql);
			rs = pstm.executeQuery();

			// Column names, types and display sizes come from the empty result's metadata, so no
			// data rows are read.
			ResultSetMetaData data = rs.getMetaData();
			fields = Lists.newArrayList();

			for (int i = 1; i <= data.getColumnCount(); i++) {
				String columnName = data.getColumnLabel(i);
				String columnTypeName = data.getColumnTypeName(i);
				int columnDisplaySize = data.getColumnDisplaySize(i);

				DataField field = new DataField();
				field.setFiName(columnName);
				field.setFiType(columnTypeName);
				field.setFiSize(columnDisplaySize);

				// The remark lookup reuses this still-open connection and uses the data source's
				// configured table, not the table a column actually came from in the SQL.
				field.setFiRemark(getFieldRemark(conn, ds.getType(), ds.getDbTable(), columnName));//获取字段备注信息
				fields.add(field);
			}

		} catch (SQLException e) {
			logger.error("数据库异常 | " + e.getMessage() + " | " + ds.getDbSql(), e);
			// Only the message is kept; the original exception stays in the log above, not as a
			// cause.
			throw new SQLException(e.getMessage());
		} finally {
			close(rs, pstm, conn);
		}
		return fields;
	}
	
	/**
	 * 根据sql分页获取对应的数据
	 * 
	 * @param int dbId
	 * @param String sql
	 * @param int page
	 * @return List<Map<String, DataField>>
	 * @throws SQLException
	 */
	public static List<Map<String, DataField>> queryByPage(int dbId, String sql, int page) throws SQLException {
		// Resolves the data source only to learn its type, which picks the dialect; the page size
		// is the fixed db_limit.
		DataSource ds = getDbFactory().getDataSource(dbId);
		String pageSql = getLimitSql(ds.getType(), sql, page);
		return executeQueryByPage(dbId, pageSql, page);
	}
	
	/**
	 * 根据sql分页获取对应的数据
	 * 
	 * @param int dbId
	 * @param String sql
	 * @param int page
	 * @param int pageSize
	 * @param Object... values sql中?的绑定值
	 * @return List<Map<String, DataField>>
	 * @throws SQLException
	 */
	public static List<Map<String, DataField>> queryByPage(int dbId, String sql, int page, int pageSize, Object... values) throws SQLException {
		// Same as above, with a caller-chosen page size and bind values that fill the "?"
		// placeholders of the paged SQL.
		DataSource ds = getDbFactory().getDataSource(dbId);
		String pageSql = getLimitSql(ds.getType(), sql, page, pageSize);
		return executeQueryByPage(dbId, pageSql, page, values);
	}

	/**
	 * 获取满足sql条件的数据记录数
	 * 
	 * @param int dbId
	 * @param String sql
	 * @param Object... values sql中?的绑定值
	 * @return int
	 * @throws SQLException
	 */
	public static int count(int dbId, String sql, Object... values) throws SQLException {
		// Counts by wrapping the SQL as a subquery, so any filters and joins in it still apply;
		// bind values go to query unchanged.
		StringBuffer countSql = new StringBuffer();
		countSql.append("select count(1) as num from (");
		countSql.append(sql);
		countSql.append(") t");

		List<Map<String, String>> vals = query(dbId, countSql.toString(), values);

		// query lowercases column labels, so the alias is read back as "num"; the count arrives as
		// a string and is parsed here.
		return Integer.valueOf(vals.get(0).get("num"));
	}

	/**
	 * 执行更新,新增,删除
	 * 
	 * @param int dbId
	 * @param String sql
	 * @return
	 * @throws SQLException
	 */
	public static int update(int dbId, String sql) throws SQLException {
		Connection conn = null;
		PreparedStatement pst = null;
		int flag = 0;
		try {
			conn = getDbFactory().getConnect(dbId);
			pst = conn.prepareStatement(sql);
			// Returns the driver's affected-row count; the statement runs with no bind values.
			flag = pst.executeUpdate();
		} catch (SQLException e) {
			logger.error("数据库异常 | " + e.getMessage() + " |" + sql, e);
			throw new SQLException(e.getMessage());
		} finally {
			close(null, pst, conn);
		}
		return flag;
	}

	/**
	 * 根据sql获取满足条件的记录
	 * @param dbId
	 * @param sql
	 * @param values sql中?的绑定值
	 * @return List<Map<String,String>>,key为字段名，value对应字段值
	 * @throws SQLException
	 */
	public static List<Map<String, String>> query(int dbId, String sql, Object... values) throws SQLException {
		List<Map<String, String>> result = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = getDbFactory().getConnect(dbId);
			result = Lists.newArrayList();
			pst = conn.prepareStatement(sql);
			// JDBC parameters are 1-based, so values[0] binds to the first "?".
			for (int i = 0; i < values.length; i++) {
				pst.setObject(i + 1, values[i]);
			}
			rs = pst.executeQuery();
			ResultSetMetaData dkmetaData = rs.getMetaData();
			int columnCount = dkmetaData.getColumnCount();
			// Each row becomes an insertion-ordered map keyed by column label; if two columns
			// share a label, the later one overwrites the earlier.
			while (rs.next()) {
				Map<String, String> dk = Maps.newLinkedHashMap();
				for (int k = 1; k <= columnCount; k++) {
					// Labels are lowercased so callers can use lower-case keys whatever case the
					// database reports.
					String columnName = dkmetaData.getColumnLabel(k).toLowerCase();
					String dkvalue = rs.getString(k);
					// Null column values become empty strings and all values are trimmed, so
					// callers cannot tell SQL NULL from an empty or blank value.
					columnName = (columnName == null) ? "" : columnName.trim();
					dkvalue = (dkvalue == null) ? "" : dkvalue.trim();
					dk.put(columnName, dkvalue);
				}
				result.add(dk);
			}
			return result;
		} catch (SQLException e) {
			logger.error("数据库异常 | " + sql, e);
			throw new SQLException("数据库异常 | " + e.getMessage() + " |" + sql, e);
		} finally {
			close(rs, pst, conn);
		}
	}

	/**
	 * 获取分页sql
	 * @param dbType	数据库类型
	 * @param sql		sql
	 * @param page		第几页
	 * @return
	 */
	public static String getLimitSql(String dbType, String sql, int page) {
		// 方言
		Dialect dialect = null;
		// Maps the data source's type string to a pagination dialect; only these exact lower-case
		// names are accepted, and "mssql" and "sqlserver" share one dialect.
		if ("db2".equals(dbType)) {
			dialect = new DB2Dialect();
		} else if ("derby".equals(dbType)) {
			dialect = new DerbyDialect();
		} else if ("h2".equals(dbType)) {
			dialect = new H2Dialect();
		} else if ("hsql".equals(dbType)) {
			dialect = new HSQLDialect();
		} else if ("mysql".equals(dbType)) {
			dialect = new MySQLDialect();
		} else if ("oracle".equals(dbType)) {
			dialect = new OracleDialect();
		} else if ("postgre".equals(dbType)) {
			dialect = new PostgreSQLDialect();
		} else if ("mssql".equals(dbType) || "sqlserver".equals(dbType)) {
			dialect = new SQLServer2005Dialect();
		} else if ("sybase".equals(dbType)) {
			dialect = new SybaseDialect();
		}

		// An unknown or null type fails at once with an unchecked exception.
		if (dialect == null) {
			throw new RuntimeException("no support dialect.");
		}
		// Page numbers are 1-based: page 1 gives offset 0. A dialect without limit support yields
		// null instead of SQL.
		if(dialect.supportsLimit()) {
			// 分页查询本地化
			return dialect.getLimitString(sql, ((page-1) * db_limit), db_limit);
		}
		return null;
	}
	
	/**
	 * 获取分页sql
	 * @param dbType	数据库类型
	 * @param sql		sql
	 * @param page		第几页
	 * @param pageSize	每页条数
	 * @return
	 */
	public static String getLimitSql(String dbType, String sql, int page, int pageSize) {
		// 方言
		Dialect dialect = null;
		// Same dialect selection as the three-argument version.
		if ("db2".equals(dbType)) {
			dialect = new DB2Dialect();
		} else if ("derby".equals(dbType)) {
			dialect = new DerbyDialect();
		} else if ("h2".equals(dbType)) {
			dialect = new H2Dialect();
		} else if ("hsql".equals(dbType)) {
			dialect = new HSQLDialect();
		} else if ("mysql".equals(dbType)) {
			dialect = new MySQLDialect();
		} else if ("oracle".equals(dbType)) {
			dialect = new OracleDialect();
		} else if ("postgre".equals(dbType)) {
			dialect = new PostgreSQLDialect();
		} else if ("mssql".equals(dbType) || "sqlserver".equals(dbType)) {
			dialect = new SQLServer2005Dialect();
		} else if ("sybase".equals(dbType)) {
			dialect = new SybaseDialect();
		}

		if (dialect == null) {
			throw new RuntimeException("no support dialect.");
		}
		// Offset is (page-1)*pageSize; for example page 2 with size 20 skips 20 rows and returns
		// the next 20.
		if(dialect.supportsLimit()) {
			// 分页查询本地化
			return dialect.getLimitString(sql, ((page-1) * pageSize), pageSize);
		}
		return null;
	}

	/**
	 * @param dbId	数据库id
	 * @param sql	数据库SQL
	 * @param page	页数
	 * @param values	sql中?的绑定值
	 * @return
	 * @throws SQLException
	 */
	public static List<Map<String, DataField>> executeQueryByPage(int dbId, String sql, int page, Object... values) throws SQLException {
		// Expects SQL that is already paged, as built by getLimitSql. The page argument is not
		// used in the query itself.
		List<Map<String, DataField>> result = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The data source is fetched only to check whether it is Oracle for BLOB handling
			// below.
			DataSource dataSource = getDbFactory().getDataSource(dbId);
			conn = getDbFactory().getConnect(dbId);
			result = Lists.newArrayList();
			pst = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				pst.setObject(i + 1, values[i]);
			}
			rs = pst.executeQuery();
			ResultSetMetaData dkmetaData = rs.getMetaData();
			int columnCount = dkmetaData.getColumnCount();
			while (rs.next()) {
				// Unlike query, keys keep the label's original case, and each value is a DataField
				// carrying the name, type name, display size and a typed value.
				Map<String, DataField> dk = Maps.newLinkedHashMap();
				for (int k = 1; k <= columnCount; k++) {
					String columnName = dkmetaData.getColumnLabel(k);
					String columnTypeName = dkmetaData.getColumnTypeName(k);
					int columnDisplaySize = dkmetaData.getColumnDisplaySize(k);

					DataField field = new DataField();
					field.setFiName(columnName);
					field.setFiType(columnTypeName);
					field.setFiSize(columnDisplaySize);
					
					Object dkvalue = null;
					// The exact type name picks the getter: string types give String, NUMBER and
					// INTEGER give BigDecimal, DATE gives Timestamp (so its time part is kept),
					// and everything else uses getObject.
					if(Arrays.asList(db_string_type).contains(columnTypeName)) {
						dkvalue = rs.getString(k);
					} else if(Arrays.asList(db_number_type).contains(columnTypeName)) {
						dkvalue = rs.getBigDecimal(k);
					} else if(Arrays.asList(db_date_type).contains(columnTypeName)) {
						dkvalue = rs.getTimestamp(k);
					}else if(Arrays.asList(db_blob_type).contains(columnTypeName)) {
						// Only Oracle BLOBs are copied into a SerialBlob; other databases return
						// whatever getObject yields.
						if(dataSource.isOracle()) {
							Blob blob = rs.getBlob(k);	// 连接关闭后定位符失效, 先读入内存
							dkvalue = blob == null ? null : new SerialBlob(blob);
						}else{
							dkvalue = rs.getObject(k);
						}
					}else{
						dkvalue = rs.getObject(k);
					}

					field.setFiValue(dkvalue);

					dk.put(columnName, field);
				}
				result.add(dk);
			}
			
			return result;
		} catch (SQLException e) {
			logger.error("数据库异常 | " + sql, e);
			throw new SQLException("数据库异常 | " + e.getMessage() + " |" + sql, e);
		} finally {
			close(rs, pst, conn);
		}
	}
	
	/**
	 * 获取字段备注信息
	 * @param conn
	 * @param dbType 数据库类型(oracle取USER_COL_COMMENTS,mysql取information_schema,其他为空)
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public static String getFieldRemark(Connection conn, String dbType, String tableName, String columnName) throws SQLException {
		// Returns an empty string when the table or column name is empty, when the database is
		// neither MySQL nor Oracle, or when no comment row is found.
		String remark = "";
		if(StringUtils.isEmpty(tableName) || StringUtils.isEmpty(columnName)) {
			return remark;
		}
		boolean mysql = "mysql".equals(dbType);
		if(!mysql && !"oracle".equals(dbType)) {
			return remark;
		}
		// The Oracle query reads the current user's column comments; the MySQL query aliases
		// COLUMN_COMMENT to "comments" so both are read with the same column name below.
		String sql= "SELECT  * FROM  USER_COL_COMMENTS where TABLE_NAME = ? and column_name=?";
		if(mysql) {
			sql = "SELECT COLUMN_COMMENT as comments FROM information_schema.COLUMNS where TABLE_SCHEMA = database() and TABLE_NAME = ? and COLUMN_NAME = ?";
		}
		PreparedStatement pstm= null;
		ResultSet rs = null;
		try {
			// The connection belongs to the caller, which is why it is checked here and not closed
			// in the finally block.
			if(conn == null || conn.isClosed()) {
				return remark;
			}
			pstm = conn.prepareStatement(sql);
			// Oracle stores unquoted identifiers in upper case, so names are uppercased for it;
			// MySQL names are passed as given.
			pstm.setString(1, mysql ? tableName : tableName.toUpperCase());
			pstm.setString(2, mysql ? columnName : columnName.toUpperCase());
			rs = pstm.executeQuery();
			// Only the first matching row is read; the loop exits after one pass.
			while(rs.next()) {
				remark = rs.getString("comments");
				break;
			}
		} catch (SQLException e) {
			logger.error("数据库异常 | " + e.getMessage() + " | " + sql, e);
			throw new SQLException(e.getMessage());
		} finally {
			// Closes only the result set and statement, leaving the caller's connection open for
			// the next column's lookup.
			close(rs, pstm, null);
		}
		return remark;
	}
	
}
