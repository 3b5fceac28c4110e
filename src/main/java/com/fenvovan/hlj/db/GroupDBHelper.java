/*
 * Group store over the ORMLite UGroup dao. Every read and write is scoped to the logged-in user by
 * matching or setting the belong column from BaseApplication.getAuser().getWkId(), so a user must
 * be set before any call. The insert methods rely on getGroup and deleteGroupByGroupIdAndAuser for
 * that same scoping.
 */
package com.fenvovan.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 群组 dao，行按当前登录用户（belong）区分
 */
public class GroupDBHelper {
	private static GroupDBHelper db = null;
	/**
	 * The dao is static and set only on the first getInstance call, so it is shared by every
	 * caller.
	 */
	private static Dao<UGroup, Integer> groupDao;

	public static GroupDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new GroupDBHelper();
			groupDao = DatabaseHelper.getHelper(context.getApplicationContext()).getClassDao(UGroup.class);
		}
		return db;
	}

	/**
	 * Read at every call, so switching the logged-in user changes which rows the methods below see
	 * and change.
	 */
	private static String belong() {
		return BaseApplication.getAuser().getWkId();
	}

	/**
	 * 插入群组，当前用户已存的同一群先删掉
	 */
	public int insertGroup(UGroup group) throws SQLException {
		// Removing the current user's existing rows for this group first keeps each group to one
		// row per user after the insert.
		deleteGroupByGroupIdAndAuser(group.getGroupId());
		group.setBelong(belong());
		// The primary key is reset so the object carries no key from an earlier row into create.
		group.setPrimaryKey(null);
		return groupDao.create(group);
	}

	/**
	 * 已有则更新（沿用原主键），没有则插入
	 */
	public int insertOrUpdataGroup(UGroup group) throws SQLException {
		// The lookup is scoped by belong, so another user's row for the same groupId is never
		// reused or overwritten.
		UGroup local = getGroup(group.getGroupId());
		group.setBelong(belong());
		if (local != null) {
			// The stored row's key is copied so that update targets that row rather than whatever
			// key the incoming object carried.
			group.setPrimaryKey(local.getPrimaryKey());
			return groupDao.update(group);
		}
		group.setPrimaryKey(null);
		return groupDao.create(group);
	}

	public int updateUGroup(UGroup group) throws SQLException {
		// Delegates fully, so an unknown group gets inserted rather than ignored.
		return insertOrUpdataGroup(group);
	}

	/**
	 * 当前用户的某个群，没有时返回 null
	 */
	public UGroup getGroup(String groupId) throws SQLException {
		QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
		builder.where().eq("groupId", groupId).and().eq("belong", belong());
		List<UGroup> list = builder.query();
		// When duplicates exist, the first row the query returns is used.
		return list.size() > 0 ? list.get(0) : null;
	}

	public UGroup getGroupBasicData(String groupId) throws SQLException {
		return getGroup(groupId);
	}

	/**
	 * Returns every row whose belong matches the current user; the list is empty when there are
	 * none.
	 */
	public List<UGroup> getMyGroups() throws SQLException {
		QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
		builder.where().eq("belong", belong());
		return builder.query();
	}

	/**
	 * 删除当前用户的全部群组
	 */
	public int deleteGroup() throws SQLException {
		DeleteBuilder<UGroup, Integer> deleteBuilder = groupDao.deleteBuilder();
		deleteBuilder.where().eq("belong", belong());
		// Returns the number of rows removed; other users' groups are untouched.
		return deleteBuilder.delete();
	}

	public int deleteGroupByGroupIdAndAuser(String groupId) throws SQLException {
		DeleteBuilder<UGroup, Integer> deleteBuilder = groupDao.deleteBuilder();
		deleteBuilder.where().eq("groupId", groupId).and().eq("belong", belong());
		// Removes every row for this groupId of the current user and returns the count, which is 0
		// when nothing matched.
		return deleteBuilder.delete();
	}
}
