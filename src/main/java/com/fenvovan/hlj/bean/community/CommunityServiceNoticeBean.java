/*
 * An ORMLite row in communityServiceNotice that holds only the receiving user, a read flag and a
 * time for one community service notice.
 */
package com.fenvovan.hlj.bean.community;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 社区服务通知；belong 为收到的登录用户，unread 0 未读
 */
@DatabaseTable(tableName = "communityServiceNotice")
public class CommunityServiceNoticeBean implements Serializable {
	@DatabaseField
	private String belong;
	/**
	 * unread defaults to 0, the unread state, so new rows count as unread unless set otherwise. No
	 * field is an ORMLite id, so id-based DAO lookups do not apply.
	 */
	@DatabaseField
	private int unread;
	@DatabaseField
	private long time;

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
