/*
 * Role service that sends its user and organ role lookups straight to OaRoleMapper rather than to
 * the parent class's implementation.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.modules.sys.dao.OaRoleMapper;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class OaRoleServiceImpl extends RoleServiceImpl {

	@Autowired
	private OaRoleMapper roleMapper;


	@Override
	public List<SysRole> getUserRoleTree(SysUser user) {
		return roleMapper.findUserRoleTree(user);
	}

	@Override
	public List<SysRole> getRoleByUser(SysUser user) {

		return roleMapper.findRoleByUser(user);
	}

	@Override
	public List<SysRole> getOrgnRoleTree(SysOrgan orgn) {
		return roleMapper.findOrgnRoleTree(orgn);
	}

	@Override
	public List<SysRole> getRoleByOrgn(SysOrgan orgn) {
		return roleMapper.findRoleByOrgn(orgn);
	}

	@Override
	public List<SysRole> getRoleByOrgn(List<SysOrgan> orgn) {
		// A null or empty organ list returns null without a query, so callers must check for null
		// rather than for an empty list.
		if(orgn!=null && orgn.size()>0){
		return roleMapper.findRoleByOrgns(orgn);
		}else{
			return null;
		}
	}


}
