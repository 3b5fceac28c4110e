/*
 * A serializable summary of one vote, with a subject, a total sum, a creation time and two int
 * status flags.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 投票；isEnd 1 已结束，isvote 0 未投
 */
public class VoteBean implements Serializable {
	private String subject;
	/**
	 * sum is a String, so it must be parsed before any numeric use.
	 */
	private String sum;
	private long createTime;
	/**
	 * Both flags default to 0, which by the class comment reads as a vote that has not ended and
	 * that the user has not voted in. For example, isEnd 1 with isvote 0 is an ended vote the user
	 * never voted in.
	 */
	private int isEnd;
	private int isvote;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public int getIsvote() {
		return isvote;
	}

	public void setIsvote(int isvote) {
		this.isvote = isvote;
	}
}
