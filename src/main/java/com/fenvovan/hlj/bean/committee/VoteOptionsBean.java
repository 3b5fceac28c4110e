/*
 * A serializable holder for one vote option, with its name, a count kept as text, a check flag and
 * a marker for the user's own vote.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VoteOptionsBean implements Serializable {
	private String optionName;
	/**
	 * num is a String, so counts compare as text unless they are parsed first.
	 */
	private String num;
	private boolean check;
	/** "1" 我投的 */
	private String isMyVote;

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * isMyVote is a String, not a boolean. Only "1" marks the user's own vote, and its default is
	 * null.
	 */
	public String getIsMyVote() {
		return isMyVote;
	}

	public void setIsMyVote(String isMyVote) {
		this.isMyVote = isMyVote;
	}
}
