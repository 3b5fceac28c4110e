package com.fenvovan.hlj.http.committee.vote;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 工作站投票
 */
public class CommitteeVoteApi extends BaseNetworkRequestApi {

	/**
	 * 将传进来的HeadBean 和 content 封装成 Map 返回
	 * @param headBean 头参数bean
	 * @param content 内容map
	 * @return 头参数bean 和 内容map 封装成的map
	 */
	private static Map getRequestData(HeadBean headBean, Map content) {
		// Same two-key shape as every other request: "head" for the operation header, "content"
		// for the fields of the call.
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	/**
	 * 工作站发起投票
	 * @param context 上下文
	 * @param wkId 发起人id
	 * @param subject 投票主题
	 * @param content 投票内容
	 * @param endtime 结束时间(若是长期有效，则为0)
	 * @param ishide 是否隐藏身份（0为公开，1为隐藏）
	 * @param options 投票选项内容
	 * @param files 投票附件
	 * @param optionNum 最多选项数
	 * @param ownersId 大楼id
	 * @param proxy 数据回调借口
	 */
	public static void commitVote(Context context,String wkId,String subject,String content,long endtime,int ishide,List<String> options , List<ImageBean> files, int optionNum, String ownersId,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "VotePublish");// 封装请求头
		// This map also has a "content" key for the vote text. getRequestData places the whole map
		// under the outer "content" key, so the two are at different levels.
		Map map = new HashMap();
		map.put("wkId", wkId);
		map.put("subject", subject);
		map.put("content", content);
		// As documented above, 0 means the vote is long-term. No other value is checked here.
		map.put("endtime", endtime);
		// Only 0 (public) and 1 (hidden) are documented. Any other int passes through unchecked.
		map.put("ishide", ishide);
		map.put("options", options);
		map.put("files", files);
		map.put("optionNum", optionNum);
		map.put("ownersId", ownersId);
		Map requestMap = getRequestData(headBean, map);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * 投票列表
	 * @param wkId 发起人id
	 * @param comId 社区id
	 * @param type 类型： 1.发起投票	2.已投票	3.所有投票	4. 长期投票
	 * @param page 第几页
	 * @param keyword 关键字查询： 标题关键词、发起人姓名
	 * @param proxy 数据回调借口
	 */
	public static void getVoteList(Context context,String wkId,String comId,String type,int page,String keyword,IApiCallBack proxy){
		// The list, submit and detail calls all use the "Vote" header. The server tells them apart
		// only by the "action" value in content.
		HeadBean headBean = SetHead.getHeadBean(context, "Vote");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("comId", comId);
		// type is a string code, for example "3" for all votes.
		content.put("type", type);
		content.put("page", page);
		content.put("keyword", keyword);
		content.put("action", "getvoteList");
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * 工作站投票--提交投票
	 * @param context 上下文
	 * @param wkId 发起人id
	 * @param voteId 投票id
	 * @param optionId 投票选项id [1,2]
	 * @param proxy 数据回调借口
	 */
	public static void submitVote(Context context,String wkId,String voteId,String[] optionId,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "Vote");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("voteId", voteId);
		// Sent as an array, for example {"1","2"} when two options are chosen.
		content.put("optionId", optionId);
		content.put("action", "voting");
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * 获取投票详情
	 * @param context 上下文
	 * @param optionid 选项id
	 * @param proxy 数据回调借口
	 */
	public static void getVoteDetails(Context context,String optionid,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "Vote");
		Map content = new HashMap();
		// The key here is lower-case "optionid", while submitVote sends "optionId". Keys are sent
		// verbatim, so each must keep its own spelling.
		content.put("optionid", optionid);
		content.put("action", "getVoteOptionDetails");
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
