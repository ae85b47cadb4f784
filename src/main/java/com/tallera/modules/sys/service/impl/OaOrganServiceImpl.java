/*
 * Read-only organ service that sends lookups to OaOrganMapper, while every save, update and delete
 * method it overrides throws a RuntimeException. Single-organ reads go through get, which keeps
 * the first mapper row or returns null. getOrganById builds a filter holding only the id, and
 * getOrgan uses both to load an organ and fill in a missing parent from its ogOwner.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.OaOrganMapper;
import com.tallera.modules.sys.dao.OaUserMapper;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class OaOrganServiceImpl extends OrganServiceImpl {
	
	@Autowired
	private  OaOrganMapper  organMapper;
	
	@Autowired
	private OaUserMapper userMapper;
	


	@Override
	public boolean save(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean delete(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean update(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean deleteOrganUsers(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean deleteOrganUser(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean saveOrganUser(SysOrgan orgn) {
		throw new RuntimeException("不支持此操作.");
	}

	/**
	 * Returns the first row of the mapper's list, or null when the list is empty; any further rows
	 * are ignored.
	 */
	public SysOrgan get(SysOrgan orgn) {
		List<SysOrgan> lists = organMapper
				.get(orgn);
		if (lists.size() > 0) {
			return lists.get(0);
		}
		return null;
	}

	@Override
	public List<OrgnUserTree> findOrganUserTree(SysOrgan orgn) {
		return organMapper.findOrgnUser(orgn);
	}

	@Override
	public List<SysOrgan> findList(SysOrgan orgn) {
		return organMapper.findList(orgn);
	}
	
	public SysOrgan   getOrganById(int ogId){
		SysOrgan orgn  = new  SysOrgan();
		orgn.setOgId(ogId);
		return  this.get(orgn);
	}

	@Override
	public SysOrgan getOrgan(SysOrgan orgn) {
		ValidationUtils.isNotEmpty("缺少主键参数",orgn.getOgId());
		orgn = this.get(orgn);
		// Example: an organ found with ogOwner 3 and no parent gets getOrganById(3) as its parent,
		// and if no organ 3 exists the parent stays null. The parent is loaded through get, not
		// getOrgan, so its own parent is not filled.
		if (orgn != null && orgn.getParent()==null){
			SysOrgan   parent = this.getOrganById(orgn.getOgOwner());
			orgn.setParent(parent);
		}
		return orgn;
	}

	@Override
	public List<SysOrgan> getOrganByUser(SysUser user) {
		ValidationUtils.isNotEmpty("用户ID为空.", user.getUsId());
		return organMapper.findOrgn(user);
	}

	@Override
	public List<SysOrgan> getAvailLeaderOrgan(SysUser user) {
		return organMapper.findAvailLeaderOrgn(user);
	}



}
