/*
 * Requests neighbour-circle data: the general feed, one user's feed, one post's details, plus a
 * pass-through upload of files. The read methods send the "NeighborCircle" header with a content
 * map to the circle URL through the inherited httpRequest. The paging time, type, action and
 * gettype values are passed through as the caller gives them, except in the detail call, which
 * fixes them.
 */
package com.fenvovan.hlj.http.district;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邻里圈API
 */
public class FaanApi extends BaseNetworkRequestApi {


	
	
	/**
	 * 请求对象
	 * @param mHead
	 * @param mContent
	 * @return
	 */
	private static Map  getRequestData(HeadBean mHead,Map mContent){
		Map  requestMap = new HashMap();
		requestMap.put("head", mHead);
		requestMap.put("content", mContent);
		return requestMap;
	}
		
	
	/**
	 * Sends no header or content map: the caller supplies the full URL, and the files go straight
	 * to httpRequest.sendDynamic.
	 */
	public static void sendDynamic(Context mContext ,String requestUrl,List<File> files,IApiCallBack response){
		httpRequest.sendDynamic(mContext, requestUrl, files, response);
	}
		
	/**
	 * 获取邻里圈列表
	 * @param mContext
	 * @param response
	 */
	public static void  getNeighborCircleList(Context mContext,String wkId,long moretime,int type,String action,int gettype,IApiCallBack response){
		// moretime is sent as "time" and sets where the next page starts; the meaning of action
		// and gettype is left to the caller.
		HeadBean head = SetHead.getHeadBean(mContext, "NeighborCircle");	
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("action", action);
		content.put("time", moretime);
		content.put("type", type);
		content.put("gettype", gettype);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCircleUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);		
	}
	
	/**
	 * 获取邻里圈列表
	 * @param mContext
	 * @param response
	 */
	public static void  getMyNeighborCircleList(Context mContext,String wkId,long moretime,int type,String action,int gettype,String objwkId,IApiCallBack response){
		// Same as the feed request with an extra "objwkId", naming whose posts to list while wkId
		// stays the viewer.
		HeadBean head = SetHead.getHeadBean(mContext, "NeighborCircle");	
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objwkId", objwkId);
		content.put("action", action);
		content.put("time", moretime);
		content.put("type", type);
		content.put("gettype", gettype);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCircleUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);		
	}
	
	//获取动态详情
	public static void getNeighborCircleDetail(Context mContext,String wkId,String wid,IApiCallBack response){
		HeadBean head = SetHead.getHeadBean(mContext, "NeighborCircle");	
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("wid", wid);
		
		// Detail requests always use gettype 4 with the action "getDynamicsDetails"; wid selects
		// the post.
		content.put("gettype", 4);
		content.put("action", "getDynamicsDetails");
		
		
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCircleUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
}
