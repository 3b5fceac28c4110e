/*
 * Sends three server calls through the inherited httpRequest, each handing its result to the
 * caller's IApiCallBack. Every body is a head/content map built by getRequestData. SetHead tags
 * the head with the call name. The log call goes to the knowledge URL, and the version and setting
 * calls go to the main URL.
 */
package com.fenvovan.hlj.http.update;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateVesionApi extends BaseNetworkRequestApi {
	
	/**
	 * Both keys are always set, even when the content map is empty.
	 */
	private static Map getRequestData (HeadBean head, Map content) {
		Map map = new HashMap();
		map.put("head", head);
		map.put("content", content);
		return map;
		
	}
	
	public static void userLog (Context context, IApiCallBack CallBackProxy) {
		HeadBean head = SetHead.getHeadBean(context, "UserLog");
		Map content = new HashMap();
		Map map = getRequestData(head, content);
		String requestUrl = UrlUtil.getKnowledgeUrl(context);
		httpRequest.requestData(context, requestUrl, map, CallBackProxy);
	}
	
	public static void vesion (Context context, IApiCallBack CallBackProxy) {
		HeadBean head = SetHead.getHeadBean(context, "Version");
		Map content = new HashMap();
		content.put("clientType", 1);
		Map map = getRequestData(head, content);
		String requestUrl = UrlUtil.getUrl(context);
		httpRequest.requestData(context, requestUrl, map, CallBackProxy);
	}
	
	public static void editSetting (Context context, String key, int value, IApiCallBack CallBackProxy) {
		HeadBean head = SetHead.getHeadBean(context, "EditSetting");
		Map content = new HashMap();
		Map param = new HashMap();
		param.put(key, value);
		content.put("parameter", param);
		// Needs a logged-in user: a null from getAuser throws here before any request is sent.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		Map map = getRequestData(head, content);
		String requestUrl = UrlUtil.getUrl(context);
		httpRequest.requestData(context, requestUrl, map, CallBackProxy);
	}
}
