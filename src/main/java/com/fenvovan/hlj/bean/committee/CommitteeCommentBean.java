/*
 * Holds one comment or reply on a proposal: an int type, creater and toWhom each paired with a _cn
 * field, and the content.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 提案的评论（type 0）或回复
 */
public class CommitteeCommentBean implements Serializable {
	/**
	 * A new object starts at 0, the value the class comment gives for a comment, so a reply must
	 * set type explicitly.
	 */
	private int type;
	private String creater;
	private String creater_cn;
	private String toWhom;
	private String toWhom_cn;
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreater_cn() {
		return creater_cn;
	}

	public void setCreater_cn(String creater_cn) {
		this.creater_cn = creater_cn;
	}

	public String getToWhom() {
		return toWhom;
	}

	public void setToWhom(String toWhom) {
		this.toWhom = toWhom;
	}

	public String getToWhom_cn() {
		return toWhom_cn;
	}

	public void setToWhom_cn(String toWhom_cn) {
		this.toWhom_cn = toWhom_cn;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
