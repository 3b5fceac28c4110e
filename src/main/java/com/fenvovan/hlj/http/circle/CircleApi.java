/*
 * Wraps the neighbor-circle calls. Every method fills a content map and hands it to post, which
 * adds a SetHead head with the given code and sends to the circle URL. Some methods take wkId from
 * the caller, while comment, reply, praise, delete and detail read it from the logged-in user, so
 * those need a user. Results arrive only through the callback.
 */
package com.fenvovan.hlj.http.circle;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邻居圈：动态详情、评论、回复、点赞、删除，以及圈子屏蔽权限
 */
public class CircleApi extends BaseNetworkRequestApi {

	/**
	 * Wraps head and content under the two keys the request layer sends as the body.
	 */
	private static Map getRequestData(HeadBean head, Map content) {
		Map requestData = new HashMap();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}

	/**
	 * All circle requests go through here, so they share the circle URL and differ only in head
	 * code and content.
	 */
	private static void post(Context context, String code, Map content, IApiCallBack callBack) {
		HeadBean head = SetHead.getHeadBean(context, code);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, getRequestData(head, content), callBack);
	}

	/**
	 * 某人最新的一条动态（回复顶层另有 totalCout：动态总数）
	 */
	public static void getPersonNewDetail(Context context, String wkId, String objwkId, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objwkId", objwkId);
		// Detail, person and delete requests share head code NeighborCircle and are told apart by
		// the action field.
		content.put("action", "getPersonNewDynamic");
		post(context, "NeighborCircle", content, callBack);
	}

	/**
	 * 动态详情（与 FaanApi.getNeighborCircleDetail 同一请求）
	 */
	public static void getCircleDetail(Context context, String wid, IApiCallBack callBack) {
		Map content = new HashMap();
		// The sender comes from getAuser here, unlike getPersonNewDetail, which takes wkId as a
		// parameter.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wid", wid);
		content.put("gettype", 4);
		content.put("action", "getDynamicsDetails");
		post(context, "NeighborCircle", content, callBack);
	}

	/**
	 * 删除自己的动态
	 */
	public static void deleteAction(Context context, String wkId, String wid, int type, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("wid", wid);
		// type is sent unchanged as an Integer; wkId is caller-supplied here.
		content.put("type", type);
		content.put("action", "delDynamic");
		post(context, "NeighborCircle", content, callBack);
	}

	/**
	 * 评论动态
	 */
	public static void CircleComments(Context context, String wid, String text, IApiCallBack callBack) {
		Map content = new HashMap();
		// Each of the four interaction calls below sends the logged-in user's wkId as the actor.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wid", wid);
		content.put("text", text);
		post(context, "CircleComments", content, callBack);
	}

	/**
	 * 回复评论
	 * @param replyId 被回复人 wkId
	 */
	public static void CircleReplyComment(Context context, String replyId, String wid, String text, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wid", wid);
		// replyId goes beside wid, so the request names both the dynamic and the person being
		// answered.
		content.put("replyId", replyId);
		content.put("text", text);
		post(context, "CircleReplyComment", content, callBack);
	}

	/**
	 * 点赞
	 */
	public static void CirclePraise(Context context, String wid, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wid", wid);
		post(context, "CirclePraise", content, callBack);
	}

	/**
	 * 删除评论（type 1，id 为评论 id）或取消自己的赞（type 2，id 为空）
	 */
	public static void CircleDel(Context context, String wid, int type, String id, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wid", wid);
		content.put("type", type);
		// id is put even when empty, which the praise-cancel case relies on.
		content.put("id", id);
		post(context, "CircleDel", content, callBack);
	}

	/**
	 * 圈子权限详情：回复 item 中每条的 type（"0" 不让他看我的圈子，"1" 不看他的圈子）
	 */
	public static void getBlackDetail(Context context, String wkId, String objwkId, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", wkId);
		// Both ids are caller-supplied, so the detail can be read for any pair.
		content.put("objwkId", objwkId);
		post(context, "CircleBlackDetail", content, callBack);
	}

	/**
	 * 加入圈子屏蔽（type 同上）
	 */
	public static void batchPullCircleBlack(Context context, String wkId, List<String> objwkIds, int type, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", wkId);
		// objwkIds is put as the list itself, so one call covers several users; add and delete
		// send the same fields and differ only in head code.
		content.put("objwkIds", objwkIds);
		content.put("type", type);
		post(context, "CircleBlackAdd", content, callBack);
	}

	/**
	 * 移出圈子屏蔽
	 */
	public static void batchDelCircleBlack(Context context, String wkId, List<String> objwkIds, int type, IApiCallBack callBack) {
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objwkIds", objwkIds);
		content.put("type", type);
		post(context, "CircleBlackDel", content, callBack);
	}
}
