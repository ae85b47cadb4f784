/*
 * Target executor that inserts mapped rows into a database table. start optionally empties the
 * table and builds a single-row or batch handler from a generated parameterised insert. Each run
 * maps one page of rows to target fields and executes them through that handler. end commits or
 * rolls back in batch mode and closes the handler. run and end use the handler without a null
 * check, so start must come first.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.google.common.collect.Lists;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.handle.db.DbHandler;
import com.tallera.modules.share.dataexchange.handle.db.dbGatherType.DbBatchHandler;
import com.tallera.modules.share.dataexchange.handle.db.dbGatherType.DbSingleHandler;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;
import com.tallera.modules.share.dataexchange.handle.pojo.TableOutputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNodeField;
import com.tallera.modules.share.dataexchange.utils.DBTool;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableOutput extends Output<TableOutputNode> {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	// 目标表字段映射
	private List<TaskNodeField> fieldMap;
	private DbHandler dbHandler;
	/**
	 * Running total across pages, fed from the handler's per-page count.
	 */
	private long gatherNumber = 0l;

	public TableOutput(TaskNode node) throws Exception {
		super(node);
		fieldMap = getData().getMapping();
	}

	public long getGatherTotalNum() {
		return gatherNumber;
	}

	/**
	 * Creates the handler once; later calls keep the existing one.
	 */
	private void dbHandler() throws Exception {
		if (dbHandler == null) {
			if (getData().isSingleGather()) {
				dbHandler = new DbSingleHandler(getData().getConnect(), getInsertSql());
			} else {
				dbHandler = new DbBatchHandler(getData().getConnect(), getInsertSql());
			}
		}
	}

	/**
	 * 清空数据语句
	 */
	public String getClearSql() {
		// Returns null when no table is configured; otherwise it deletes every row with no
		// condition.
		if (StringUtils.isEmpty(getData().getTable())) {
			return null;
		}
		return new StringBuilder("delete from ").append(getData().getTable()).toString();
	}

	/**
	 * 输出采集语句
	 */
	public String getInsertSql() {
		// Adds one placeholder per mapping entry in mapping order, so target fields a and b on
		// table T give insert into T(a,b)values (?,?).
		StringBuffer fields = new StringBuffer();
		StringBuffer values = new StringBuffer();
		StringBuffer gsql = new StringBuffer();
		int len = fieldMap.size();

		for (int i = 0; i < len; i++) {
			TaskNodeField fm = fieldMap.get(i);
			String field = fm.getToField();
			fields.append(field);
			values.append("?");
			if (i < len - 1) {
				fields.append(",");
				values.append(",");
			}
		}
		gsql.append(new StringBuilder("insert into ").append(getData().getTable()).toString());
		gsql.append(new StringBuilder("(").append(fields.toString()).append(")").toString());
		gsql.append(new StringBuilder("values (").append(values.toString()).append(")").toString());
		return gsql.toString();
	}

	public boolean cleanup() throws Exception {
		// Returns true only when at least one row was deleted, so an already empty table yields
		// false.
		if (DBTool.update(getData().getConnect(), getClearSql()) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean start() throws Exception {
		if (getData().isCover()) {
			cleanup();
		}
		dbHandler();
		return true;
	}

	@Override
	public boolean end(boolean isError) throws Exception {
		// Only batch mode commits or rolls back; both modes close the handler.
		if (!getData().isSingleGather()) {
			if (isError) {
				dbHandler.rollback();
			} else {
				dbHandler.commit();
			}
		}
		dbHandler.close();
		return true;
	}

	@Override
	public boolean run(List<Map<String, DataField>> results, int page) throws Exception {
		if (logger.isDebugEnabled()) {
			System.out.println(
					new StringBuilder(String.valueOf(getData().getTable())).append("【").append(page).append("】页数据采集开始").toString());
		}
		int index = 0;
		try {
			int size = results.size();
			while (index < size) {
				Map<String, DataField> row = results.get(index);
				List<FieldMapped> valueList = Lists.newArrayList();
				int len = fieldMap.size();
				// Values are built in mapping order so that they line up with the insert
				// placeholders.
				for (int i = 0; i < len; i++) {
					TaskNodeField tf = fieldMap.get(i);
					String fromField = tf.getFromField();
					DataField fromDataField = row.get(fromField);
					// A source field absent from the row becomes a DataField with only its name
					// and type set.
					if (fromDataField == null) {
						fromDataField = new DataField(tf.getFromField(), tf.getFromType());
					}
					FieldMapped fm = new FieldMapped(fromDataField,
							new DataField(tf.getToField(), tf.getToType()));
					valueList.add(fm);
				}
				dbHandler.addGather(valueList);
				index++;
			}
			dbHandler.executeGather();
			// The handler's count is reset after it is added, so the next page does not add it
			// twice.
			gatherNumber += dbHandler.getCount();
			dbHandler.setCount(0l);
		} catch (Exception e) {
			// Wraps the failure with the table name and the handler's message, keeping the
			// original cause.
			throw new Exception(new StringBuilder(String.valueOf(getData().getTable())).append("表 | ").append(dbHandler.showMsg())
					.append("行记录 | ").append(e.getMessage()).toString(), e);
		}
		if (logger.isDebugEnabled()) {
			System.out.println(
					new StringBuilder(String.valueOf(getData().getTable())).append("【").append(page).append("】页采集结束|共：【")
							.append(gatherNumber).append("】").toString());
		}
		return true;
	}
}
