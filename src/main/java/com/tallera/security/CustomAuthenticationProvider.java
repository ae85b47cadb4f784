/*
 * Spring Security provider for username and password tokens that runs the same two-query check as
 * SysService. It grants the fixed authorities ROLE_ADMIN and AUTH_WRITE on success and throws
 * BadCredentialsException for an unknown user or a password mismatch.
 */
package com.tallera.security;

import com.tallera.modules.user.mapper.UserLoginMapper;
import com.tallera.utils.CommonUtils;
import com.tallera.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;

/**
 * 本地验证
 */
public class CustomAuthenticationProvider implements AuthenticationProvider {

	@Autowired
	private UserLoginMapper userLoginMapper;
	
	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		String name = authentication.getName();
		String password = authentication.getCredentials().toString();
		Map user = this.userLoginMapper.getUserId(name);
		// A code with no row yields a null map, which is rejected here before any field is read.
		if (user == null) {
			throw new BadCredentialsException("用户不存在");
		}
		ValidationUtils.isNotEmpty("用户不存在", user.get("US_IDENT"));
		int i = this.userLoginMapper.login(name, CommonUtils.getMd5(user.get("US_IDENT").toString() + password));
	
		if (i > 0){
			ArrayList<GrantedAuthority> authorities = new ArrayList<>();
			// GrantedAuthorityImpl is the type TokenAuthenticationService.getAuthority tries first
			// when joining authorities.
			authorities.add(new GrantedAuthorityImpl("ROLE_ADMIN"));
			authorities.add(new GrantedAuthorityImpl("AUTH_WRITE"));
			// US_NAME is placed in the credentials slot; addAuthentication later writes
			// getCredentials() out as the username.
			return new UsernamePasswordAuthenticationToken(name, user.get("US_NAME").toString(), authorities);
		}else{
			throw new BadCredentialsException("密码错误~");
		}
	}
	
	@Override
	public boolean supports(Class<?> authentication) {
		// Only the exact UsernamePasswordAuthenticationToken class is accepted, not subclasses.
		return authentication.equals(UsernamePasswordAuthenticationToken.class);
	}

	
}
