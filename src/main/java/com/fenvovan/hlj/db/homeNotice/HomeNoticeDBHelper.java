/*
 * Stores HomeNoticeBean rows through an ORMLite DAO held in static fields that getInstance fills
 * once, so getInstance must run before any other method. Most reads and deletes are scoped to the
 * wkId of the user from BaseApplication.getAuser(), and insertNotice stamps that wkId on the row
 * it writes. The unread column tracks read state: rows with 0 are counted by the two unread
 * counters, and updateAllRead sets them to 1 for one comId. Notice lists sort by time, newest
 * first.
 */
package com.fenvovan.hlj.db.homeNotice;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.committee.HomeNoticeBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class HomeNoticeDBHelper {
	private static Dao<HomeNoticeBean, Integer> userDao;
	private static TableInfo<HomeNoticeBean, Integer> tableInfo;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static HomeNoticeDBHelper db = null;

	/**
	 * Lazily builds the single instance. Only the first caller's context is used, reduced to its
	 * application context, and later contexts are ignored.
	 */
	public static HomeNoticeDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new HomeNoticeDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(HomeNoticeBean.class);
			tableInfo = new TableInfo<HomeNoticeBean, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<HomeNoticeBean, Integer>) userDao,
					HomeNoticeBean.class);
		}
		return db;
	}

	public int insertNotice(HomeNoticeBean group) throws SQLException {
		// tableInfo is non-null once getInstance has run, so any row with the same id is deleted
		// first and the create acts as a replace.
		if (tableInfo != null) {
			DeleteBuilder<HomeNoticeBean, Integer> db = userDao
					.deleteBuilder();
			Where<HomeNoticeBean, Integer> where = db.where();
			where.eq("id", group.getId());
			db.delete();
		}
		group.setWkId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	public int delteNotice(String comId) throws SQLException {
		DeleteBuilder<HomeNoticeBean, Integer> db = userDao
				.deleteBuilder();
		Where<HomeNoticeBean, Integer> where = db.where();
		where.eq("comId", comId).and()
				.eq("wkId", BaseApplication.getAuser().getWkId());
		return db.delete();
	}
   
	public int getUnreadCount(String comId) throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> qb = userDao.queryBuilder();
        // Counts rows of one comId whose unread is 0 across every wkId, while getUnreadCount1
        // counts them for the current wkId across every comId.
        qb.where().eq("unread",0).and().eq("comId",comId);
		List<HomeNoticeBean> list = qb.query();
		if(list!=null){
			return list.size();
		}else{
			return 0;
		}
	}
	public int getUnreadCount1() throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> qb = userDao.queryBuilder();
        qb.where().eq("unread",0).and().eq("wkId",BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean> list = qb.query();
		if(list!=null){
			return list.size();
		}else{
			return 0;
		}
	}
	public void updateAllRead(String comId) throws SQLException {
		UpdateBuilder<HomeNoticeBean, Integer> queryBuilder= userDao.updateBuilder();
		// Writing 1 removes these rows from both unread counts; like getUnreadCount, this covers
		// every wkId for the comId.
		queryBuilder.updateColumnValue("unread", "1");
		queryBuilder.where().eq("comId", comId);
		queryBuilder.update();
	}

	public List<HomeNoticeBean> getNoticeList(String comId)
			throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> qb = userDao.queryBuilder();
		qb.orderBy("time", false);
		Where<HomeNoticeBean, Integer> where = qb.where();
		where = where
				.eq("wkId", BaseApplication.getAuser().getWkId()).and()
				.eq("comId", comId);

		List<HomeNoticeBean> list = qb.query();
		return list;
	}
	public HomeNoticeBean getNewNotice() throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> qb = userDao.queryBuilder();
		// Fetches every matching row newest first and keeps the head, e.g. times 5, 9, 7 give the
		// notice with time 9; returns null when the user has none.
		qb.orderBy("time", false);
		Where<HomeNoticeBean, Integer> where = qb.where();
		where = where
				.eq("wkId", BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean> list = qb.query();
		if(list!=null&&list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
	}

	public void clearList() throws SQLException {
		DeleteBuilder<HomeNoticeBean, Integer> db = userDao
				.deleteBuilder();
		Where<HomeNoticeBean, Integer> where = db.where();
		where.eq("wkId", BaseApplication.getAuser().getWkId());
		db.delete();
	}
}
