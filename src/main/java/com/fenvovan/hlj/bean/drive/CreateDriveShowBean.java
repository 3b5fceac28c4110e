/*
 * Serializable form data for creating an activity or a travel note. It holds the cover picture,
 * title, start and end cities, start and return times, a cost estimate with its description, the
 * trip description and travel tips. The body of the post is an ordered list of EditDetailBean
 * sections, and each one is read as text, image, place or time according to its type.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;
import java.util.List;

/**
 * 发起活动（或游记）时填写的内容
 */
public class CreateDriveShowBean implements Serializable {
	/** 封面 */
	private String picUrl;
	private String title;
	private String startCity;
	private String endCity;
	private long startTime;
	private long returnTime;
	/**
	 * costEstimate is a double here, while DriveBean stores costEstimate as a String, so moving a
	 * value between the two classes needs formatting or parsing.
	 */
	private double costEstimate;
	private String costDescription;
	private String strokeDescription;
	private String travelTip;
	/**
	 * inforDetails stays null until it is set, and each element's type decides how its content is
	 * read; for example, a type 2 section holds longitude and latitude inside bracket tags.
	 */
	private List<EditDetailBean> inforDetails;

	/**
	 * picUrl here is the cover, while DriveBean.picUrl is the initiator's avatar, so the same name
	 * means different things in the two classes.
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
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

	public double getCostEstimate() {
		return costEstimate;
	}

	public void setCostEstimate(double costEstimate) {
		this.costEstimate = costEstimate;
	}

	public String getCostDescription() {
		return costDescription;
	}

	public void setCostDescription(String costDescription) {
		this.costDescription = costDescription;
	}

	public String getStrokeDescription() {
		return strokeDescription;
	}

	public void setStrokeDescription(String strokeDescription) {
		this.strokeDescription = strokeDescription;
	}

	public String getTravelTip() {
		return travelTip;
	}

	public void setTravelTip(String travelTip) {
		this.travelTip = travelTip;
	}

	public List<EditDetailBean> getInforDetails() {
		return inforDetails;
	}

	public void setInforDetails(List<EditDetailBean> inforDetails) {
		this.inforDetails = inforDetails;
	}
}
