/*
 * Holds the user code carried in a token, exposed through a getter and setter.
 */
package com.tallera.persistence;

/**
 * 令牌中的用户信息
 */
public class SysUser {

    private String us_code;

    public String getUs_code() {
        return us_code;
    }

    public void setUs_code(String us_code) {
        this.us_code = us_code;
    }
}
