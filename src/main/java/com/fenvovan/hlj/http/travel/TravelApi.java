/*
 * Sends travel-related requests: the tour list, addresses, news, search history, and tour strategy
 * notes (lists, detail, create, edit, delete, review). Each method fills a content map and pairs
 * it through getRequestData with a head from SetHead, such as "TourStrategy" or "SearchHistory".
 * It passes the envelope to the inherited httpRequest and returns the AsyncHttpControl it gets
 * back. All methods except getTravelList post to the server address from BaseApplication's config
 * plus a fixed JSON service path; getTravelList uses UrlUtil.getDriveUrl instead. Results arrive
 * through the IApiCallBack.
 */
package com.fenvovan.hlj.http.travel;

import android.content.Context;
import android.util.Log;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.travel.CreateTravelDetailModel;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TravelApi extends BaseNetworkRequestApi {
	
	/**
	 * 组装请求数据（head + content）
	 * @return
	 */
	private static Map getRequestData(HeadBean head,Map content){
		Map map=new HashMap();
		map.put("head", head);
		map.put("content", content);
		return map;
	}
	
	/**
	 * 获取旅游信息,包括所面对象的根据景区热度排名,活动,景点3种信息，及附带图片
	 * @param context
	 * @param action 请求内容类型，包括 list,delete,add,update,sights，当只是查询时可不填或默认list
	 * @param keyword 关键字搜索
	 * @return
	 */
	public static AsyncHttpControl getTravelList(Context context,String action,String keyword,int page,IApiCallBack callBack){
		// The head type here is "TourList", unlike the "TourStrategy" head used by the note
		// methods below.
		HeadBean headBean=SetHead.getHeadBean(context,"TourList");
		Map content=new HashMap();
		// wkId is read from the user held by BaseApplication. If getAuser returns null, this line
		// throws before any request is sent.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("action", action);
		content.put("keyword", keyword);
		content.put("page", page);
		Map requestMap=getRequestData(headBean,content);
		// The address comes from UrlUtil.getDriveUrl, not from the config address that the other
		// methods in this class use.
		String url=UrlUtil.getDriveUrl(context);
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 根据经纬度获取位置相关信息
	 * @param context
	 * @param location
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getAddress(Context context,String location,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", "get_addr");
		// The location string is sent as given, with no parsing or checks.
		map.put("location", location);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		// The URL is rebuilt from getConfig on each call, so a changed config address takes effect
		// on the next request.
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取旅游攻略新闻列表
	 * @param context
	 * @param action
	 * @param page 当前页号
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getNewsList(Context context,String action,int page,IApiCallBack callBack){
		// The head type is "Recommand"; action and page come straight from the caller.
		HeadBean headBean=SetHead.getHeadBean(context,"Recommand");
		Map map=new HashMap();
		map.put("action", action);
		map.put("page", page);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取旅游攻略列表
	 * @param context
	 * @param key 搜索关键字
	 * @param page 当前页号
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getTravelNotesList(Context context,String action,int categary,String key,int page,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", action);
		map.put("key", key);
		map.put("page", page);
		// The key is spelled "categary", the same spelling commitTravelNotesDetail sends.
		map.put("categary", categary);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取历史搜索和热门搜索
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getHistoryAndHotSearch(Context context,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"SearchHistory");
		Map map=new HashMap();
		// The fixed action "get" is the only content field, so one call fetches both history and
		// hot searches.
		map.put("action", "get");
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 删除历史纪录
	 * @param context
	 * @param action remove,remove_all
	 * @param keyword 搜索关键字
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl deleteHistorySearch(Context context,String action,String keyword,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"SearchHistory");
		Map map=new HashMap();
		map.put("action", action);
		// Only "remove" carries a keyword; for any other action, such as "remove_all", the keyword
		// argument is dropped. action must not be null, because equals is called on it.
		if(action.equals("remove"))
		{
			map.put("keyword", keyword);		
		}
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取我的游记
	 * @param context
	 * @param action my_inprocess审批中、my_refuesd被拒、my_resubmit重新发布、my_private我的私有目录(草稿箱、审批通过)、
	 * @param key 搜索关键字
	 * @param page 当前页号
	 * @param creater 创建者
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getMyTravelNotesList(Context context,String action,String key,int page,String creater,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", action);
		map.put("key", key);
		map.put("page", page);
		// creater is sent as given. Unlike getFriendTravelNotesList, the action and page here are
		// chosen by the caller.
		map.put("creater", creater);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取好友游记（第一页）
	 * @param context
	 * @param creater 创建者
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getFriendTravelNotesList(Context context,String creater,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		// Action and page are fixed, so this call only ever fetches the first page of the "list"
		// action for that creater.
		map.put("action", "list");
		map.put("page", 1);
		map.put("creater", creater);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 获取游记详情
	 * @param context
	 * @param contentId 本条游记Id
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl getTravelNotesDetail(Context context,String contentId,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", "detail");
		// contentId is sent under the key "id".
		map.put("id", contentId);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 创建游记/草稿箱/编辑(重发)游记
	 * @param context
	 * @param action 请求内容类型，add,update,delete,review
	 * @param travelModel,包括图片url（String）,详细信息（实体类）,标题（String)
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl commitTravelNotesDetail(Context context,String action,String id,String title,CreateDriveShowBean travelModel,int is_draft,int categary,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", action);
		map.put("title", title);
		// travelModel must not be null, since its picture URL is read here and sent as the
		// thumbnail.
		map.put("thumbnail", travelModel.getPicUrl());
		map.put("is_draft", is_draft);
		map.put("categary", categary);
		// id is sent only for "update"; for any other action the id argument is dropped.
		if("update".equals(action))
		{
			map.put("id", id);
		}
		
		Gson gson=new Gson();
		ArrayList<CreateTravelDetailModel> gsonList=new ArrayList<CreateTravelDetailModel>();
		
		String gsonModel = gson.toJson(travelModel.getInforDetails());
		Log.e("xy",gsonModel);
		
		// Converts each detail into a CreateTravelDetailModel and keeps the list order with a
		// 1-based order_id: three details give "1", "2", "3". Each element is cast to
		// EditDetailBean, so an element of another type throws ClassCastException. An empty list
		// sends an empty tourStrategyInfo.
		for (int i = 0; i<travelModel.getInforDetails().size(); i++) {
			CreateTravelDetailModel model=new CreateTravelDetailModel();
			model.setContent(((EditDetailBean) travelModel.getInforDetails().get(i)).getContent());
			model.setOrder_id(String.valueOf(i+1));
			// The value of getType is sent in its String.valueOf form, so a type of 2 becomes "2".
			model.setType_sig(String.valueOf(((EditDetailBean) travelModel.getInforDetails().get(i)).getType()));
			gsonList.add(model);
		}
		
		// The list object itself goes into the map, and httpRequest serializes it together with
		// the rest of the envelope.
		map.put("tourStrategyInfo",gsonList);
		
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 删除游记(只针对草稿箱的游记)
	 * @param context
	 * @param id 删除游记id
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl deleteTravelNotes(Context context,String id,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		// Uses the "delete" action under the "TourStrategy" head, with only the id as content.
		map.put("action", "delete");
		map.put("id", id);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * 管理员处理游记
	 * @param context
	 * @param id 处理游记id
	 * @param handle 是否处理 0：不通过（被拒） 1通过
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpControl handleTravelNotes(Context context,String id,int handle,IApiCallBack callBack){
		HeadBean headBean=SetHead.getHeadBean(context,"TourStrategy");
		Map map=new HashMap();
		map.put("action", "review");
		map.put("id", id);
		// handle goes out as given, and values other than 0 or 1 are not rejected here.
		map.put("handle", handle);
		Map requestMap=getRequestData(headBean,map);
		BaseApplication bapp=(BaseApplication) context.getApplicationContext();
		String url="http://"+BaseApplication.getConfig().getAddress()+"/json/HzdJson-Serviceinit.action";
		return httpRequest.requestData(context, url, requestMap, callBack);
	}
}
