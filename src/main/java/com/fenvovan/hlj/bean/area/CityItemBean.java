/*
 * Pairs a raw, untyped Map of city entries with an Integer primaryKey, as a plain serializable
 * holder with no database annotations.
 */
package com.fenvovan.hlj.bean.area;

import java.io.Serializable;
import java.util.Map;

public class CityItemBean implements Serializable{
	private Map cityKV;
	private Integer primaryKey;
	public Integer getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}
	public Map getCityKV() {
		return cityKV;
	}

	public void setCityKV(Map cityKV) {
		this.cityKV = cityKV;
	}

}
