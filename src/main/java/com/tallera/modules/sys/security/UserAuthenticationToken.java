/*
 * Extends the Shiro username/password token with a captcha, a login type used to pick the
 * verifier, a login device and an alternative token string. Its credentials fall back to the token
 * when no password is given, so password-less logins still hand Shiro a credential.
 */
package com.tallera.modules.sys.security;

import com.tallera.common.utils.StringUtils;

import eu.bitwalker.useragentutils.DeviceType;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UserAuthenticationToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1L;
    private String token;
    private String captcha;
    /**
     * Key that UserAuthorizingRealm uses both to choose a UserAuthorizing and to answer
     * supportLoginType.
     */
    private String loginType;
    private DeviceType loginDevice;

    public UserAuthenticationToken() {
    }

    public UserAuthenticationToken(String username, char[] password, boolean rememberMe, String host, String captcha, DeviceType device, String loginType, String token) {
        super(username, password, rememberMe, host);
        this.captcha = captcha;
        this.loginDevice = device;
        this.loginType = loginType;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginDevice(DeviceType loginDevice) {
        this.loginDevice = loginDevice;
    }

    // 账号密码以外的登录操作信息

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    // 登录设备
    public DeviceType getLoginDevice() {
        return loginDevice;
    }


    /**
     * Returns a String rather than the char[] the parent returns. Example: a null or empty
     * password gives getToken(), and password "abc" gives "abc".
     */
    @Override
    public Object getCredentials() {

        String pwd = getPassword() == null ? null : String.valueOf(getPassword());
        if (StringUtils.isNotEmpty(pwd)) {
            return pwd;
        } else {
            return getToken();
        }
    }

}
