/*
 * Identity built from a successful login: it stamps the user with login time, host, device name
 * and login type, then keeps the user, device, token and a mobile flag that is fixed at
 * construction.
 */
package com.tallera.modules.sys.security.realm;

import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.UserAuthenticationToken;

import eu.bitwalker.useragentutils.DeviceType;

import java.io.Serializable;
import java.util.Date;

/**
 * <b><code>Principal</code></b>
 * <p/>
 * 授权用户信息
 */
public class Principal implements Serializable {

    private static final long serialVersionUID = 1L;
    private SysUser user;
    private DeviceType loginDevice;
    private String token;
    private boolean isMobile;

    /**
     * Mutates the passed user in place; the token must carry a login device, because its name and
     * equality are used here.
     */
    public Principal(UserAuthenticationToken token, SysUser user) {
        user.setUsLoginTime(new Date());
        user.setUsLoginIp(token.getHost());
        user.setUsDevice(token.getLoginDevice().getName());
        user.setLoginType(token.getLoginType());
        this.user = user;
        this.loginDevice = token.getLoginDevice();
        this.token = token.getToken();
        this.isMobile = loginDevice.equals(DeviceType.MOBILE);
    }

    public DeviceType getLoginDevice() {
        return loginDevice;
    }

    public SysUser getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public boolean isMobile() {
        return isMobile;
    }
}
