/*
 * Plain data holder for a login answer, carrying the issued token, the user's code and name, and
 * an authority string, each read and written through its own getter and setter.
 */
package com.tallera.modules.user.model;

/**
 * 登录返回信息
 */
public class UserLoginModel {

    private String token;

    private String usercode;

    private String username;

    private String authority;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
