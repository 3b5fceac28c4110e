package com.fenvovan.hlj.http.myinfo;

import java.io.Serializable;

/**
 * 我的资料列表的一项
 */
public class MyInfoItemsBean implements Serializable {
}
