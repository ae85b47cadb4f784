package com.tallera.modules.sys.security.realm;

import com.tallera.common.utils.Servlets;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.UserService;
import com.tallera.modules.sys.utils.LogUtils;
import com.tallera.modules.sys.utils.UserUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * Base Shiro realm: subclasses turn a token into a Principal and say which login types they
 * accept, while roles and permissions are built here.
 */
public abstract class SystemAuthorizingRealm extends AuthorizingRealm {

    private String supportedLoginType;

    public String getSupportedLoginType() {
        return supportedLoginType;
    }

    public void setSupportedLoginType(String supportedLoginType) {
        this.supportedLoginType = supportedLoginType;
    }


    private UserService systemService;

    /**
     * Looked up lazily from the Spring context on first call and then kept; unsynchronized, so
     * concurrent first calls may each look it up.
     */
    public UserService getSystemService() {
        if (null == systemService) {
            systemService = SpringContextHolder.getBean(UserService.class);
        }
        return systemService;
    }


    /**
     * 授权查询回调函数, 进行鉴权但缓存中无用户的授权信息时调用.
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {

        // Assumes the principal came from doGetAuthentication; any other type throws
        // ClassCastException.
        Principal principal = (Principal) getAvailablePrincipal(principals);
        SysUser user = principal.getUser();

        if (null != user) {
            SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();

            // The "*" permission implies every permission; the "*" role is a plain string that
            // matches only checks for role "*".
            if (user.isAdmin()) {
                info.addStringPermission("*");
                info.addRole("*");

            } else {
                // Every non-admin holds user:login. Roles and permissions come from UserUtils, not
                // from this principal; null lists are skipped.
                info.addStringPermissions(Arrays.asList("user:login"));
                // 添加用户角色
                List<SysRole> roles = UserUtils.getRoleList();
                if (roles != null) {
                    for (SysRole role : roles) {
                        info.addRole(role.getSrCode());
                    }
                }

                List<SysPermission> permissions =  UserUtils.getPermissionList();
                if (permissions != null) {
                    for (SysPermission permission : permissions) {
                        info.addStringPermission(permission.getPeCode());
                    }
                }
            }
            // This runs only when authorization info is built, on a cache miss, so login info and
            // the log entry are written then, not at authentication.
            getSystemService().updateUserLoginInfo(user);

            // 设置记录日志
           LogUtils.saveLog(Servlets.getRequest(), "系统登录",1);
            return info;
        }
        // Without a user, null means the subject has no roles or permissions.
        return null;
    }

    /**
     * 登录验证账户相关认证信息
     * @param authenticationToken
     * @return
     * @throws AuthenticationException
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authenticationToken) {
        // 自定义表单用户相关所需要的数据信息  提供给 {@link UserAuthorizingRealm}
        Principal principal = doGetAuthentication(authenticationToken);
        // A null principal from the subclass is reported as a failed login.
        if (principal == null) {
            throw new AuthenticationException("msg:身份验证失败, 请检查用户名或密码");
        }
        // The stored credentials are the token's own, so a matcher that compares them for equality
        // always matches; doGetAuthentication must verify the password itself.
        return new SimpleAuthenticationInfo(principal, authenticationToken.getCredentials(), getName());
    }

    /**
     * 自定义登录验证。返回自定义授权用户信息
     * @param authenticationToken
     * @return
     */
    protected abstract Principal doGetAuthentication(AuthenticationToken authenticationToken);

    /**
     * 是否支持当前的登录方式。
     * @param authenticationToken
     * @return
     */
    public abstract boolean supportLoginType(AuthenticationToken authenticationToken);

    /**
     * Clears out cached authorization information for the specified user (principal).
     *
     * @param principals the principals identifying the account for which to clear the cache.
     */
    @Override
    public void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        super.clearCachedAuthorizationInfo(principals);
    }

    /**
     * Clears out cached authentication information for the specified user (principal).
     *
     * @param principals the principals identifying the account for which to clear the cache.
     */
    @Override
    public void clearCachedAuthenticationInfo(PrincipalCollection principals) {
        super.clearCachedAuthenticationInfo(principals);
    }

    /**
     * Clears out all the cached authentication and authorization information for the specified user (principal).
     *
     * @param principals the principals identifying the account for which to clear the cache.
     */
    @Override
    public void clearCache(PrincipalCollection principals) {
        super.clearCache(principals);
    }

    /**
     * Clears out all cached authorization data for all users.
     */
    public void clearAllCachedAuthorizationInfo() {
        // Affects every user, not only the current subject.
        getAuthorizationCache().clear();
    }

    /**
     * Clears out all cached authentication data for all users.
     */
    public void clearAllCachedAuthenticationInfo() {
        getAuthenticationCache().clear();
    }
    /**
     * Clears out all cached authentication and authorization data for all users.
     */
    public void clearAllCache() {
        // Authentication cache is cleared first, then authorization.
        clearAllCachedAuthenticationInfo();
        clearAllCachedAuthorizationInfo();
    }

}
