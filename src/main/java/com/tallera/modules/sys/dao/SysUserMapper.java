/*
 * Looks up users by account code, role or department, with separate department queries for leaders
 * and for managers, on top of BaseDao's operations.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

/**
 * getByCode returns one SysUser rather than a list, and MyBatis raises an error for a
 * single-object result when more than one row matches.
 */
@MyBatisDao("sysUserMapper")
public interface SysUserMapper extends BaseDao<SysUser> {
	//根据账号获取用户  用户账号不重复
	SysUser getByCode(SysUser u);
	
	/**
	 * 根据角色编号获取人员
	 */
	List<SysUser> findUsersByRole(SysRole e);
	
	/**
	 * 根据部门编号获取人员
	 */
	List<SysUser> findUsersByOrgan(SysOrgan e);
	
	/**
	 * 根据部门编号获取领导列表
	 */
	List<SysUser> findLeaderByOrgan(SysOrgan e);
	
	/**
	 * 根据部门编号获取管理员列表
	 */
	List<SysUser> findManagerByOrgan(SysOrgan e);
}
