/*
 * Builds and sends the requests for the owners' committee endpoint: agreeing to or refusing a
 * member, applying to join, deleting posted items and deleting a vote. Each public method asks
 * SetHead for a header bean keyed by an operation name, fills a content map with the ids, wraps
 * both with getRequestData and hands the result, the committee URL and the callback to the
 * inherited httpRequest. The calls share no state beyond that inherited request object, so they
 * can be made in any order.
 */
package com.fenvovan.hlj.http.committee;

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
 * 业委会API
 */
public class CommitteeApi extends BaseNetworkRequestApi {

	/**
	 * Wraps a header and a content map into the two-key request body ("head", "content") that
	 * every request here sends; neither argument is copied or checked.
	 */
	private static Map getRequestData(HeadBean mHead, Map mContent) {
		Map requestMap = new HashMap();
		requestMap.put("head", mHead);
		requestMap.put("content", mContent);
		return requestMap;
	}

	/**
	 * 同意加入成为业委会成员
	 */
	public static void agreeCommittee(Context mContext, String wkId,
			String comId, IApiCallBack response) {
		HeadBean head = SetHead.getHeadBean(mContext, "Agree");
		Map content = new HashMap();
		// Agree and refuse send the logged-in user's id as wkId and put the wkId argument under
		// objId, so the argument names the member being acted on rather than the caller.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("objId", wkId);
		content.put("comId", comId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 拒绝加入成为业委会成员
	 */
	public static void refuseCommittee(Context mContext, String wkId,
			String comId, IApiCallBack response) {
		// Same body as agreeCommittee; only the operation name in the header differs.
		HeadBean head = SetHead.getHeadBean(mContext, "Refuse");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("objId", wkId);
		content.put("comId", comId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 申请加入成为业委会成员
	 * 
	 * @param mContext
	 * @param wkId
	 * @param comId
	 * @param response
	 */
	public static void joinCommittee(Context mContext, String wkId,
			String comId, IApiCallBack response) {
		HeadBean head = SetHead.getHeadBean(mContext, "JoinToOwnersCommittee");
		Map content = new HashMap();
		// Unlike agree and refuse, the applicant's id is taken from the argument, not from the
		// logged-in user.
		content.put("wkId", wkId);
		content.put("comId", comId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 删除消息
	 * 
	 * @param mContext
	 * @param id
	 * @param comId
	 * @param wkId
	 * @param type
	 *            1公告，2公约规则，3大会，4提案
	 * @param response
	 */
	public static void deleteMessage(Context mContext, String id,
			String comId, String wkId, int type, IApiCallBack response) {
		// The header is picked from type: 1 notice, 2 convention rule, 3 congress, 4 proposal. For
		// example, type 3 selects "DelCongress". Any other type leaves head null, and the request
		// is still sent with a null "head" entry.
		HeadBean head = null;
		if (type == 1) {
			head = SetHead.getHeadBean(mContext, "NoticeJsonDel");
		} else if (type == 2) {
			head = SetHead.getHeadBean(mContext, "ConventionRuleDel");
		} else if (type == 3) {
			head = SetHead.getHeadBean(mContext, "DelCongress");
		} else if (type == 4) {
			head = SetHead.getHeadBean(mContext, "DelProposal");
		}
		Map content = new HashMap();
		content.put("id", id);
		content.put("comId", comId);
		content.put("wkId", wkId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}

	/**
	 * 删除投票
	 * 
	 * @param mContext
	 * @param voteId
	 * @param wkId
	 * @param response
	 */
	public static void deleteVote(Context mContext, String voteId,
			String wkId, IApiCallBack response) {
		// Vote deletion uses the general "Vote" operation and names the sub-operation through the
		// "action" value "voteDel" in the content.
		HeadBean head = SetHead.getHeadBean(mContext, "Vote");
		Map content = new HashMap();
		content.put("action", "voteDel");
		content.put("voteId", voteId);
		content.put("wkId", wkId);
		Map map = getRequestData(head, content);
		String url = UrlUtil.getCommitteeUrl(mContext);
		httpRequest.requestData(mContext, url, map, response);
	}
}
