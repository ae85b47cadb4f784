/*
 * MyBatis mapper for organ lookups. Each query takes an organ or user entity as its filter and
 * returns a list, even get, whose first row the organ service keeps as the single match.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

@MyBatisDao
public  interface OaOrganMapper {

     public List<SysOrgan> findList(SysOrgan organ);

     public List<SysOrgan> get(SysOrgan organ);
     
     public List<OrgnUserTree> findOrgnUser(SysOrgan orgn);
     
     public List<SysOrgan> findOrgn(SysUser user);
     
     public List<SysOrgan> findAvailLeaderOrgn(SysUser user);
}
