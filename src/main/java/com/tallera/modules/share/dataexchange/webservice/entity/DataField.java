/*
 * Serializable description of one column with a name, a type and an int length; the XmlType
 * propOrder fixes the JAXB element order as name, type, length.
 */
package com.tallera.modules.share.dataexchange.webservice.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 数据视图字段
 */
@XmlType(propOrder = {"name", "type", "length"})
public class DataField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String type;

    private int length;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
