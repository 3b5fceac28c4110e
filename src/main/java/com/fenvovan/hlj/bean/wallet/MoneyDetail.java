/*
 * Serializable bean for one wallet record: a creation time and a grouping date, both strings, plus
 * a signed cost string and a memo.
 */
package com.fenvovan.hlj.bean.wallet;

import java.io.Serializable;

/**
 * 钱包收支明细的一条；cost 以 - 开头为支出
 */
public class MoneyDetail implements Serializable {
	/** 毫秒 */
	private String createtime;
	/** 分组的日期 */
	private String date;
	/**
	 * The cost is text, so the sign is read from the leading character rather than parsed as a
	 * number. For example, "-12.50" is spending and "8.00" is income.
	 */
	private String cost;
	private String memo;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
