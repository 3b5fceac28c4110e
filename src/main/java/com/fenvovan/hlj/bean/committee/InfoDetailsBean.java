package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 业委会资料详情
 */
public class InfoDetailsBean implements Serializable {
}
