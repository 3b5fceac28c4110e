/*
 * Maps one row of the ORMLite table settingconfig to a per-user set of notification,
 * do-not-disturb, chat and friend-privacy options. Each option is a plain int or long column read
 * and written through a getter/setter pair, with no logic tying fields together. The defaultValue
 * attributes set the column defaults only; the Java fields are primitives that start at 0 (chatBg
 * and userId at null) until a setter or a database load fills them.
 */
package com.fenvovan.hlj.bean.setting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "settingconfig")
public class SettingConfigBean implements Serializable {
	/**
	 * Primary key generated on insert; a freshly built object holds 0 here.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * userId has no uniqueness constraint in this mapping, so nothing here stops two rows for one
	 * user.
	 */
	@DatabaseField
	private String userId;
	// 是否接受新消息
	@DatabaseField(defaultValue = "1")
	private int receiveNewMsg;
	// 接受新消息通知
	@DatabaseField(defaultValue = "1")
	private int receiveMsgDetail;
	// 声音开关
	@DatabaseField(defaultValue = "1")
	private int soundSwitch;
	// 新消息声音
	@DatabaseField(defaultValue = "1")
	private int newMsgSound;
	// 震动
	@DatabaseField(defaultValue = "1")
	private int vibrate;
	// 免扰区域
	@DatabaseField
	private int district;
	// 开始时间
	@DatabaseField(defaultValue = "660")
	private long startTime;
	// 结束时间
	@DatabaseField(defaultValue = "1260")
	private long endTime;
	// 使用铜钻发布群组
	@DatabaseField
	private int useTt;
	// 进入群组消息提示
	@DatabaseField
	private int enterMsg;
	// 聊天背景
	@DatabaseField
	private String chatBg;
	
	// 群聊中被加好友验证
	@DatabaseField(defaultValue = "1")
	private int addFriendCheck;
	// 允许被名片添加好友
	@DatabaseField(defaultValue = "1")
	private int nameAddFriend;
	// 允许被手机号搜索
	@DatabaseField(defaultValue = "1")
	private int telAddFriend;
	// 在发言时显示厅和座位号
	@DatabaseField(defaultValue = "0")
	private int roomNoShow;
	// 信息资料显示
	@DatabaseField(defaultValue = "1")
	private int baseInfoShow;
	// 群细显示
	@DatabaseField(defaultValue = "1")
	private int xqShow;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Flags like this one are ints; nothing here limits them to 0 or 1.
	 */
	public int getReceiveNewMsg() {
		return receiveNewMsg;
	}

	public void setReceiveNewMsg(int receiveNewMsg) {
		this.receiveNewMsg = receiveNewMsg;
	}

	public int getReceiveMsgDetail() {
		return receiveMsgDetail;
	}

	public void setReceiveMsgDetail(int receiveMsgDetail) {
		this.receiveMsgDetail = receiveMsgDetail;
	}

	public int getSoundSwitch() {
		return soundSwitch;
	}

	public void setSoundSwitch(int soundSwitch) {
		this.soundSwitch = soundSwitch;
	}

	public int getNewMsgSound() {
		return newMsgSound;
	}

	public void setNewMsgSound(int newMsgSound) {
		this.newMsgSound = newMsgSound;
	}

	public int getVibrate() {
		return vibrate;
	}

	public void setVibrate(int vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * district has no column default, unlike the flags above it.
	 */
	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	/**
	 * startTime and endTime default to 660 and 1260 in the column; no code here checks that start
	 * precedes end.
	 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * useTt and enterMsg carry no column default.
	 */
	public int getUseTt() {
		return useTt;
	}

	public void setUseTt(int useTt) {
		this.useTt = useTt;
	}

	public int getEnterMsg() {
		return enterMsg;
	}

	public void setEnterMsg(int enterMsg) {
		this.enterMsg = enterMsg;
	}

	/**
	 * Returns null when no background was stored; the column has no default.
	 */
	public String getChatBg() {
		return chatBg;
	}

	public void setChatBg(String chatBg) {
		this.chatBg = chatBg;
	}

	public int getAddFriendCheck() {
		return addFriendCheck;
	}

	public void setAddFriendCheck(int addFriendCheck) {
		this.addFriendCheck = addFriendCheck;
	}

	public int getNameAddFriend() {
		return nameAddFriend;
	}

	public void setNameAddFriend(int nameAddFriend) {
		this.nameAddFriend = nameAddFriend;
	}

	public int getTelAddFriend() {
		return telAddFriend;
	}

	public void setTelAddFriend(int telAddFriend) {
		this.telAddFriend = telAddFriend;
	}

	/**
	 * roomNoShow is the one flag whose column default is 0 rather than 1.
	 */
	public int getRoomNoShow() {
		return roomNoShow;
	}

	public void setRoomNoShow(int roomNoShow) {
		this.roomNoShow = roomNoShow;
	}

	public int getBaseInfoShow() {
		return baseInfoShow;
	}

	public void setBaseInfoShow(int baseInfoShow) {
		this.baseInfoShow = baseInfoShow;
	}

	public int getXqShow() {
		return xqShow;
	}

	public void setXqShow(int xqShow) {
		this.xqShow = xqShow;
	}
}
