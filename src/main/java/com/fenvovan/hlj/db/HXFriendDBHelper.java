/*
 * Stores chat contacts (HXFriend rows) and group member rows through ORMLite, scoping each row to
 * the logged-in account through the wkIdBelong column, which is filled from
 * BaseApplication.getAuser().getWkId(). Most writes first delete any row with the same wkId for
 * that account and then create a new one. They also hand the nested userinfo, udept and usetting
 * data to FriendUserInfoDBHelper, UDeptDBHelper and USettingDBHelper, and reads rebuild those
 * lists from the same helpers by wkId. Removing a contact only clears isFriend, so the row
 * remains. Most methods read the current account, so a user must be logged in first.
 */
package com.fenvovan.hlj.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.chat.GroupMember;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.DatabaseHelper;
import com.fenvovan.hlj.util.FriendUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 好友 dao
 */
public class HXFriendDBHelper{
	/**
	 * Shared instance, built on the first getInstance call; later calls return it and ignore their
	 * context argument.
	 */
	private static HXFriendDBHelper db=null;
	private Dao<HXFriend,Integer> friendDao;
	private Context mContext;
	private DatabaseHelper dbHelper;
	/**
	 * Only ever tested for null before deletes; the constructor always assigns it, as it does
	 * tableInfo1.
	 */
	private TableInfo<HXFriend,Integer> tableInfo;
	private Dao<GroupMember,Integer> friendDaoByGroup;
	private TableInfo<GroupMember,Integer> tableInfo1;
	public static  HXFriendDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db=new HXFriendDBHelper(context);
		}
		return db;
	}

	/**
	 * Keeps the application context rather than the caller's, and throws SQLException if either
	 * DAO cannot be obtained from DatabaseHelper.
	 */
	public HXFriendDBHelper(Context c) throws SQLException {
		mContext = c.getApplicationContext();
		dbHelper = DatabaseHelper.getHelper(mContext);
		friendDao = dbHelper.getClassDao(HXFriend.class);
		tableInfo = new TableInfo<HXFriend, Integer>(friendDao.getConnectionSource(),(BaseDaoImpl<HXFriend, Integer>) friendDao, HXFriend.class);
		friendDaoByGroup = dbHelper.getClassDao(GroupMember.class);
		tableInfo1 = new TableInfo<GroupMember, Integer>(friendDaoByGroup.getConnectionSource(),(BaseDaoImpl<GroupMember, Integer>) friendDaoByGroup, GroupMember.class);
	}

	/**
	 * 添加好友
	 * @param user
	 * @return
	 * @throws SQLException
	 */
	public int insertHXFriend(HXFriend user) throws SQLException {
		 // Every row written here is marked as a friend, whatever the caller set.
		 user.setIsFriend(true);
		 // Display name rule: nickname, else name, else empty; for example nickname "" and name
		 // "Li" gives showName "Li". The same rule is repeated in insertMsFriends, updaHXFriendan
		 // and insertOrUpdateMsFriends.
		 String showName="";
		 if(TextUtils.isEmpty(user.getNickname())){
			 if(TextUtils.isEmpty(user.getName())){
				 showName="";
			 }else {
				 showName=user.getName();
			 }
		 }else {
			 showName=user.getNickname();
		 }
		 user.setShowName(showName);
		user.setWkIdBelong(BaseApplication.getAuser().getWkId());
        // When FriendUtil.isPersion returns false the row is created as-is, without removing
        // earlier rows or saving the nested data.
        if (!FriendUtil.isPersion(user)) {
            return friendDao.create(user);
        }
        else {
            user.setUsername(user.getWkId());
            FriendUtil.setUserHearder(user.getWkId(), user);
			// Must run before the delete below so the stored nickname can still be copied over.
			HXFriend old = getHXFriendByUserId(user.getWkId());
			if (tableInfo != null && old != null) {
				// 服务器的资料不带备注名：沿用本地设的
				if (TextUtils.isEmpty(user.getNickname()) && !TextUtils.isEmpty(old.getNickname())) {
					user.setNickname(old.getNickname());
					user.setShowName(old.getNickname());
				}
				// Removes every row with this wkId for the account, so duplicates collapse into
				// the single row created at the end.
				DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao.deleteBuilder();
				deleteBuilder.where().eq("wkId", user.getWkId()).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
				deleteBuilder.delete();
			}

			// The userinfo and udept lists are iterated directly; a null list throws
			// NullPointerException before the row is created.
			for (UserInfo  userInfo:user.getUserinfo()) {
				FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(userInfo);
			}

			for (UDeptBean uDeptBean:user.getUdept()) {
				UDeptDBHelper.getInstance(mContext).insertUDeptBean(uDeptBean);
			}


			USettingDBHelper.getInstance(mContext).insertUSetting(user.getUsetting());
            // Returns ORMLite's created-row count.
            return friendDao.create(user);
        }
    }

	/***
	 * 创建消息列表对应的HXFriend
	 * @param user
	 * @return
	 */
	public int insertMsFriends(HXFriend user) throws SQLException {
		// Replace semantics: any stored row for this wkId and account is deleted before the new
		// one is created.
		HXFriend msFriend=getHXFriendByUserId(user.getWkId());
		if(msFriend!=null){
			DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao.deleteBuilder();
			deleteBuilder.where().eq("wkId", user.getWkId()).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			deleteBuilder.delete();
		}
		// Friend status comes from the in-memory contact list, not from the row just deleted.
		if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){//说明是好友
			user.setIsFriend(true);
		}else {//不是好友
			user.setIsFriend(false);
		}
		String showName="";
		if(TextUtils.isEmpty(user.getNickname())){
			if(TextUtils.isEmpty(user.getName())){
				showName="";
			}else {
				showName=user.getName();
			}
		}else {
			showName=user.getNickname();
		}
		user.setShowName(showName);
		user.setUsername(user.getWkId());
		user.setWkIdBelong(BaseApplication.getAuser().getWkId());
		//主单位详情
		List<UserInfo> userinfo=user.getUserinfo();
		for (UserInfo f:userinfo) {
			FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(f);
		}
		//车队配置
		List<UDeptBean> udept=user.getUdept();
		for (UDeptBean f:udept) {
			UDeptDBHelper.getInstance(mContext).insertUDeptBean(f);
		}
		//开关详情
		USettingDBHelper.getInstance(mContext).insertUSetting(user.getUsetting());
		return friendDao.create(user);
	}

	/**
	 * 更新好友信息
	 * @param user
	 * @return
	 * @throws SQLException
	 */
	public int updaHXFriendan(HXFriend user) throws SQLException {
		// ORMLite update matches on the entity's id field, so user must carry the id of a stored
		// row or nothing changes; nested data is not written.
		user.setIsFriend(true);
		user.setShowName(TextUtils.isEmpty(user.getNickname()) ? (TextUtils.isEmpty(user.getName()) ? "" : user.getName()) :user.getNickname());
		user.setWkIdBelong(BaseApplication.getAuser().getWkId());
		return friendDao.update(user);
	}


	/**
	 * 删除联系人
	 *
	 * @param tobeDeleteUser
	 * @throws SQLException
	 */
	public void deletePerson(HXFriend tobeDeleteUser) throws SQLException {
		// A null user or wkId does nothing; otherwise isFriend is cleared on the matching rows of
		// the current account and the rows are kept.
		if (tobeDeleteUser != null && tobeDeleteUser.getWkId() != null) {
			UpdateBuilder<HXFriend, Integer> updateBuilder = friendDao
					.updateBuilder();
			updateBuilder.where().eq("wkId", tobeDeleteUser.getWkId()).and()
					.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			updateBuilder.updateColumnValue("isFriend", false);
			updateBuilder.update();
		}
	}
	/**
	 * 根据wkId返回HXFriend
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public HXFriend getHXFriendByUserId(String userId) throws SQLException {
		// Returns the first match without nested data, or null when none exists.
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().eq("wkId", userId).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<HXFriend> userList = builder.query();
		if (userList != null && userList.size() > 0) {
			return userList.get(0);
		}
		return null;
	}
	/**
	 * 获取好友列表
	 * @param wkId
	 * @return
	 * @throws SQLException 
	 */
	public Map<String, HXFriend> getFriendList(String wkId) throws SQLException {
		// Filters by the wkId argument rather than the logged-in account.
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().eq("isFriend", true).and().eq("wkIdBelong", wkId);
		List<HXFriend> firendList=builder.query();
		for (HXFriend f:firendList) {
			// Rows whose username is item_new_friends, item_groups or item_neighbor are returned
			// without nested data.
			if(!"item_new_friends".equals(f.getUsername())&&!"item_groups".equals(f.getUsername())&&!"item_neighbor".equals(f.getUsername())){
				f.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(f.getWkId()));
				//车队配置
				f.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(f.getWkId()));
				//开关详情
				f.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(f.getWkId()));
			}

		}
		return FriendUtil.list2Map(firendList);
	}

	/**
	 * 获取好友列表
	 * @param wkId
	 * @return
	 * @throws SQLException
	 */
	public List<HXFriend> getFriendListByWkIds(List<String> wkId) throws SQLException {
		// Returns null, not an empty list, when no row matches; otherwise each row gets its nested
		// data loaded.
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().in("wkId", wkId).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<HXFriend> firendList=builder.query();
		for (HXFriend f:firendList) {

			f.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(f.getWkId()));
			//车队配置
			f.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(f.getWkId()));
			//开关详情
			f.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(f.getWkId()));

		}
		if(firendList==null||firendList.size()<=0){
			return null;
		}
		return firendList;
	}

	/**
	 * Looks up one group member by member wkId, group id and account; null when absent.
	 */
	public GroupMember getFriendListByWkIdAndGroupId(String wkId,String GroupId) throws SQLException {
		QueryBuilder<GroupMember, Integer> builder = friendDaoByGroup.queryBuilder();
		builder.where().eq("wkId", wkId).and().eq("GroupId", GroupId).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<GroupMember> firendList=builder.query();

		if(firendList==null||firendList.size()<=0){
			return null;
		}
		return firendList.get(0);

	}

	/**
	 * Replaces the member row for the same wkId, group and account, then creates the given object
	 * as passed in.
	 */
	public int insertMsGroupMembers(GroupMember user) throws SQLException {
		GroupMember msFriend=getFriendListByWkIdAndGroupId(user.getWkId(),user.getGroupId());
		if(msFriend!=null){
			DeleteBuilder<GroupMember, Integer> deleteBuilder = friendDaoByGroup.deleteBuilder();
			deleteBuilder.where().eq("wkId", user.getWkId()).and().eq("GroupId", user.getGroupId()).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			deleteBuilder.delete();
		}
		return friendDaoByGroup.create(user);
	}

	/**
	 * 根据wkId获取HXFriend
	 * @param wkId
	 * @return
	 * @throws SQLException
	 */
	public HXFriend getFriendListByWkId(String wkId) throws SQLException {
		// Loads nested data for every matching row but returns only the first, or null when none
		// match.
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().eq("wkId", wkId).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<HXFriend> firendList=builder.query();


		for (HXFriend f:firendList) {
			f.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(f.getWkId()));
			//车队配置
			f.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(f.getWkId()));
			//开关详情
			f.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(f.getWkId()));
		}

		if(firendList==null||firendList.size()<=0){
			return null;
		}
		return firendList.get(0);
	}

	/**
	 * 判断userId对象的用户，当前用户是否是好友
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public boolean isFriendByWkId(String userId) throws SQLException{
		// True when at least one row for this wkId and account still has isFriend set.
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().eq("wkId", userId).and().eq("isFriend", true).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<HXFriend> rooms=builder.query();
		if(rooms!=null&&rooms.size()>0){
			return true;
		}
		return false;
	}

	/***
	 * 有，更新   没有，添加    避免重复添加
	 * @param user
	 * @throws SQLException
     */
	public void insertOrUpdateMsFriends(HXFriend user) throws SQLException {
		// Keeps the first stored row and deletes other duplicates by keyId; for example rows with
		// keyIds 5, 8 and 9 leave 5, which is then updated.
		HXFriend msFriend = null;
		QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
		builder.where().eq("wkId", user.getWkId()).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
		List<HXFriend> firendList = builder.query();
		if (firendList != null && firendList.size() > 0) {
			msFriend = firendList.get(0);
			for (int i = 0; i < firendList.size(); i++) {
				if (i != 0) {
					if (tableInfo != null) {
						DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao.deleteBuilder();
						deleteBuilder.where().eq("keyId", firendList.get(i).getKeyId());
						deleteBuilder.delete();
					}
				}
			}
		}
		String showName = "";
		if (TextUtils.isEmpty(user.getNickname())) {
			if (TextUtils.isEmpty(user.getName())) {
				showName = "";
			} else {
				showName = user.getName();
			}
		} else {
			showName = user.getNickname();
		}
		user.setShowName(showName);
		user.setUsername(user.getWkId());
		user.setWkIdBelong(BaseApplication.getAuser().getWkId());
		// Friend status is carried over from the surviving row, so a newly created row is never a
		// friend.
		user.setIsFriend(msFriend != null && msFriend.getIsFriend());
		if (msFriend != null) {
			// Copying keyId makes the update hit the surviving row instead of matching nothing.
			user.setKeyId(msFriend.getKeyId());
			friendDao.update(user);
		} else {
			friendDao.create(user);
		}
		//主单位详情
		List<UserInfo> userinfo = user.getUserinfo();
		for (UserInfo f : userinfo) {
			FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(f);
		}

		//车队配置
		List<UDeptBean> udept = user.getUdept();
		for (UDeptBean f : udept) {
			UDeptDBHelper.getInstance(mContext).insertUDeptBean(f);
		}
		//开关详情
		USettingDBHelper.getInstance(mContext).insertUSetting(user.getUsetting());
	}
}
