/*
 * Maps a row of the ORMLite table conversationSetting that holds a top flag for a username. The
 * row is tagged with wkIdBelong, so settings for different signed-in users can share one table.
 */
package com.fenvovan.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会话设置（置顶），每个登录用户一份
 */
@DatabaseTable(tableName = "conversationSetting")
public class ConversationSetting {
	/**
	 * Null until ORMLite inserts the row and writes the generated key back.
	 */
	@DatabaseField(generatedId = true)
	private Integer keyId;
	@DatabaseField
	private String username;
	@DatabaseField
	private String wkIdBelong;
	/**
	 * False on a new object.
	 */
	@DatabaseField
	private boolean top;

	public Integer getKeyId() {
		return keyId;
	}

	public void setKeyId(Integer keyId) {
		this.keyId = keyId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWkIdBelong() {
		return wkIdBelong;
	}

	public void setWkIdBelong(String wkIdBelong) {
		this.wkIdBelong = wkIdBelong;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
