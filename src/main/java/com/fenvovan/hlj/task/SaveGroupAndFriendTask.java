/*
 * Refreshes the local group and friend stores from the server. saveGroupAndFriend fires the group
 * list and friend list requests together, and each callback, when its response parses and reports
 * success, replaces one local copy: GroupModel's groups, or BaseApplication's contact list. The
 * two requests are independent, so their results can arrive in either order, and a failed one
 * leaves its local data untouched.
 */
package com.fenvovan.hlj.task;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.GoupResponseListBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.response.HXFriendResponseBean;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.group.NewGroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.model.GroupModel;
import com.fenvovan.hlj.util.FriendUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后从服务器取我的群组和好友，替换本地保存的
 */
public class SaveGroupAndFriendTask {
	private static SaveGroupAndFriendTask instance;
	private Context context;

	private SaveGroupAndFriendTask(Context context) {
		// Holding the application context lets the singleton outlive the activity that first asked
		// for it.
		this.context = context.getApplicationContext();
	}

	public static SaveGroupAndFriendTask getInstance(Context context) {
		if (instance == null) {
			instance = new SaveGroupAndFriendTask(context);
		}
		return instance;
	}

	public void saveGroupAndFriend() {
		saveGroups();
		saveFriends();
	}

	private void saveGroups() {
		NewGroupApi.personalGroupList(context, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode == -1 || response == null) {
					return;
				}
				GoupResponseListBean bean = FastJsonUtil.parseObject(response.toString(), GoupResponseListBean.class);
				if (bean != null && bean.isSuccess() && bean.getResponse() != null && bean.getResponse().getItem() != null) {
					// Local groups are deleted only after a usable list arrived, so a failed
					// request keeps the old ones, while an empty item list clears them.
					GroupModel.getInstance().deleteLocalGroups();
					GroupModel.getInstance().addGroupList(bean.getResponse().getItem());
				}
			}
		});
	}

	private void saveFriends() {
		ServiceApi.friendList(context, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode == -1 || response == null) {
					return;
				}
				HXFriendResponseBean bean = FastJsonUtil.parseObject(response.toString(), HXFriendResponseBean.class);
				if (bean == null || !bean.isSuccess() || bean.getResponse() == null || bean.getResponse().getItem() == null) {
					return;
				}
				List<HXFriend> friendList = bean.getResponse().getItem();
				for (HXFriend hxFriend : friendList) {
					// The server's wkId doubles as the contact username, and FriendUtil sets the
					// header from it.
					hxFriend.setUsername(hxFriend.getWkId());
					FriendUtil.setUserHearder(hxFriend.getWkId(), hxFriend);
				}
				// 先删掉本地的好友（三个固定行除外），再存服务器的
				List<HXFriend> local = new ArrayList<HXFriend>();
				for (HXFriend hxFriend : BaseApplication.getInstance().getContactList().values()) {
					if (FriendUtil.isPersion(hxFriend)) {
						local.add(hxFriend);
					}
				}
				// Delete runs before save, so a friend present in both lists ends up written back
				// with the server's data.
				BaseApplication.getInstance().deleteContactList(local);
				BaseApplication.getInstance().saveContactList(friendList);
			}
		});
	}
}
