/*
 * Mirrors group member lists for the signed-in user in a local table, with the belong column
 * holding that user's wkId. insertOrUpdateGMemberList upserts each member through
 * insertOrUpdateGMember, which uses getGMember to find the existing row. It then prunes members of
 * that group who are missing from the list. Friend data carried by a member is passed on to
 * HXFriendDBHelper, and getInstance must run before any other method because all of them use its
 * static DAO.
 */
package com.fenvovan.hlj.db.group;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.db.HXFriendDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GMemberDBHelper {

	private static Context mContext = null;
	private static GMemberDBHelper db = null;
	private static Dao<GMember, Integer> gMemberDao;
	private static TableInfo<GMember, Integer> tableInfo;

	public static synchronized GMemberDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new GMemberDBHelper();
			mContext = context.getApplicationContext();
			gMemberDao = DatabaseHelper.getHelper(mContext).getClassDao(GMember.class);
			tableInfo = new TableInfo<>(gMemberDao.getConnectionSource(), (BaseDaoImpl) gMemberDao, GMember.class);
		}
		return db;
	}

	/**
	 * Removes this user's member rows whose groupId is outside the given list; if groups a and b
	 * are kept, rows for group c are deleted. A null or empty list skips notIn and deletes all of
	 * this user's member rows, and the method returns the number of rows deleted.
	 */
	public int deleteGMemberNotInGroupId(List<String> groupIdList) throws SQLException{
		int result = 0;
		if (tableInfo != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
			if(groupIdList != null && groupIdList.size() > 0){
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().notIn("groupId", groupIdList);
			}
			else
			{
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId());
			}
			result = deleteBuilder.delete();
		}

		return result;
	}

	/**
	 * Applies the same pruning within one group: members of groupId whose wkId is not listed are
	 * deleted, and an empty list deletes the whole group for this user. A null groupId deletes
	 * nothing and returns 0.
	 */
	private int deleteGMemberNotIn(String groupId, List<String> GMemberWkIdList) throws SQLException{
		int result = 0;
		if (tableInfo != null && groupId != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
			if(GMemberWkIdList != null && GMemberWkIdList.size() > 0){
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().notIn("wkId", GMemberWkIdList).and().eq("groupId", groupId);
			}
			else
			{
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().eq("groupId", groupId);
			}
			result = deleteBuilder.delete();
		}
		return result;
	}

	public void insertOrUpdateGMemberList(String groupId, List<GMember> gMemberList) throws SQLException {
		if(gMemberList != null) {
			List<String> GMemberWkIdList = new ArrayList<>();
			for (GMember gMember : gMemberList) {
				GMemberWkIdList.add(gMember.getWkId());
				insertOrUpdateGMember(gMember);
			}
			// Pruning runs after every upsert, so with local members x, y and z and a list of x
			// and y, only z is removed; a null list skips both steps.
			deleteGMemberNotIn(groupId, GMemberWkIdList);
		}
	}
	
	public void insertOrUpdateGMember(GMember gMember) throws SQLException {
		// belong is set before the lookup and the write so the row is stored under the current
		// user; a matching row is updated in place by copying its primaryKey, and otherwise a new
		// row is created.
		gMember.setBelong(BaseApplication.getAuser().getWkId());
		GMember localGMember = getGMember(gMember.getGroupId(), gMember.getWkId());
		if (localGMember != null) {
			gMember.setPrimaryKey(localGMember.getPrimaryKey());
			gMemberDao.update(gMember);
		} else {
			gMemberDao.create(gMember);
		}
		if(gMember.getMyFriend() != null){
			HXFriendDBHelper.getInstance(mContext).insertOrUpdateMsFriends(gMember.getMyFriend()) ;
		}
	}
	
	public GMember getGMember(String groupId, String wkId) throws SQLException {
		GMember uGMember = null;
		QueryBuilder<GMember, Integer> builder = gMemberDao.queryBuilder();
		builder.where().eq("groupId", groupId).and().eq("wkId", wkId).and().eq("belong", BaseApplication.getAuser().getWkId());
		List<GMember> list = builder.query();
		// Reading also deduplicates: the first matching row is returned, and every later row with
		// the same groupId, wkId and belong is deleted by primaryKey.
		if (list != null && list.size() > 0) {
			uGMember = list.get(0);
			// 只保留第一条，删除重复记录
			for (int i = 0; i < list.size(); i++) {
				if (i != 0){
					if (tableInfo != null) {
						DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
						deleteBuilder.where().eq("primaryKey", list.get(i).getPrimaryKey());
						deleteBuilder.delete();
					}
				}
			}
		}
		return uGMember;
	}

	public int deleteGMember(String groupId, String gWkId)throws SQLException {
		int result = 0;
		if (tableInfo != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
			// Unlike deleteGMemberByGroupIdAndAuser, this method and deleteGMemberByGroupId do not
			// filter on belong, so they match rows stored under any user.
			deleteBuilder.where().eq("groupId", groupId).and().eq("wkId", gWkId);
			Log.i("删除群成员XXX", "成功");
			result = deleteBuilder.delete();
		}
		return result;
	}

	public int deleteGMemberByGroupId(String groupId)throws SQLException{
		int result = 0;
		if (tableInfo != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
			deleteBuilder.where().eq("groupId", groupId);
			result = deleteBuilder.delete();
		}
		return result;
	}

	public int deleteGMemberByGroupIdAndAuser(String groupId)throws SQLException{
		int result = 0;
		if (tableInfo != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = gMemberDao.deleteBuilder();
			deleteBuilder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
			result = deleteBuilder.delete();
		}
		return result;
	}
	
	public List<GMember> getGMemberList(String groupId) throws SQLException {
		QueryBuilder<GMember, Integer> builder = gMemberDao.queryBuilder();
		// Returns this user's rows for the group, sorted by the id column in ascending order.
		builder.orderBy("id", true);
		builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
		return builder.query();
	}

}
