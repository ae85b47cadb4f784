/*
 * Base for controllers that wrap results in ResultModel. success uses State.SUCCESS with either
 * its name or a given message, and error builds an ERROR result carrying only a message.
 */
package com.tallera.persistence;

import com.tallera.beans.ResultModel;
import com.tallera.beans.State;

/**
 * 接口控制器基类
 */
public class BaseController {

    protected ResultModel success(Object data) {
        return new ResultModel(State.SUCCESS, State.SUCCESS.getName(), data);
    }

    protected ResultModel success(String msg, Object data) {
        return new ResultModel(State.SUCCESS, msg, data);
    }

    protected ResultModel error(String msg) {
        return new ResultModel(msg, State.ERROR);
    }
}
