/*
 * Loads, creates, updates and deletes users through SysUserMapper and builds a user's login view
 * with role codes, permission codes and organs. checkUser finds a user by code, compares the MD5
 * of the given password with the stored hash, and on a match fills the user through getUserInfo.
 * Password, token and login writes go through the mapper's update with a fresh SysUser holding
 * only the id and the changed fields. deleteUser evicts the userCache that the role service fills.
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
import com.tallera.modules.sys.dao.SysRoleMapper;
import com.tallera.modules.sys.dao.SysUserMapper;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.PowerService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.web.multipart.MultipartFile;

public class UserServiceImpl implements UserService{
	/**
	 * Read from the configuration key user.defaultPassword with a built-in fallback; only
	 * updateResetPwd uses it.
	 */
	private  final String default_password = Global.getConfig("user.defaultPassword", "123456");
	@Autowired
	private RoleService roleSer;
	@Autowired
	private PowerService powerSer;
	@Autowired(required = false)
	private OrganService ogSer;
	@Autowired
	private SysRoleMapper roleMapper;
	@Autowired(required = false)
	private SysUserMapper uDao;
	
	@Override
	public SysUser getUser(SysUser user) {
		return uDao.get(user);
	}
	
	@Override
	public SysUser getUserByToken(String usToken) {
		// An empty token returns null without a query; getUserByCode does the same for an empty
		// code and getUserById for id 0.
		if(StringUtils.isEmpty(usToken))
			return null;
		SysUser user = new SysUser();
		user.setUsToken(usToken);
		return getUser(user);
	}
	
	@Override
	public SysUser getUserByCode(String code) {
		if(StringUtils.isEmpty(code))
			return null;
		SysUser user = new SysUser();
		user.setUsCode(code);
		return uDao.getByCode(user);
	}
	@Override
	public SysUser getUserById(int usId) {
		if(usId == 0) 
			return null;
		SysUser user  = new SysUser();
		user.setUsId(usId);
		return uDao.get(user);
	}
	
	public List<SysOrgan> getUserOrgan(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		return ogSer.getOrganByUser(user);
	}
	@Override
	public List<String> getUserRole(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		List<String> roles = Lists.newArrayList();
		// Only directly assigned roles are listed, not the public or organ roles merged by
		// getAllRoleByUser.
		List<SysRole> rolelist = roleSer.getRoleByUser(user);
		for(SysRole r : rolelist){
			roles.add(r.getSrCode());
		}
		return roles;
	}
	@Override
	public List<String> getUserPower(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		List<String> powers = Lists.newArrayList();
		List<SysPermission> pers =powerSer.getPowerByUser(user);
		for(SysPermission p : pers){
			powers.add(p.getPeCode());
		}
		return powers;
	}
	@Override
	public SysUser getUserInfo(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user,user.getUsId());
		// The passed user is filled in place and returned; each helper validates usId again.
		user.setRoles(getUserRole(user));
		user.setPowers(getUserPower(user));
		user.setOrgan(getUserOrgan(user));
		return user;
	}
	@Override
	public Page<SysUser> getUserList(SysUser user, int pageNo, int pageSize) {
		long count = uDao.count(user);
		Page<SysUser> pages = new Page<>(pageNo, pageSize,count);
		pages.setList(uDao.findList(user, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
		return pages;
	}
	@Override
	public int saveUser(SysUser user) {
		// A positive usId updates the row as given; otherwise defaults, token, creation date and a
		// hashed password are set before insert, so only the insert path hashes usPwd.
		if(user.getUsId()>0){
			uDao.update(user);
		}else{
			//设置用户类型
			if(user.getUsType()==0)
				user.setUsType(1);
			//设置默认状态
			user.setUsStatus(1);
			//设置token
			user.setUsToken(this.getUserToken());
			//用户密码加密
			if(StringUtils.isNotEmpty(user.getUsPwd()))
				user.setUsPwd(MD5.getMD5ofStr(user.getUsPwd()));
			//设置创建时间
			user.setUsDate(new Date());
			uDao.insert(user);
		}
		// The id returned is whatever usId holds after the mapper call.
		return user.getUsId();
	}
	@Override
	public boolean updateUser(SysUser user) {
		// True only when the mapper reports at least one affected row.
		if(uDao.update(user)>0)
			return true;
		return false;
	}
	@Override
	public boolean updateResetPwd(SysUser user) {
		SysUser u = new SysUser();
		u.setUsId(user.getUsId());
		u.setUsPwd(MD5.getMD5ofStr(default_password));
		return updateUser(u);
	}
	@Override
	public boolean updatePwd(SysUser user,String newPassword, String oldPassword) {
		// The stored hash comes from the passed user, so the caller must pass a user loaded with
		// its usPwd; a null usPwd throws NullPointerException.
		if(user.getUsPwd().equals(MD5.getMD5ofStr(oldPassword))){
			SysUser u = new SysUser();
			u.setUsId(user.getUsId());
			u.setUsPwd(MD5.getMD5ofStr(newPassword));
			return updateUser(u);
		}
		return false;
	}
	@Override
	@CacheEvict(value="userCache",allEntries=true)
	public boolean deleteUser(SysUser user) {
		ValidationUtils.isNotEmpty("参数 usId不为空.", user.getUsId());
		uDao.delete(user);
		//删除用户岗位
		SysRole role = new SysRole();
		role.setUsId(user.getUsId());
		roleMapper.deleteRoleUser(role);
		//删除机构管理员
		ogSer.deleteLeaderOrgn(user.getUsId());
		return true;
	}
	
	public String createFile(MultipartFile file,String uploadPath) {
		String fileName = "";
		try {
			String path = Global.getFileDir(uploadPath);  
			//获得文件名
			String name = file.getOriginalFilename(); 
			//获得后缀名
			String suffix = name.substring(name.lastIndexOf(".")); 
			// The stored name is six random characters plus the suffix, and this name is what the
			// caller gets back.
			fileName = UUIDGenerator.getCharAndNumber(6)+suffix; 
			
			File targetFile = new File(path, fileName);  
            // Missing parent directories are created before transferTo writes the file.
            File parentFile = new File(targetFile.getParentFile().toURI().getPath());
            if(!parentFile.exists()){  
            	parentFile.mkdirs();  
            }
            file.transferTo(targetFile); //保存  
		} catch (Exception e) {
			ValidationUtils.throwMessage("头像文件操作错误");
		}
		return fileName;
	}

	@Override
	public SysUser checkUser(SysUser user) {
		// 用户名或密码必须存在
        ValidationUtils.isNotEmpty("缺少用户名或密码.", user.getUsCode(),user.getUsPwd());
        // An unknown code and a wrong password both end in null.
        SysUser res = getUserByCode(user.getUsCode());
        if(res !=null ){
        	String mdpwd = MD5.getMD5ofStr(user.getUsPwd());
        	boolean isOk = res.getUsPwd().equals(mdpwd);
        	if(isOk)
        		return getUserInfo(res);
        }
		return null;
	}

	@Override
	public boolean updateUserLoginInfo(SysUser user) {
		SysUser cuser = new SysUser();
		cuser.setUsId(user.getUsId());
		cuser.setUsDevice(user.getUsDevice());
		cuser.setUsLoginIp(user.getUsLoginIp());
		// Only device, login IP and login time are set; true is returned whatever the row count.
		cuser.setUsLoginTime(new Date());
		uDao.update(cuser);
		return true;
	}
	@Override
	public String updateUserToken(SysUser user){
		ValidationUtils.isNotEmpty("缺少用户信息参数", user,user.getUsId());
		// A new token is written; null is returned when no row was updated.
		String token = getUserToken();
		SysUser nowUser = new SysUser();
		nowUser.setUsId(user.getUsId());
		nowUser.setUsToken(token);
		if(updateUser(nowUser)){
			return token;
		}
		return null;
	}
	private String getUserToken(){
		// A date-based string followed by 14 random characters from UUIDGenerator.
		return DateUtils.dateToSpecialCharString(new Date()) + UUIDGenerator.getCharAndNumber(14);
	}

	@Override
	public List<SysUser> getUserByOrgan(SysOrgan organ) {
		return uDao.findUsersByOrgan(organ);
	}

	@Override
	public List<SysUser> getUserByRole(SysRole role) {
		return uDao.findUsersByRole(role);
	}
	
	@Override
	public List<SysUser> getLeaderByOrgan(SysOrgan orgn) {
		return uDao.findLeaderByOrgan(orgn);
	}
	
	@Override
	public List<SysUser> getManagerByOrgan(SysOrgan orgn) {
		return uDao.findManagerByOrgan(orgn);
	}
}
