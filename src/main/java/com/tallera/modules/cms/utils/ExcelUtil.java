/*
 * Writes rows of column-name-to-value maps, pulled from an iterator in batches, into one sheet of
 * a new xlsx workbook and sends it to the response as a download. The first row fixes the header
 * and the column order for all later rows. I/O errors are rethrown as UncheckedIOException.
 */
package com.tallera.modules.cms.utils;

import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 数据导出为Excel(xlsx)
 */
public class ExcelUtil {

	/**
	 * 逐批读取数据写入一个工作表并作为附件输出,文件名取请求参数name,默认为data
	 * @param it 数据迭代器(next为null时结束)
	 */
	public static void export(Iterator<List<Map<String, Object>>> it, HttpServletRequest request,
			HttpServletResponse response) {
		// The workbook is closed by try-with-resources after it has been written; with no rows at
		// all an empty sheet is still sent.
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			List<String> header = null;
			int rowNum = 0;
			while (it.hasNext()) {
				List<Map<String, Object>> rows = it.next();
				// A null batch ends reading even if hasNext would still return true.
				if (rows == null) {
					break;
				}
				for (Map<String, Object> data : rows) {
					if (header == null) {
						// Columns come from the key set of the first map, in its iteration order.
						// Keys that only later rows have are dropped, and keys a later row lacks
						// give empty cells.
						header = new ArrayList<String>(data.keySet());
						Row head = sheet.createRow(rowNum++);
						for (int i = 0; i < header.size(); i++) {
							head.createCell(i).setCellValue(header.get(i));
						}
					}
					Row row = sheet.createRow(rowNum++);
					for (int i = 0; i < header.size(); i++) {
						Object value = data.get(header.get(i));
						// Every cell is text: null becomes an empty string, a Date goes through
						// DateUtils.toMString, and anything else goes through toString.
						row.createCell(i).setCellValue(value == null ? ""
								: value instanceof Date ? DateUtils.toMString((Date) value) : value.toString());
					}
				}
			}
			String name = request.getParameter("name");
			// A blank or missing name parameter gives data.xlsx; the name is URL-encoded as UTF-8
			// before it goes into Content-Disposition.
			String fileName = URLEncoder.encode(StringUtils.isBlank(name) ? "data" : name, "UTF-8");
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			response.setHeader("Content-Disposition", "attachment; filename=" + fileName + ".xlsx");
			OutputStream out = response.getOutputStream();
			workbook.write(out);
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
