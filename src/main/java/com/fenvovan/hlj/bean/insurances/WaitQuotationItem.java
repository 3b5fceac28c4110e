package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 等待报价的询价单
 */
public class WaitQuotationItem implements Serializable {
}
