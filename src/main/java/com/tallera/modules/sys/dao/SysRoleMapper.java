package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 
 * 类说明   --角色管理接口
 */
@MyBatisDao
public interface SysRoleMapper extends BaseDao<SysRole> {
	/**
	 * 删除角色原来的功能
	 */
	long deleteRoleMenu(SysRole e);
	
	/**
	 * 插入角色的相关功能
	 */
	long insertRoleMenu(SysRole e);
	
	/**
	 * 删除角色原来的人员
	 */
	long deleteRoleUser(SysRole e);
	
	/**
	 * 插入角色的相关人员
	 */
	long insertRoleUser(SysRole e);
	
	/**
	 * 删除角色原来的权限
	 */
	long deleteRolePermission(SysRole e);
	
	/**
	 * 插入角色的相关权限
	 */
	long insertRolePermission(SysRole e);
	
	/**
	 * 删除角色原来的组织机构
	 */
	long deleteRoleOrgan(SysRole e);
	
	/**
	 * 插入角色的相关组织机构
	 */
	long insertRoleOrgan(SysRole e);
	
	//用户角色关联树
	List<SysRole> findUserRoleTree(SysUser e);
	
	//部门角色关联树
	List<SysRole> findOrgnRoleTree(SysOrgan e);
	
	/**
	 * 基于用户的角色
	 */
	List<SysRole> findRoleByUser(SysUser e);
	
	/**
	 * 基于部门的角色
	 */
	List<SysRole> findRoleByOrgn(SysOrgan e);
	
	/**
	 * 基于多部门的角色
	 */
	List<SysRole> findRoleByOrgns(@Param("orgns")List<SysOrgan> list);
}
