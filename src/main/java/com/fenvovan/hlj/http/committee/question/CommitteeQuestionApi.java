package com.fenvovan.hlj.http.committee.question;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.committee.questions.Answer;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 工作站话题 问题
 */
public class CommitteeQuestionApi extends BaseNetworkRequestApi {
	/**
	 * 将传进来的HeadBean 和 content 封装成 Map 返回
	 * @param headBean 头参数bean
	 * @param content 内容map
	 * @return 头参数bean 和 内容map 封装成的map
	 */
	private static Map getRequestData(HeadBean headBean, Map content) {
		// Every request body has this two-key shape: "head" holds the operation header and
		// "content" holds the fields of the call.
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	/**
	 * 获取问题话题列表
	 * @param context 上下文
	 * @param keyId 工作站api地址
	 * @param proxy 数据回调借口
	 * @return 异步Http请求控制类
	 */
	public static AsyncHttpControl getQuestionsList(Context context, String keyId, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "QuestionsList");
		// All methods here post to the same committee URL. Only the operation name given to
		// getHeadBean and the content keys differ, so the key spellings must stay exactly as sent.
		Map content = new HashMap();
		content.put("keyId", keyId);										// 工作站api地址
		// wkId always comes from the logged-in user held by BaseApplication, never from a
		// parameter.
		content.put("wkId", BaseApplication.getAuser().getWkId());			// 用户id
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 获取组织的 问题答复列表（五）
	 * @param context 上下文
	 * @param organizationId 组织id
	 * @param proxy 数据回调借口
	 * @return 异步Http请求控制类
	 */
	public static AsyncHttpControl getOrganizQuestions(Context context, String organizationId, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "OrganizQuestions");
		Map content = new HashMap();
		content.put("organizationId", organizationId);							// 组织id
		content.put("wkId", BaseApplication.getAuser().getWkId());				// 用户id
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 获取问题详细信息
	 * @param context 上下文
	 * @param id  问题话题id
	 * @param proxy 数据回调借口
	 * @return 异步Http请求控制类
	 */
	public static AsyncHttpControl getQuestionsPublishDetail(Context context, String id, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "QuestionsPublishDetail");
		Map content = new HashMap();
		content.put("id", id);												// 问题话题id
		content.put("wkId", BaseApplication.getAuser().getWkId());			// 用户id
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 *对问题进行答复
	 * @param context 上下文
	 * @param id 问题话题id
	 * @param organizationId 组织id
	 * @param answers 问题答复
	 * @param proxy 数据回调借口
	 * @return 异步Http请求控制类
	 */
	public static AsyncHttpControl answer(Context context, String id, String organizationId, List<Answer> answers, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "QuestionsAnswer");
		Map content = new HashMap();
		content.put("id", id);											// 问题话题id
		content.put("wkId", BaseApplication.getAuser().getWkId());		// 用户id
		content.put("organizationId", organizationId);					// 组织id
		// The whole answer list goes in as one value under "answers". Nothing here checks for a
		// null or empty list.
		content.put("answers", answers);								// 问题答复
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * 发布问题话题
	 * @param context 上下文
	 * @param keyId 工作站api地址
	 * @param organizationId 组织ID
	 * @param time 过期时间
	 * @param proxy 数据回调借口
	 */
	public static void QuestionsPublish(Context context, String keyId, String organizationId, long time, IApiCallBack proxy) {
		// 封装请求头
		HeadBean headBean = SetHead.getHeadBean(context, "QuestionsPublish");
		Map content = new HashMap();
		content.put("wkId",BaseApplication.getAuser().getWkId());	// 用户id
		content.put("keyId", keyId);								// 工作站api地址
		content.put("organizationId", organizationId);				// 组织ID
		// The long is boxed as a Long in the map.
		content.put("time", time);									// 过期时间
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		// Unlike the other methods, this one hands no AsyncHttpControl back to the caller. The
		// outcome is seen only through proxy.
		httpRequest.requestData(context, url, requestMap, proxy);
	}

}
