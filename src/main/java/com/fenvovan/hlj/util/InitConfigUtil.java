/*
 * Loads the current user's settings row. When none exists, it creates one with every option set to
 * 1, stores it, and then publishes the settings on BaseApplication.
 */
package com.fenvovan.hlj.util;

import android.content.Context;

import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.db.SettingConfigDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

import java.sql.SQLException;

public class InitConfigUtil {

	public static void initConfigData(Context context, BaseApplication baseApplication) {
		// 初始化系统设置
		try {
			SettingConfigBean settingConfigBean = SettingConfigDBHelper.getInstance(context).getSettingConfigBeanByUserId(BaseApplication.getAuser().getWkId());
			// The row is looked up by the logged-in user's wkId, and null means this user has no
			// stored settings yet.
			if (settingConfigBean == null) {
				String userId = BaseApplication.getAuser().getWkId();
				settingConfigBean = new SettingConfigBean();
				settingConfigBean.setUserId(userId);
				settingConfigBean.setReceiveNewMsg(1);
				settingConfigBean.setReceiveMsgDetail(1);
				settingConfigBean.setSoundSwitch(1);
				settingConfigBean.setNewMsgSound(1);
				settingConfigBean.setVibrate(1);
				settingConfigBean.setAddFriendCheck(1);
				settingConfigBean.setNameAddFriend(1);
				settingConfigBean.setTelAddFriend(1);
				settingConfigBean.setBaseInfoShow(1);
				settingConfigBean.setXqShow(1);
				SettingConfigDBHelper.getInstance(context);
				SettingConfigDBHelper.insertSettingConfigBean(settingConfigBean);
			}
			BaseApplication.setSettingConfigBean(settingConfigBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
