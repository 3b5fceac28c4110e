/*
 * Persists UserInfo rows through an ORMLite DAO behind a lazily created shared instance.
 * insertUserInfo looks up a row by id and, if one exists, deletes every row with that id before
 * creating the new one. Lookups go by id, by parent, or by friendKeyId and id together. Removal
 * goes either by a single row's key id or in bulk for every UserInfo attached to an HXFriend.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class FriendUserInfoDBHelper {
	private Context mContext;
	private DatabaseHelper dbHelper;
	private TableInfo<UserInfo, Integer> tableInfo;
	private Dao<UserInfo, Integer> friendUserInfoDao;
	private static FriendUserInfoDBHelper db = null;

	/**
	 * The first caller's context builds the instance; later calls reuse it and ignore their
	 * context argument.
	 */
	public static FriendUserInfoDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new FriendUserInfoDBHelper(context);
		}
		return db;
	}

	public FriendUserInfoDBHelper(Context context) throws SQLException {
		mContext = context.getApplicationContext();
		dbHelper = DatabaseHelper.getHelper(mContext);
		friendUserInfoDao = dbHelper.getClassDao(UserInfo.class);
		tableInfo = new TableInfo<UserInfo, Integer>(
				friendUserInfoDao.getConnectionSource(),
				(BaseDaoImpl) friendUserInfoDao, UserInfo.class);
	}

	/**
	 * 插入一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int insertUserInfo(UserInfo u) throws SQLException {
		// The lookup only decides whether to delete; the delete then removes every row with this
		// id, not just the first one found.
		if (getUserInfoById(u.getId()) != null) {
			DeleteBuilder<UserInfo, Integer> deleteBuilder = friendUserInfoDao
					.deleteBuilder();
			deleteBuilder.where().eq("id", u.getId());
			deleteBuilder.delete();
		}
		return friendUserInfoDao.create(u);
	}

	/**
	 * Returns the first row with this id, or null when there is none.
	 */
	public UserInfo getUserInfoById(int id) throws SQLException {
		QueryBuilder<UserInfo, Integer> build = friendUserInfoDao
				.queryBuilder();
		build.where().eq("id", id);
		List<UserInfo> list = build.query();
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 更新一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int updateUserInfo(UserInfo u) throws SQLException {
		return friendUserInfoDao.update(u);
	}

	/**
	 * 删除一条信息
	 * 
	 * @param u
	 * @return
	 * @throws SQLException
	 */
	public int deletePerson(UserInfo u) throws SQLException {
		// getKeyId is passed as the DAO's Integer id, so this removes the row stored under that
		// key regardless of the other fields.
		return friendUserInfoDao.deleteById(u.getKeyId());
	}

	public int deleteFriendUserInfo(HXFriend hf) throws SQLException {
		// A null friend, a null user-info list or an empty list deletes nothing.
		if (hf != null && hf.getUserinfo() != null
				&& hf.getUserinfo().size() != 0) {
			// The DAO deletes each listed object by its id and returns the number of rows it
			// removed.
			return friendUserInfoDao.delete(hf.getUserinfo());
		}
		// Returning -1 tells "nothing to delete" apart from a DAO result of 0 rows.
		return -1;
	}

	public List<UserInfo> getAllUserInfoList() throws SQLException {
		return friendUserInfoDao.queryForAll();
	}

	public List<UserInfo> getUserInfoByFriendKeyParent(String parent)
			throws SQLException {
		QueryBuilder<UserInfo, Integer> build = friendUserInfoDao
				.queryBuilder();
		build.where().eq("parent", parent);
		List<UserInfo> list = build.query();
		// Unlike the single-row lookups, this returns the query's list as it is, which may be
		// empty rather than null.
		return list;
	}

	public UserInfo getUserInfoByFriendKeyIdAndId(int friendKeyId, int id)
			throws SQLException {
		QueryBuilder<UserInfo, Integer> build = friendUserInfoDao
				.queryBuilder();
		// Both friendKeyId and id must match, so an id shared by different friends resolves to the
		// row for the given friend.
		build.where().eq("friendKeyId", friendKeyId).and().eq("id", id);
		List<UserInfo> list = build.query();
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
