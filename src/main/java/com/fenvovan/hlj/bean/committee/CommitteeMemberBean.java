/*
 * A plain serializable holder for one committee member. It keeps a name, a nickname, a remark and
 * a picture reference, plus a check flag, and everything is read and written only through its
 * getters and setters.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 业委会成员
 */
public class CommitteeMemberBean implements Serializable {
	private String name;
	private String remark;
	private String nickname;
	private String pic;
	/**
	 * check is a primitive boolean that starts false, so a newly built member stays unchecked
	 * until setCheck(true) is called.
	 */
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
