/*
 * Sends login and text-message requests. Each builds a HeadBean from an action name and a content
 * map of its arguments, then hands the combined head/content map with the callback to
 * httpRequest.requestData. The login calls use the getApply endpoint, while sendMessage uses
 * getSendMessageUrl.
 */
package com.fenvovan.hlj.http.login;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginApi extends BaseNetworkRequestApi {

	/**
	 * Strings meant for the type argument of loginByThirdParty.
	 */
	public static final String LOGIN_WECHAT = "wechat";
	public static final String LOGIN_QQ = "qq";
	public static final String LOGIN_SINA = "sinaweibo";
	
	private static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap<>();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}

	/**
	 * @Description: 用户登录接口
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param callback 回调接口
	 */
	public static void login(Context context, String userName, String pwd,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "Login");
		
		Map content = new HashMap<>();
		// The user name argument is sent under the "userPhone" key.
		content.put("userPhone", userName);
		content.put("password", pwd);
		
		Map request = getRequestData(head, content);
		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 第三方登录接口
	 * 
	 * @param userId 用户id
	 * @param type 登录类型，如微信，QQ，新浪微博等
	 * @param callback 回调接口
	 */
	public static void loginByThirdParty(Context context, String userId, String type, IApiCallBack callback) {
		// Passing null, null and -1 makes the full overload skip name, picUrl and sex, so only
		// userId and type are sent.
		loginByThirdParty(context, userId, type, null, null, -1, callback);
	}
	
	/**
	 * 第三方登录接口
	 * 
	 * @param userId 用户id
	 * @param type 登录类型，如微信，QQ，新浪微博等
	 * @param name 为null时不发送
	 * @param picUrl 为null时不发送
	 * @param sex 仅为0或1时发送
	 * @param callback 回调接口
	 */
	public static void loginByThirdParty(Context context,String userId,
			String type, String name, String picUrl, int sex, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "ThirdPartyLogin");
		
		Map content = new HashMap<>();
		content.put("userId", userId);
		content.put("type", type);
		if (name != null) {
			content.put("name", name);
		}
		if (picUrl != null) {
			content.put("picUrl", picUrl);
		}
		// Only 0 and 1 are sent. For example, the -1 from the short overload, or a value of 2,
		// leaves the "sex" key out entirely instead of sending that value.
		if (sex == 0 || sex == 1) {
			content.put("sex", sex);
		}
		
		Map request = getRequestData(head, content);
		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	public static void sendMessage(Context context, List<String> target_id, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "SendTxtMessage");
		Map content = new HashMap<>();
		// The whole list goes under one "target_id" key, so a single request covers every
		// recipient.
		content.put("target_id", target_id);
		Map requestData = getRequestData(head, content);
		String url = UrlUtil.getSendMessageUrl(context);
		httpRequest.requestData(context, url, requestData, callback);
	}
}
