/*
 * Sends vehicle requests: saving, listing and deleting a member's cars, querying violations by
 * plate, and fetching plate abbreviations and province and city names. Every method follows the
 * same steps: a HeadBean from SetHead.getHeadBean with an action name, a content map of the
 * arguments, the two wrapped by getRequestData, and the result posted with the callback through
 * httpRequest.requestData to the URL from UrlUtil.myPlace. Calls keep no state and need no order.
 */
package com.fenvovan.hlj.http.mycar;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车辆接口
 */
public class MyCarApi extends BaseNetworkRequestApi{

	/**
	 * Unlike the private copies in LocationApi and LoginApi, this one is public, so other code can
	 * build the same head/content wrapper without sending a request.
	 */
	public static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap<>();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}
	
	/**
	 * 该接口用于更新或者新增车辆信息
	 * @param context
	 * @param wkId 会员号
	 * @param licensePlate 车牌号
	 * @param name 车主姓名
	 * @param engineNum 发动机号
	 * @param chassisNum 车架号
	 * @param vehicleType 车辆类型
	 * @param registerTime 登记时间
	 * @param picfiles 图片
	 * @param callback
	 */
	public static void SaveCar(Context context,String wkId,String licensePlate,String name,
			String engineNum,String chassisNum,String vehicleType,long registerTime,
			List<String> picfiles, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "VehicleInfo");
		
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		content.put("licensePlate", licensePlate);
		content.put("name", name);
		content.put("engineNum", engineNum);
		content.put("chassisNum", chassisNum);
		content.put("vehicleType", vehicleType);
		// registerTime is a primitive long autoboxed to Long; the code does not check its unit or
		// range.
		content.put("registerTime", registerTime);
		// The picture list goes in as passed under a single "picfiles" key, with no null or size
		// check.
		content.put("picfiles", picfiles);
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 获取车辆信息
	 * @param context
	 * @param wkId 会员号
	 * @param callback
	 */
	public static void GetCar(Context context,String wkId, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "VehicleInfoList");
		
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 该接口用于删除车辆信息
	 * @param context
	 * @param wkId 会员号
	 * @param id 车辆号
	 * @param callback
	 */
	public static void DeleteCar(Context context,String wkId,String id, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "VehicleInfoDel");
		
		Map content = new HashMap<>();
		content.put("wkId", wkId);
		// id names the vehicle to delete, and wkId is sent alongside it for the owning member.
		content.put("id", id);
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 车辆违章查询接口
	 * @param context
	 * @param licensePlate 车牌号
	 * @param callback
	 */
	public static void GetCarIllegals(Context context,String licensePlate, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "GetCarIllegals");
		
		Map content = new HashMap<>();
		content.put("licensePlate", licensePlate);
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 车牌简称接口
	 * @param context
	 * @param callback
	 */
	public static void GetAbbrList(Context context, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "GetAbbrList");
		
		// Even with no arguments, an empty content map is sent, so the body still carries both the
		// "head" and "content" keys. GetProvinceList and GetCityNameList do the same.
		Map content = new HashMap<>();
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 省名称接口
	 * @param context
	 * @param callback
	 */
	public static void GetProvinceList(Context context, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "GetProvinceList");
		
		Map content = new HashMap<>();
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
	
	/**
	 * 城市名称接口
	 * @param context
	 * @param callback
	 */
	public static void GetCityNameList(Context context, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "GetCityNameList");
		
		Map content = new HashMap<>();
		
		Map request = getRequestData(head,content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, request, callback);
	}
}
