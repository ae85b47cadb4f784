/*
 * Holds a user id, an application key and a secret; JwtUtils puts the id and key into token claims
 * and signs the token with the secret's bytes.
 */
package com.tallera.modules.sys.api.entity;

/**
 * 类说明 --应用签名信息
 * 
 */
public class AppSign {

	// 用户主键
	private int userId;
	// 应用键
	private String appKey;
	// 应用密钥
	private String appSecret;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
