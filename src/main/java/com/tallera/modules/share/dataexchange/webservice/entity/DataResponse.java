/*
 * Result envelope for the data endpoint. JAXB writes it as a Response element with status, msg and
 * data in that order, and Jackson can write it as JSON. Each value constructor fills either data
 * or msg, and status holds one of three codes that the is-methods test.
 */
package com.tallera.modules.share.dataexchange.webservice.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.codehaus.jackson.annotate.JsonIgnore;

@XmlRootElement(name = "Response")
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(propOrder = {"status", "msg", "data"})
public class DataResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // Status codes are 0 for success, -1 for error and -2 for warning. DataViewService copies a
    // warning's msg into its log record.
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_WARN = -2;

    private int status;

    private String msg;

    private DataView data;

    // These derived flags are kept out of both XML and JSON, so the payload holds only status, msg
    // and data.
    @JsonIgnore
    @XmlTransient
    public boolean isOk() {
        if (status == STATUS_OK) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    @XmlTransient
    public boolean isError() {
        if (status == STATUS_ERROR) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    @XmlTransient
    public boolean isWarn() {
        if (status == STATUS_WARN) {
            return true;
        }
        return false;
    }


    // JAXB needs this constructor. Status starts at 0, so a bare instance reports isOk.
    public DataResponse() {
        super();
    }

    // Leaves msg null, while the message form below leaves data null.
    public DataResponse(int status, DataView data) {
        super();
        this.status = status;
        this.data = data;
    }

    public DataResponse(int status, String msg) {
        super();
        this.status = status;
        this.msg = msg;
    }

    @XmlElement(name = "msg")
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @XmlElement(name = "status")
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @XmlElement(name = "data")
    public DataView getData() {
        return data;
    }

    public void setData(DataView data) {
        this.data = data;
    }
}
