package com.fenvovan.hlj.bean.car;

/**
 * 查到的一条违章记录（与违章通知同样的字段）
 */
public class IllegalItemBean extends IllegalNoticeBean {
}
