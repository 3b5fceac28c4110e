/*
 * Opens a user's detail page or a group page by id. The user page is opened from locally known
 * data at once, or after a server fetch through UserInfoUtil's callback. The group page depends on
 * the local group table: groups stored with tag 0 or 1 open the group chat, and everything else
 * opens the join request page.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.activity.AddMsgActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

/**
 * 按 id 打开用户详情、群
 */
public class PageJumplUtil {
	private Context context;

	private PageJumplUtil(Context context) {
		// Stored as given. It is used to start activities and show toasts.
		this.context = context;
	}

	public static PageJumplUtil getInstance(Context context) {
		return new PageJumplUtil(context);
	}

	/**
	 * 打开用户详情。本地（缓存、数据库）有资料时直接打开，否则先向服务器取资料，取到后再打开
	 */
	public void toUserDetailActivity(String wkId) {
		// A one-element array, so the anonymous callback can set it.
		final boolean[] fetching = { false };
		// The check after this call relies on onStart running before getUserInfo returns whenever
		// a server fetch starts. In that case only onSuccess opens the page.
		HXFriend friend = UserInfoUtil.getUserInfo(context, wkId, new UserInfoUtil.UserInfoCallback() {
			@Override
			public void onStart() {
				fetching[0] = true;
			}

			@Override
			public void onSuccess(HXFriend user) {
				openUser(user);
			}

			@Override
			public void onFail() {
				ToastUtil.showToast(context, context.getString(R.string.fail_access));
			}
		});
		// No fetch was started, so the returned local data is opened here.
		if (!fetching[0]) {
			openUser(friend);
		}
	}

	private void openUser(HXFriend friend) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", friend.parseToFriendBean());
		IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
	}

	/**
	 * 打开群：已在群里（本地有该群，tag 0 或 1）进入群聊，否则打开申请加群
	 */
	public void toGroupDetailActivity(String groupId) {
		UGroup group = null;
		try {
			// A database error is logged and handled like an unknown group.
			group = GroupDBHelper.getInstance(context).getGroup(groupId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Intent intent;
		if (group != null && (group.getTag() == 0 || group.getTag() == 1)) {
			intent = new Intent(context, ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		} else {
			intent = new Intent(context, AddMsgActivity.class);
		}
		// Both targets receive the id under the extra "groupId".
		context.startActivity(intent.putExtra("groupId", groupId));
	}
}
