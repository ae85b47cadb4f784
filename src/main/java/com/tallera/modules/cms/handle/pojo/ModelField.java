/*
 * Describes how one JSON property maps to a table column, read from a dom4j element whose
 * attributes fix everything except the value, which is set later.
 */
package com.tallera.modules.cms.handle.pojo;

import com.tallera.common.utils.StringUtils;

import java.io.Serializable;

import org.dom4j.Element;

/**
 * 表字段模型.
 */
public class ModelField implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JSON数据中的属性名.
	 */
	private String property;

	/**
	 * 表字段名,默认为属性名.
	 */
	private String column;

	/**
	 * 数据类型: string、number、date.
	 */
	private String dataType = "string";

	/**
	 * 未传值时使用的默认值(SQL表达式).
	 */
	private String defaultValue;

	/**
	 * 关联主表的属性名(pid字段).
	 */
	private String relationProperty;

	/**
	 * 字段值.
	 */
	private Object value;

	/**
	 * The no-argument constructor leaves every field null except dataType, which is "string".
	 */
	public ModelField() {
		super();
	}

	/**
	 * 使用一个dom4j的xml元素生成.
	 * @param field
	 */
	public ModelField(Element field) {
		this.property = field.attributeValue("property");
		// A blank or missing property throws, since column defaults to it.
		if (StringUtils.isBlank(property)) {
			throw new RuntimeException("解析复合模型错误.缺少property属性配置.");
		}
		// E.g. <field property="title"/> gives column "title", dataType "string", and a null
		// defaultValue and relationProperty.
		this.column = field.attributeValue("column", property);
		this.dataType = field.attributeValue("dataType", "string");
		this.defaultValue = field.attributeValue("defaultValue");
		this.relationProperty = field.attributeValue("relationProperty");
	}

	public String getProperty() {
		return property;
	}

	public String getColumn() {
		return column;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getRelationProperty() {
		return relationProperty;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
