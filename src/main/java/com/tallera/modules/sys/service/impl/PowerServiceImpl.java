/*
 * Manages permissions as a tree through SysPermissionMapper. Saving builds peMain, a comma-wrapped
 * ancestor path taken from the owner. Deleting removes a permission's children, the row and its
 * role links. Queries return permissions paged, by owner, by role or roles, or by user, and
 * nothing is cached here.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.SysPermissionMapper;
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.PowerService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 权限模块服务实现
 *
 */
public class PowerServiceImpl implements PowerService{

	@Autowired
	private SysRoleMapper roleMapper;
	@Autowired
	private SysPermissionMapper perMapper;
	/**
	 * 功能描述：删除权限并移除所有角色
	 * @param per
	 * @return boolean
	 */
	@Override
	public boolean deletePermission(SysPermission per) {
		ValidationUtils.isNotEmpty("参数 srId不为空.", per.getPeId());
		// Removes the children, then the row, then the role links by peId; always returns true.
		perMapper.deleteChild(per);
		perMapper.delete(per);
		SysRole role=new SysRole();
		role.setPeId(per.getPeId());
		roleMapper.deleteRolePermission(role);
		return true;
	}
	/**
	 * 功能描述：保存权限信息
	 * @param per
	 * @return boolean
	 */
	@Override
	public boolean save(SysPermission per) {
		ValidationUtils.isNotEmpty("缺少关键参数",per.getPeCode());
		per.setPeDate(new Date());
		// An owner with peMain ",2," and id 6 gives ",2,6,"; with no owner found, the permission's
		// own id is wrapped in commas.
		SysPermission parent=getPowerById(per.getPeOwner());
		if(parent!=null){
			per.setPeMain(parent.getPeMain()+parent.getPeId()+",");
		}else{
			per.setPeMain(","+per.getPeId()+",");
		}
		// The insert count is not checked; save returns true once the mapper call returns.
		perMapper.insert(per);
		return true;
	}
	/**
	 * 功能描述：更新权限内容
	 * @param per
	 * @return
	 */
	@Override
	public boolean update(SysPermission per) {
		if(perMapper.update(per)>0){
			return true;
		}
		return false;
	}
	/**
	 * 功能描述：根据对象查询权限信息
	 * @param per
	 * @return SysPermission
	 */
	@Override
	public SysPermission getPowerById(SysPermission per) {
		return perMapper.get(per);
	}
	/**
	 * 功能描述：根据权限ID查询权限信息
	 * @param peId
	 * @return SysPermission
	 */
	@Override
	public SysPermission getPowerById(int peId) {
		SysPermission per=new SysPermission();
		per.setPeId(peId);
		return perMapper.get(per);
	}
	/**
	 * 功能描述：查询模糊权限列表
	 * @param per
	 * @param pageNo
	 * @param pageSize
	 * @return Page<SysPermission>
	 */
	@Override
	public Page<SysPermission> getPowerList(SysPermission per, int pageNo, int pageSize) {
		// Counts first so the Page can be built, then reads pageNo and pageSize back from it for
		// the list bounds instead of using the arguments directly.
		long count=perMapper.count(per);
		Page<SysPermission> pages=new Page<SysPermission>( pageNo, pageSize ,count);
		pages.setList(perMapper.findList(per, PageUtils.get( pages.getPageNo(),pages.getPageSize())));
		return pages;
	}
	/**
	 * 功能描述：精确条件权限查询
	 * @param per
	 * @return List<SysPermission>
	 */
	@Override
	public List<SysPermission> findList(SysPermission per) {
		return perMapper.findAllList(per);
	}
	/**
	 * 功能描述：获取某个权限下面子权限
	 * @param per
	 * @return List<SysPermission>
	 */
	@Override
	public List<SysPermission> getChildPower(SysPermission per) {
		// The probe has only peOwner set, to the given permission's id, so the query selects by
		// owner.
		SysPermission main=new SysPermission();
		main.setPeOwner(per.getPeId());
		return perMapper.findAllList(main);
	}
	/**
	 * 功能描述：获取角色下的权限
	 * @param role
	 * @return List<SysPermission>
	 */
	@Override
	public List<SysPermission> getPowerRoleTree(SysRole role) {
		return perMapper.findPowerRoleTree(role);
	}
	/**
	 * 功能描述：获取角色列表下的权限
	 * @param roles
	 * @return List<SysPermission>
	 */
	@Override
	public List<SysPermission> getPowerByRoles(List<SysRole> roles){
		// Null or empty roles give null without calling the mapper.
		if(roles!=null&&roles.size()>0){
			return perMapper.findPowerByRoles(roles);
		}
		return null;
	}
	/**
	 * 功能描述：通过用户获取权限
	 * @param user
	 * @return List<SysPermission>
	 */
	@Override
	public List<SysPermission> getPowerByUser(SysUser user) {
		return perMapper.findPowerUser(user);
	}
}
