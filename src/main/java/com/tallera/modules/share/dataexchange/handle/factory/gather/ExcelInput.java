/*
 * Loads an uploaded spreadsheet from the input directory into memory at construction, serves its
 * data rows as pages of up to 100 maps keyed by header text, and deletes the file in end. Row 0 is
 * the header and is skipped by both paging and getCount.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.config.Global;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.ExcelInputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.utils.excel.ExcelReader;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExcelInput extends Input<ExcelInputNode> {
	private List<Row> rows;

	public String getExcelPath() {
		try {
			String baseDir = Global.getFileDir(Input.FILEPATH);
			String path = baseDir+File.separator+getData().getExcelName();
			// An empty base falls back to the root. Both paths are made canonical, so a name using
			// .. that resolves outside the base fails with an IllegalArgumentException, which the
			// catch below does not handle.
			File base = new File(baseDir.isEmpty() ? File.separator : baseDir).getCanonicalFile();
			if (!new File(path).getCanonicalFile().toPath().startsWith(base.toPath())) {
				throw new IllegalArgumentException("excel文件路径不在采集目录内.");
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  "";
	}

	public ExcelInput(TaskNode node) throws Exception {
		super(node);
		init();
	}
	public void init() throws Exception {
		String excelPath =getExcelPath();
		ExcelReader reader = new ExcelReader(excelPath);
		rows = reader.readExcel();
		// A sheet with only a header row, or with no rows, is rejected.
		if (rows.size() <= 1) {
			throw new Exception("excel数据内容为空.");
		}
	}

	@Override
	public List<Map<String, DataField>> getResult(int pageNo) throws SQLException {
		List<Map<String, DataField>> datas = Lists.newArrayList();
		// With 250 rows, page 2 gives start 101 and len 201, and page 3 gives start 201 with len
		// capped at 250. At 100 rows or fewer, every page starts at row 1.
		int start = rows.size() > 100 ? (pageNo - 1) * 100 + 1 : 1;
		int len = start + 100;
		len = rows.size() < len ? rows.size() : len;
		//标题行
		Row headRow=rows.get(0);
		for (int i = start; i < len; i++) {
			Row row = rows.get(i);
			Map<String, DataField> rowmap = Maps.newHashMap();
			for (int index = row.getFirstCellNum(); index < row.getLastCellNum(); index++) {
				Cell cell = rows.get(i).getCell(index);
				if (cell != null) {
					Object val = ExcelReader.getCellValue(cell);
					String key=ExcelReader.getCellValue(headRow.getCell(index));
					DataField data = new DataField(); 
					data.setFiValue(val);
					data.setFiName(key);
					// Duplicate header texts overwrite earlier cells in this row's map.
					rowmap.put(key, data);
				}
			}
			datas.add(rowmap);
		}

		return datas;
	}

	@Override
	public int getCount() throws SQLException {
		return rows.size() - 1;
	}

	@Override
	public void end(boolean isError) {
		//采集完删除文件
		String path=getExcelPath();
		File excel=new File(path);
		excel.delete();
		
	}

}
