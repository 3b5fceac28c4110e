/*
 * Serializable chat user with a username, a nick and a header string; only header can be set
 * through this class, so username and nick are read-only here.
 */
package com.fenvovan.hlj.hx.chatuidemo.domain;

import java.io.Serializable;

/**
 * 聊天用户：账号、昵称和联系人列表的首字母
 */
public class User implements Serializable {
	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
