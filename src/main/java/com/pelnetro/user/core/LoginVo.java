/*
 * Holds the outcome of one login: whether it succeeded, plus the user's type and account, set once
 * by the constructor and only read after that.
 */
package com.pelnetro.user.core;

/**
 * 登录结果
 */
public class LoginVo {

	private boolean success;

	private String userType;

	private String userAccount;

	public LoginVo(boolean success, String userType, String userAccount) {
		this.success = success;
		this.userType = userType;
		this.userAccount = userAccount;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getUserType() {
		return userType;
	}

	public String getUserAccount() {
		return userAccount;
	}
}
