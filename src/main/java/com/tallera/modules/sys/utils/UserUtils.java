/*
 * Gives static access to the current Shiro user and to per-session caches built around it. getUser
 * reads the user from the subject's Principal and falls back to an empty SysUser, so it never
 * returns null; the role, permission and menu lists are loaded through services on first request
 * and kept as Shiro session attributes under fixed keys until clearCache removes them. Services
 * are fetched from Spring when the class loads, and login failures are counted per username in a
 * map kept in the application cache.
 */
package com.tallera.modules.sys.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.security.shiro.session.SessionDAO;
import com.tallera.common.utils.CacheUtils;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.realm.Principal;
import com.tallera.modules.sys.service.MenuService;
import com.tallera.modules.sys.service.PowerService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;

import java.util.List;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.UnavailableSecurityManagerException;
import org.apache.shiro.session.InvalidSessionException;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * 用户工具类
 * 
 */
public class UserUtils {

    /**
     * These lookups run during class initialization, so the Spring context must hold the beans
     * before UserUtils is first touched.
     */
    private static SessionDAO sessionDao = SpringContextHolder.getBean(SessionDAO.class);
    private static UserService userSer = SpringContextHolder.getBean(UserService.class);
    private static RoleService roleSer = SpringContextHolder.getBean(RoleService.class);
    private static MenuService menuSer = SpringContextHolder.getBean(MenuService.class);
    private static PowerService powerSer = SpringContextHolder.getBean(PowerService.class);

    public static final String USER_CACHE = "userCache";
    public static final String CACHE_ROLE_LIST = "roleList";
    public static final String CACHE_MENU_LIST = "menuList";
    public static final String CACHE_POWER_LIST = "powerList";

    public static SessionDAO getSessionDao() {
        return sessionDao;
    }

    /**
     * 根据ID获取用户
     * 
     * @param id
     * @return 取不到返回null
     */
    public static SysUser get(String id) {
        return null;
    }

    /**
     * 根据登录名获取用户
     * 
     * @param loginName
     * @return 取不到返回null
     */
    public static SysUser getByLoginName(String loginName) {
        return null;
    }

    /**
     * Removing the three list attributes makes the next getRoleList, getPermissionList or
     * getMenuList call reload from the services.
     */
    public static void clearCache() {
        removeCache(CACHE_ROLE_LIST);
        removeCache(CACHE_MENU_LIST);
        removeCache(CACHE_POWER_LIST);
        UserUtils.clearCache(getUser());
    }

    /**
     * 清除用户缓存
     * 
     * @param user
     */
    public static void clearCache(SysUser user) {
    }

    /**
     * 获取当前用户
     * 
     * @return 取不到返回 new User()
     */
    public static SysUser getUser() {

        // A null principal covers no login, no security manager and an invalid session, all of
        // which end in an empty SysUser.
        Principal principal = getPrincipal();
        if (principal != null) {
            SysUser user = principal.getUser();
            if (user != null) {
                return user;
            }
            return new SysUser();
        }

        // If no authentiated user found, return a blank user object.
        // Easy for the developer to do user.getProperty without checking for
        // null.
        return new SysUser();
    }

    /**
     * 获取当前用户角色列表
     * 
     * @return
     */
    public static List<SysRole> getRoleList() {
        @SuppressWarnings("unchecked")
        List<SysRole> roleList = (List<SysRole>) getCache(CACHE_ROLE_LIST);
        // A null cache entry, from a miss or from having no session, triggers a service load whose
        // result is then stored in the session.
        if (roleList == null) {
            SysUser user = getUser();
            user.isAdmin();
            roleList = roleSer.getAllRoleByUser(user);
            putCache(CACHE_ROLE_LIST, roleList);
        }
        return roleList;
    }

    /**
     * 获取当前用户权限列表
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<SysPermission> getPermissionList() {
        List<SysPermission> permissionList = (List<SysPermission>) getCache(CACHE_POWER_LIST);
        if (permissionList == null) {
            SysUser user = getUser();
            user.isAdmin();
            // Built from getRoleList, so a miss here also fills the role cache when it is empty.
            permissionList = powerSer.getPowerByRoles(getRoleList());
            putCache(CACHE_POWER_LIST, permissionList);
        }
        return permissionList;
    }

    
    /**
	 * 获取菜单列表
	 * 
	 * @return
	 */
	public static List<SysMenu> getMenuList() {
		@SuppressWarnings("unchecked")
		List<SysMenu> menuList = (List<SysMenu>) getCache(CACHE_MENU_LIST);
		if (menuList == null) {
			SysUser user = getUser();
			SysMenu menu = new SysMenu();
			menu.setUsId(user.getUsId());
			// 管理员获取所有模块和目录，其它用户获取该用户模块和目录
			if (user.isAdmin()) {
				menuList = menuSer.findAllMenu(menu);
			} else {
				menuList = menuSer.findMenu(menu);
			}
			if (null != menuList && menuList.size() > 0) {
				// The second query reuses the filter with meType 2 and meMain set to the first
				// entry's meId, and its results are appended to the same list, so with top-level
				// entries A and B only the query for A runs.
				menu.setMeType(2);
				menu.setMeMain(menuList.get(0).getMeId());
				List<SysMenu> children = Lists.newArrayList();
				if (user.isAdmin()) {
					children = menuSer.findAllMenu(menu);
				} else {
					children = menuSer.findMenuByUser(menu);
				}
				menuList.addAll(children);
			} else {
				// An empty result is cached as an empty list, so the services are not queried
				// again in this session.
				menuList = Lists.newArrayList();
			}
			putCache(CACHE_MENU_LIST, menuList);
		}
		return menuList;
	}

    /**
     * Unlike the other helpers this is an instance method; admins pass every check and everyone
     * else is checked by the Shiro subject.
     */
    public boolean isPermitted(String permission) {
        SysUser user = UserUtils.getUser();
        if (user != null) {
            if (user.isAdmin()) {
                return true;
            } else {
                return UserUtils.getSubject().isPermitted(permission);
            }

        }
        return false;
    }

    /**
     * 获取授权主要对象
     */
    public static Subject getSubject() {
        return SecurityUtils.getSubject();
    }

    /**
     * 获取当前登录者对象
     */
    public static Principal getPrincipal() {
        try {
            Subject subject = SecurityUtils.getSubject();
            Principal principal = (Principal) subject.getPrincipal();
            if (principal == null) {
                return null;
            }
            return principal;
        } catch (UnavailableSecurityManagerException e) {
            // 获取不到SecurityManager时，为异常情况
            return null;
        } catch (InvalidSessionException e) {
            // SessionTimeOut时
            return null;
        }
    }

    public static Session getSession() {
        try {
            Subject subject = SecurityUtils.getSubject();
            // An existing session is used if there is one, otherwise subject.getSession() is asked
            // to create one.
            Session session = subject.getSession(false);
            if (session == null) {
                session = subject.getSession();
            }
            if (session == null) {
                return null;
            }
            return session;
        } catch (InvalidSessionException e) {
            // 会话失效时返回null
        }
        return null;
    }

    /**
     * 记录登录失败次数，连续失败3次及以上时需要使用验证码验证
     * 
     * @param username
     * @param isFail
     * @param clean
     * @return 是否开启验证码，true时需要验证
     */
    @SuppressWarnings("unchecked")
    public static boolean isValidateCodeLogin(String username, boolean isFail, boolean clean) {
        // The map lives in the application cache under loginFailMap, shared by all users and keyed
        // by username.
        Map<String, Integer> loginFailMap = CacheUtils.get("loginFailMap", Map.class);
        if (loginFailMap == null) {
            loginFailMap = Maps.newHashMap();
            CacheUtils.put("loginFailMap", loginFailMap);
        }
        Integer loginFailNum = loginFailMap.get(username);
        if (loginFailNum == null) {
            loginFailNum = 0;
        }
        if (isFail) {
            loginFailNum++;
            loginFailMap.put(username, loginFailNum);
        }
        // Clearing happens after counting, so the result still reflects the old count; for example
        // two earlier failures plus a failing call give 3 and true, even with clean set.
        if (clean) {
            loginFailMap.remove(username);
        }
        return loginFailNum >= 3;
    }

    // ============== User Cache ==============

    public static Object getCache(String key) {
        return getCache(key, null);
    }

    /**
     * The default is returned both when there is no session and when the key is absent.
     */
    public static Object getCache(String key, Object defaultValue) {
        Session session = getSession();
        Object obj = session == null ? null : session.getAttribute(key);
        return obj == null ? defaultValue : obj;
    }

    public static void putCache(String key, Object value) {
        Session session = getSession();
        // Without a session the value is dropped silently.
        if (session != null) {
            session.setAttribute(key, value);
        }
    }

    public static void removeCache(String key) {
        Session session = getSession();
        if (session != null) {
            session.removeAttribute(key);
        }
    }

}
