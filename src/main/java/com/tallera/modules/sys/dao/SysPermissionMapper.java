/*
 * Reads and deletes permission records on top of BaseDao's operations, returning permission lists
 * for a single user, a single role, or a list of roles.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysPermissionMapper extends BaseDao<SysPermission> {
	/**
	 * 删除子节点
	 */
	int deleteChild(SysPermission e);

	/**
	 * 写权限树结构的查询，查询某个用户的权限--树节点
	 */
	List<SysPermission> findPowerUser(SysUser e);

	/**
	 * 写权限树结构的查询，查询某个角色的权限--树节点
	 */
	List<SysPermission> findPowerRoleTree(SysRole e);

	/**
	 * 基于角色列表的权限列表
	 */
	List<SysPermission> findPowerByRoles(@Param("roles") List<SysRole> roles);
}
