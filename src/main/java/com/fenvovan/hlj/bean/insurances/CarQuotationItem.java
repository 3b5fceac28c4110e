package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 车险询价单
 */
public class CarQuotationItem implements Serializable {
}
