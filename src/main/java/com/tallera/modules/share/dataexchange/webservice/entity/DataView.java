/*
 * A page of tabular data: page number, page size, total count, field descriptions, and rows as
 * string maps. In XML the map rows are hidden, and getXmlRows rebuilds them as row elements
 * holding col elements with a name attribute. In JSON that XML view is ignored, and rows appear as
 * a list of objects. propOrder sets the XML order as pageNo, pageSize, count, fields, xmlRows.
 */
package com.tallera.modules.share.dataexchange.webservice.entity;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 数据视图: 分页信息、字段与数据行
 * XML中行为 rows/row/col name="字段",JSON中行为对象列表
 */
@XmlType(propOrder = {"pageNo", "pageSize", "count", "fields", "xmlRows"})
public class DataView implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNo;

    private int pageSize;

    private int count;

    private List<DataField> fields;

    private List<Map<String, String>> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @XmlElementWrapper(name = "fields")
    @XmlElement(name = "field")
    public List<DataField> getFields() {
        return fields;
    }

    public void setFields(List<DataField> fields) {
        this.fields = fields;
    }

    // Excluded from XML so that rows are written only through getXmlRows.
    @XmlTransient
    public List<Map<String, String>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, String>> rows) {
        this.rows = rows;
    }

    /**
     * XML行(由 rows 生成)
     */
    @JsonIgnore
    @XmlElementWrapper(name = "rows")
    @XmlElement(name = "row")
    public List<Row> getXmlRows() {
        // A new list is built on each call, so changes to it never reach rows, and a null rows
        // gives an empty list. The row {ID=1, NAME=a} becomes a row with a col named ID holding 1
        // and a col named NAME holding a, in the map's iteration order.
        List<Row> list = Lists.newArrayList();
        if (rows != null) {
            for (Map<String, String> map : rows) {
                Row row = new Row();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    row.cols.add(new Col(entry.getKey(), entry.getValue()));
                }
                list.add(row);
            }
        }
        return list;
    }

    public static class Row {
        @XmlElement(name = "col")
        public List<Col> cols = Lists.newArrayList();
    }

    public static class Col {
        @XmlAttribute
        public String name;
        @XmlValue
        public String value;

        /**
         * JAXB needs a no-argument constructor to create instances.
         */
        public Col() {
        }

        public Col(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
