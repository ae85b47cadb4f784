/*
 * Wraps one PreparedStatement that turns lists of mapped source values into rows of a JDBC batch.
 * addBatch converts each value by the target field's type list in DBTool and queues the row,
 * executeBatch sends everything queued since the last flush, and close releases the statement
 * while the connection stays with the caller. All three methods are synchronized on the instance,
 * and isBlank lets executeBatch skip the driver call when nothing is queued.
 */
package com.tallera.modules.share.dataexchange.handle.db;

import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;
import com.tallera.modules.share.dataexchange.utils.DBTool;
import com.tallera.modules.share.dataexchange.utils.time.TimeUtil;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库批量操作
 */
public class DbBatch  {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 操作连接
	 */
	private PreparedStatement pst;

	/**
	 * 是否是空批次处理
	 */
	private boolean isBlank = true;

	/**
	 * 构造函数
	 * @param conn
	 * @param batchSql
	 * @throws SQLException
	 */
	public DbBatch(final Connection conn, String batchSql) throws SQLException {
		// Entry i of every params list binds placeholder i+1, so the lists must match the SQL's
		// placeholders in count and order.
		pst = conn.prepareStatement(batchSql);
	}

	/**
	 * 添加批次事务
	 * @param params
	 * @throws SQLException
	 */
	public synchronized void addBatch(List<FieldMapped> params) throws SQLException {
		int i=0;
		int len = params.size();
		try {
			for (; i < len; i++) {
				FieldMapped fm = params.get(i);
				DataField fromField = fm.getFormFiled();
				DataField toField = fm.getToFiled();
				Object val = fromField.getFiValue();
				int index = i+1;
				// The string list is tested before the date list, so a type present in both binds
				// as a string; null values and blank text such as "  " go to the defaults below.
				if(val != null && StringUtils.isNotBlank(val.toString())) {
					
					// 注意顺序StringType低于DateType
					
					// 转入字符串类型
					if(Arrays.asList(DBTool.db_string_type).contains(toField.getFiType())) {	
						pst.setString(index, val.toString());
					}
					
					// 转入日期时间
					else if (Arrays.asList(DBTool.db_date_type).contains(toField.getFiType())) {
						// Date-like objects are converted by their own class first; java.util.Date
						// also covers Timestamp, since Timestamp extends it.
						if(val instanceof java.util.Date) {
							pst.setTimestamp(index, new Timestamp(((java.util.Date) val).getTime()));
						}else if(val instanceof LocalDateTime) {
							pst.setTimestamp(index, Timestamp.valueOf((LocalDateTime) val));
						}else if(val instanceof LocalDate) {
							pst.setTimestamp(index, Timestamp.valueOf(((LocalDate) val).atStartOfDay()));
						}else if(Arrays.asList(DBTool.db_date_type).contains(fromField.getFiType())) {
							pst.setTimestamp(index,  (Timestamp)val);
						}else {
							// Text is tried as a full timestamp, then as a date-only value padded
							// with " 00:00:00" so Timestamp.valueOf accepts it; any other text
							// rejects the row.
							if(TimeUtil.valiDateTimeWithLongFormat(val.toString())) {
								pst.setTimestamp(index,  Timestamp.valueOf(val.toString()));
							}else if(TimeUtil.valiDateTimeWithShortFormat(val.toString())) {
								pst.setTimestamp(index,  Timestamp.valueOf(val.toString() + " 00:00:00"));
							}else {
								throw new SQLException("非时间类型格式 | " + fromField.toString());
							}
						}
					}
					
					// 转入数字类型
					else if (Arrays.asList(DBTool.db_number_type).contains(toField.getFiType())) {
						if(StringUtils.isEmpty(fromField.getFiType()) || Arrays.asList(DBTool.db_string_type).contains(fromField.getFiType())) {
							// String or untyped sources are parsed as double, e.g. "12.5" binds
							// 12.5; non-numeric text fails and is reported by the catch below.
							pst.setDouble(index, Double.parseDouble(val.toString()));
						}else {
							// 数字按其自身类型绑定
							if(val instanceof BigDecimal) {
								pst.setBigDecimal(index, (BigDecimal)val);
							}else {
								pst.setObject(index, val);
							}
						}						
					}
					
					// 转入二进制类型
					else if (Arrays.asList(DBTool.db_blob_type).contains(toField.getFiType())) {
						pst.setBlob(index, (Blob)val);
					}
					
					// 转入对象类型
					else {
						pst.setObject(index, val);
					}
					
				} else {
					// 为空给默认值
					if (Arrays.asList(DBTool.db_number_type).contains(toField.getFiType())) {
						// Numeric targets default to 0 instead of NULL.
						pst.setDouble(index, 0);
					} else {
						pst.setObject(index, null);
					}
				}
			}
		} catch (Exception e) {
			// Every conversion error, including the one thrown above, is rethrown naming the
			// source and target field at index i, and the row is not queued.
			throw new SQLException(String.format("数据类型转换异常|%s>%s|%s",params.get(i).getFormFiled().getFiName(),params.get(i).getToFiled().getFiName(),e.getMessage()),e);
		}
		isBlank=false;
		pst.addBatch();
	}

	/**
	 * 执行批量操作
	 * @return 返回成功数
	 * @throws SQLException
	 */
	public synchronized long executeBatch() throws SQLException {
		int[] i = new int[0];
		if (!isBlank) {
			i = pst.executeBatch();
			pst.clearBatch();
			isBlank=true;
		}
		// Counts the executed statements by the length of the update-count array, not by affected
		// rows; 0 when nothing was queued.
		return i.length;
	}

	/**
	 * 关闭连接
	 * @throws SQLException
	 */
	public synchronized void close() throws SQLException {
		pst.close();
	}
	

}
