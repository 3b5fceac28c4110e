/*
 * Caches TravelBean rows per user in an ORMLite table, scoping every read and delete to the wkId
 * of the user returned by BaseApplication.getAuser(). Inserts replace a row with the same data_id
 * for that user, deleteData trims the user's rows to the first 50, and the count and list reads
 * run the same owner query. A single helper, built on the first getInstance call, holds the DAO in
 * static fields.
 */
package com.fenvovan.hlj.db.travel;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.travel.TravelBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class NewsDatasDBHelper {
	private static Dao<TravelBean, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static TableInfo<TravelBean, Integer> tableInfo;
	private static Context mContext;
	private static NewsDatasDBHelper db = null;

	public static NewsDatasDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new NewsDatasDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(TravelBean.class);
			tableInfo = new TableInfo<TravelBean, Integer>(
					userDao.getConnectionSource(), (BaseDaoImpl<TravelBean,
							Integer>) userDao, TravelBean.class);
		}
		return db;
	}

	/**
	 * 插入
	 * 
	 * @param bean
	 * @return 影响的行数
	 * @throws SQLException
	 */
	public int insertData(TravelBean bean)
			throws SQLException {
		// The delete uses the current user's wkId rather than an owner read from bean, so only
		// that user's row with the same data_id is replaced.
		if (tableInfo != null) {
			DeleteBuilder<TravelBean, Integer> deleteBuilder = userDao
					.deleteBuilder();
			deleteBuilder.where().eq("data_id", bean.getData_id()).and()
					.eq("owner_wkid", BaseApplication.getAuser().getWkId());
			deleteBuilder.delete();
		}
		return userDao.create(bean);
	}

	/**
	 * 只保留当前用户的前50条缓存
	 * 
	 * @throws SQLException
	 */
	public void deleteData()
			throws SQLException {
		QueryBuilder<TravelBean, Integer> build = userDao
				.queryBuilder();
		build.where()
				.eq("owner_wkid", BaseApplication.getAuser().getWkId());
		List<TravelBean> travelBeans = build.query();
		// Rows past index 49 in query order are removed one data_id at a time; for example, 53
		// rows delete indices 50, 51 and 52 and leave 50. The query sets no ordering, so which 50
		// rows remain depends on the order the database returns them.
		if (travelBeans != null && travelBeans.size() > 50) {
			for(int i = 50;i<travelBeans.size();i++){
				DeleteBuilder<TravelBean, Integer> deleteBuilder = userDao
						.deleteBuilder();
				deleteBuilder.where()
						.eq("data_id",
								travelBeans.get(i).getData_id()).and().eq("owner_wkid", BaseApplication.getAuser().getWkId());
				deleteBuilder.delete();
			}
		}
	}
	
	/**
	 * 获取缓存数量
	 * 
	 * @return
	 * @throws SQLException
	 */
	public int getAllDataCount()
			throws SQLException {
		// Counts by loading all of the user's rows and taking the list size, returning 0 only if
		// the query gives null.
		QueryBuilder<TravelBean, Integer> build = userDao
				.queryBuilder();
		build.where()
				.eq("owner_wkid", BaseApplication.getAuser().getWkId());
		List<TravelBean> travelBeans = build.query();
		if (travelBeans != null) {
			return travelBeans.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the current user's cached rows in whatever order the database yields them.
	 */
	public List<TravelBean> getAllData()
			throws SQLException {
		QueryBuilder<TravelBean, Integer> build = userDao
				.queryBuilder();
		build.where()
				.eq("owner_wkid", BaseApplication.getAuser().getWkId());

		List<TravelBean> travelBeans = build.query();
		if (travelBeans != null) {
			return travelBeans;
		} else {
			return null;
		}
	}
}
