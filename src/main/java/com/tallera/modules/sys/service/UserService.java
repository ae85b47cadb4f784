/*
 * Declares user account operations: lookups by example, token, code, ID, organ or role, and
 * reading a user's role and power strings. It also covers paged listing, save, update, delete,
 * password reset and password change, checking a user, and updating login info and the token.
 * saveUser returns an int while the other writes return a boolean. updatePwd takes the new
 * password before the old one, so callers must keep that argument order. updateUserToken returns a
 * String rather than a boolean.
 */
package com.tallera.modules.sys.service;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

public interface UserService {
	//查询用户信息
	public SysUser getUser(SysUser user);
	//通过TOKEN查询用户信息
	public SysUser getUserByToken(String token);
	//通过用户编码查询用户信息
	public SysUser getUserByCode(String code);
	//通过用户ID查询用户信息
	public SysUser getUserById(int id);
	//根据单位查询人员
	public List<SysUser> getUserByOrgan(SysOrgan organ);
	//根据角色查询人员
	public List<SysUser> getUserByRole(SysRole role);
	//查询角色信息
	public List<String> getUserRole(SysUser user);
	//查询用户权限
	public List<String> getUserPower(SysUser user);
	//查询用户详细信息
	public SysUser getUserInfo(SysUser user);
	//分页查询用户
	public Page<SysUser> getUserList(SysUser user, int pageNo, int pageSize);
	//保存用户信息
	public int saveUser(SysUser user);
	//修改用户信息
	public boolean updateUser(SysUser user);
	//重置密码
	public boolean updateResetPwd(SysUser user);
	//修改密码
	public boolean updatePwd(SysUser user, String newPwd, String oldPwd);
	//删除用户
	public boolean deleteUser(SysUser user);
	//校验用户信息
	public SysUser checkUser(SysUser user);
	//更新用户登陆信息
	boolean updateUserLoginInfo(SysUser user);
	//更新用户TOKEN
	public String updateUserToken(SysUser user);

	/**
	 * Looks up the users linked to an organ as leaders, the counterpart of the leader organ calls
	 * in OrganService.
	 */
	public List<SysUser> getLeaderByOrgan(SysOrgan sysOrgan);

	/**
	 * Takes an organ and returns users, like getLeaderByOrgan, but for managers instead of
	 * leaders.
	 */
	public List<SysUser> getManagerByOrgan(SysOrgan organ);
}
