/*
 * Asks the server to add a friend directly, posting head code UsrFriendAdd with both ids to the
 * contact-message URL.
 */
package com.fenvovan.hlj.http.addfriend;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 直接添加好友（对方不需要验证时）
 */
public class AddFriendsApi extends BaseNetworkRequestApi {

	/**
	 * ObjectId is the key name the server reads and is spelled as here; the returned control is
	 * dropped.
	 */
	public static void AddFriends(Context context, String wkId, String ObjectId, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "UsrFriendAdd");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("ObjectId", ObjectId);
		Map requestData = new HashMap();
		requestData.put("head", head);
		requestData.put("content", content);
		String url = UrlUtil.getContactMessageUrl(context);
		httpRequest.requestData(context, url, requestData, callBack);
	}
}
