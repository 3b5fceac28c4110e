/*
 * Builds and sends the market service's requests. Each public call fills a content map with an
 * action name and its arguments, wraps it with a "market" head from SetHead via getRequestData,
 * and posts it through the inherited httpRequest to the address from UrlUtil.getUrl. The methods
 * return nothing, so results and failures reach the caller only through the IApiCallBack passed
 * in. No state is kept between calls.
 */
package com.fenvovan.hlj.http.supermarket;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupermarketApi extends BaseNetworkRequestApi {
	/**
	 * Wraps head and content into the two-key envelope that every method here sends. HashMap.put
	 * stores the given objects by reference, so the content map is not copied.
	 */
	public static Map getRequestData(HeadBean head,Map content){
		Map map=new HashMap();
		map.put("head", head);
		map.put("content", content);
		return map;
	}
	
	/**
	 * Requests the goods of one organisation under the "get_goods" action. org_id is autoboxed to
	 * an Integer before it goes into the map.
	 */
	public static void GetListByOrgId( 
			Context context,
			int org_id, 
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "get_goods");
		content.put("org_id", org_id);

		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	
	/**
	 * The string array is put into the map unchanged, and how it is serialized is left to
	 * httpRequest.
	 */
	public static void GetOrgIdByDeptId( 
			Context context,
			String[] item, 
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "get_suppliers");
		content.put("item", item);

		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	public static void GetDetailById(
			Context context,
			int id,
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "get_goods_detail");
		content.put("id", id);
		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	
	/**
	 * Only the action goes into the content, with no other fields.
	 */
	public static void GetCartList(
			Context context,
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "get_cart");
		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	
	/**
	 * quantity is passed as given. Nothing here checks its range, so zero or negative values reach
	 * the server unchanged.
	 */
	public static void UpdateToCart(
			Context context,
			int goods_id,
			int quantity,
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "update_to_cart");
		content.put("goods_id", goods_id);
		content.put("quantity", quantity);
		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	
	public static void DeleteCartItem(
			Context context,
			List item,
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "del_cartitem");
		content.put("item", item);
		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}
	
	/**
	 * Item ids and pay_method are sent unchecked, and an empty array still sends a request.
	 */
	public static void CreateOrders(
			Context context,
			int[] item,
			int pay_method,
			IApiCallBack proxy){
		HeadBean headBean=SetHead.getHeadBean(context,"market");
		Map content=new HashMap();
		content.put("action", "add_order");
		content.put("item", item);
		content.put("pay_method", pay_method);
		Map requestMap=getRequestData(headBean,content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url,requestMap, proxy);
	}

	
}
