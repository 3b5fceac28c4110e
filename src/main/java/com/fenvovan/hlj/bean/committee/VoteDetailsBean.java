/*
 * A serializable record of one cast vote: the voter's name, a picture URL and the creation time as
 * a long.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 一条投票记录
 */
public class VoteDetailsBean implements Serializable {
	private String name;
	private long createTime;
	/**
	 * The field is spelled picurl, so its accessors are getPicurl and setPicurl, unlike the picUrl
	 * used in other beans.
	 */
	private String picurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
