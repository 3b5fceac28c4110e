package com.fenvovan.hlj.bean.car;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 违章查询结果，字段同违章通知，另存一张表
 */
@DatabaseTable(tableName = "illegalQuery")
public class IllegalQueryBean extends IllegalNoticeBean {
}
