/*
 * Sends command messages through the server. Each public method builds a head from SetHead with a
 * fixed code, puts the action, ids and remark into a content map, and wraps both under "head" and
 * "content". The request is posted to the send-message URL through the shared httpRequest, and the
 * server reply goes to the callback. The returned control is not kept, so these calls cannot be
 * cancelled from here.
 */
package com.fenvovan.hlj.http.CMDMessage;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 透传消息：由服务器以聊天命令消息（action）发给对方
 */
public class CMDMessageApi extends BaseNetworkRequestApi {

	/**
	 * The head and content keys form the body the request layer sends; the other API classes build
	 * the same wrapper.
	 */
	private static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}

	/**
	 * 给一个用户发命令消息
	 * @param action 如 "DeleteContact", "AddContactApply", "laissezPasserToAddFriends"
	 * @param target_id 接收者 wkId
	 * @param from 发送者 wkId
	 * @param message 附言（可为空）
	 */
	public static void sendContactMessages(Context context, String action, String target_id, String from,
			String message, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "SendContactMessage");
		Map content = new HashMap();
		content.put("action", action);
		content.put("target_id", target_id);
		content.put("from", from);
		// message is put as given, so a null remark goes in as a null value in the map.
		content.put("message", message);
		String url = UrlUtil.getSendMessageUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 给群（群主）发命令消息，如申请入群 "ApplyJoinGroupChat"
	 */
	public static void sendGroupNoticeMessage(Context context, String action, String groupId, String message,
			String from, IApiCallBack callBack) {
		// Same body shape as sendContactMessages, with groupId in place of target_id and a
		// different head code.
		HeadBean head = SetHead.getHeadBean(context, "SendGroupNoticeMessage");
		Map content = new HashMap();
		content.put("action", action);
		content.put("groupId", groupId);
		content.put("from", from);
		content.put("message", message);
		String url = UrlUtil.getSendMessageUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}
}
