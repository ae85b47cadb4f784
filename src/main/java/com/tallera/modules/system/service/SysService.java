/*
 * Verifies a login in two queries: it fetches the user row by code to get US_IDENT, then counts
 * rows whose stored password equals the MD5 of US_IDENT joined with the plain password.
 */
package com.tallera.modules.system.service;

import com.tallera.modules.user.mapper.UserLoginMapper;
import com.tallera.utils.CommonUtils;
import com.tallera.utils.ValidationUtils;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SysService{

	private final UserLoginMapper userLoginMapper;
	
	public SysService(UserLoginMapper userLoginMapper){
		this.userLoginMapper = userLoginMapper;
	}
	
	public Map<String,Object> login(String usercode,String password) {
		Map<String,Object> user = this.userLoginMapper.getUserId(usercode);
		ValidationUtils.isNotEmpty("用户不存在",user);
		// For US_IDENT "a1" and password "pw" the hashed input is "a1pw".
		int i = this.userLoginMapper.login(usercode, CommonUtils.getMd5(user.get("US_IDENT").toString() + password));
		// Returns the fetched row on a match, otherwise null.
		return i > 0 ? user : null;
	}
}
