/*
 * Fetches share content. getShareContent builds a header tagged "Share" and a content map with
 * action "get" plus the tag and id, wraps them via getRequestData and posts them to
 * UrlUtil.getUrl. Unlike the other request helpers, it returns the AsyncHttpControl that
 * requestData hands back.
 */
package com.fenvovan.hlj.http.share;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareApi extends BaseNetworkRequestApi{
	
	private static Map getRequestData(HeadBean headBean, Map content) {
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}
	
	/**
	 * 获得分享内容
	 */
	public static AsyncHttpControl getShareContent(Context context, String tag, String id, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "Share");
		Map content = new HashMap();
		content.put("action", "get");
		content.put("tag", tag);
		content.put("id", id);
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}
}
