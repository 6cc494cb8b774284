package com.fendedex.security;

import java.io.Serializable;

/**
 * This bean holds the encrypted UserId and Password persisted in the credential store.
 */
public class UserBean implements Serializable{

	private byte[] userId;
	private byte[] passwd;

	/* Getters and Setters for the encrypted credentials */
	public byte[] getUserId() {
		return userId;
	}
	public void setUserId(byte[] userId) {
		// The array is stored as passed, not copied, so later changes by the caller show through.
		this.userId = userId;
	}
	public byte[] getPasswd() {
		return passwd;
	}
	public void setPasswd(byte[] passwd) {
		this.passwd = passwd;
	}
}
