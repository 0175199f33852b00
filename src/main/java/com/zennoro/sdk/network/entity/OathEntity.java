/*
 * Holds the fields of an OAuth2 access-token result: the token and its type, the time it was
 * obtained, its lifetime, an encryption key and a tenant id. Each field has a plain getter and
 * setter with no checks.
 */
package com.zennoro.sdk.network.entity;

public class OathEntity {
	/**
	 *  oauth2获取到的授权码
	 */
	private String access_token;
	/**
	 *  获取access_token的时间戳
	 */
	private long create_time;
	
	/**
	 * 在设计获取的access_token时所用的加密密钥
	 */
	private String encrypt_key;
	
	/**
	 *  access_token的失效时长
	 */
	private long expires_in;
	
	/**
	 *  SDK的用户关联的tenantId
	 */
	private long tenantId;
	
	/**
	 *  access_token的类型
	 */
	private String token_type;
	public String getAccess_token() {
		return access_token;
	}
	public long getCreate_time() {
		return create_time;
	}
	public String getEncrypt_key() {
		return encrypt_key;
	}
	/**
	 * This only stores the lifetime next to create_time and never compares the two, so any expiry
	 * check must add them itself.
	 */
	public long getExpires_in() {
		return expires_in;
	}
	public long getTenantId() {
		return tenantId;
	}
	public String getToken_type() {
		return token_type;
	}
	public void setAccess_token(String accessToken) {
		access_token = accessToken;
	}
	public void setCreate_time(long createTime) {
		create_time = createTime;
	}
	public void setEncrypt_key(String encryptKey) {
		encrypt_key = encryptKey;
	}
	public void setExpires_in(long expiresIn) {
		expires_in = expiresIn;
	}
	public void setTenantId(long tenantId) {
		this.tenantId = tenantId;
	}
	public void setToken_type(String tokenType) {
		token_type = tokenType;
	}
		
}
