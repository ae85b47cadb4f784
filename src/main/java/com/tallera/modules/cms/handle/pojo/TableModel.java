/*
 * Parses one table element of the model XML into a TableModel. The constructor reads the table
 * attributes, sorts the child elements into an id field, a parent id field, a list of kid fields
 * and the remaining fields, then rejects configurations that lack required fields. The is* methods
 * read the relation and parameter type codes. getFieldMap indexes the parsed fields by property
 * name on first use.
 */
package com.tallera.modules.cms.handle.pojo;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 数据库表模型.
 */
public class TableModel implements Serializable {

	private static final long serialVersionUID = 3742427735389143809L;
	
	/**
	 * 一对一关系.
	 */
	private static final int RELATION_TYPE_ONE_TO_ONE = 1;
	
	/**
	 * 一对多关系.
	 */
	private static final int RELATION_TYPE_ONE_TO_MANY = 2;
	
	/**
	 * POJO方式取值.
	 */
	private static final int PARAMETER_TYPE_OBJECT = 1;
	
	/**
	 * LIST方式取值.
	 */
	private static final int PARAMETER_TYPE_LIST = 2;
	
	/**
	 * 是否为主表.
	 */
	private boolean isPrimary;
	
	/**
	 * 表名称.
	 */
	private String name;
	
	/**
	 * 表别名.
	 */
	private String alias;
	
	/**
	 * 关联表.
	 */
	private String relationTable;
	
	/**
	 * 一对一或一对多.
	 */
	private int relationType;
	
	/**
	 * POJO方式取值或List方式取值.
	 */
	private int parameterType;
	
	/**
	 * 表ID字段.
	 */
	private ModelField idField;
	
	/**
	 * 表父ID字段.
	 */
	private ModelField pidField;
	
	/**
	 * 关联字段.
	 */
	private List<ModelField> kidField;
	
	/**
	 * 其他字段.
	 */
	private List<ModelField> fields;
	
	/**
	 * 以字段属性名为key,以表字段实体对象为值.
	 */
	private Map<String,ModelField> fieldMap;

	/**
	 * @return the parameterType
	 */
	public int getParameterType() {
		return parameterType;
	}

	/**
	 * @param parameterType the parameterType to set
	 */
	public void setParameterType(int parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * @return the kidField
	 */
	public List<ModelField> getKidField() {
		return kidField;
	}

	/**
	 * @param kidField the kidField to set
	 */
	public void setKidField(List<ModelField> kidField) {
		this.kidField = kidField;
	}

	/**
	 * @return the pidField
	 */
	public ModelField getPidField() {
		return pidField;
	}

	/**
	 * @param pidField the pidField to set
	 */
	public void setPidField(ModelField pidField) {
		this.pidField = pidField;
	}

	/**
	 * 使用一个dom4j的xml生成.
	 * @param tableEle
	 */
	public TableModel(Element tableEle) {
		// A table counts as primary only when its element is itself named "primay", in any case.
		this.isPrimary = tableEle.getName().equalsIgnoreCase("primay");
		this.name = tableEle.attributeValue("name");
		this.alias = tableEle.attributeValue("alias");
		
		//若别名为空则去表名称做为别名.
		if(StringUtils.isBlank(alias)){
			// A blank alias falls back to the table name, so lookups by alias in ModelMapper then
			// use the table name.
			this.alias = name;
		}
		
		this.relationTable = tableEle.attributeValue("relationTable");
		
		// When the attribute is absent the default "1" is used, which is the object parameter
		// type.
		this.parameterType = StringUtils.toInteger(tableEle.attributeValue("parameterType","1"));
		
		// When the attribute is absent the relation defaults to one-to-one.
		this.relationType = StringUtils.toInteger(tableEle.attributeValue("relationType",String.valueOf(RELATION_TYPE_ONE_TO_ONE)));
		
		this.fields = Lists.newArrayList();
		
		this.kidField = Lists.newArrayList();
		
		//解析字段元素.
		Element field = null;
		
		ModelField modelField = null;
		
		List<Element> fieldList = tableEle.elements();
		
		// Only the first id and the first pid child are taken as special fields. A repeated id or
		// pid falls through to the plain field list, while every kid child is collected. For
		// example, children id, id, name give idField = the first id and fields = [the second id,
		// name].
		for(int i = 0,len = fieldList.size();i<len;i++){
			field = fieldList.get(i);
			
			modelField = new ModelField(field);
			
			if(field.getName().equalsIgnoreCase("id") && null == idField){
				idField = modelField;
			}
			else if(field.getName().equalsIgnoreCase("pid") && null == pidField){
				pidField = modelField;
			}
			else if(field.getName().equalsIgnoreCase("kid")){
				kidField.add(modelField);
			}
			else{
				fields.add(modelField);
			}
		}
		
		// Every table needs an id child, whatever its relation type.
		if(idField == null){
			throw new RuntimeException("解析复合模型错误.JX1000.缺少id字段配置.");
		}
		
		// A one-to-many table must also name the child column that points back to its parent.
		if(this.relationType == TableModel.RELATION_TYPE_ONE_TO_MANY && pidField == null){
			throw new RuntimeException("解析复合模型错误.JX1001.缺少pid字段配置.");
		}
		
		//若记入或批量返回参数(POJO DTO)为一对多关系,则其子参数必有关联参数.
		if(this.relationType == TableModel.RELATION_TYPE_ONE_TO_MANY && this.parameterType == TableModel.PARAMETER_TYPE_OBJECT && kidField.isEmpty()){
			// A one-to-many table with the list parameter type passes this check without kid
			// fields.
			throw new RuntimeException("解析复合模型错误.JX1002.缺少kid字段配置.");
		}
		
		//若未配置pid字段,则默认id值为parent ID字段.
		if(pidField == null){
			// After this step pidField is never null once construction succeeds. A one-to-one
			// table without a pid element uses its id field as the parent key.
			pidField = idField;
		}
	}

	/**
	 * relationType comes straight from the XML, so a value other than 1 or 2 makes both isOneToOne
	 * and isOneToMany return false.
	 */
	public boolean isOneToOne(){
		if(this.relationType == TableModel.RELATION_TYPE_ONE_TO_ONE){
			return true;
		}
		return false;
	}
	
	public boolean isOneToMany(){
		if(this.relationType == TableModel.RELATION_TYPE_ONE_TO_MANY){
			return true;
		}
		return false;
	}
	
	/**
	 * The same holds for parameterType: a value other than 1 or 2 makes both isObject and isList
	 * return false.
	 */
	public boolean isObject(){
		if(this.parameterType == TableModel.PARAMETER_TYPE_OBJECT){
			return true;
		}
		return false;
	}
	
	public boolean isList(){
		if(this.parameterType == TableModel.PARAMETER_TYPE_LIST){
			return true;
		}
		return false;
	}
	
	/**
	 * This constructor leaves idField, fields and kidField null, so they must be set before
	 * getFieldMap is called.
	 */
	public TableModel() {
		super();
	}
	
	/**
	 * @return the idField
	 */
	public ModelField getIdField() {
		return idField;
	}

	/**
	 * @param idField the idField to set
	 */
	public void setIdField(ModelField idField) {
		this.idField = idField;
	}

	/**
	 * @return the fields
	 */
	public List<ModelField> getFields() {
		return fields;
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(List<ModelField> fields) {
		this.fields = fields;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the relationTable
	 */
	public String getRelationTable() {
		return relationTable;
	}

	/**
	 * @param relationTable the relationTable to set
	 */
	public void setRelationTable(String relationTable) {
		this.relationTable = relationTable;
	}

	/**
	 * @return the relationType
	 */
	public int getRelationType() {
		return relationType;
	}

	/**
	 * @param relationType the relationType to set
	 */
	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	/**
	 * @return the isPrimary
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	/**
	 * @param isPrimary the isPrimary to set
	 */
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	/**
	 * Entries are built in the order id, plain fields, kid fields, so a later field whose property
	 * repeats an earlier one overwrites it. pidField is added only if it is the same object as one
	 * of those fields. The map is cached after the first call and does not reflect later setters.
	 */
	public Map<String, ModelField> getFieldMap() {
		if(null == fieldMap){
			fieldMap = Maps.newHashMap();
			fieldMap.put(this.getIdField().getProperty(), this.getIdField());
			for (ModelField field : fields) {
				fieldMap.put(field.getProperty(), field);
			}
			for (ModelField field : kidField) {
				fieldMap.put(field.getProperty(), field);
			}
		}
		return fieldMap;
	}
	
}
