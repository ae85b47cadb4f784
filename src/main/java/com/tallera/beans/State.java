/*
 * Response states, each carrying a Chinese display label that getName returns instead of the
 * constant name.
 */
package com.tallera.beans;

/**
 * 返回状态
 */
public enum State {

    SUCCESS("成功"), ERROR("错误"), WARN("警告"), LOGIN_TIMEOUT("登录超时");

    private final String name;

    State(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
