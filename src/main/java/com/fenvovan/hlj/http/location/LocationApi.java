/*
 * Builds request bodies for address, institution and region lookups and sends them through
 * httpRequest.requestData. Each body-sending method gets a HeadBean from SetHead.getHeadBean with
 * the context and an action name, fills a content map with its arguments, wraps both with
 * getRequestData under "head" and "content", picks an endpoint from UrlUtil and passes the
 * callback along. getProvince and getCity differ: they build no body and send only a URL from
 * UrlUtil. Every method is static and keeps no state between calls, so calls need no particular
 * order.
 */
package com.fenvovan.hlj.http.location;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationApi extends BaseNetworkRequestApi {

	/**
	 * Wraps a header and a content map into the two-key map that every body-sending method in this
	 * class posts. Both values are stored as given, so a null head or content becomes a null entry
	 * rather than an error.
	 */
	private static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap<>();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}
	/**
	 * 该接口用于绑定用户的居住地址(归属地)
	 * 
	 * @param context
	 * @param wkId
	 * @param deptId
	 * @param callback
	 */
	public static void editDept(Context context, String wkId, String deptId,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context,
				"editPersonalData");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		// The dept id is not placed at the top level of content. It is nested in its own map under
		// "parameter3", so content ends up as {wkId, parameter3: {deptId}}.
		Map parameter3 = new HashMap();
		parameter3.put("deptId", deptId);
		content.put("parameter3", parameter3);

		Map request = getRequestData(head, content);
		// Only this method takes its endpoint from UrlUtil.getUrl; the other body-sending methods
		// here use getApplyType or getApply.
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, request, callback);
	}

	/**
	 * 该接口用于选择用户的居住地址
	 * 
	 * @param context
	 * @param wkId
	 * @param id
	 * @param callback
	 */
	public static void deptChoices(Context context, String wkId, int[] id,
			IApiCallBack callback) {
		// deptDefault, setDeptChoices and setPlace use the same "DeptChoices" action name. They
		// differ only in their content keys and, for setDeptChoices, in the endpoint.
		HeadBean head = SetHead
				.getHeadBean(context, "DeptChoices");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		// The whole int array is stored under a single "id" key.
		content.put("id", id);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}

	/**
	 * 该接口用于设置用户常用的地址
	 * 
	 * @param context
	 * @param wkId
	 * @param id
	 * @param callback
	 */
	public static void deptDefault(Context context, String wkId, String id,
			IApiCallBack callback) {
		HeadBean head = SetHead
				.getHeadBean(context, "DeptChoices");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		// The id is sent under "defaultId" rather than "id". Despite the shared action name, this
		// is what separates this request from deptChoices and setPlace.
		content.put("defaultId", id);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}

	/**
	 * 该接口用于删除用户部分或全都地址
	 * 
	 * @param context
	 * @param wkId
	 * @param deptId
	 * @param callback
	 */
	public static void DelUsrDept(Context context, String wkId,
			String[] deptId, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "DelUsrDept");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		content.put("deptId", deptId);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}
	/**
	 * 获取机构信息的所有行政区
	 * @param context
	 * @param city
	 * @param lng
	 * @param lat
	 * @param page
	 * @param search_keywords
	 * @param callback
	 */
	public static void GetDeptList(Context context, String city, Double lng,
			Double lat, int page, String search_keywords, IApiCallBack callback) {
		HeadBean head = SetHead
				.getHeadBean(context, "GetDeptList");
		Map content = new HashMap<>();
		content.put("city", city);
		// lng and lat are boxed Doubles, so a caller without a position can pass null and the map
		// holds a null entry for that key.
		content.put("lng", lng);
		content.put("lat", lat);
		content.put("page", page);
		content.put("search_keywords", search_keywords);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}
	/**
	 * 按城市获取城市信息
	 * 
	 * @param context
	 * @param city
	 * @param callback
	 */
	public static void getCityList(Context context, String city,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "City");
		Map content = new HashMap<>();
		content.put("city", city);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}

	/**
	 * 三级地址联动获取市
	 * 
	 * @param context
	 * @param city
	 * @param callback
	 */
	public static void getCitysList(Context context, String city,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "CitysList");
		Map content = new HashMap<>();
		// Despite the parameter's name, its value is sent under the "province" key, because this
		// step lists the cities within a province.
		content.put("province", city);

		Map requestData = getRequestData(head, content);

		// This method and the next four form a chain. Each sends the name chosen at the previous
		// level (province, city, area, street, then community) to the getApply endpoint to list
		// the level below.
		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 三级地址联动获取市 区县
	 * 
	 * @param context
	 * @param city
	 *            市
	 * @param callback
	 */
	public static void getAreasList(Context context, String city,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "AreasList");
		Map content = new HashMap<>();
		content.put("city", city);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 三级地址联动获取 街道
	 * 
	 * @param context
	 * @param area
	 *            区
	 * @param callback
	 */
	public static void getStreetsList(Context context, String area,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "StreetsList");
		Map content = new HashMap<>();
		content.put("area", area);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 三级地址联动获取 小区，机构
	 * 
	 * @param context
	 * @param street
	 *            街道
	 * @param callback
	 */
	public static void getCommunitysList(Context context, String street,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context,
				"CommunitysList");
		Map content = new HashMap<>();
		content.put("street", street);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 三级地址联动获取 小区id获取小区所有机构--学校除外
	 * 
	 * @param context
	 * @param community
	 * @param communityId
	 * @param page
	 * @param callback
	 */
	public static void getDeptInfosList(Context context, String community,
			String communityId, int page, IApiCallBack callback) {
		HeadBean head = SetHead
				.getHeadBean(context, "DeptInfosList");
		Map content = new HashMap<>();
		content.put("community", community);
		// Both the community name and its id are sent; neither is checked for null here.
		content.put("communityId", communityId);
		content.put("page", page);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 设置常用机构
	 * 
	 * @param wkId
	 *            用户id
	 * @param id
	 *            机构ID
	 * @param type
	 * @param callback
	 */
	public static void setDeptChoices(Context context, String wkId, String id,
			int type, IApiCallBack callback) {
		HeadBean head = SetHead
				.getHeadBean(context, "DeptChoices");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		content.put("id", id);
		// type is autoboxed to Integer. Unlike deptChoices, this variant posts to getApply and
		// carries a type alongside a single string id.
		content.put("type", type);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}

	/**
	 * 设置默认住址或者单位
	 * 
	 * @param wkId
	 *            用户id
	 * @param defaultId
	 * @param type
	 * @param callback
	 */

	public static void setSelectDefault(Context context, String wkId,
			String defaultId, int type, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context,
				"SelectDefault");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		content.put("defaultId", defaultId);
		content.put("type", type);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);

	}

	/**
	 * 搜索企业或者小区
	 * 
	 * @param Keyword
	 *            关键字
	 * @param callback
	 */
	public static void searchDept(Context context, String Keyword,
			IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "Search");
		Map content = new HashMap<>();
		// The key is "Keyword" with a capital K, matching the parameter name exactly.
		content.put("Keyword", Keyword);

		Map requestData = getRequestData(head, content);

		String url = UrlUtil.getApply(context);
		httpRequest.requestData(context, url, requestData, callback);
	}
	/**
	 * 获取省份
	 * 
	 * @param context
	 * @param callback
	 */
	public static void getProvince(Context context, IApiCallBack callback) {
		// This call sends no head or content: it uses the requestData overload without a body, so
		// the URL alone carries the request.
		String url = UrlUtil.getProvinceUrl(context);
		httpRequest.requestData(context, url, callback);
	}

	/**
	 * 获取上级地区下的城市
	 */
	public static void getCity(Context context, String parent,
			IApiCallBack callback) {
		// The parent region is handed to UrlUtil.getCityUrl to build the URL rather than being put
		// into a content map.
		String url = UrlUtil.getCityUrl(context, parent);
		httpRequest.requestData(context, url, callback);
	}

	/**
	 * Sends the same "DeptChoices" action and {wkId, id} content as setDeptChoices, minus type, to
	 * the getApplyType endpoint. It matches deptChoices except that id is a single string instead
	 * of an int array.
	 */
	public static void setPlace(Context context, String wkId, String id,
			IApiCallBack callback) {
		HeadBean head = SetHead
				.getHeadBean(context, "DeptChoices");
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		content.put("id", id);

		Map request = getRequestData(head, content);
		String url = UrlUtil.getApplyType(context);
		httpRequest.requestData(context, url, request, callback);
	}
}
