/*
 * Sends the consulting endpoint's requests: listing identities by user type and page with a search
 * term, updating one user's identity document, and fetching one user's identities by page. Each
 * method gets a header from SetHead for its operation name, puts its fields in a content map,
 * joins the two with getRequestData and passes them to the inherited httpRequest with the
 * consulting URL and the caller's callback.
 */
package com.fenvovan.hlj.http.consulting;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询API
 */
public class ConsultingApi extends BaseNetworkRequestApi {

	/**
	 * 初始化公共数据
	 * 
	 * @param mHead
	 * @param mContent
	 * @return
	 */
	private static Map getRequestData(HeadBean mHead, Map mContent) {
		// A plain HashMap is built for each call, so no request body is shared between calls.
		Map requestMap = new HashMap();
		requestMap.put("head", mHead);
		requestMap.put("content", mContent);
		return requestMap;
	}

	/**
	 * 获取商务列表
	 * 
	 * @param mContext
	 * @param currentPage
	 * @param response
	 */
	public static void getConsultingList(Context mContext, int userType,
			int currentPage, String search, IApiCallBack response) {
		// Uses the same "GetIdentitys" operation as getResume. The list sends a search term and no
		// wkId, while getResume sends a wkId and no search term.
		HeadBean head = SetHead.getHeadBean(mContext, "GetIdentitys");
		Map content = new HashMap();
		content.put("usertype", userType);
		content.put("page", currentPage);
		content.put("search", search);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getConsultingUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 编辑简历
	 * 
	 * @param mContext
	 * @param usertype
	 * @param response
	 */
	public static void editResume(Context mContext, int usertype, String wkId,
			String doc, IApiCallBack response) {
		// The resume text travels as the single string "doc"; usertype goes alongside it
		// unchanged.
		HeadBean head = SetHead.getHeadBean(mContext, "UpdateIdentity");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("usertype", usertype);
		content.put("doc", doc);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getConsultingUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 获取简历
	 * 
	 * @param mContext
	 * @param userType
	 * @param page
	 * @param response
	 */
	public static void getResume(Context mContext, int userType, String wkId,
			int page, IApiCallBack response) {
		// Paging works as in the list call: the page number goes under "page" as given.
		HeadBean head = SetHead.getHeadBean(mContext, "GetIdentitys");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("usertype", userType);
		content.put("page", page);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getConsultingUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

}
