/*
 * Builds signed JSON Web Tokens for an application.
 */
package com.tallera.modules.sys.api.utils;

import com.tallera.modules.sys.api.entity.AppSign;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * 类说明 --应用令牌(JWT)工具
 * 
 */
public class JwtUtils {

	/**
	 * 签发令牌,maxAge(毫秒)大于0时设置过期时间,以应用密钥签名
	 */
	public static String sign(AppSign sign, long maxAge) {
		long now = System.currentTimeMillis();
		// The claims are userId, appKey and issued-at. HS256 signing uses the secret's UTF-8
		// bytes, so the secret must not be null.
		JwtBuilder builder = Jwts.builder().claim("userId", sign.getUserId()).claim("appKey", sign.getAppKey())
				.setIssuedAt(new Date(now))
				.signWith(SignatureAlgorithm.HS256, sign.getAppSecret().getBytes(StandardCharsets.UTF_8));
		if (maxAge > 0) {
			// A maxAge of 3600000 sets the expiry one hour after issue; zero or less leaves the
			// token with no expiry.
			builder.setExpiration(new Date(now + maxAge));
		}
		return builder.compact();
	}
}
