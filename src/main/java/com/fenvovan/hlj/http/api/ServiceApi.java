/*
 * Wraps friend, report, SMS-code, register and reset-password calls. Each method builds a head
 * with its own code and a content map, and posts both through the shared httpRequest. Only the URL
 * differs by group: friend calls use the contact URL, report uses the general URL, SMS calls use
 * the code URL, and register and reset use the register URL. Results arrive only through the
 * callback.
 */
package com.fenvovan.hlj.http.api;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友、举报、短信验证码和注册接口
 */
public class ServiceApi extends BaseNetworkRequestApi {

	/**
	 * Wraps head and content under the two keys the request layer sends as the body.
	 */
	private static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}

	/**
	 * 好友列表
	 * @param wkId 当前用户
	 */
	public static void friendList(Context context, String wkId, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "UsrFriendList");
		Map content = new HashMap();
		content.put("wkId", wkId);
		// Friend list and delete go to the contact-message URL, unlike report below.
		String url = UrlUtil.getContactMessageUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 删除好友
	 * @param wkId 当前用户
	 * @param ObjectId 被删除的好友
	 */
	public static void delete(Context context, String wkId, String ObjectId, IApiCallBack callBack) {
		// Delete is told apart from the list call only by head code UsrFriendDel and the added
		// ObjectId.
		HeadBean head = SetHead.getHeadBean(context, "UsrFriendDel");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("ObjectId", ObjectId);
		String url = UrlUtil.getContactMessageUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 举报
	 * @param accusationType 举报类型 "1"-"5"
	 * @param objectType 被举报对象类型，"0" 为个人
	 * @param chatContents 证据消息（chatContent, chatwkId, chatTime），可为 null
	 * @param action 如 "add_accusation"
	 */
	public static void report(Context context, String wkId, String accusationType, String description,
			String objectType, String objectWkId, List<Map<String, String>> chatContents, String action,
			IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "Accusation");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("action", action);
		content.put("accusationType", accusationType);
		content.put("description", description);
		content.put("objectType", objectType);
		content.put("objectWkId", objectWkId);
		// Without evidence the chatContents key is left out, rather than sent as null.
		if (chatContents != null) {
			content.put("chatContents", chatContents);
		}
		// Report uses the general URL, not the contact URL.
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 发送短信验证码
	 */
	public static void code(Context context, String phone, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "SMSCode");
		Map content = new HashMap();
		content.put("phone", phone);
		// Sending and checking a code share the code URL; only the head code and the added code
		// field differ.
		String url = UrlUtil.getCode(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 校验短信验证码
	 */
	public static void verifyCode(Context context, String code, String phone, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "CheckSMSCode");
		Map content = new HashMap();
		content.put("phone", phone);
		content.put("code", code);
		String url = UrlUtil.getCode(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 注册
	 */
	public static void regist(Context context, String phone, String password, String code, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "Regist");
		Map content = new HashMap();
		// Register and reset send the phone under userPhone, not phone as the SMS calls do, and
		// pass along the code the user got by SMS.
		content.put("userPhone", phone);
		content.put("password", password);
		content.put("code", code);
		String url = UrlUtil.getZhuce(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 忘记密码：凭验证码重设密码
	 */
	public static void resetPassword(Context context, String phone, String password, String code, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, "ResetPassword");
		Map content = new HashMap();
		content.put("userPhone", phone);
		content.put("password", password);
		content.put("code", code);
		// Same URL and fields as regist; head code ResetPassword tells the two apart.
		String url = UrlUtil.getZhuce(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}
}
