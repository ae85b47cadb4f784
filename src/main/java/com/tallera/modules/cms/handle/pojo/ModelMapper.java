/*
 * Builds a table-model mapping from a dom4j XML element and offers lookup of its tables by alias.
 * The constructor turns the "primay" child into the primary TableModel and each child of "tables"
 * into an extension table. getTableMap then builds its alias map lazily from those two fields on
 * its first call.
 */
package com.tallera.modules.cms.handle.pojo;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 模型数据映射.
 */
public class ModelMapper implements Serializable {
	
	private static final long serialVersionUID = 6132698758653079885L;
	
	/**
	 * 主表对象
	 */
	private TableModel primaryTable;
	
	/**
	 * 扩展表集合对象.
	 */
	private List<TableModel> tables;
	
	/**
	 * 以表别名为key,以表模型实体对象为值.
	 */
	private Map<String,TableModel> tableMap;

	/**
	 * 使用一个dom4j的xml生成.
	 * @param root
	 */
	public ModelMapper(Element root) {
		//1.解析主表信息.
		Element primaryEle = root.element("primay");
		
		// root must have a "primay" child, because dom4j's element returns null when no child of
		// that name exists.
		this.primaryTable = new TableModel(primaryEle);
		
		//2.解析扩展表信息.
		Element tables = root.element("tables");
		
		// Without a "tables" element, the tables field stays null rather than empty, and
		// getTableMap checks for that.
		if(null != tables){
			// Every child element of "tables" becomes a TableModel, whatever its name.
			List<Element> tablesEle = tables.elements();
			
			this.tables = Lists.newArrayList();
	
			for(int i=0,len = tablesEle.size();i<len;i++){
				Element table = tablesEle.get(i);
				
				this.tables.add(new TableModel(table));
			}
		}

	}

	public ModelMapper() {
		super();
	}

	/**
	 * @return the primaryTable
	 */
	public TableModel getPrimaryTable() {
		return primaryTable;
	}

	/**
	 * @param primaryTable the primaryTable to set
	 */
	public void setPrimaryTable(TableModel primaryTable) {
		this.primaryTable = primaryTable;
	}

	/**
	 * @return the tables
	 */
	public List<TableModel> getTables() {
		return tables;
	}

	/**
	 * @param tables the tables to set
	 */
	public void setTables(List<TableModel> tables) {
		this.tables = tables;
	}

	/**
	 * The map is built once and cached, so setPrimaryTable or setTables called afterwards do not
	 * change it. Because the primary table is inserted first, an extension table with the same
	 * alias replaces it under that key.
	 */
	public Map<String, TableModel> getTableMap() {
		if(null == tableMap){
			tableMap = Maps.newHashMap();
			tableMap.put(this.getPrimaryTable().getAlias(), this.getPrimaryTable());
			//未配置扩展表时只包含主表.
			if(null != tables){
				for (TableModel table : tables) {
					tableMap.put(table.getAlias(), table);
				}
			}
		}
		return tableMap;
	}
	
}
