package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;

/**
 * 业委会公告
 */
public class NoticeBean implements Serializable {
}
