/*
 * Picks the name shown for a group member. A contact with a nickname gives its show name, or the
 * nickname if the show name is empty. Otherwise the member's group card from the local
 * group-member table is used. Otherwise the nick passed in is returned, and that is also the
 * result when the table lookup throws.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

import java.sql.SQLException;

/**
 * 群成员显示名：好友备注 > 群名片 > 昵称
 */
public class NickUtil {
	private Context context;

	private NickUtil(Context context) {
		// Keeps the application context, so the helper does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	public static NickUtil getInstance(Context context) {
		return new NickUtil(context);
	}

	public String getGroupShowName(String nick, String groupId, String wkId) {
		HXFriend friend = BaseApplication.getInstance().getContactList().get(wkId);
		// A contact whose nickname is empty is treated like a non-contact and falls through to the
		// group card.
		if (friend != null && !TextUtils.isEmpty(friend.getNickname())) {
			return TextUtils.isEmpty(friend.getShowName()) ? friend.getNickname() : friend.getShowName();
		}
		try {
			GMember member = GMemberDBHelper.getInstance(context).getGMember(groupId, wkId);
			if (member != null && !TextUtils.isEmpty(member.getGroupCard())) {
				return member.getGroupCard();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return nick;
	}
}
