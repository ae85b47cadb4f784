/*
 * MyBatis mapper that adds user lookups to BaseDao. getUser returns a list, and the user service
 * takes its first row; the other queries list the users tied to a role or an organ.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

@MyBatisDao
public  interface OaUserMapper extends BaseDao<SysUser>{

     public List<SysUser> getUser(SysUser user);
     
     public List<SysUser> findUsersByRole(SysRole role);

     public List<SysUser> findUsersByOrgan(SysOrgan organ);

     public List<SysUser> findLeaderByOrgan(SysOrgan organ);

     public List<SysUser> findManagerByOrgan(SysOrgan organ);
}
