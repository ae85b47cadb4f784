/*
 * Loads the first sheet of an Excel file, with xls or xlsx detected from the content, and returns
 * the rows that exist. getCellValue turns a single cell into display text. The header row is
 * returned as the first row like any other, so callers must pick it out.
 */
package com.tallera.modules.share.dataexchange.utils.excel;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Excel读取(xls/xlsx按内容识别),读取第一个工作表的全部非空行,首行为表头
 */
public class ExcelReader {

	private File file;

	public ExcelReader(String path) {
		this(new File(path));
	}

	public ExcelReader(File file) {
		this.file = file;
	}

	/**
	 * 读取第一个工作表的行(读完即释放文件)
	 */
	public List<Row> readExcel() throws IOException {
		List<Row> rows = Lists.newArrayList();
		Sheet sheet;
		try (InputStream in = new FileInputStream(file)) {
			// The stream is closed once the workbook is built; the returned rows stay usable
			// because the workbook is held in memory. A bad format is rethrown as IOException.
			sheet = WorkbookFactory.create(in).getSheetAt(0);
		} catch (InvalidFormatException e) {
			throw new IOException("EXCEL文件格式有误.", e);
		}
		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			// Rows never created in the sheet are skipped, so gaps in the numbering disappear; a
			// row whose cells are all blank is still kept.
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * 单元格文本: 空为"",整数不带".0",日期为 yyyy-MM-dd HH:mm:ss,公式取缓存结果
	 */
	public static String getCellValue(Cell cell) {
		if (cell == null) {
			return "";
		}
		CellType type = cell.getCellTypeEnum();
		if (type == CellType.FORMULA) {
			// A formula cell is read by the type of its cached result and is not evaluated again.
			type = cell.getCachedFormulaResultTypeEnum();
		}
		String value = "";
		if (type == CellType.STRING) {
			value = cell.getStringCellValue().trim();
		} else if (type == CellType.NUMERIC) {
			if (DateUtil.isCellDateFormatted(cell)) {
				value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cell.getDateCellValue());
			} else {
				// BigDecimal.valueOf with stripTrailingZeros and toPlainString turns 3.0 into 3,
				// 1.50 into 1.5 and 1E3 into 1000, never using scientific notation.
				value = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
			}
		} else if (type == CellType.BOOLEAN) {
			value = String.valueOf(cell.getBooleanCellValue());
		}
		// Blank, error and other cell types fall through all the branches and give an empty
		// string.
		return value.isEmpty() ? "" : value;
	}
}
