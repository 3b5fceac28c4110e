/*
 * An ORMLite row in homeNoticeBean2 that records, for one committee (comId) and one logged-in user
 * (wkId), the time of that committee's latest notice; it keeps no title or content.
 */
package com.fenvovan.hlj.bean.committee;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 业委会首页每个委员会的最新一条通知
 */
@DatabaseTable(tableName = "homeNoticeBean2")
public class HomeNoticeBean2 implements Serializable {
	@DatabaseField
	private String comId;
	@DatabaseField
	private String wkId;
	/**
	 * As in homeNoticeBean, no field is an ORMLite id, so id-based DAO lookups do not apply to
	 * this table.
	 */
	@DatabaseField
	private long time;

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
