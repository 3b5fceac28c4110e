/*
 * A serializable view of one published self-drive activity. It holds the initiator, the route, the
 * cost and trip notes, the times, the status codes, a cover picture, the signed-up members, the
 * attached files and the detail sections. The initiator is described by wkId, name and picUrl,
 * while the cover is a separate CarPicBean in pics. The members, files and infors lists stay null
 * until they are set.
 */
package com.fenvovan.hlj.bean.drive;

import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.car.CarPicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个自驾活动；state 0 报名中，1 报名截止，2 已取消
 */
public class DriveBean implements Serializable {
	private String id;
	/** 发起人 */
	private String wkId;
	/** 发起人 */
	private String name;
	/** 发起人头像 */
	private String picUrl;
	private String activityTitle;
	private String startingPlace;
	private String terminus;
	/**
	 * costEstimate is a String here, unlike the double in CreateDriveShowBean, so any arithmetic
	 * on it needs parsing first.
	 */
	private String costEstimate;
	private String costDescription;
	private String travelTip;
	private String strokeDescription;
	private String groupId;
	private long createTime;
	private long startTime;
	private long returnTime;
	/**
	 * isPay is an Integer, so it can be null, and null is distinct from 0; unboxing a null into an
	 * int throws NullPointerException.
	 */
	private Integer isPay;
	/**
	 * ismine defaults to false and is read through getIsmine rather than an is-prefixed getter.
	 */
	private boolean ismine;
	/**
	 * state defaults to 0, which the class comment defines as registration open, so an activity
	 * whose state is never set reads as open; 1 means registration has closed and 2 means
	 * cancelled.
	 */
	private int state;
	/**
	 * isJoin is an int that defaults to 0; its values are not defined in this class.
	 */
	private int isJoin;
	/** 封面 */
	private CarPicBean pics;
	private List<MemberBean> members;
	private List<ImageBean> files;
	/**
	 * infors holds InforsBean, which extends EditDetailBean, so each section follows the same type
	 * codes: 0 text, 1 image, 2 place, 3 time.
	 */
	private List<InforsBean> infors;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getStartingPlace() {
		return startingPlace;
	}

	public void setStartingPlace(String startingPlace) {
		this.startingPlace = startingPlace;
	}

	public String getTerminus() {
		return terminus;
	}

	public void setTerminus(String terminus) {
		this.terminus = terminus;
	}

	public String getCostEstimate() {
		return costEstimate;
	}

	public void setCostEstimate(String costEstimate) {
		this.costEstimate = costEstimate;
	}

	public String getCostDescription() {
		return costDescription;
	}

	public void setCostDescription(String costDescription) {
		this.costDescription = costDescription;
	}

	public String getTravelTip() {
		return travelTip;
	}

	public void setTravelTip(String travelTip) {
		this.travelTip = travelTip;
	}

	public String getStrokeDescription() {
		return strokeDescription;
	}

	public void setStrokeDescription(String strokeDescription) {
		this.strokeDescription = strokeDescription;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(long returnTime) {
		this.returnTime = returnTime;
	}

	public Integer getIsPay() {
		return isPay;
	}

	public void setIsPay(Integer isPay) {
		this.isPay = isPay;
	}

	public boolean getIsmine() {
		return ismine;
	}

	public void setIsmine(boolean ismine) {
		this.ismine = ismine;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public CarPicBean getPics() {
		return pics;
	}

	public void setPics(CarPicBean pics) {
		this.pics = pics;
	}

	public List<MemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<MemberBean> members) {
		this.members = members;
	}

	public List<ImageBean> getFiles() {
		return files;
	}

	public void setFiles(List<ImageBean> files) {
		this.files = files;
	}

	public List<InforsBean> getInfors() {
		return infors;
	}

	public void setInfors(List<InforsBean> infors) {
		this.infors = infors;
	}
}
