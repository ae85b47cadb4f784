/*
 * User service over OaUserMapper that looks users up, checks and changes passwords, issues login
 * tokens, and assembles a user's roles, permission codes and organs from the role, power and organ
 * services. Stored passwords are the MD5 of the user id followed by the plain text, and every hash
 * and check here uses that form. Single-user lookups build a filter entity and take the first row
 * from getUser, and writes go through updateUser. Creating and deleting users throws a
 * RuntimeException.
 */
package com.tallera.modules.sys.service.impl;

import com.google.common.collect.Lists;
import com.tallera.common.config.Global;
import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.MD5;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.UUIDGenerator;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.OaUserMapper;
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.PowerService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class OaUserServiceImpl implements UserService {
	/**
	 * Read from configuration once per instance and used as the plain text when a password is
	 * reset.
	 */
	private final String default_password = Global.getConfig("user.defaultPassword", "123456");
	@Autowired
	private RoleService roleSer;
	@Autowired
	private PowerService powerSer;
	@Autowired
	private OrganService ogSer;
	@Autowired
	private SysRoleMapper roleMapper;
	
	@Autowired
	private OaUserMapper userMapper;

	@Override
	public SysUser getUser(SysUser user) {
		List<SysUser> users = userMapper.getUser(user);
		if(users.size()>0){
			return users.get(0);
		}
		return null;
	}

	@Override
	public int saveUser(SysUser user) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public boolean updateUser(SysUser user) {
		// True only when the mapper reports at least one updated row.
		if (userMapper.update(user) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean updateResetPwd(SysUser user) {
		SysUser u = new SysUser();
		u.setUsId(user.getUsId());
		// Example: for usId 7 the stored value becomes the MD5 of "7" followed by the default
		// password.
		u.setUsPwd(MD5.getMD5ofStr(user.getUsId() + default_password));
		return this.updateUser(u);
	}

	@Override
	public boolean updatePwd(SysUser user, String newPassword,
			String oldPassword) {
		// The old password is hashed the same way and compared with the hash already held on the
		// passed user, which is not reloaded from the database. On a mismatch nothing is written
		// and false is returned.
		String md5old = MD5.getMD5ofStr(user.getUsId() + oldPassword);
		if (user.getUsPwd().equals(md5old)) {
			SysUser u = new SysUser();
			u.setUsId(user.getUsId());
			u.setUsPwd(MD5.getMD5ofStr(user.getUsId() + newPassword));
			return this.updateUser(u);
		}
		return false;
	}

	@Override
	public boolean deleteUser(SysUser user) {
		throw new RuntimeException("不支持此操作.");
	}

	@Override
	public SysUser getUserByToken(String usToken) {
		if(StringUtils.isEmpty(usToken)){
			return null;
		}
		SysUser user = new SysUser();
		user.setUsToken(usToken);
		return getUser(user);
	}

	@Override
	public SysUser getUserByCode(String code) {
		if(StringUtils.isEmpty(code)){
			return null;
		}
		SysUser user = new SysUser();
		user.setUsCode(code);
		return getUser(user);
	}

	@Override
	public SysUser getUserById(int usId) {
		// An id of 0 is treated as no user and returns null without a query.
		if(usId==0){
			return null;
		}
		SysUser user = new SysUser();
		user.setUsId(usId);
		return getUser(user);
	}

	public List<SysOrgan> getUserOrgan(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		return ogSer.getOrganByUser(user);
	}

	@Override
	public List<String> getUserRole(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		List<String> roles = Lists.newArrayList();
		List<SysRole> rolelist = roleSer.getRoleByUser(user);
		// Collects only the role codes, in the order the role service returns the roles.
		for(SysRole r :rolelist){
			roles.add(r.getSrCode());
		}
		return roles;
	}

	@Override
	public List<String> getUserPower(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		List<String> powers = Lists.newArrayList();
		List<SysPermission> pers = powerSer.getPowerByUser(user);
		for(SysPermission p :pers){
			powers.add(p.getPeCode());
		}
		return powers;
	}

	@Override
	public SysUser getUserInfo(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		// Sets roles, permission codes and organs on the passed object itself and returns that
		// same object.
		user.setRoles(getUserRole(user));
		user.setPowers(getUserPower(user));
		user.setOrgan(getUserOrgan(user));
		return user;
	}

	@Override
	public Page<SysUser> getUserList(SysUser user,int pageNo, int pageSize) {
		// The total is counted before the Page is built so the page can be sized. The list query
		// then uses the Page's own page number and size rather than the raw arguments.
		long count = userMapper.count(user);
		Page<SysUser> pages = new Page<SysUser>(pageNo,pageSize,count);
		pages.setList(userMapper.findList(user,PageUtils.get(pages.getPageNo(), pages.getPageSize())));
		return pages;
	}

	@Override
	public SysUser checkUser(SysUser user) {
		ValidationUtils.isNotEmpty("缺少用户名或密码.", user.getUsCode(),user.getUsPwd());
		SysUser res = getUserByCode(user.getUsCode());
		if(res!=null){
			// Hashes the supplied plain password with the stored user's id. An unknown code and a
			// mismatch both return null; a match returns the stored user filled in by getUserInfo.
			String mdpwd = MD5.getMD5ofStr(res.getUsId() + user.getUsPwd());
			boolean isOk = res.getUsPwd().equals(mdpwd);
			if(isOk){
				return getUserInfo(res);
			}
		}
		return null;
	}

	@Override
	public boolean updateUserLoginInfo(SysUser user) {
		// Always reports success without writing anything.
		return true;
	}

	@Override
	public String updateUserToken(SysUser user) {
		ValidationUtils.isNotEmpty("缺少用户信息参数", user,user.getUsId());
		// The new token is returned only if the update changed a row; otherwise the result is
		// null.
		String token = getUserToken();
		SysUser nowUser = new SysUser();
		nowUser.setUsId(user.getUsId());
		nowUser.setUsToken(token);
		if(updateUser(nowUser)){
			return token;
		}
		return null;
	}

	private String getUserToken() {
		// The token is a string built from the current date followed by
		// UUIDGenerator.getCharAndNumber(14).
		return DateUtils.dateToSpecialCharString(new Date()) + UUIDGenerator.getCharAndNumber(14);
	}

	@Override
	public List<SysUser> getUserByOrgan(SysOrgan organ) {
		// The organ, role, leader and manager lookups pass the entity straight to the mapper and
		// return its list unchanged.
		return userMapper.findUsersByOrgan(organ);
	}

	@Override
	public List<SysUser> getUserByRole(SysRole role) {
		return userMapper.findUsersByRole(role);
	}

	@Override
	public List<SysUser> getLeaderByOrgan(SysOrgan orgn) {
		return userMapper.findLeaderByOrgan(orgn);
	}

	@Override
	public List<SysUser> getManagerByOrgan(SysOrgan orgn) {
		
		return userMapper.findManagerByOrgan(orgn);
	}

}
