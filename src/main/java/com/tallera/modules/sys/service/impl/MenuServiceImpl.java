/*
 * Manages menus and the per-user menu lists built from the roles RoleService returns for a user.
 * Single menus and per-user lists are cached in the Spring userCache, and saving or deleting any
 * menu clears that whole cache. List queries first set meStatus to 1, and when narrowed to a
 * parent they set meMains to that parent id wrapped in commas.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.SysMenuMapper;
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.MenuService;
import com.tallera.modules.sys.service.RoleService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class MenuServiceImpl implements MenuService{
	
	@Autowired
	private RoleService rSer;
	@Autowired
	private SysRoleMapper roleMapper;
	@Autowired
	private SysMenuMapper menuMapper;
	/**
	 * 功能描述：根据菜单ID删除菜单
	 * @param menu
	 * @return boolean
	 */
	@Override
	@CacheEvict(value={"userCache"},allEntries=true)
	public boolean deleteMenu(SysMenu menu) {
		//字段信息条件判断
		ValidationUtils.isNotEmpty("参数 meId不为空.", menu.getMeId());
		// Deletes the menu row, then its role links by meId; returns true whatever the row counts.
		menuMapper.delete(menu);
		SysRole role=new SysRole();
		role.setMeId(menu.getMeId());
		roleMapper.deleteRoleMenu(role);
		return true;
	}
	/**
	 * 功能描述：保存菜单信息
	 * @param menu
	 * @return boolean
	 */
	@Override
	@CacheEvict(value={"userCache"},allEntries=true)
	public boolean saveMenu(SysMenu menu) {
		//设置父节点属性
		SysMenu cur=new SysMenu();
		cur.setMeId(menu.getMeMain());
		SysMenu parent=getMenuById(cur);
		// meMain is the parent id. Parent 5 whose own meMain is 1 and path ",1," gives ",1,5,"; a
		// missing parent, or one with meMain 0, gives ",5,".
		if(parent!=null&&parent.getMeMain()>0){
			menu.setMeMains(parent.getMeMains()+menu.getMeMain()+",");
		}else{
			menu.setMeMains(","+menu.getMeMain()+",");
		}
		if(StringUtils.isBlank(menu.getMeHref())){
			menu.setMeHref(null);
		}
		menu.setMeDate(new Date());
		// A positive meId updates an existing menu; otherwise the menu is inserted.
		if(menu.getMeId()>0){
			menuMapper.update(menu);
		}else{
			menuMapper.insert(menu);
		}
		return true;
	}
	/**
	 * 功能描述：根据id获取menu
	 * @param menu
	 * @return Menu
	 */
	@Override
	@Cacheable(value={"userCache"},key="'menu_meId_'+#menu.meId")
	public SysMenu getMenuById(SysMenu menu) {
		// Cached per id, so meId 7 is stored under "menu_meId_7".
		return menuMapper.get(menu);
	}
	
	/**
	 * 按条件查询菜单列表
	 * @param menu
	 * @return List<Menu>
	 */
	@Override
	public List<SysMenu> getMenu(SysMenu menu) {
		return menuMapper.findAllList(menu);
	}
	/**
	 * 根据条件查询用户拥有的菜单
	 * @param menu
	 * @return List<SysMenu>
	 */
	@Override
	public List<SysMenu> findMenu(SysMenu menu) {
		//查询有效菜单
		menu.setMeStatus(1);
		//用户不为空
		if(menu.getUsId()>0){
			// With a positive usId, returns the menus for that user's roles, or null if the user
			// has none; with usId 0 or less, returns all active menus.
			SysUser user=new SysUser();
			user.setUsId(menu.getUsId());
			List<SysRole> roles=rSer.getAllRoleByUser(user);
			if(roles!=null&&roles.size()>0){
				return menuMapper.findMenuByRoles(roles, menu);
			}
		}else{
			return findAllMenu(menu);
		}
		return null;
	}
	/**
	 * 功能描述：获取某个用户下面的全部分组
	 * @param menu
	 * @return List<SysMenu>
	 */
	@Override
	@Cacheable(value={"userCache"} ,key="'menu_'+#menu.usId+'_'+#menu.meMain+'_'+#menu.meType")
	public List<SysMenu> findMenuByUser(SysMenu menu) {
		// Cached per user, parent and type, so usId 3, meMain 0 and meType 1 give "menu_3_0_1";
		// the path is set even for meMain 0, giving ",0,".
		ValidationUtils.isNotEmpty("用户id为空",menu.getUsId());
		//查询有效菜单
		menu.setMeStatus(1);
		menu.setMeMains(","+menu.getMeMain()+",");
		SysUser user=new SysUser();
		user.setUsId(menu.getUsId());
		List<SysRole> roles=rSer.getAllRoleByUser(user);
		return menuMapper.findMenuByRoles(roles,menu);
	}
	/**
	 * 功能描述：所有的菜单
	 * @param menu
	 * @return List<SysMenu>
	 */
	@Override
	public List<SysMenu> findAllMenu(SysMenu menu) {
		//查询有效菜单
		menu.setMeStatus(1);
		// Narrows by path only for a positive parent id.
		if(menu.getMeMain()>0){
			menu.setMeMains(","+menu.getMeMain()+",");
		}
		return menuMapper.findAllMenu(menu);
	}
	/**
	 * 功能描述：查询角色所拥有的菜单
	 * @param role
	 * @return List<SysMenu>
	 */
	@Override
	public List<SysMenu> getMenuRole(SysRole role){
		return menuMapper.findRoleMenuTree(role);
	}
}
