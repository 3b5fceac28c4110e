/*
 * A serializable holder for one meeting minutes entry, with a title, a place, an attendee count
 * and a creation time.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 会议纪要
 */
public class MeetingMinutesBean implements Serializable {
	private String title;
	private String place;
	/**
	 * personNum is kept as a String, so any arithmetic or sorting by attendee count needs it
	 * parsed first; in text order "10" comes before "9".
	 */
	private String personNum;
	private long createrTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPersonNum() {
		return personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public long getCreaterTime() {
		return createrTime;
	}

	public void setCreaterTime(long createrTime) {
		this.createrTime = createrTime;
	}
}
