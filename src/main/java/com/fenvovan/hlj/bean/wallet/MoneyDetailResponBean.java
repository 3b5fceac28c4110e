/*
 * Adds two things to ResponseBean: a MoneyDetailItems payload, made of a count and a List of
 * MoneyDetail, and a float total_fee kept on the outer bean.
 */
package com.fenvovan.hlj.bean.wallet;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MoneyDetailResponBean  extends ResponseBean
{
	private MoneyDetailItems  response;
	
	/**
	 * total_fee is stored as given. Nothing here sums the item list into it, so it can differ from
	 * the amounts in the list.
	 */
	private float  total_fee;

	public MoneyDetailItems getResponse() {
		return response;
	}

	public void setResponse(MoneyDetailItems response) {
		this.response = response;
	}

	public float getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(float total_fee) {
		this.total_fee = total_fee;
	}
	
	public class MoneyDetailItems{
		public int count;
		public List<MoneyDetail>  item;
		public List<MoneyDetail> getItem() {
			return item;
		}
		public void setItem(List<MoneyDetail> item) {
			this.item = item;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
	}

}
