/*
 * Provides one shared ORMLite SQLite helper whose database name, version and table classes come
 * from the application config. getHelper copies the config into static fields on first use and
 * then has OpenHelperManager build the instance, whose constructor reads those fields. onCreate
 * makes a table for each configured class, and onUpgrade hands migration to DbUpdateControler.
 * exitDb releases and closes the shared helper so the next getHelper starts over.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenvovan.hlj.config.ConfigRead;
import com.fenvovan.hlj.db.DbUpdateControler;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static DatabaseHelper dataHelper = null;

	private static Context context;

	private static String DATABASE_NAME = "qtspp_dtat";

	public static int DATABASE_VERSION = 1;

	private static ConfigRead config;

	private static List<Class<?>> list;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static DatabaseHelper getHelper(Context mContext) {
		// The latest caller's context is stored even when the cached helper is returned, and
		// exitDb uses it.
		context = mContext;
		if (dataHelper == null) {
			config = BaseApplication.getConfig();
			// Must run before the helper is built, because the constructor passes DATABASE_NAME
			// and DATABASE_VERSION to the superclass.
			init();
			dataHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
		}
		return dataHelper;
	}

	private static void init() {
		// An empty name or a version of 0 in the config keeps the defaults. A null class list
		// becomes an empty one, so onCreate then creates no tables.
		if (!"".equals(config.getDatabaseName())) {
			DATABASE_NAME = config.getDatabaseName();
		}

		if (config.getDatabaseVersion() != 0) {
			DATABASE_VERSION = config.getDatabaseVersion();
		}

		if (config.getDatabaseClass() != null) {
			list = config.getDatabaseClass();
		} else {
			list = new ArrayList<Class<?>>();
		}
	}

	public static void exitDb() {
		if (dataHelper != null) {
			OpenHelperManager.setHelper(null);
			dataHelper.getWritableDatabase().close();
			dataHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
			DaoManager.clearDaoCache();
			dataHelper = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A SQLException on one class ends the loop, so later classes get no table, and the
			// error is only printed.
			for (Class<?> ca : list) {
				TableUtils.createTable(connectionSource, ca);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		DbUpdateControler.doUpdateDb(database, connectionSource, oldVersion, newVersion);
	}

	public <T> Dao<T, Integer> getClassDao(Class cla) throws SQLException {
		// Classes outside the configured list get null instead of a DAO.
		return list != null && list.contains(cla) ? (Dao<T, Integer>) getDao(cla) : null;
	}
}
