/*
 * A serializable summary of one organization, with an id, a wkId, a subject, a thumbnail, an
 * isJoin flag and a type code.
 */
package com.fenvovan.hlj.bean.district;

import java.io.Serializable;

/**
 * 一个组织（业委会）；isJoin 是否已加入
 */
public class CommitteeBean implements Serializable {
	private String id;
	private String wkId;
	private String subject;
	private String thumbnail;
	/**
	 * isJoin is an int rather than a boolean and defaults to 0; only its use as a joined marker
	 * comes from the class comment.
	 */
	private int isJoin;
	/**
	 * type defaults to 0 and has no values defined in this class.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
