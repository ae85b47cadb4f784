/*
 * MyBatis mapper that adds role lookups by user or organ to the BaseDao methods. The batch query
 * binds its organ list under the name orgns through @Param so the mapping can refer to it; the
 * role service calls it only with a non-empty list.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public  interface OaRoleMapper  extends BaseDao<SysRole>{

     public List<SysRole> findUserRoleTree(SysUser user);
     
     public List<SysRole> findOrgnRoleTree(SysOrgan orgn);
     
     public List<SysRole> findRoleByUser(SysUser user);
     
     public List<SysRole> findRoleByOrgn(SysOrgan orgn);

     public List<SysRole> findRoleByOrgns(@Param("orgns")List<SysOrgan> orgns);
}
