package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 投保的一个险种
 */
public class InsurancesItem implements Serializable {
}
