/*
 * An ORMLite row in noticeOfCommittee for one committee application or invitation notice, kept per
 * receiving user in belong and carrying a read flag. Stored alongside are the sender's wkId, name
 * and picture, the committee id and subject, the content, the time, and two int codes, type and
 * flag. Every field except primaryKey is a plain column named after its field.
 */
package com.fenvovan.hlj.bean.committee.notice;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 业委会的申请、邀请通知；belong 为收到通知的登录用户，unread 0 未读
 */
@DatabaseTable(tableName = "noticeOfCommittee")
public class NoticeOfCommitteeBean implements Serializable {
	/**
	 * generatedId makes the database assign primaryKey on insert, and ORMLite writes the assigned
	 * value back into the object after create. A value set by hand before the insert is not used
	 * as the key.
	 */
	@DatabaseField(generatedId = true)
	private int primaryKey;
	/**
	 * belong is the receiving user and wkId is the sender, so one sender can appear in rows under
	 * many different belong values.
	 */
	@DatabaseField
	private String belong;
	/**
	 * unread defaults to 0, which the class comment defines as unread, so a newly built notice
	 * counts as unread unless it is set otherwise.
	 */
	@DatabaseField
	private int unread;
	/** 发起人 */
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String usrName;
	@DatabaseField
	private String usrPic;
	@DatabaseField
	private String content;
	@DatabaseField
	private long time;
	@DatabaseField
	private String comId;
	/**
	 * type and flag are ints with no values defined here; both default to 0.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private int flag;
	@DatabaseField
	private String subject;

	public int getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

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

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getUsrName() {
		return usrName;
	}

	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	public String getUsrPic() {
		return usrPic;
	}

	public void setUsrPic(String usrPic) {
		this.usrPic = usrPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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
}
