/*
 * Wraps a CityHashMap payload under response, next to the inherited status fields; the payload is
 * a map of city entries plus a count.
 */
package com.fenvovan.hlj.bean.area;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.HashMap;
import java.util.Map;

public class CityResponBean extends ResponseBean{
	private CityHashMap response;

	public class CityHashMap{
		public Map getCityKV() {
			return cityKV;
		}
		public void setCityKV(Map cityKV) {
			this.cityKV = cityKV;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * Starts as an empty HashMap, so getCityKV returns an empty map rather than null until it
		 * is replaced.
		 */
		public Map cityKV = new HashMap();
		public int count;
	}
	public CityHashMap getResponse() {
		return response;
	}

	public void setResponse(CityHashMap response) {
		this.response = response;
	}
}
