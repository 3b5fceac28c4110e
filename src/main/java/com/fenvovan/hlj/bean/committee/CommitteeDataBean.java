package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 业委会资料
 */
public class CommitteeDataBean implements Serializable {
}
