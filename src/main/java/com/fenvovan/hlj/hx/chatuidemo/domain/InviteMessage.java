/*
 * Data holder for one entry in the applications and notices list: a friend or group request that
 * InviteMessgeDao reads and writes, or a notice that uses the extra comId, type, flag, subject and
 * primaryKey fields. It is Serializable, so it can travel in an Intent or Bundle. auser and the
 * notice fields have no column in the DAO's table. The nested status enum is stored by ordinal, so
 * inserting a constant before an existing one would change the meaning of rows already saved.
 */
package com.fenvovan.hlj.hx.chatuidemo.domain;

import com.fenvovan.hlj.bean.chat.HXFriend;

import java.io.Serializable;

/**
 * "申请与通知"里的一条：好友申请、入群申请（存于 InviteMessgeDao），或业委会通知（NOTICE，不入该库）
 */
public class InviteMessage implements Serializable {
	/**
	 * Row id in new_friends_msgs, filled in by InviteMessgeDao when a message is saved or read.
	 */
	private int id;
	/** 发送者 wkId（业委会通知时为发送者名字） */
	private String from;
	private long time;
	private String reason;
	/**
	 * Persisted as its ordinal; see the enum below.
	 */
	private InviteMesageStatus status;
	/** 入群申请时的群 id */
	private String groupId;
	/** 1 为已读 */
	private int read;
	/** 发送者资料，列表显示用，不入库 */
	private HXFriend auser;
	// 以下为业委会通知的字段
	private String comId;
	private int type;
	private int flag;
	private String subject;
	private int primaryKey;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public HXFriend getAuser() {
		return auser;
	}

	public void setAuser(HXFriend auser) {
		this.auser = auser;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * 库里存的是 ordinal，顺序不能改
	 */
	public enum InviteMesageStatus {
		/** 收到好友申请，待处理 */
		BEINVITED,
		/** 收到入群申请，待处理 */
		BEAPPLYED,
		/** 我的申请被拒绝 */
		BEREFUSED,
		/** 我的申请被同意 */
		BEAGREED,
		/** 我同意了 */
		AGREED,
		/** 我拒绝了 */
		REFUSED,
		/** 对方免验证直接加了我 */
		NOVALIDATION,
		/** 通过邀请码加为好友 */
		ADDBYINVITECODE,
		/** 业委会通知 */
		NOTICE
	}
}
