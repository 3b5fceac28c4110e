/*
 * Sends the "knowledge" feature's requests, plus a group of "PublishAction" requests and the file
 * and image uploads. The knowledge operations (save, list, detail, delete) go to the knowledge
 * URL. The PublishAction ones (get, search by content or subject, update) go to UrlUtil.getUrl,
 * each naming its sub-operation in an "action" field. Uploads skip the head/content body and pass
 * files directly to the inherited httpRequest.
 */
package com.fenvovan.hlj.http.district;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饭饭之音
 */

public class FaanzhiyinApi extends BaseNetworkRequestApi {
	
	
	/**
	 * Public here, unlike the private copies in the other request classes, so other code can build
	 * the same head/content body.
	 */
	public static Map getRequestData(HeadBean mHead, Map mContent) {
		Map requestMap = new HashMap();
		requestMap.put("head", mHead);
		requestMap.put("content", mContent);
		return requestMap;
	}

	
	/**
	 * 吃货 调用保存
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void Faanzhiyin(Context mContext, String wkId, String con,
			int type, String sub,ArrayList files, IApiCallBack response) {
		// The text is stored under "content" inside the content map, so the request nests one
		// "content" key within another.
		HeadBean head = SetHead.getHeadBean(mContext, "knowledgeSave");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("content", con);
		content.put("subjects", sub);
		content.put("type", type);
		// Both branches store the same value, so the "files" key is always present in the map,
		// holding either the list or null.
		if (files==null) {
			content.put("files", null);
		} else {
			content.put("files", files);
		}

		Map map = getRequestData(head, content);
		String url = UrlUtil.getKnowledgeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
	

	/**
	 * Passes the caller's URL and files straight through with no header.
	 */
	public static void sendDynamic(Context mContext, String requestUrl,
			List<File> files, IApiCallBack response) {
		httpRequest.sendDynamic(mContext, requestUrl, files, response);
	}
	
	/**
	 * Identical to sendDynamic; both call httpRequest.sendDynamic with the same arguments.
	 */
	public static void sendFaan(Context mContext, String requestUrl,
			List<File> files, IApiCallBack response) {
		httpRequest.sendDynamic(mContext, requestUrl, files, response);
	}
	
	public static void sendImgs(Context mContext, List<File> files,
			IApiCallBack response) {
		// Unlike the two methods above, the target URL is chosen here from UrlUtil.getImgsUrl, and
		// the upload goes through sendImgs.
		String url = UrlUtil.getImgsUrl(mContext);
		httpRequest.sendImgs(mContext, url, files, response);
		
	}
	
	/**
	 * 获取饭饭知音列表
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void getFaan(Context mContext, String wkId, int type,
			int page, IApiCallBack response) {
		// A plain paged list: the type and page go through unchanged with the user's wkId.
		HeadBean head = SetHead.getHeadBean(mContext, "knowledgeList");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("type", type);
		content.put("page", page);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getKnowledgeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
	
	/**
	 * 获取饭饭知音列表详情
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void getFaanItem(Context mContext, String id, String wkId,
			IApiCallBack response) {
		// Fetches one entry by its id; wkId goes along with it.
		HeadBean head = SetHead.getHeadBean(mContext, "knowledgeDetail");
		Map content = new HashMap();
		content.put("id", id);
		content.put("wkId", wkId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getKnowledgeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);

	}
	
	/**
	 * 获取所有有钱人
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void getAllFaan(Context mContext, String digest,
			IApiCallBack response) {
		// The PublishAction operation is shared by get, both searches and update; "action" chooses
		// the branch and "digest" goes with every get.
		HeadBean head = SetHead.getHeadBean(mContext, "PublishAction");
		Map content = new HashMap();
		content.put("action", "get");
		content.put("digest", digest);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
	
	/**
	 * 根据内容搜索有钱人
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void searchFaanCont(Context mContext, String digest,
			String cont, IApiCallBack response) {
		// Content search is the plain get plus a "cont" filter.
		HeadBean head = SetHead.getHeadBean(mContext, "PublishAction");
		Map content = new HashMap();
		content.put("action", "get");
		content.put("digest", digest);
		content.put("cont", cont);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
	
	/**
	 * 根据主题搜索有钱人
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void searchFaanSub(Context mContext, String digest,
			String sub, IApiCallBack response) {
		// Subject search is the plain get plus a "subject" filter; note the key is "subject" here
		// but "subjects" in the save request.
		HeadBean head = SetHead.getHeadBean(mContext, "PublishAction");
		Map content = new HashMap();
		content.put("action", "get");
		content.put("digest", digest);
		content.put("subject", sub);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
	
	/**
	 * 调用更新有钱人
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void updateFaan(Context mContext,String id, String con,
			String digest, String sub,int type,ArrayList files, IApiCallBack response) {
		// Update sends a list under "item" holding one map with the entry's fields, rather than
		// putting the fields directly in content. For example, one id gives item = [ {id, content,
		// digest, subject, type, files} ].
		HeadBean head = SetHead.getHeadBean(mContext, "PublishAction");
		Map content = new HashMap();	
		content.put("action", "update");
		List item = new ArrayList();
		Map item1 = new HashMap();
		item1.put("id", id);
		item1.put("content", con);
		item1.put("digest", digest);
		item1.put("subject", sub);
		item1.put("type", type);
		if (files==null) {
			item1.put("files", null);
		} else {
			item1.put("files", files);
		}
		item.add(item1);
		content.put("item", item);
		
		Map map = getRequestData(head, content);
		String url = UrlUtil.getUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);

	}
	
	
	/**
	 *  调用删除有钱人
	 * 
	 * @param mContext
	 * @param response
	 */
	public static void deleteFaan(Context mContext, String wkId, String id,
			IApiCallBack response) {
		// Deletion goes back to the knowledge URL with "knowledgeDel" rather than through
		// PublishAction, and identifies the entry by id together with wkId.
		HeadBean head = SetHead.getHeadBean(mContext, "knowledgeDel");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("id", id);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getKnowledgeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);

	}
	
}
