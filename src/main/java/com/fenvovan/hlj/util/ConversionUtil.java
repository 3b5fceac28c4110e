/*
 * Keeps conversation pin settings in two places: the database, through
 * ConversationSettingDBHelper, and a map owned by the caller and keyed by the conversation
 * username. Each change goes to the database first and touches the map only if the database call
 * did not throw, so on SQLException the map keeps its old value. Pin and unpin share setTop and
 * differ only in the flag.
 */
package com.fenvovan.hlj.util;

import android.content.Context;

import com.easemob.chat.EMConversation;
import com.fenvovan.hlj.bean.chat.ConversationSetting;
import com.fenvovan.hlj.db.ConversationSettingDBHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话设置（置顶）：数据库与内存中的 map（以会话的 username 为键）同步修改
 */
public class ConversionUtil {

	/**
	 * A later entry with the same username replaces an earlier one; a null list gives an empty
	 * map.
	 */
	public static Map<String, ConversationSetting> list2Map(List<ConversationSetting> list) {
		Map<String, ConversationSetting> map = new HashMap<String, ConversationSetting>();
		if (list != null) {
			for (ConversationSetting setting : list) {
				map.put(setting.getUsername(), setting);
			}
		}
		return map;
	}

	/** 会话删除后，它的设置也删除 */
	public static void deleteConversationSetting(Context context, Map<String, ConversationSetting> map,
			EMConversation conversation) {
		String username = conversation.getUserName();
		try {
			ConversationSettingDBHelper.getInstance(context).deleteConversationSetting(username);
			// A null map is allowed; only the database changes then.
			if (map != null) {
				map.remove(username);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 置顶 */
	public static void topConversationSetting(Context context, Map<String, ConversationSetting> map,
			EMConversation conversation) {
		setTop(context, map, conversation, true);
	}

	/** 取消置顶 */
	public static void unTopConversationSetting(Context context, Map<String, ConversationSetting> map,
			EMConversation conversation) {
		setTop(context, map, conversation, false);
	}

	private static void setTop(Context context, Map<String, ConversationSetting> map, EMConversation conversation,
			boolean top) {
		// A new setting object is built on each call instead of editing the one already held in
		// the map.
		ConversationSetting setting = new ConversationSetting();
		setting.setUsername(conversation.getUserName());
		setting.setTop(top);
		try {
			// insert 会先删掉同一会话的旧设置
			ConversationSettingDBHelper.getInstance(context).insertConversationSetting(setting);
			if (map != null) {
				map.put(setting.getUsername(), setting);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
