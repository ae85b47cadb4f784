/*
 * Builds and reads HS512-signed JWTs using settings injected from KQ.JWT properties into static
 * fields, so the static methods depend on this bean having been created first. makeToken puts the
 * joined authorities, creation time, subject and expiry into the token. addAuthentication writes
 * the token and user details as JSON to the response, and getAuthentication reads the header,
 * strips the prefix, verifies the token with the same secret and rebuilds an authentication
 * without credentials.
 */
package com.tallera.security;

import com.tallera.beans.ResultModel;
import com.tallera.beans.State;
import com.tallera.modules.user.model.UserLoginModel;
import com.tallera.utils.JsonUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

@Component
public class TokenAuthenticationService {
	private static final Logger log = LoggerFactory.getLogger(TokenAuthenticationService.class);
    /**
     * Milliseconds, added to the current time to form the expiry date.
     */
    private static long expirationTime;
    private static String secret;
    private static String tokenPrefix;
    private static String headerString;
    private static final String CLAIM_KEY_CREATED = "created";

    @Value("${KQ.JWT.EXPIRATION_TIME}")
    public void setExpirationTime(String expirationTime) {
    	// A non-numeric property makes parseLong throw, so the bean is not created.
    	TokenAuthenticationService.expirationTime = Long.parseLong(expirationTime);
    }

    @Value("${KQ.JWT.SECRET}")
    public  void setSecret(String secret) {
    	TokenAuthenticationService.secret = secret;
    }

    @Value("${KQ.JWT.TOKEN_PREFIX}")
    public  void setTokenPrefix(String tokenPrefix) {
    	TokenAuthenticationService.tokenPrefix = tokenPrefix;
    }

    @Value("${KQ.JWT.HEADER_STRING}")
    public void setHeaderString(String headerString) {
    	TokenAuthenticationService.headerString = headerString;
    }

    /**
     * 加密用户信息
     * @param auth
     * @return
     */
    public static String makeToken(Authentication auth) {
    	String auths = getAuthority(auth);
        return Jwts.builder()
                .claim("authorities", auths)
                .claim(CLAIM_KEY_CREATED, new Date(System.currentTimeMillis()))
                .setSubject(auth.getName())
                .setExpiration(new Date(System.currentTimeMillis() + expirationTime))
                .signWith(SignatureAlgorithm.HS512, secret)
                .compact();
    }
    
    /**
     * Joins the authority names with commas, trying GrantedAuthorityImpl first and
     * SimpleGrantedAuthority after.
     */
    private static String getAuthority(Authentication auth){
    	StringBuffer sb = new StringBuffer();
    	try{
    		// Because of type erasure this cast never fails; any ClassCastException comes from the
    		// loop's element cast.
    		Collection<GrantedAuthorityImpl> authorities = (Collection<GrantedAuthorityImpl>) auth.getAuthorities();
    		for (GrantedAuthorityImpl item:authorities){
    			sb.append(item.getAuthority()+",");
    		}
    	}catch(ClassCastException e){
    		Collection<SimpleGrantedAuthority> authorities = (Collection<SimpleGrantedAuthority>) auth.getAuthorities();
    		for (SimpleGrantedAuthority item:authorities){
    			sb.append(item.getAuthority()+",");
    		}
    	}
    	String auths = sb.toString();
    	// For ROLE_ADMIN and AUTH_WRITE the buffer holds "ROLE_ADMIN,AUTH_WRITE," and the last
    	// comma is cut off; with no authorities the empty string is returned.
    	if (sb.toString().length()>1){
    		auths = auths.substring(0, auths.length() - 1);
    	}
    	return auths;
    }

    /**
     * 将jwt信息写入response
     * @param response
     * @param auth
     */
    public static void addAuthentication(HttpServletResponse response, Authentication auth) {
        // JWT生成方法
        String jwt = makeToken(auth);
        try {
			response.setContentType("application/json");
	        response.setStatus(HttpServletResponse.SC_OK);
	        // 用户名
	        UserLoginModel user = new UserLoginModel();
	        // The prefix and a space go before the token, the form getAuthentication expects in
	        // the header.
	        user.setToken(tokenPrefix + " " + jwt);
	        user.setUsercode(auth.getPrincipal().toString());
	        // The credentials carry US_NAME when authentication came from
	        // CustomAuthenticationProvider.
	        user.setUsername(auth.getCredentials().toString());
	        user.setAuthority(getAuthority(auth));
			// The message bytes, in the platform default charset, are reinterpreted as ISO-8859-1
			// before being serialised.
			response.getOutputStream().println(
					JsonUtils.object2Json(new ResultModel(State.SUCCESS, new String("登陆成功".getBytes(), "iso-8859-1"), user)));
		} catch (IOException e) {
			// On an IOException the failure is only logged and nothing else is written.
			log.error(e.getMessage(), e);
		}
    }

    /**
     * Returns null when the header is absent or the token has no subject. A bad signature or an
     * expired token makes the parser throw, for example ExpiredJwtException, which
     * JwtAuthenticationFilter handles.
     */
    public static Authentication getAuthentication(HttpServletRequest request) throws Exception {
        // 从Header中拿到token
        String token = request.getHeader(headerString);

        if (token != null) {
            // 解析 Token
        	Claims claims = Jwts.parser()
                    .setSigningKey(secret)
                    // 去掉前缀
                    .parseClaimsJws(token.replace(tokenPrefix, ""))
                    .getBody();
            // 拿用户名
            String user = claims.getSubject();
            // 得到 权限（角色）
            List<GrantedAuthority> authorities = AuthorityUtils.
                    commaSeparatedStringToAuthorityList((String) claims.get("authorities"));
            // 返回验证令牌
            return user != null ?
                    new UsernamePasswordAuthenticationToken(user, null, authorities) :
                    null;
        }
        return null;
    }
}
