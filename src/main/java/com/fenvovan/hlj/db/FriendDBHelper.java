/*
 * Wraps an ORMLite DAO for FriendBean rows behind a lazily created shared instance. Insert, update
 * and delete pass straight to the DAO's create, update and deleteById. The two lookups filter on
 * the wkId or id column and return the first match, or null. Rows here are not filtered by the
 * logged-in user.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class FriendDBHelper {
	private Context mContext;
	private DatabaseHelper dbHelper;
	private TableInfo<FriendBean, Integer> tableInfo;
	private Dao<FriendBean, Integer> friendDao;
	private static FriendDBHelper db = null;

	/**
	 * The first caller's context builds the instance; later calls reuse it and ignore their
	 * context argument.
	 */
	public static FriendDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new FriendDBHelper(context);
		}
		return db;
	}

	public FriendDBHelper(Context context) throws SQLException {
		mContext = context.getApplicationContext();
		dbHelper = DatabaseHelper.getHelper(mContext);
		friendDao = dbHelper.getClassDao(FriendBean.class);
		tableInfo = new TableInfo<FriendBean, Integer>(
				friendDao.getConnectionSource(), (BaseDaoImpl) friendDao,
				FriendBean.class);
	}

	/**
	 * 插入一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int insertFriendBean(FriendBean u) throws SQLException {
		// There is no duplicate check, so inserting the same friend twice stores two rows, and the
		// lookups below then return whichever row the query yields first.
		return friendDao.create(u);
	}

	/**
	 * 更新一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int updateFriendBean(FriendBean u) throws SQLException {
		return friendDao.update(u);

	}

	/**
	 * 删除一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int deletePerson(FriendBean u) throws SQLException {
		// The key from getKeyId is used as the DAO's Integer id, so the bean must carry the key it
		// was stored under.
		return friendDao.deleteById(u.getKeyId());
	}

	public List<FriendBean> getAllFriendBeanList() throws SQLException {
		return friendDao.queryForAll();
	}

	/**
	 * Despite the parameter name, this matches the wkId column, not the id column.
	 */
	public FriendBean getFriendBeanById(String id) throws SQLException {
		QueryBuilder<FriendBean, Integer> build = friendDao.queryBuilder();
		build.where().eq("wkId", id);
		List<FriendBean> fbs = build.query();
		return fbs != null && fbs.size() > 0 ? fbs.get(0) : null;
	}

	/**
	 * Matches the id column and returns the first row, or null when nothing matches.
	 */
	public FriendBean getFriendBeanByUserId(String userId) throws SQLException {
		QueryBuilder<FriendBean, Integer> build = friendDao.queryBuilder();
		build.where().eq("id", userId);
		List<FriendBean> fbs = build.query();
		return fbs != null && fbs.size() > 0 ? fbs.get(0) : null;
	}

}
