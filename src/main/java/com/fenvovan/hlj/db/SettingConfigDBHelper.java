/*
 * Reads and writes per-user setting rows through one lazily created instance that holds an ORM
 * DAO; rows are found by the userId column.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.util.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 每个用户一行的系统设置（表 settingconfig，按 userId 查）
 */
public class SettingConfigDBHelper {
	private static SettingConfigDBHelper db = null;
	private Dao<SettingConfigBean, Integer> configDao;

	public static SettingConfigDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new SettingConfigDBHelper(context);
		}
		return db;
	}

	private SettingConfigDBHelper(Context context) throws SQLException {
		this.configDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(SettingConfigBean.class);
	}

	/** 没有该用户的设置时返回 null */
	public SettingConfigBean getSettingConfigBeanByUserId(String userId) throws SQLException {
		// When several rows share a userId, only the first one returned is used.
		List<SettingConfigBean> list = configDao.queryForEq("userId", userId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 用 getInstance 建好的实例插入 */
	public static void insertSettingConfigBean(SettingConfigBean bean) throws SQLException {
		// Static, so it reaches the DAO through the singleton: getInstance must have been called
		// before, or db is still null here.
		db.configDao.create(bean);
	}

	public void updateSettingConfigBean(SettingConfigBean bean) throws SQLException {
		// ORM update matches the row by the bean's id field, so the bean should come from an
		// earlier query or insert.
		configDao.update(bean);
	}
}
