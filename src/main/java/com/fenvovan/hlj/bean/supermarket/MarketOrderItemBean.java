package com.fenvovan.hlj.bean.supermarket;

import java.io.Serializable;

/**
 * 下单时的一件商品
 */
public class MarketOrderItemBean implements Serializable {
}
