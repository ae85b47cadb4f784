/*
 * Turns a JSON form layout with absolute positions into an HTML table string. buildTable reads the
 * form's width and height and each child's top, left, width and height, then collects every
 * distinct edge as a column or row boundary and sorts them. getPosition maps each child to a grid
 * cell and spans. The table loop writes a td for each child, using FreeMarker templates for its
 * attributes and content, an empty cell where nothing sits, and nothing for cells that another
 * child's span covers. cols, rows and fields are instance state that buildTable fills.
 */
package com.tallera.modules.cms.design;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.cms.utils.FreeMarkerUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormDesign{
	
	/**
	 * Gap added to each child's far edges, so its right and bottom boundaries sit DIFF px past its
	 * size; getPosition adds the same amount to find them.
	 */
	private static int DIFF = 3;
	
	//FORM
	private static String FORM_KEY = "form";
	
	private static String CHILDREN_KEY = "children";
	
	private static String TOP_KEY  = "top";
	
	private static String LEFT_KEY = "left";
	
	private static String WIDTH_KEY  = "width";
	
	private static String HEIGHT_KEY  = "height";
	
	private static String CONTENT_TEMPLATE = "content_template";
	
	private static String STYLE_TEMPLATE = "style_template";
	
	/**
	 * 存放  position  key:col_row
	 */
	private Map<String,JSONObject > fields  = Maps.newHashMap();
	
	/**
	 * 列边界位置
	 */
	private List<Integer> cols = Lists.newArrayList();
	
	/**
	 * 行边界位置
	 */
	private List<Integer> rows = Lists.newArrayList();
	
	
	
	/**
	 * Keeps boundaries unique, so children that share an edge share one column.
	 */
	public void addCols(int col) {
		if(cols.indexOf(col) == -1) {
			cols.add(col);
		}
	}
	
	public void addRows(int row) {
		
		if(rows.indexOf(row) == -1) {
			rows.add(row);
		}
	
	} 
	
	/**
	 * Boundaries must be collected and sorted before positions are computed, because positions are
	 * indices into the sorted lists.
	 */
	public boolean buildTable(JSONObject data) {
		
		JSONObject form = data.getJSONObject(FORM_KEY);
		JSONArray datajson = data.getJSONArray(CHILDREN_KEY);
		
		int formWidth  =  toInt(form.getString(WIDTH_KEY));
	
		int formHeight = toInt(form.getString(HEIGHT_KEY));
				
			
		this.addCols(0);
		this.addCols(formWidth);
		
		this.addRows(0);
		this.addRows(formHeight);
		
		
		int len = datajson.size();
		
		for(int i = 0 ; i < len ;i++ ) {
			
			JSONObject obj = datajson.getJSONObject(i);
			
			int top = toInt(obj.getString(TOP_KEY));
			
			int left =  toInt(obj.getString(LEFT_KEY));
			
			int width = toInt(obj.getString(WIDTH_KEY));
			
			int height = toInt(obj.getString(HEIGHT_KEY));
			
			//添加行列
			this.addCols(left);
			// For left 10 and width 100 the right boundary is 113.
			this.addCols(left+width+DIFF);
		
			this.addRows(top);
			this.addRows(top+height+DIFF);
			
		}
		
		Collections.sort(cols);
		Collections.sort(rows);
		
		//进行再次循环，构造每一个column 的位子
		
		for(int i = 0 ; i< len;i++) {
			
			JSONObject obj = datajson.getJSONObject(i);
			
			JSONObject pos = this.getPosition(obj);
			
		
			obj.putAll(pos);
			
			// Key is column index then row index, which matches the lookup in the table loop.
			fields.put(pos.getIntValue("x")+"_"+pos.getIntValue("y"), obj);
			
		}
		
		
		StringBuilder tables = new StringBuilder();
		
		tables.append(new StringBuilder("<table width='").append(formWidth).append("px' height='").append(formHeight).append("px' border=0 cellpadding=0 cellspacing=0 style='border-collapse: collapse' >").toString());
		
		// n boundaries bound n-1 rows.
		int rowCount = rows.size()-1;
		
		for(int i = 0 ; i<rowCount ;i++) {
			
			int trh = rows.get(i+1) -  rows.get(i);
			
			tables.append(new StringBuilder("<tr height='").append(trh).append("px'>").toString());
			
			int size = this.cols.size()-1;
			
			for(int j = 0 ; j< size;j++) {
				
				String attr = "";
				String content = "&nbsp;";
				int start = j;
				
				JSONObject obj = fields.get(j+"_"+i);
				
				if(obj != null) {
					
					attr = this.getAttr(obj);
					
					content = this.getContent(obj);
					
					int colspan = obj.getIntValue("colspan") ;
					
					// Jumps past the columns this child spans; a colspan of 0 or less counts as
					// one.
					j += ((colspan <= 0) ? 1 : colspan)-1; 
					
				} 
				else if(contain(j, i)) {
				
					// Cell lies inside another child's span, so no td is written.
					continue;
					
				}
				
				if(i  == 0) {
					
					// Only first-row cells carry widths, measured from the start boundary to the
					// one after the last spanned column; e.g. start 0 with colspan 2 gives
					// cols[2]-cols[0].
					int tdw = cols.get(j+1) - cols.get(start);
				
					attr = new StringBuilder(attr).append(" width='").append(tdw).append("px' ").toString();
					
				}
				
				tables.append(new StringBuilder("<td ").append(attr).append(" >").toString());
			
				tables.append(content);
	
				tables.append("</td>");
			}
			
			tables.append("</tr>");
		}
	
		tables.append("</table>");
		
		System.out.println(tables);
		
		return false;
	}

	public int toInt(String str) {
		
		// Strips the px unit first, so 120px parses as 120.
		str =  str.replace("px", "");
		
		return StringUtils.toInteger(str);
	}

	/**
	 * Finds the indices of the child's left and right, top and bottom boundaries; an edge with no
	 * match keeps index 0. With cols [0,10,113,400], left 10 and width 100 give x 1, x1 2, colspan
	 * 1.
	 */
	public JSONObject getPosition(JSONObject obj) {
		
		int top = toInt(obj.getString(TOP_KEY));
		int left =  toInt(obj.getString(LEFT_KEY));
		int width = toInt(obj.getString(WIDTH_KEY))+DIFF;
		int height = toInt(obj.getString(HEIGHT_KEY))+DIFF;

		int x = 0,y = 0,x1 = 0,y1 = 0,len = cols.size();
		
		for(int i = 0;i < len;i++) {
			if(cols.get(i) == left) {
				x = i;
			}
			else if(cols.get(i) == left+width) {
				x1 = i;
			}
		}
		
		int len1 = rows.size();
		for(int i = 0;i < len1;i++) {
			if(rows.get(i) == top) {
				y = i;
			}
			else if(rows.get(i) == top+height) {
				y1 = i;
			}
		}
		
		JSONObject pos = new JSONObject();
		
		pos.put("x", x);
		
		pos.put("y", y);
		
		pos.put("colspan",x1 - x);
		
		pos.put("rowspan",y1 - y);
		
		return pos;
		
	}
	
	 /**
	  * 判断单元格是否被已有字段的合并区域覆盖
	  */
	 public boolean contain(int tx,int ty) {
		 
		 Iterator<JSONObject> iterator = fields.values().iterator();
		 
		 while(iterator.hasNext()) {
			 
			 JSONObject td = iterator.next();
			 
			 int x = td.getIntValue("x");
			 
			 int y = td.getIntValue("y");
			 
			 int colspan = td.getIntValue("colspan");
			 
			 int rowspan = td.getIntValue("rowspan");
			 
			 // Span is half-open: x 1 with colspan 2 covers columns 1 and 2.
			 if(tx >= x && tx < x + colspan && ty >= y && ty < y + rowspan) return true;
			 
		 }
		 
		 return false;
	}
	 
	 /**
	  * Renders the content template with the child's fields and strips line breaks; a rendering
	  * error is printed and an empty string is returned.
	  */
	 public String getContent(JSONObject obj) {
		 
		String content = "";
		try {
		
			content = FreeMarkerUtils.getTemplateContent("form/content.ftl",obj);
		
			content = content.replaceAll("\r|\n", "");
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		
		 return content;
	}

	public String getAttr(JSONObject obj) {
		
		StringBuilder attr = new StringBuilder();
		
		int colspan = obj.getIntValue("colspan") ;
		
		int rowspan = obj.getIntValue("rowspan");
		
		String align = obj.getString("align");
		
		String valign = obj.getString("valign");
		
		
		 attr.append(new StringBuilder(" colspan='").append(colspan).append("' rowspan='").append(rowspan).append("'").toString()); 
		 
		 // Blank align and valign default to center.
		 attr.append(new StringBuilder(" align='").append((StringUtils.isBlank(align)? "center" : align)).append("'").toString());
		
		 attr.append(new StringBuilder(" valign='").append((StringUtils.isBlank(valign) ? "center" : valign)).append("'").toString());
		 
		 attr.append(new StringBuilder(" style='").append(getStyle(obj)).append("'").toString());
		 

		return attr.toString();
	}
	
	public String getStyle(JSONObject obj) {
		
		String style = "";
		
		try {
			style = FreeMarkerUtils.getTemplateContent("form/style.ftl",obj);
			
			style =  style.replaceAll("\r|\n", "");
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return style;
	}
	
}
