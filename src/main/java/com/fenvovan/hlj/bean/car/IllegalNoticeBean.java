/*
 * Maps one traffic violation record to the ORMLite table illegalNotice. IllegalQueryBean inherits
 * every field into its own table, illegalQuery, and IllegalItemBean reuses the same fields. No
 * field is marked as a generated or declared id, so the server's id is stored as an ordinary
 * column.
 */
package com.fenvovan.hlj.bean.car;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 违章通知；handled 0 未读，1 已读
 */
@DatabaseTable(tableName = "illegalNotice")
public class IllegalNoticeBean implements Serializable {
	/**
	 * An ordinary column with no unique constraint in this mapping, so storing the same record
	 * twice yields two rows.
	 */
	@DatabaseField
	private int id;
	@DatabaseField
	private String wkId;
	/**
	 * An int rather than a boolean, and it is 0 on a new object.
	 */
	@DatabaseField
	private int handled;
	/** 毫秒 */
	@DatabaseField
	private long time;
	/** 车牌号 */
	@DatabaseField
	private String hphm;
	/**
	 * A text date kept next to the millisecond time; nothing in this class keeps the two in step.
	 */
	@DatabaseField
	private String date;
	/** 违章行为 */
	@DatabaseField
	private String act;
	@DatabaseField
	private String code;
	@DatabaseField
	private String area;
	/** 扣分 */
	@DatabaseField
	private String fen;
	/**
	 * Stored as text like fen, so any sum or comparison needs parsing first.
	 */
	@DatabaseField
	private String money;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public int getHandled() {
		return handled;
	}

	public void setHandled(int handled) {
		this.handled = handled;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
