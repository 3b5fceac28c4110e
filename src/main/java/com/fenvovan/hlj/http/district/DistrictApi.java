/*
 * Requests the list of owners' committees for a user, for the home screen. It builds a header for
 * "OrganizationList" through SetHead, wraps it with a content map holding only wkId, and sends it
 * through the inherited httpRequest to the committee URL.
 */
package com.fenvovan.hlj.http.district;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区API
 */
public class DistrictApi extends BaseNetworkRequestApi {


	
	
	/**
	 * 请求对象
	 * @param mHead
	 * @param mContent
	 * @return
	 */
	private static Map  getRequestData(HeadBean mHead,Map mContent){
		// Same head/content wrapper as the other request classes, kept private to this class.
		Map  requestMap = new HashMap();
		requestMap.put("head", mHead);
		requestMap.put("content", mContent);
		return requestMap;
	}
		
	
	/**
	 * 首页获取业委会列表
	 * @param mContext
	 * @param wkId
	 * @param response
	 */
	public static void getCommitteeList(Context mContext,String  wkId,IApiCallBack response){	
		// Reuses the committee endpoint URL; only the header's operation name distinguishes this
		// request.
		HeadBean head = SetHead.getHeadBean(mContext, "OrganizationList");
		Map content  = new HashMap();
		content.put("wkId", wkId);
		Map  map = getRequestData(head,content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
		
	}
	
	
	
	
	

}
