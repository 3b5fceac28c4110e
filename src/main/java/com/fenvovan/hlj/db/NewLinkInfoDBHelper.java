/*
 * Offline cache for news links through the ORMLite NewsLinkInfo dao, with a lazily created
 * singleton, an upsert keyed by url and a read of all rows.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.fenvovan.hlj.bean.news.NewsLinkInfo;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 新闻分类链接的本地缓存（离线时显示），url 为主键
 */
public class NewLinkInfoDBHelper {
	private static NewLinkInfoDBHelper db = null;
	private static Dao<NewsLinkInfo, Integer> linkDao;

	public static NewLinkInfoDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new NewLinkInfoDBHelper();
			// The dao is static and set only on the first getInstance call, from the application
			// context.
			linkDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(NewsLinkInfo.class);
		}
		return db;
	}

	/**
	 * 同一 url 已存在时覆盖
	 */
	public void insertBean(NewsLinkInfo info) throws SQLException {
		linkDao.createOrUpdate(info);
	}

	public List<NewsLinkInfo> getList() throws SQLException {
		// Returns every cached link across all categories and sources, so any filtering by
		// categary or fromSrc is up to the caller.
		return linkDao.queryForAll();
	}
}
