/*
 * Mutable holder for a user's nickname, login token, account, gender, avatar url and email, with
 * one getter and one setter for each. Gender is a plain int whose coding is not defined here.
 */
package com.obnolia.oneByone.model;

/**
 * 用户信息实体类
 */
public final class UserInfo {
	private String nickname;

	// 登入令牌
	private String token;

	// 账号
	private String account;

	// 性别
	private int gender;

	// 头像路径
	private String avatarUrl;

	// 电子邮箱
	private String email;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns 0 until setGender has been called, since int fields default to 0.
	 */
	public int getGender() {
		return gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * Stored exactly as given; nothing here checks or clears the token.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
