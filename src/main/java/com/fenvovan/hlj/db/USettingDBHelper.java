/*
 * Holds one switch-settings row per wkId through a lazily created singleton. Inserts delete any
 * row for the same wkId first, so a lookup by wkId finds the latest saved setting or null.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.fenvovan.hlj.bean.setting.USetting;
import com.fenvovan.hlj.util.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 好友的开关设置（表 usetting），每个 wkId 一行
 */
public class USettingDBHelper {
	private static USettingDBHelper db = null;
	private Dao<USetting, Integer> usettingDao;

	public static USettingDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new USettingDBHelper(context);
		}
		return db;
	}

	private USettingDBHelper(Context context) throws SQLException {
		this.usettingDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(USetting.class);
	}

	/** 替换该 wkId 原有的设置；null 不保存 */
	public void insertUSetting(USetting usetting) throws SQLException {
		// A null setting is ignored without touching the table.
		if (usetting == null) {
			return;
		}
		// Clearing all rows for this wkId before create keeps one row per wkId, so getUSettingById
		// returns the newest.
		DeleteBuilder<USetting, Integer> delete = usettingDao.deleteBuilder();
		delete.where().eq("wkId", usetting.getWkId());
		delete.delete();
		usettingDao.create(usetting);
	}

	/** 没有时返回 null */
	public USetting getUSettingById(String wkId) throws SQLException {
		// If somehow several rows exist, only the first returned is used.
		List<USetting> list = usettingDao.queryForEq("wkId", wkId);
		return list.isEmpty() ? null : list.get(0);
	}
}
