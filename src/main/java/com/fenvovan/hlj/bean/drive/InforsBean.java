package com.fenvovan.hlj.bean.drive;

/**
 * 已发布活动详情的一段，同 EditDetailBean
 */
public class InforsBean extends EditDetailBean {
}
