/*
 * Issues a signed JWT that lets an app act for a user. The user is found by their user token and
 * the app is checked by key and secret. On success the token comes from JwtUtils.sign; each
 * failure returns an info message saying which check failed.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.config.Global;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.api.entity.AppSign;
import com.tallera.modules.sys.api.service.MyAppService;
import com.tallera.modules.sys.api.utils.JwtUtils;
import com.tallera.modules.sys.api.web.ApiController;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TokenCtrl extends ApiController{
	
	@Autowired private UserService userSer;
	@Autowired private MyAppService appSer;
	
	/**
	 * Read once per controller instance from "apptoken.maxAge", with "-1" when the key is not
	 * configured.
	 */
	private final long DefaultMaxAge = StringUtils.toLong(Global.getConfig("apptoken.maxAge", "-1"));
	
	@RequestMapping("/getToken")
	public ResultModel getToken(String userToken, String appKey, String appSecret, @RequestParam(required=false,defaultValue="0")long maxAge) {
		// An omitted maxAge arrives as 0 and is replaced by the configured default; any other
		// value is used as given.
		if(maxAge == 0L) maxAge = DefaultMaxAge; 
		SysUser user =  userSer.getUserByToken(userToken);
		if(user != null) {
			// App credentials are checked only after the user token resolves to a user.
			if(appSer.check(appKey, appSecret)) {
				AppSign sign = new AppSign();
				sign.setUserId(user.getUsId());
				sign.setAppKey(appKey);
				sign.setAppSecret(appSecret);
				return success(JwtUtils.sign(sign, maxAge));
			}
			
			return info("应用认证失败.");
		}
		
		return info("用户身份认证失败.");
	}
}
