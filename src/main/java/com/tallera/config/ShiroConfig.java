/*
 * Wires Shiro: one realm with cached authorization, a web security manager also set as the global
 * SecurityUtils manager, the login, user and logout filters, and an ordered URL chain. The factory
 * bean yields the Shiro filter, which is registered on every path and dispatch type, while the
 * user filter is kept out of the container's own filter chain so it runs only inside Shiro.
 */
package com.tallera.config;

import com.tallera.common.security.shiro.filter.UserFilter;
import com.tallera.common.security.shiro.session.SessionDAO;
import com.tallera.modules.sys.security.realm.UserAuthorizingRealm;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.authc.LogoutFilter;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro配置: 域、安全管理器、登录/用户/退出过滤器和过滤链
 */
@Configuration
public class ShiroConfig {

    /**
     * Static so this post-processor can be created early without first building the configuration
     * class.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    @Bean
    public CacheManager shiroCacheManager() {
        // In-memory cache shared by the realm and the security manager.
        return new MemoryConstrainedCacheManager();
    }

    @Bean
    public SessionDAO sessionDAO() {
        return new CacheSessionDAO();
    }

    @Bean
    public UserAuthorizingRealm userAuthorizingRealm(CacheManager shiroCacheManager) {
        UserAuthorizingRealm realm = new UserAuthorizingRealm();
        realm.setCacheManager(shiroCacheManager);
        // Authorization data is cached per principal; authentication is not, so each login goes to
        // the realm.
        realm.setAuthorizationCachingEnabled(true);
        realm.setAuthenticationCachingEnabled(false);
        return realm;
    }

    @Bean
    public DefaultWebSecurityManager securityManager(UserAuthorizingRealm realm, CacheManager shiroCacheManager) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(realm);
        securityManager.setCacheManager(shiroCacheManager);
        // Also set globally so SecurityUtils.getSubject works on threads where no Shiro filter
        // bound the manager.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }

    @Bean
    public UserFilter userFilter() {
        return new UserFilter();
    }

    @Bean
    public FilterRegistrationBean<UserFilter> userFilterRegistration(UserFilter userFilter) {
        FilterRegistrationBean<UserFilter> registration = new FilterRegistrationBean<>(userFilter);
        // Without this, Spring Boot would also register the UserFilter bean as a servlet filter on
        // every request; it should run only where the Shiro chain names it.
        registration.setEnabled(false);
        return registration;
    }

    @Bean("shiroFilter")
    public ShiroFilterFactoryBean shiroFilter(DefaultWebSecurityManager securityManager, UserFilter userFilter,
            @Value("${adminPath}") String adminPath, @Value("${templatePath}") String templatePath,
            @Value("${file.serve}") String fileServe) {
        ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
        factory.setSecurityManager(securityManager);
        factory.setLoginUrl(adminPath + "/login");
        factory.setSuccessUrl(adminPath);

        LogoutFilter logout = new LogoutFilter();
        logout.setRedirectUrl(adminPath + "/login");
        Map<String, Filter> filters = new LinkedHashMap<>();
        // A new instance, not a bean, so the container never registers it outside Shiro.
        filters.put("authc", new UserFormAuthenticationFilter());
        filters.put("user", userFilter);
        filters.put("logout", logout);
        factory.setFilters(filters);

        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/static/**", "anon");
        chain.put("/t/**", "anon");
        chain.put(templatePath + "/**", "anon");
        chain.put(fileServe + "/**", "anon");
        chain.put("/captcha/**", "anon");
        // The authc filter lets a plain request through to the login page and attempts a login on
        // a form post to this URL.
        chain.put(adminPath + "/login", "authc");
        chain.put(adminPath + "/login/**", "anon");
        chain.put(adminPath + "/logout", "logout");
        // Both the bare adminPath and everything under it go through UserFilter.
        chain.put(adminPath, "user");
        chain.put(adminPath + "/**", "user");
        chain.put("/**", "anon");
        factory.setFilterChainDefinitionMap(chain);
        return factory;
    }

    @Bean
    public FilterRegistrationBean<AbstractShiroFilter> shiroFilterRegistration(
            @Qualifier("shiroFilter") AbstractShiroFilter shiroFilter) {
        FilterRegistrationBean<AbstractShiroFilter> registration = new FilterRegistrationBean<>(shiroFilter);
        // All dispatch types, so forwards to error pages and async dispatches also get a Shiro
        // subject.
        registration.addUrlPatterns("/*");
        registration.setDispatcherTypes(DispatcherType.REQUEST, DispatcherType.FORWARD, DispatcherType.INCLUDE,
                DispatcherType.ERROR, DispatcherType.ASYNC);
        return registration;
    }

    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(
            DefaultWebSecurityManager securityManager) {
        // Enables Shiro's permission and role annotations on Spring beans.
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }

    /**
     * 内存会话DAO(会话仍由servlet容器管理)
     */
    static class CacheSessionDAO extends EnterpriseCacheSessionDAO implements SessionDAO {
    }
}
