/*
 * Manages roles and their links to menus, organs, users and permissions through SysRoleMapper, and
 * assembles the full set of roles a user holds. Each link-saving method deletes every stored link
 * for the owning key, then inserts one row per id in the given list, so the list replaces the
 * stored links rather than adding to them. Most methods that change roles or links evict all
 * entries of userCache, which getAllRoleByUser fills per user, so cached role sets are rebuilt on
 * the next call.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class RoleServiceImpl implements RoleService{
	@Autowired
	private SysRoleMapper roleMapper;
	@Autowired
	private UserService userSer;
	@Autowired
	private OrganService organSer;

	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean deleteRole(SysRole role) {
		ValidationUtils.isNotEmpty("参数 srId不为空.", role.getSrId());
		// The role row is removed first, then its menu, organ, user and permission links, all
		// keyed by the same role; true is returned without checking any mapper result.
		roleMapper.delete(role);
		roleMapper.deleteRoleMenu(role);
		roleMapper.deleteRoleOrgan(role);
		roleMapper.deleteRoleUser(role);
		roleMapper.deleteRolePermission(role);
		return true;
	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveRole(SysRole role) {
		// A zero owner or status counts as unset and becomes 1; nonzero values pass through
		// unchanged.
		if(role.getSrOwner()==0)
			role.setSrOwner(1);
		if(role.getSrStatus()==0)
			role.setSrStatus(1);
		// srDate is reset on update as well as on insert.
		role.setSrDate(new Date());
		// srMains is the comma-delimited ancestor path built from the parent's path, e.g. role 3
		// under the root has ",0," so its child gets ",0," + 3 + "," = ",0,3,".
		if(role.getSrMain()>0){
			SysRole parent = getRoleById(role.getSrMain());
			ValidationUtils.isNotEmpty("上级角色不存在.", parent);
			role.setSrMains(parent.getSrMains()+role.getSrMain()+",");
		}else{
			// A top-level role (srMain 0 or less) gets "," + srMain + ",", e.g. ",0,".
			role.setSrMains(","+role.getSrMain()+",");
		}
		// A positive srId means an existing row to update; zero or less inserts a new one.
		if(role.getSrId()>0){
			roleMapper.update(role);
		}else{
			roleMapper.insert(role);
		}
		return true;
	}
	@Override
	public SysRole getRoleById(int srId) {
		// A probe role carrying only the id lets the mapper's get match on that field;
		// getRolesByCode does the same with the code.
		SysRole role = new SysRole();
		role.setSrId(srId);
		return roleMapper.get(role);
	}
	
	@Override
	public SysRole getRole(SysRole role) {
		return roleMapper.get(role);
	}
	
	@Override
	public SysRole getRolesByCode(String code) {
		ValidationUtils.isNotEmpty("参数 srcode不为空.", code);
		SysRole role = new SysRole();
		role.setSrCode(code);
		return roleMapper.get(role);
	}
	
	@Override
	public Page<SysRole> getRoleList(SysRole role, int pageNo, int pageSize) {
		// The count runs with the same filter first so Page can be built, and the list query then
		// takes page number and size back from the Page object rather than from the raw arguments.
		long count = roleMapper.count(role);
		Page<SysRole> pages = new Page<>(pageNo, pageSize,count);
		pages.setList(roleMapper.findList(role, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
		return pages;
	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveRoleMenu(List<String> meId, SysRole role) {
		// Stored links are deleted even when meId is null, so a null list clears the role's menus;
		// the same role object is reused, with meId overwritten on each pass.
		roleMapper.deleteRoleMenu(role);
		if(meId != null){
			for(String  meid : meId){
				role.setMeId(Integer.parseInt(meid));
				roleMapper.insertRoleMenu(role);
			}
			return true;
		}
		return true;

	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveRoleUser(List<String> srId, SysUser user) {
		SysRole role = new SysRole();
		// The probe carries only usId, so the delete removes all role links of this user before
		// those in srId are added.
		role.setUsId(user.getUsId());
		roleMapper.deleteRoleUser(role);
		if(srId != null){
			for(String srid : srId){
				role.setSrId(Integer.parseInt(srid));
				roleMapper.insertRoleUser(role);
			}
			return true;
		}
		return true;

	}
	
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveUserRole(List<String> usId, SysRole role) {
		ValidationUtils.isNotEmpty("缺少关键参数.", role,role.getSrId());
		// Here the delete is keyed by the role, so this replaces the users of one role, the
		// reverse of saveRoleUser.
		roleMapper.deleteRoleUser(role);
		if(usId != null){
			for(String  usid : usId){
				role.setUsId(Integer.parseInt(usid));
				roleMapper.insertRoleUser(role);
			}
			return true;
		}
		return true;
	}
	
	@Override
	public boolean saveRolePermission(List<String> peId, SysRole role) {
		// Unlike the other link savers, this one does not evict userCache.
		roleMapper.deleteRolePermission(role);
		if(peId != null){
			for(String peid : peId){
				role.setPeId(Integer.parseInt(peid));
				roleMapper.insertRolePermission(role);
			}
			return true;
		}
		return true;
	}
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
	public List<SysRole> getRoleByOrgn(List<SysOrgan> orgns) {
		// A null or empty list returns null without querying.
		if(orgns!=null && orgns.size()>0){
			return roleMapper.findRoleByOrgns(orgns);
		}
		return null;
	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean saveRoleOrgn(List<String> srId, SysOrgan orgn) {	
		SysRole role = new SysRole();
		// The probe carries only ogId, so all role links of this organ are replaced.
		role.setOgId(orgn.getOgId());
		roleMapper.deleteRoleOrgan(role);
		if(srId != null){
			for(String srid : srId){
				role.setSrId(Integer.parseInt(srid));
				roleMapper.insertRoleOrgan(role);
			}
			return true;
		}
		return true;
	}
	/**
	 * The result is cached per user under "role_" + usId until a userCache eviction. It joins
	 * public roles, the user's direct roles and roles of the user's organs, skipping an organ role
	 * whose srId matches a direct role: direct {2,5} and organ {5,7} add only 7. Public roles are
	 * not compared, so a public role that is also assigned directly can appear twice.
	 */
	@Override
	@Cacheable(value="userCache",key="'role_'+#user.usId")
	public List<SysRole> getAllRoleByUser(SysUser user) {
		List<SysRole> roles = getPublicRoles();
		List<SysRole> userRoles = getRoleByUser(user);
		if(userRoles != null && userRoles.size()>0){
			roles.addAll(userRoles);
		}
		
		List<SysOrgan> userOrgns = organSer.getOrganByUser(user);
		if(userOrgns != null && userOrgns.size()>0){
			List<SysRole> orgnRoles = getRoleByOrgn(userOrgns);
			for(SysRole orole : orgnRoles){
				boolean exist = false;
				for(SysRole urole:userRoles){
					if(orole.getSrId() == urole.getSrId()){
						exist = true;
						break;
					}
				}
				if(!exist){
					roles.add(orole);
				}
			}
			return roles;
		}
		return roles;
	}
	@Override
	public List<SysRole> getPublicRoles() {
		// Public roles are those with srType 1, fetched without paging.
		SysRole role = new SysRole();
		role.setSrType(1);
		return roleMapper.findList(role);
	}
	@Override
	public List<SysRole> getRoleList(SysRole role) {
		return roleMapper.findList(role);
	}
}
