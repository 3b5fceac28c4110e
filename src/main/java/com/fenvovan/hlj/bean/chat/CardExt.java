/*
 * Holds the extra data of a card message: the kind of object it points to, that object's id, a
 * display name and a picture address.
 */
package com.fenvovan.hlj.bean.chat;

import java.io.Serializable;

/**
 * 名片消息的扩展内容：type 1 个人，3 游记，4 去哪玩
 */
public class CardExt implements Serializable {
	private int type;
	private String objId;
	private String name;
	private String pic;

	/**
	 * Leaves type at 0, which is none of the kinds the class comment lists, until the fields are
	 * filled through setters.
	 */
	public CardExt() {
	}

	public CardExt(int type, String objId, String name, String pic) {
		this.type = type;
		this.objId = objId;
		this.name = name;
		this.pic = pic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
