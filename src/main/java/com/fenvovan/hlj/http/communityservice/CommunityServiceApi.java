package com.fenvovan.hlj.http.communityservice;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 社区服务
 */
public class CommunityServiceApi extends BaseNetworkRequestApi {

	/**
	 * 将传进来的HeadBean 和 content 封装成 Map 返回
	 * @param headBean 头参数bean
	 * @param content 内容map
	 * @return 头参数bean 和 内容map 封装成的map
	 */
	private static Map getRequestData(HeadBean headBean, Map content) {
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	/**
	 * 获取是否是社会工作者执行成功
	 * @param context 上下文
	 * @param proxy 数据回调借口
	 */
	public static void IsCanApply(Context context, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "IsCanApply");
		Map content = new HashMap();
		// IsCanApply and UsrSocialEvaluation take the current user's id from BaseApplication.
		// SocialServeUsers and Application take wkId as a parameter instead.
		String wkId = BaseApplication.getAuser().getWkId();
		content.put("wkId", wkId);
		Map requestMap = getRequestData(headBean, content);
		// The calls in this class go to the consulting URL, not the committee URL used by the
		// committee APIs.
		String url = UrlUtil.getConsultingUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 社会工作者列表
	 * @param context 上下文
	 * @param kId     工作站api地址
	 * @param wkId    用户id
	 * @param proxy 数据回调借口
	 */
	public static void SocialServeUsers(Context context, String kId, String wkId, int action, IApiCallBack proxy) {
		//封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "SocialServeUsers");
		Map content = new HashMap<>();
		content.put("kId", kId);
		content.put("wkId", wkId);
		// action 1 maps to "user" and 2 maps to "social". Any other value, including 0 or
		// negatives, is sent as "other".
		if (action == 1)
			content.put("action", "user");
		else if (action == 2)
			content.put("action", "social");
		else
			content.put("action", "other");
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getConsultingUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 社会工作者评价
	 * @param context 上下文
	 * @param id      提交id
	 * @param proxy 数据回调借口
	 */
	public static void UsrSocialEvaluation(Context context, String id, int type, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "UsrSocialEvaluation");
		Map content = new HashMap();
		String wkId = BaseApplication.getAuser().getWkId();
		content.put("wkId", wkId);
		content.put("id", id);
		// type is sent as a number, not a string.
		content.put("type", type);
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getConsultingUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 社会义工申请提交
	 * @param context  上下文
	 * @param kId      工作站api地址
	 * @param wkId     提交人id
	 * @param usrName  姓名
	 * @param idNumber 身份证号
	 * @param addr     住址
	 * @param telephone 联系方式
	 * @param profile   服务意愿
	 * @param proxy 数据回调借口
	 */
	public static void Application(Context context, String kId, String wkId, String usrName, String idNumber,String addr,
								   String telephone,String email, String profile,
								   IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "Application");
		// These puts do not follow the parameter order. That has no effect, because HashMap keeps
		// no order.
		Map content = new HashMap<>();
		content.put("kId",kId);
		content.put("wkId",wkId);
		content.put("usrName",usrName);
		content.put("idNumber",idNumber);
		content.put("telephone",telephone);
		content.put("profile",profile);
		content.put("email",email);
		content.put("addr",addr);
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getConsultingUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
