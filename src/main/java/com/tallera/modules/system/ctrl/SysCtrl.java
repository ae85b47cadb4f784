/*
 * Handles the login POST: checks that both form fields are present, asks SysService to verify the
 * credentials, and on a match builds a JWT through JwtTokenUtil and returns it with the user code
 * and name in a UserLoginModel. A null or empty result and any exception all yield the same
 * failure message, and exceptions are logged first.
 */
package com.tallera.modules.system.ctrl;

import com.google.common.collect.Maps;
import com.tallera.beans.ResultModel;
import com.tallera.jwt.handler.JwtTokenUtil;
import com.tallera.modules.system.service.SysService;
import com.tallera.modules.user.model.UserLoginModel;
import com.tallera.persistence.BaseController;
import com.tallera.utils.ValidationUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "系统操作")
@RestController
@RequestMapping("sys")
public class SysCtrl extends BaseController{
	private static final Logger log = LoggerFactory.getLogger(SysCtrl.class);
	private final SysService sysService;
	private final JwtTokenUtil jwtTokenUtil;
	
	public SysCtrl(SysService sysService,JwtTokenUtil jwtTokenUtil){
		this.sysService = sysService;
		this.jwtTokenUtil = jwtTokenUtil;
	}
	
	@ApiOperation("用户登陆")
	@ApiImplicitParams({
		@ApiImplicitParam(name="usercode",value="登陆名",required=true,paramType="form"),
		@ApiImplicitParam(name="password",value="登陆密码",required=true,paramType="form")
	})
	@PostMapping("login")
	public ResultModel login(String usercode,String password){
		ValidationUtils.isNotEmpty("用户名或密码不能为空", usercode,password);
		try{
			Map<String,Object> user = this.sysService.login(usercode,password);
			// SysService returns null when the password count is zero, and the emptiness check
			// also covers a row with no columns.
			if (user != null && !user.isEmpty()){
				Map<String,Object> claims = Maps.newHashMap();
				// Authorities go in as one comma-separated string, the same form
				// TokenAuthenticationService.getAuthentication splits with
				// commaSeparatedStringToAuthorityList.
				claims.put("authorities", "ROLE_ADMIN,AUTH_WRITE");
				// The subject is the display name US_NAME, not the login code, so the filter later
				// sees the name as the principal.
				claims.put("sub", user.get("US_NAME").toString());
				String token = this.jwtTokenUtil.generateToken(claims);
				UserLoginModel loginuser = new UserLoginModel();
				loginuser.setToken(token);
				loginuser.setUsercode(usercode);
				loginuser.setUsername(user.get("US_NAME").toString());
				return success(loginuser);
			}else{
				return error("登陆失败");
			}
		}catch(Exception e){
			log.error(e.getMessage(),e);
			return error("登陆失败");
		}		
	}
}
