/*
 * Keeps HomeNoticeBean2 rows through a DAO held in static fields that getInstance fills once, so
 * it must be called before any other method. insertNotice keeps one row per comId and stamps the
 * current user's wkId from BaseApplication.getAuser(). The list, newest-notice and clear methods
 * read or delete only that wkId's rows, newest time first where ordered.
 */
package com.fenvovan.hlj.db.homeNotice;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.committee.HomeNoticeBean2;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class HomeNoticeDBHelper2 {
	private static Dao<HomeNoticeBean2, Integer> userDao;
	private static TableInfo<HomeNoticeBean2, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static HomeNoticeDBHelper2 db = null;

	/**
	 * Only the first caller's context is kept, as its application context; later calls return the
	 * same instance.
	 */
	public static HomeNoticeDBHelper2 getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new HomeNoticeDBHelper2();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(HomeNoticeBean2.class);
			tableInfo = new TableInfo<HomeNoticeBean2, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<HomeNoticeBean2, Integer>) userDao,
					HomeNoticeBean2.class);
		}
		return db;
	}

	public int insertNotice(HomeNoticeBean2 group) throws SQLException {
		// Deletes every row with this comId, whatever its wkId, before create, so each comId holds
		// at most one notice; tableInfo is non-null once getInstance has run.
		if (tableInfo != null) {
			DeleteBuilder<HomeNoticeBean2, Integer> db = userDao
					.deleteBuilder();
			Where<HomeNoticeBean2, Integer> where = db.where();
			where.eq("comId", group.getComId());
			db.delete();
		}
		group.setWkId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	/**
	 * Deletes only the current wkId's rows for comId and returns the number removed.
	 */
	public int delteNotice(String comId) throws SQLException {
		DeleteBuilder<HomeNoticeBean2, Integer> db = userDao
				.deleteBuilder();
		Where<HomeNoticeBean2, Integer> where = db.where();
		where.eq("comId", comId).and()
				.eq("wkId", BaseApplication.getAuser().getWkId());
		return db.delete();
	}

	public List<HomeNoticeBean2> getNoticeList()
			throws SQLException {
		QueryBuilder<HomeNoticeBean2, Integer> qb = userDao.queryBuilder();
		qb.orderBy("time", false);
		Where<HomeNoticeBean2, Integer> where = qb.where();
		where = where
				.eq("wkId", BaseApplication.getAuser().getWkId());

		List<HomeNoticeBean2> list = qb.query();
		return list;
	}
	public HomeNoticeBean2 getNewNotice() throws SQLException {
		QueryBuilder<HomeNoticeBean2, Integer> qb = userDao.queryBuilder();
		// Loads all of the user's rows ordered by time descending and returns the first, or null
		// if there are none.
		qb.orderBy("time", false);
		Where<HomeNoticeBean2, Integer> where = qb.where();
		where = where
				.eq("wkId", BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean2> list = qb.query();
		if(list!=null&&list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
	}

	public void clearList() throws SQLException {
		DeleteBuilder<HomeNoticeBean2, Integer> db = userDao
				.deleteBuilder();
		Where<HomeNoticeBean2, Integer> where = db.where();
		where.eq("wkId", BaseApplication.getAuser().getWkId());
		db.delete();
	}
}
