package com.fenvovan.hlj.bean.store;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 我发布的商品，字段同 StoreItemBean，另存一张表
 */
@DatabaseTable(tableName = "MyStoreItemBean")
public class MyStoreItemBean extends StoreItemBean {
}
