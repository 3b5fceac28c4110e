package com.fenvovan.hlj.bean.location;

import java.io.Serializable;

/**
 * 省市区的一项
 */
public class RegionProvinceCityBean implements Serializable {
}
