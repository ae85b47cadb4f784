/*
 * Immutable API result holding a State, a message and an optional payload. The two-argument
 * constructor leaves data null.
 */
package com.tallera.beans;

/**
 * 接口返回结果
 */
public class ResultModel {

    private State state;

    private String msg;

    private Object data;

    /**
     * Arguments come message first, then state, which is the reverse of the three-argument
     * constructor.
     */
    public ResultModel(String msg, State state) {
        this(state, msg, null);
    }

    public ResultModel(State state, String msg, Object data) {
        this.state = state;
        this.msg = msg;
        this.data = data;
    }

    public State getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
