/*
 * Maps one neighbourhood-circle post to the ORMLite table neighborCircleBean and carries its
 * pictures, comments and likes as three in-memory lists. The lists have no annotation, so saving a
 * post writes none of them. Each element type has its own table and points to the post through its
 * wId field. A full post is therefore rebuilt by querying those tables and setting the lists. The
 * post itself has no generated key.
 */
package com.fenvovan.hlj.bean.circle;

import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleContent;
import com.fenvovan.hlj.bean.circle.bean.NeighborCirclePraise;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里圈动态；图片、评论和点赞另存各自的表，按动态 id 关联
 */
@DatabaseTable(tableName = "neighborCircleBean")
public class NeighborCircleBean implements Serializable {
	/**
	 * A plain string column; this mapping does not make it unique, so storing the same post twice
	 * gives two rows.
	 */
	@DatabaseField
	private String id;
	/** 本地发送时的标识 */
	@DatabaseField
	private String sign;
	/** 存这条记录的登录用户 */
	@DatabaseField
	private String localId;
	@DatabaseField
	private String wkId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String picurl;
	@DatabaseField
	private String content;
	@DatabaseField
	private long createTime;
	@DatabaseField
	private int type;
	/** 发送状态 */
	@DatabaseField
	private int send;
	@DatabaseField
	private int power;
	/**
	 * An int rather than a boolean; it is 0 on a new object.
	 */
	@DatabaseField
	private int isShield;
	/**
	 * An int stored with the post; it is 0 on a new object.
	 */
	@DatabaseField
	private int unreadCircle;
	/**
	 * Pictures of this post, taken from neighborCircleContent rows whose wId equals id. They are
	 * not written with this row.
	 */
	private List<NeighborCircleContent> neighborCircleContents;
	/**
	 * Comments and replies, kept in neighborCircleCom and matched by wId. They are not part of
	 * this row.
	 */
	private List<NeighborCircleCom> neighborCircleComs;
	/**
	 * Likes, kept in neighborCirclePraise and matched by wId. They are not part of this row.
	 */
	private List<NeighborCirclePraise> neighborCirclePraises;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSend() {
		return send;
	}

	public void setSend(int send) {
		this.send = send;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getIsShield() {
		return isShield;
	}

	public void setIsShield(int isShield) {
		this.isShield = isShield;
	}

	public int getUnreadCircle() {
		return unreadCircle;
	}

	public void setUnreadCircle(int unreadCircle) {
		this.unreadCircle = unreadCircle;
	}

	public List<NeighborCircleContent> getNeighborCircleContents() {
		return neighborCircleContents;
	}

	public void setNeighborCircleContents(List<NeighborCircleContent> neighborCircleContents) {
		this.neighborCircleContents = neighborCircleContents;
	}

	public List<NeighborCircleCom> getNeighborCircleComs() {
		return neighborCircleComs;
	}

	public void setNeighborCircleComs(List<NeighborCircleCom> neighborCircleComs) {
		this.neighborCircleComs = neighborCircleComs;
	}

	public List<NeighborCirclePraise> getNeighborCirclePraises() {
		return neighborCirclePraises;
	}

	public void setNeighborCirclePraises(List<NeighborCirclePraise> neighborCirclePraises) {
		this.neighborCirclePraises = neighborCirclePraises;
	}
}
