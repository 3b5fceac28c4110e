/*
 * Collects string keys shared across the chat code. These are names of attributes set on or read
 * from chat messages, broadcast and action names, SharedPreferences file and entry names, and
 * identifiers for special list entries. They are compile-time constants, so code that uses them
 * must be recompiled after a change. Any value already stored or sent under an old string no
 * longer matches a changed constant.
 */
package com.fenvovan.hlj.hx.chatuidemo;

public class Constant {
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**
	 * Toast broadcasts are sent and received under this exact action string.
	 */
	public static final String CMD_TOAST_BROADCAST = "com.fenvovan.hzd.cmd.toast.broadcast";
	/**
	 * The value is spelled differently from the constant's name; matching is done on the value.
	 */
	public static final String XIAOZHUSHOU = "xiaozushou";
	//撤销动作标识
	public static final String MESSAGE_REVOKE_ACTION = "REVOKE_FLAG";
	//撤销内容标识
	public static final String MESSAGE_ATTR_REVOKE_CONTENT = "REVOKE_MESSAGE_CONTENT";
	public static final String MESSAGE_ATTR_IS_REVOKE = "IS_REVOKE_MESSAGE";
	/**
	 * The two exit keys differ (is_user_exit_group here, is_group_exit below) and are separate
	 * attributes, so they must not be swapped.
	 */
	public static final String MESSAGE_ATTR_IS_USER_EXIT_GROUP = "is_user_exit_group";
	public static final String MESSAGE_ATTR_IS_GROUP_NOTICE = "is_group_notice";
	public static final String MESSAGE_ATTR_EXIT_GROUP = "is_group_exit";
	public static final String MESSAGE_ATTR_IS_GROUP_INVITE_USER = "is_group_invite_user";

	//新加司机共享提醒
	public static final String MESSAGE_ATTR_DRIVE_NOTICE = "drive_notice";
	public static final String MESSAGE_ATTR_IS_ADD_DRIVE_NOTICE = "is_add_drive_notice";

	public static final String MESSAGE_ATTR_IS_A_TO_B = "is_group_a_to_b";

	// 取消车辆出发提醒
	public static final String MESSAGE_ATTR_IS_CANCEL_ACTIVITY_NOTICE = "is_cancel_activity_notice";

	// 是否语音会话拨打消息属性key
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	// 是否视频会话拨打消息属性key
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	// 是不是名片的消息属性key
	public static final String MESSAGE_ATTR_IS_CARD_MESSAGE = "isCardMessage";

	// 群组用户增减消息属性key
	// 表示用户被增加到群组
	public static final String MESSAGE_ATTR_ADD = "is_person_add";
	//表示用户被减少（删除）到群组
	public static final String MESSAGE_ATTR_DELETE_WHO = "is_person_delete";
	//是否是一个新的群组被创建
	public static final String MESSAGE_ATTR_A_NEW_GROUP = "is_a_new_group";
	//是否有人At我
	public static final String  MESSAGE_ATTR_HAVE_SPECIAL_REPLY = "[有人@我]";

	//名片卡消息属性
	public static final String MESSAGE_ATTR_CARD = "cardExt";
	//转账消息属性
	public static final String MESSAGE_ATTR_IS_TRANSFER_ACCOUNTS = "isTransferAccounts";
	//转账数据
	public static final String MESSAGE_TRANSFER_ACCOUNTS = "transferExt";


	//单聊，群聊的系统消息数据
	public static final String MESSAGE_DATA = "msg_data";
	public static final String TEXT_MESSAGE_TYPE = "txt_msgType";

	//动作提示消息中的特殊字段
	public static final String MESSAGE_SENDER_NAME = "senderName";
	public static final String MESSAGE_GROUP_NAME = "groupName";

    // 新的朋友变动时action
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	
	//聊天 消息发送失败记录日志（文件名：当前用户的 wkId + 此后缀）
	public static final String MESSAGE_FAILURE_SHARED_PREFERENCES = "_message_send_failure_log";

	//版本号更新提示 版本号信息
	public static final String VERSION_SHARED_PREFERENCES = "version_shared_preferences";
	/**
	 * Entry keys inside the VERSION_SHARED_PREFERENCES file: one for the last check date and one
	 * for the version code.
	 */
	public static final String VERSION_CHECK_VERSION_DATE = "checkVersionDate";
	public static final String VERSION_VERSION_CODE = "versionCode";

	// 群组
	public static final String GROUP_USERNAME = "item_groups";

	// 密聊群组
	public static final String GROUP = "group";

	/**
	 * app 中正常好友
	 */
	public static final String FRIEND = "friend";
	//首页，项目
	public static final String GROUP_NEIGHBOR = "item_neighbor";

	public static final String FACETYPE = "facetype";
	public static final String EMOJITYPE = "emojitype";
}
