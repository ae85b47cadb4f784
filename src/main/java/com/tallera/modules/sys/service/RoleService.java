/*
 * Declares role operations: public roles, save, delete, lookup by ID, code or example, and paged
 * or full listing. It also assigns menus, permissions, users and organs to roles, each from a list
 * of string IDs, and looks up roles and role trees by user or organ.
 */
package com.tallera.modules.sys.service;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

public interface RoleService {
	//获取公共角色信息
	public List<SysRole> getPublicRoles();
	//删除角色
	public boolean deleteRole(SysRole role);
	//保存角色
	public boolean saveRole(SysRole role);
	//通过id查询角色
	public SysRole getRoleById(int id);
	//通过编码查询角色
	public SysRole getRolesByCode(String code);
	//查询角色
	public SysRole getRole(SysRole role);
	//分页查询角色列表
	public Page<SysRole> getRoleList(SysRole role, int pageNo, int pageSize);
	//查询角色列表
	public List<SysRole> getRoleList(SysRole role);
	//保存角色菜单信息
	public boolean saveRoleMenu(List<String> menuids,SysRole role);
	//保存用户角色
	public boolean saveRoleUser(List<String> roleIds,SysUser user);
	//添加人员到角色
	public boolean saveUserRole(List<String> userIds,SysRole role);
	//保存角色权限
	public boolean saveRolePermission(List<String> powerids,SysRole role);

	public List<SysRole> getUserRoleTree(SysUser sysUser);

	public List<SysRole> getRoleByUser(SysUser user);

	public List<SysRole> getOrgnRoleTree(SysOrgan organ);

	public List<SysRole> getRoleByOrgn(SysOrgan organ);

	/**
	 * Overload of the single-organ lookup that takes a whole list of organs, for example the list
	 * a SysUser holds in its organs field.
	 */
	public List<SysRole> getRoleByOrgn(List<SysOrgan> organs);

	/**
	 * Organ IDs arrive as strings, matching the other save methods in this interface that take
	 * List<String>.
	 */
	public boolean saveRoleOrgn(List<String> ids,SysOrgan organ);

	/**
	 * Offered beside getRoleByUser, which takes the same argument; the declarations alone do not
	 * show how the two results differ.
	 */
	public List<SysRole> getAllRoleByUser(SysUser user);
}
