/*
 * Exchanges the caller's current token for a new one through JwtTokenUtil. It reads the token from
 * the request, checks it, refreshes it and checks the result before returning it with a success
 * message.
 */
package com.tallera.modules.system.ctrl;

import com.tallera.beans.ResultModel;
import com.tallera.jwt.handler.JwtTokenUtil;
import com.tallera.persistence.BaseController;
import com.tallera.utils.ValidationUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户令牌")
@RestController("jwtTokenCtrl")
@RequestMapping("token")
public class TokenCtrl extends BaseController {
	@Autowired
	private JwtTokenUtil jwtTokenUtil;
	
	@ApiOperation(value = "刷新用户token", notes = "获得一个新的token")
	@GetMapping("refresh")
	public ResultModel refreshToken(HttpServletRequest request) {
		// How the token is located in the request, by header or prefix, is decided inside
		// JwtTokenUtil.getToken.
		String old = jwtTokenUtil.getToken(request);
		ValidationUtils.isNotEmpty("token为空", old);
		String token = jwtTokenUtil.refreshToken(old);
		// The second check guards the case where refreshing produced no token.
		ValidationUtils.isNotEmpty("获取token失败",token);
		return success("token刷新成功", token);
	}
}
