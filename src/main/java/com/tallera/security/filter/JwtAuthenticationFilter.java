/*
 * Per-request filter that parses the token through TokenAuthenticationService and asks
 * JwtTokenUtil whether a token is present and expired. An expired token gets a timeout JSON reply
 * and the chain stops there. Otherwise the result, which may be null, is stored in the
 * SecurityContext and the chain continues. Parse errors also end in a JSON reply: timeout for
 * expiry, a generic failure for anything else.
 */
package com.tallera.security.filter;

import com.tallera.beans.ResultModel;
import com.tallera.beans.State;
import com.tallera.jwt.handler.JwtTokenUtil;
import com.tallera.security.TokenAuthenticationService;
import com.tallera.utils.JsonUtils;
import com.tallera.utils.SpringBeanUtil;

import io.jsonwebtoken.ExpiredJwtException;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.GenericFilterBean;

/**
 * jwt校验
 */
public class JwtAuthenticationFilter extends GenericFilterBean {	
	private static final Logger log = LoggerFactory.getLogger(JwtAuthenticationFilter.class);

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain filterChain){
    	try{
    		// Parsing runs before the expiry check, so an expired token usually surfaces here as
    		// ExpiredJwtException.
    		Authentication authentication = TokenAuthenticationService
                    .getAuthentication((HttpServletRequest)request);
    		// The filter looks JwtTokenUtil up by bean name on each request instead of having it
    		// injected.
    		JwtTokenUtil jwtTokenUtil = (JwtTokenUtil)SpringBeanUtil.getBean("jwtTokenUtil");
    		// The expiry check applies only when a token is present; requests without one go
    		// through.
    		if (!StringUtils.isEmpty(jwtTokenUtil.getToken((HttpServletRequest)request)) && jwtTokenUtil.isTokenExpired((HttpServletRequest)request)){
    			errorExpired(response);
    		}else{
    			// Without a token the authentication is null, leaving the request unauthenticated
    			// for later security rules.
    			SecurityContextHolder.getContext().setAuthentication(authentication);    			
        		filterChain.doFilter(request, response);
    		}	
    	}catch(ExpiredJwtException e){
    		errorExpired(response);
    	}catch(Exception e){
    		log.error(e.getMessage(),e);
    		this.error(response);
    	}
    }
    
    /**
     * Writes a JSON timeout result without changing the HTTP status.
     */
    private void errorExpired(ServletResponse response){
    	try {
			response.setContentType("application/json");
			response.getOutputStream().println(
					new String(JsonUtils
							.object2Json(
									new ResultModel("用户已超时,请重新登陆", State.LOGIN_TIMEOUT))
							.getBytes(),"iso-8859-1")
					);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
    }
    
    /**
     * Writes a JSON warning result without changing the HTTP status.
     */
    private void error(ServletResponse response){
    	try {
			response.setContentType("application/json");
			response.getOutputStream().println(
					new String(JsonUtils
							.object2Json(
									new ResultModel("用户信息验证失败", State.WARN))
							.getBytes(),"iso-8859-1")
					);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
    }
}
