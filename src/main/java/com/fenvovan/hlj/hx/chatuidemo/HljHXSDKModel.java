/*
 * Supplies model settings and stores the user's friends through HXFriendDBHelper, which the
 * constructor opens once and the friend methods share. Debug mode and the roster flag are fixed to
 * true, and the process name is the package name. The database methods catch SQLException, print
 * it and report failure as false, -1 or null, so callers check return values instead of catching
 * exceptions. Bulk save and delete reuse the single-friend methods.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import android.content.Context;
import android.util.Log;

import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.chat.GroupMember;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.db.FriendUserInfoDBHelper;
import com.fenvovan.hlj.db.HXFriendDBHelper;
import com.fenvovan.hlj.db.UDeptDBHelper;
import com.fenvovan.hlj.hx.applib.model.DefaultHXSDKModel;
import com.fenvovan.hlj.hx.chatuidemo.db.DbOpenHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HljHXSDKModel extends DefaultHXSDKModel {
	private HXFriendDBHelper friendDBHelper;

	public HljHXSDKModel(Context ctx) {
		super(ctx);
		// If opening the helper throws, the error is only printed and construction completes with
		// friendDBHelper left null.
		try {
			// 初始化数据库
			friendDBHelper = HXFriendDBHelper.getInstance(context);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean getUseHXRoster() {
		return true;
	}
	
	@Override
	public boolean isDebugMode() {
		
		return true;
	}

	/**
	 * 保存contact
	 * 
	 * @param contactList
	 */
	public boolean saveContactList(List<HXFriend> contactList) {
		// 设置联系人到DB
		for (HXFriend friend : contactList) {
			
			//设置联系人
			boolean result = addContact(friend);
			// Stops at the first failed insert: friends before it stay saved and the rest are not
			// tried. An empty list returns true.
			if (!result) {
				return false;
			}
			
		}
		return true;
	}


	public boolean deleteContactList(List<HXFriend> contactList) {
		// 删除联系人到DB
		for (HXFriend friend : contactList) {
			
			//删除联系人
			boolean result = deleteContact(friend);
			// Same early stop as saving: deletions already made are kept and the remaining friends
			// are skipped.
			if (!result) {
				return false;
			}
			
		}
		return true;
	}
	
	//获取联系人从db
	public Map<String, HXFriend> getContactList() {
		// Stays null if the friend query throws; if a later query throws instead, the friend map
		// already loaded is still returned.
		Map<String, HXFriend> friendList = null;
		try {
			// Uses the current user's wkId, so a logged-in user is required.
			friendList = friendDBHelper.getFriendList(BaseApplication.getAuser().getWkId());
			List<UserInfo> allUserInfos =  FriendUserInfoDBHelper.getInstance(context).getAllUserInfoList();
			Log.i(HljHXSDKModel.class.getSimpleName(), "all userInfos size : " + allUserInfos.size());
			List<UDeptBean> allUDeptBeans = UDeptDBHelper.getInstance(context).getAllUDeptList();
			Log.i(HljHXSDKModel.class.getSimpleName(), "all udepts size : " + allUDeptBeans.size());
			// This pass only logs and leaves the map unchanged. Each friend's label falls back to
			// the username when the name is null or empty. The label is logged with the friend's
			// user-info count, setting wkId and department count.
			for (HXFriend friendBean : friendList.values()) {
				List<UserInfo> userInfos = friendBean.getUserinfo();
				if (userInfos == null) {
					Log.i(HljHXSDKModel.class.getSimpleName(), friendBean.getUsername() + " userInfos is null");
				} else {
					Log.i(HljHXSDKModel.class.getSimpleName(), (friendBean.getName() == null || "".equals(friendBean.getName()) ? friendBean.getUsername() : friendBean.getName()) + " userInfos-->" + userInfos.size());
				}
				Log.i(HljHXSDKModel.class.getSimpleName(), (friendBean.getName() == null || "".equals(friendBean.getName()) ? friendBean.getUsername() : friendBean.getName()) + " usetting " + (friendBean.getUsetting() == null ? "null" : friendBean.getUsetting().getWkId()));
				List<UDeptBean> deptBeans = friendBean.getUdept();
				if (deptBeans == null) {
					Log.i(HljHXSDKModel.class.getSimpleName(), friendBean.getUsername() + " udepts is null");
				} else {
					Log.i(HljHXSDKModel.class.getSimpleName(), (friendBean.getName() == null || "".equals(friendBean.getName()) ? friendBean.getUsername() : friendBean.getName()) + " udepts-->" + deptBeans.size());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendList;
	}
	

	/**
	 * 删除一个联系人
	 * @param tobeDeleteUser
	 */
	public boolean deleteContact(HXFriend tobeDeleteUser) {
		try {
			// A true result only means deletePerson did not throw.
			friendDBHelper.deletePerson(tobeDeleteUser);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 增加一个联系人
	 * @param toAddUser
	 */
	public boolean addContact(HXFriend toAddUser) {
		try {
			//此处需要考虑HXID的唯一性
			friendDBHelper.insertHXFriend(toAddUser);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更新联系人
	 * @param hxFriend
	 */
	public int updateContact(HXFriend hxFriend) {
		try {
			return friendDBHelper.updaHXFriendan(hxFriend);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}


	public boolean insertMsFriend(HXFriend friend) {
		try {
			// Returns true only for a positive insert count; a zero count and a thrown
			// SQLException both give false.
			if (friendDBHelper.insertMsFriends(friend) > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public List<HXFriend> getFriendsByWkids(List<String> wkids) {
		try {
			// A null return signals that the query threw.
			return friendDBHelper.getFriendListByWkIds(wkids);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean insertMsGroupMembers(GroupMember groupMember) {
		try {
			// Same rule as insertMsFriend: true only for a positive count.
			if (friendDBHelper.insertMsGroupMembers(groupMember) > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public GroupMember getFriendListByWkIdAndGroupId(String wkids, String GroupId) {
		try {
			return friendDBHelper.getFriendListByWkIdAndGroupId(wkids,GroupId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	public void closeDB() {
		// Closes the database through DbOpenHelper's shared instance, not through friendDBHelper.
		DbOpenHelper.getInstance(context).closeDB();
	}

	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}

}
