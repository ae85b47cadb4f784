package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 功能--菜单管理接口
 */
@MyBatisDao
public interface SysMenuMapper extends BaseDao<SysMenu> {
    /**
     * 功能--获取功能列表
     * @param menu
     * @return
     */
    List<SysMenu> findAllMenu(SysMenu menu);

    /**
     * 功能--根据角色列表获取功能列表
     * @param roles
     * @param menu
     * @return
     */
    List<SysMenu> findMenuByRoles(@Param("roles") List<SysRole> roles, @Param("menu") SysMenu menu);

    /**
     * 功能--根据角色获取相关联的功能
     * @param role
     * @return
     */
    List<SysMenu> findRoleMenuTree(SysRole role);
}
