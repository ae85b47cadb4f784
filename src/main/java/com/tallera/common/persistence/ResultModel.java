/*
 * Mutable JSON result with an int status (0 success, -1 error, -2 info), a message and a payload.
 * Servlets serializes it with fastjson through these getters.
 */
package com.tallera.common.persistence;

/**
 * 后台统一返回结果: status 0 成功, -1 错误, -2 提示
 */
public class ResultModel {

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final int INFO = -2;

    private int status;

    private String msg;

    private Object data;

    /**
     * Leaves status at 0, which equals SUCCESS, with a null message and null data.
     */
    public ResultModel() {
    }

    public ResultModel(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
