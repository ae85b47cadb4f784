/*
 * Declares permission operations: save, update, delete, lookup by ID or example, a paged list
 * taking page number and size, and a tree list. It also declares queries that resolve permissions
 * from a parent permission, a role's tree, a list of roles, or a user.
 */
package com.tallera.modules.sys.service;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

public interface PowerService {
	//删除权限
	public boolean deletePermission(SysPermission power);
	//保存权限
	public boolean save(SysPermission power);
	//修改权限
	public boolean update(SysPermission power);
	//根据ID查询权限
	public SysPermission getPowerById(SysPermission power);
	//根据ID查询权限
	public SysPermission getPowerById(int id);
	//分页查询权限
	public Page<SysPermission> getPowerList(SysPermission power,int pageNo,int pageSize);
	//查询权限树
	public List<SysPermission> findList(SysPermission power);

	public List<SysPermission> getChildPower(SysPermission power);

	public List<SysPermission> getPowerRoleTree(SysRole role);

	/**
	 * Accepts several roles at once, unlike getPowerRoleTree which takes a single role.
	 */
	public List<SysPermission> getPowerByRoles(List<SysRole> roles);

	public List<SysPermission> getPowerByUser(SysUser user);

}
