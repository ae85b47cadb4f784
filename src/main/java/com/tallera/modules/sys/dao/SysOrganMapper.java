package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 
 * 类说明 --组织机构管理接口
 */
@MyBatisDao("sysOrganMapper")
public interface SysOrganMapper extends BaseDao<SysOrgan> {
	/**
	 * 组织机构树列表(带用户)
	 */
	List<OrgnUserTree> findOrgnUser(SysOrgan e);

	/**
	 * 获取用户所属部门
	 * 
	 * @return
	 */
	List<SysOrgan> findOrgn(SysUser u);

	/**
	 * 获取当前用户有权限管理的部门，需要进行列表显示的
	 * 
	 * @return
	 */
	List<SysOrgan> findAvailLeaderOrgn(SysUser u);

	/**
	 * 删除子节点
	 */
	long deleteChild(SysOrgan e);

	/**
	 * 插入人员相关信息
	 */
	long insertUser(SysOrgan e);

	/**
	 * 删除人员相关信息
	 */
	long deleteUser(SysOrgan e);

	/**
	 * 删除领导信息
	 */
	long deleteLeaderOrgn(int usId);

	/**
	 * 插入领导信息
	 */
	long insertLeaderOrgn(@Param("oIds") List<Integer> oIds, @Param("userId") int userId);

}
