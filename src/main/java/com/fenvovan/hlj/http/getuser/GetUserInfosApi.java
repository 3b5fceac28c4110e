/*
 * Wraps requests for user and group display data into head/content maps and sends them through the
 * inherited httpRequest. getUserInfos posts to UrlUtil.getUrl, while getGroupShowName posts to
 * UrlUtil.getApplyType.
 */
package com.fenvovan.hlj.http.getuser;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfosApi extends BaseNetworkRequestApi {

	private static Map getRequestData(HeadBean head, Map content) {
		Map map = new HashMap();
		map.put("head", head);
		map.put("content", content);
		return map;
	}

	/**
	 * @param context
	 * @param action 方法名
	 * @param wkIds
	 */
	public static void getUserInfos(Context context, String action,
			String wkIds, IApiCallBack IApiCallBack) {
		// The header action comes from the caller, so one method serves several server operations;
		// wkIds is sent as one string under the singular key "wkId".
		HeadBean head = SetHead.getHeadBean(context, action);
		Map content = new HashMap();
		content.put("wkId", wkIds);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void getGroupShowName(Context context, String wkId,
                                        String objId, String groudId, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GetGroupShowName");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objId", objId);
		// Keys go out exactly as written, including "groudId", which matches the parameter name.
		content.put("groudId", groudId);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

}
