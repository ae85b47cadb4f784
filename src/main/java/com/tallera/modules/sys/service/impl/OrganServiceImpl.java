/*
 * Manages organisations and their members through SysOrganMapper. Saving builds ogMain, a
 * comma-wrapped ancestor path taken from the owner organisation, and sets ogCode from
 * HanyuPinyinHelper applied to the name. Membership and leader grants are replaced wholesale:
 * existing links are removed, then the new ones are inserted. Deleting an organisation removes its
 * children, role links and user links before the row itself; delete and saveOrganUser clear the
 * whole Spring userCache.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.utils.HanyuPinyinHelper;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.SysOrganMapper;
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.dao.SysUserMapper;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;

/**
 * 组织架构模块服务实现
 */
public class OrganServiceImpl implements OrganService{
	@Autowired(required=false)
	private SysOrganMapper organMapper;
	@Autowired(required=false)
	private SysUserMapper userMapper;
	@Autowired
	private SysRoleMapper roleMapper;
	/**
	 * 获取组织架构和人员的树
	 * @param orgn			查询条件
	 * @return List<OrgnUserTree>
	 */
	@Override
	public List<OrgnUserTree> findOrganUserTree(SysOrgan orgn){
		return organMapper.findOrgnUser(orgn);
	}
	/**
	 * 获取组织架构
	 * @param orgn			查询条件
	 * @return List<Organ> 
	 */
	@Override
	public List<SysOrgan> findList(SysOrgan orgn) {
		return organMapper.findList(orgn);
	}
	/**
	 * 按主键返回一个组织机构
	 * @param ogId
	 * @return Organ
	 */
	@Override
	public SysOrgan getOrganById(int ogId){
		SysOrgan orgn=new SysOrgan();
		orgn.setOgId(ogId);
		return organMapper.get(orgn);
	}
	/**
	 * 根据主键获取实体
	 * @param orgn
	 * @return
	 */
	@Override
	public SysOrgan getOrgan(SysOrgan orgn) {
		// Requires ogId; returns null when no row matches, otherwise attaches the owner as parent
		// unless one is already set.
		ValidationUtils.isNotEmpty("缺少主键参数",orgn.getOgId());
		orgn=organMapper.get(orgn);
		//主动关联父节点
		if(orgn!=null && orgn.getParent()==null){
			SysOrgan parent=getOrganById(orgn.getOgOwner());
			orgn.setParent(parent);
		}
		return orgn;
	}
	/**
	 * 保存组织机构
	 *  return boolean
	 */
	@Override
	public boolean save(SysOrgan orgn) {
		//必填属性判断
		ValidationUtils.isNotEmpty("缺少关键参数",orgn.getOgName());
		//主动关联父节点
		SysOrgan parent=getOrganById(orgn.getOgOwner());
		// An owner with ogMain ",1," and id 4 gives ",1,4,"; with no owner found, the
		// organisation's own id is wrapped in commas.
		if(parent!=null){
			orgn.setOgMain(parent.getOgMain()+parent.getOgId()+",");
		}else{
			orgn.setOgMain(","+orgn.getOgId()+",");
		}
		orgn.setOgDate(new Date());
		// The code is recomputed from the name on each save, replacing any value passed in.
		orgn.setOgCode(HanyuPinyinHelper.getFirstLettersLo(orgn.getOgName()));
		//执行数据入库操作
		if(organMapper.insert(orgn)>0){
			return true;
		}
		return false;
	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean delete(SysOrgan orgn) {
		ValidationUtils.isNotEmpty("参数 ogId不为空.", orgn.getOgId());
		// Children, role links and users are removed first and the row last; only the final delete
		// decides the result.
		organMapper.deleteChild(orgn);
		SysRole role=new SysRole();
		role.setOgId(orgn.getOgId());
		roleMapper.deleteRoleOrgan(role);
		//移除部门下的用户
		deleteOrganUsers(orgn);
		if(organMapper.delete(orgn)>0){
			return true;
		}
		return false;
	}
	@Override
	public boolean update(SysOrgan orgn) {
		//执行数据变更
		if(organMapper.update(orgn)>0){
			return true;
		}
		return false;
	}
	/**
	 * 移除部门下所有用户
	 * @param orgn
	 * @return boolean
	 */
	@Override
	public boolean deleteOrganUsers(SysOrgan orgn) {
		ValidationUtils.isNotEmpty("部门为空.", orgn.getOgId());
		// Passes only ogId to deleteUser and leaves out any users set on the argument, whereas
		// deleteOrganUser passes the argument whole; always returns true.
		SysOrgan o=new SysOrgan();
		o.setOgId(orgn.getOgId());
		organMapper.deleteUser(o);
		return true;
	}
	/**
	 * 移除某部门下某用户
	 * @param orgn
	 * @return boolean
	 */
	@Override
	public boolean deleteOrganUser(SysOrgan orgn) {
		// Requires users to be non-empty before the argument is passed to deleteUser.
		ValidationUtils.isNotEmpty("移除用户为空.", orgn.getUsers());
		organMapper.deleteUser(orgn);
		return true;
	}
	/**
	 * 批量保存部门下的用户
	 * @param orgn
	 * @return  boolean
	 */
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveOrganUser(SysOrgan orgn) {
		// All members are removed first, so an empty or null users list leaves the organisation
		// with none; always returns true.
		deleteOrganUsers(orgn);
		if(orgn.getUsers()!=null&&orgn.getUsers().size()>0){
			organMapper.insertUser(orgn);
		}
		return true;
	}
	/**
	 * 按用户查询部门
	 * @param user
	 * @return List<Organ>
	 */
	@Override
	public List<SysOrgan> getOrganByUser(SysUser user) {
		ValidationUtils.isNotEmpty("用户ID为空.", user.getUsId());
		return organMapper.findOrgn(user);
	}
	/**
	 * 获取可设置领导的门部
	 * @param user
	 * @return List<Organ>
	 */
	@Override
	public List<SysOrgan> getAvailLeaderOrgan(SysUser user) {
		return organMapper.findAvailLeaderOrgn(user);
	}
	/**
	 * 给指定领导设置部门权限
	 * @param oIds
	 * @param userId
	 * @return
	 */
	@Override
	public boolean saveLeaderOrgan(List<Integer> oIds,int userId) {
		// Replaces the leader's grants: all are deleted, then oIds are inserted; true only when
		// the insert reports rows.
		deleteLeaderOrgn(userId);
		if(organMapper.insertLeaderOrgn(oIds, userId)>0){
			return true;
		}
		return false;
	}
	/**
	 * 删除指定用户的所有部门标签
	 * @param userId
	 * @return boolean
	 */
	@Override
	public boolean deleteLeaderOrgn(int userId){
		// Returns false when the user had no grants to delete.
		if(organMapper.deleteLeaderOrgn(userId)>0){
			return true;
		}
		return false;
	}
	
}
