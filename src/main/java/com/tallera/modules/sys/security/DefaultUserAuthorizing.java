/*
 * Fallback login verifier that the realm uses for the "default" login type. It checks the session
 * captcha when UserUtils requires one, loads the user by code, and rejects status "0". It then
 * compares the MD5 of the submitted password with the stored value. If no user exists and the
 * admin code arrives with the configured default password, it creates that account and returns it.
 * Otherwise a missing user yields null, which the realm turns into an authentication failure.
 */
package com.tallera.modules.sys.security;

import com.tallera.common.config.Global;
import com.tallera.common.utils.MD5;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.realm.UserAuthorizing;
import com.tallera.modules.sys.service.UserService;
import com.tallera.modules.sys.utils.UserUtils;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <b><code>DefaultUserAuthorizing</code></b>
 * <p/>
 * 默认的用户身份验证
 */
public class DefaultUserAuthorizing implements UserAuthorizing {

    @Autowired
    private UserService userService;

    public UserService getUserService() {
        if (null == userService) {
            userService = SpringContextHolder.getBean(UserService.class);
        }
        return userService;
    }

    @Override
    public SysUser doGetAuthentication(UserAuthenticationToken token) {

        Session session = UserUtils.getSession();

        if (UserUtils.isValidateCodeLogin(token.getUsername(), false, false)) {
            String code = (String) session.getAttribute("validateCode");
            // The input is uppercased, e.g. "ab3x" becomes "AB3X", so it matches only a session
            // code stored in uppercase; a missing session code never matches.
            if (token.getCaptcha() == null || !token.getCaptcha().toUpperCase().equals(code)) {
                throw new AuthenticationException("msg:验证码错误, 请重试.");
            }
        }

        // 校验用户名密码
        SysUser user = getUserService().getUserByCode(token.getUsername());
        if (user != null) {

            // String.valueOf accepts any status type; a null status becomes "null" and is not
            // rejected.
            if ("0".equals(String.valueOf(user.getUsStatus()))) {
                throw new AuthenticationException("msg:该已帐号禁止登录.");
            }
            String md5Pwd = MD5.getMD5ofStr(String.valueOf(token.getPassword()));
            if (md5Pwd.equals(user.getUsPwd())) {
                return user;
            } else {
                throw new AuthenticationException("msg:密码错误.");
            }

        } else {

            // 超级管理员首次登录时以默认密码(user.defaultPassword)创建
            if (Global.getAdmin().equals(token.getUsername())
                    && String.valueOf(token.getPassword()).equals(Global.getConfig("user.defaultPassword"))) {
                 SysUser superAdmin = new SysUser();
                 superAdmin.setUsName("超级管理员");
                 superAdmin.setUsCode(Global.getAdmin());
                 superAdmin.setUsPwd(Global.getConfig("user.defaultPassword"));
                 // A save count above zero counts as success, and the account is reloaded so the
                 // returned user reflects what was stored.
                 if (getUserService().saveUser(superAdmin) > 0) {
                      return getUserService().getUserByCode(token.getUsername());
                 }
            }

            return null;
        }


    }
}
