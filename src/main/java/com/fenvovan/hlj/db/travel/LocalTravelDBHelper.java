/*
 * Saves and loads local travel drafts, kept as SavrlocalTravel rows, through a single helper that
 * is created on the first getInstance call and shares static DAO fields.
 */
package com.fenvovan.hlj.db.travel;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.travel.SavrlocalTravel;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class LocalTravelDBHelper {
	private static Dao<SavrlocalTravel, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static TableInfo<SavrlocalTravel, Integer> tableInfo;
	private static Context mContext;
	private static LocalTravelDBHelper db = null;

	public static LocalTravelDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new LocalTravelDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(SavrlocalTravel.class);
			tableInfo = new TableInfo<SavrlocalTravel, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<SavrlocalTravel, Integer>) userDao,SavrlocalTravel.class);
		}
		return db;
	}
	
	/**
	 * Creates a new row without removing earlier ones, so one creator can end up with several
	 * drafts.
	 */
	public int insertTravelDraft(SavrlocalTravel bean)throws SQLException{
		return userDao.create(bean);
	}
	
	/**
	 * Returns the first draft of this creator, or null when there is none; the query sets no
	 * ordering, so with several drafts the one returned is whichever row the database yields
	 * first.
	 */
	public SavrlocalTravel getTravelDraft(String creater)throws SQLException{
		QueryBuilder<SavrlocalTravel, Integer> build = userDao.queryBuilder();
		build.where().eq("creater", creater);
		List<SavrlocalTravel> lDraft = build.query();
		if(lDraft!=null&&lDraft.size()>0){
			return lDraft.get(0);
		}else{
			return null;
		}
	}
}
