/*
 * Shiro realm that routes each login to a UserAuthorizing chosen by the token's login type. At
 * startup, afterPropertiesSet gathers the @UserAuth beans that implement UserAuthorizing, keyed by
 * annotation name or bean name, and ensures a "default" entry exists. doGetAuthentication resolves
 * a verifier, delegates the check and wraps a returned user in a Principal. A null result reaches
 * SystemAuthorizingRealm, which raises the failure.
 */
package com.tallera.modules.sys.security.realm;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.annotation.UserAuth;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.DefaultUserAuthorizing;
import com.tallera.modules.sys.security.UserAuthenticationToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <b><code>UserAuthorizingRealm</code></b>
 * <p/>
 * 用户认证登录验证
 * {@link #doGetAuthentication(org.apache.shiro.authc.AuthenticationToken)} 自定义表单用户登录信息验证。
 */
public class UserAuthorizingRealm extends SystemAuthorizingRealm implements InitializingBean, ApplicationContextAware {


    private final String DEFAULT_USERAUTH_LOGINTYPE = "default";

    /**
     * Extra login types served by the "default" verifier when no verifier is registered under
     * their own name; empty unless configured.
     */
    private List<String> defaultLoginType = Collections.emptyList();
    /**
     * Maps login type to verifier; filled first from the setter, then from annotated beans, with a
     * later put replacing an earlier one under the same key.
     */
    private Map<String, UserAuthorizing> userAuths = Maps.newHashMap();
    private ApplicationContext applicationContext;


    public List<String> getDefaultLoginType() {
        return defaultLoginType;
    }

    public void setDefaultLoginType(List<String> defaultLoginType) {
        // Copies the list, so later changes to the caller's list are not seen.
        this.defaultLoginType = Lists.newArrayList(defaultLoginType);
    }

    public Map<String, UserAuthorizing> getUserAuths() {
        return userAuths;
    }

    /**
     * The map is kept as given, so afterPropertiesSet adds its entries into the caller's map.
     */
    public void setUserAuths(Map<String, UserAuthorizing> userAuths) {
        this.userAuths = userAuths;
    }

    public UserAuthorizingRealm(){

        //第一步：设置自定义Token,授权时Token将和其它绑定在一起 getAuthenticationTokenClass => supports() 判断是否可登录的依据
        setAuthenticationTokenClass(UserAuthenticationToken.class);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;

    }

    /**
     * 认证回调函数, 登录时调用
     *
     * @param authenticationToken
     * @return
     */
    @Override
    protected Principal doGetAuthentication(AuthenticationToken authenticationToken) {

        // The cast relies on supports() admitting only UserAuthenticationToken, as set in the
        // constructor.
        UserAuthenticationToken token = (UserAuthenticationToken) authenticationToken;

        UserAuthorizing userAuthorizing = null;
        String loginType = token.getLoginType();
        // Resolution with userAuths {default, sms} and defaultLoginType [web]: "sms" gives sms,
        // "web" gives default, an empty type gives default, and "qq" finds none, which raises the
        // exception below.
        if (getUserAuths().containsKey(loginType)) {
            userAuthorizing = getUserAuths().get(loginType);
        } else {
            if (!StringUtils.isEmpty(loginType)) {
                if (defaultLoginType.contains(loginType)) {
                    userAuthorizing = getUserAuths().get(DEFAULT_USERAUTH_LOGINTYPE);
                }
            } else {    // login type  loginType 为空 启用默认授权服务
                userAuthorizing = getUserAuths().get(DEFAULT_USERAUTH_LOGINTYPE);
            }
        }

        if (userAuthorizing == null) {
            throw new AuthenticationException("msg:未找到用户验证服务.");
        }

        SysUser user = userAuthorizing.doGetAuthentication(token);
        // A null user means failure; returning null lets the parent realm throw its own message.
        if (user != null){
        return new Principal(token, user);
        }else {
            return null;
        }
    }


    /**
     * Spring calls setApplicationContext before this method, so applicationContext is available
     * for the bean lookup.
     */
    @Override
    public void afterPropertiesSet() throws Exception {

        if(userAuths == null) {
        userAuths = Maps.newHashMap();
        }

        Map<String, Object> userAuthBeans = applicationContext.getBeansWithAnnotation(UserAuth.class);

        /**
         * 查找所有具有 UserAuth 注解的bean。并且类型为 {@code UserAuthorizing}
         */
        for (Map.Entry<String, Object> entry : userAuthBeans.entrySet()) {

            if (entry.getValue() instanceof UserAuthorizing) {
            // If the annotation can't be read from the runtime class, the bean name stays the key.
            UserAuth userAuth = entry.getValue().getClass().getAnnotation(UserAuth.class);

            String userAuthName = entry.getKey();
            if (userAuth != null && StringUtils.isNotBlank(userAuth.name())){
                userAuthName = userAuth.name();
            }

            userAuths.put(userAuthName, (UserAuthorizing) entry.getValue());
            }
        }

        // A scanned or configured "default" verifier wins; the built-in DefaultUserAuthorizing is
        // only a fallback.
        if (!userAuths.containsKey(DEFAULT_USERAUTH_LOGINTYPE)){
            userAuths.put(DEFAULT_USERAUTH_LOGINTYPE, new DefaultUserAuthorizing());
        }
    }

    /**
     * 是否支持登录
     *
     * @param authenticationToken
     * @return
     */
    @Override
    public boolean supportLoginType(AuthenticationToken authenticationToken) {

        UserAuthenticationToken token = (UserAuthenticationToken) authenticationToken;
        String loginType = token.getLoginType();
        // The match ignores case: "WEB" matches a configured "web". An empty type, or no
        // configured type, gives false.
        if (StringUtils.isNotEmpty(loginType) && loginType.equalsIgnoreCase(getSupportedLoginType())) {
            return true;
        }
        return false;
    }


}
