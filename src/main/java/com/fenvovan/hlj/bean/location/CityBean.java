package com.fenvovan.hlj.bean.location;

import java.io.Serializable;

/**
 * 一个城市
 */
public class CityBean implements Serializable {
}
