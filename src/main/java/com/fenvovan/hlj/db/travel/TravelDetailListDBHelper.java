/*
 * Sets up an ORMLite DAO and table metadata for SaveLocalDetailList rows, stored in static fields
 * behind one lazily created helper. It exposes only getInstance and has no read or write methods
 * of its own.
 */
package com.fenvovan.hlj.db.travel;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.travel.SaveLocalDetailList;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;

public class TravelDetailListDBHelper {
	private static Dao<SaveLocalDetailList, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static TableInfo<SaveLocalDetailList, Integer> tableInfo;
	private static Context mContext;
	private static TravelDetailListDBHelper db = null;

	/**
	 * The first call builds the instance from its argument's application context; later calls
	 * return that same instance and ignore their context.
	 */
	public static TravelDetailListDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new TravelDetailListDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(SaveLocalDetailList.class);
			tableInfo = new TableInfo<SaveLocalDetailList, Integer>(
					userDao.getConnectionSource(), (BaseDaoImpl<SaveLocalDetailList, Integer>) userDao, SaveLocalDetailList.class);
		}
		return db;
	}
}
