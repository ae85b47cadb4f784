/*
 * Declares menu operations: delete, save, lookup by example, and several tree or list queries
 * taking an example menu, plus one query that builds the menu tree for a given role.
 */
package com.tallera.modules.sys.service;

import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysRole;

import java.util.List;

public interface MenuService {
	//删除菜单
	public boolean deleteMenu(SysMenu menu);
	//保存菜单信息
	public boolean saveMenu(SysMenu menu);
	//根据ID查询菜单信息
	public SysMenu getMenuById(SysMenu menu);
	//获取菜单信息
	public List<SysMenu> getMenu(SysMenu menu);
	//查询菜单树结构
	public List<SysMenu> findMenu(SysMenu menu);
	//查询用户菜单树
	public List<SysMenu> findMenuByUser(SysMenu sysMenu);
	//查询菜单表详细列表
	public List<SysMenu> findAllMenu(SysMenu sysMenu);
	//查询角色的菜单树
	public List<SysMenu> getMenuRole(SysRole role);
}
