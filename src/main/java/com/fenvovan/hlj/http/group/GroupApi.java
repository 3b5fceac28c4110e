/*
 * Builds group-management and group-ledger requests and posts them through the inherited
 * httpRequest. Group operations share the header action "GroupAction" and the URL from
 * UrlUtil.getUrl; the server operation is chosen by an "action" key inside the content map, such
 * as "add_group" or "edit_groupName". The background-image listing uses the header action
 * "Backgrounds" on the same URL, while the three ledger calls use their own header actions and
 * UrlUtil.getGroupAccountsUrl. Every method builds a fresh content map, wraps it with
 * getRequestData under "head" and "content", and discards the AsyncHttpControl that requestData
 * returns.
 */
package com.fenvovan.hlj.http.group;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupApi extends BaseNetworkRequestApi {
	/**
	 * Puts header and body into a new map under "head" and "content", the envelope shape every
	 * request in this class uses.
	 */
	private static Map getRequestData(HeadBean head, Map content) {
		Map map = new HashMap();
		map.put("head", head);
		map.put("content", content);
		return map;
	}
	

	/* *
	 * @param context
	 * @param desc 群描述 
	 * @param groupId 群id
	 * @param maxusers 群成员数
	 * @param approval 是否需要请求加群
	 * @param deptId 部门号
	 * @param groupName 群名
	 * @param owner 群主
	 * @param ownerName 群主名
	 * @param member
	 */
	public static void creatGroup(Context context, String desc, String groupId,
								  int maxusers, int approval, int isPublic, String deptId, String groupName, String owner, String ownerName, List<String> member,
								  IApiCallBack IApiCallBack) {
		// The header is fixed at "GroupAction", so the "action" value "add_group" put below is
		// what marks this as a create; members go in as the caller's List under "member".
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("desc", desc);
		content.put("groupId", groupId);
		// maxusers, approval and isPublic are sent as boxed ints with no range check here.
		content.put("maxusers", maxusers);
		content.put("approval", approval);
		content.put("isPublic", isPublic);
		content.put("deptId", deptId);
		content.put("groupName", groupName);
		content.put("member", member);
		content.put("action", "add_group");
		content.put("owner", owner);
		content.put("ownerName", ownerName);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	  }
	
	/**
	 * 群组列表获取
	 * @param context
	 * @param name (关键字）
	 * @param wkId
	 */
	public static void getGroupList(Context context, String name,String wkId,
			IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context,
				"GroupAction");
		Map content = new HashMap();
		// The search keyword is sent under "groupName"; a null name still goes in, because HashMap
		// accepts null values.
		content.put("action", "getGroupsList");
		content.put("groupName", name);
		content.put("wkId", wkId);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}
	/**
	 * 背景图
	 * @param context
	 * @param page
	 */
	public static void getBgList(Context context,int page,
			IApiCallBack IApiCallBack) {
		// Only the page number is sent; no user id is included.
		HeadBean head = SetHead.getHeadBean(context, "Backgrounds");
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("page", page);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	  }
	/**
	 * 解散群组
	 * @param context
	 * @param groupId 群id
	 */
	public static void dissolutionGroup(Context context, String groupId,
			IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("groupId", groupId);
		// The body holds just groupId and the action key; no wkId is sent.
		content.put("action", "dissolution_group");
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	  }

	/**
	 * 修改群名称
	 * 
	 * @param context
	 */
	public static void editGroupName(Context context, String groupId,
			String groupName, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		content.put("groupId", groupId);
		content.put("groupName", groupName);
		// The action key picks which group field is edited; editGroupDoc below uses the same shape
		// with "groupDesc" and "edit_groupdoc".
		content.put("action", "edit_groupName");
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void editGroupDoc(Context context, String groupId,
			String groupDesc, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		content.put("groupId", groupId);
		content.put("groupDesc", groupDesc);
		content.put("action", "edit_groupdoc");
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void getGroupsByIds(Context context, String groupIds,
			IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		// groupIds is one string holding the requested ids, sent as is with the action
		// "get_groupsInfo".
		content.put("groupIds", groupIds);
		content.put("action", "get_groupsInfo");
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void addUserToGroup(Context context, String groupId,
			String[] member, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		content.put("groupId", groupId);
		content.put("action", "add_userToGroup");
		// Members go in as a String array here, whereas creatGroup puts a List<String>.
		content.put("member", member);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void show_mbeName(Context context, String wkId,
			String groupId, int isShow, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("groupId", groupId);
		content.put("action", "show_mbeName");
		// isShow is an int flag sent as given.
		content.put("isShow", isShow);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}

	public static void edit_gName(Context context, String wkId, String groupId,
			String name, int admin, IApiCallBack IApiCallBack) {
		HeadBean head = SetHead.getHeadBean(context, "GroupAction");
		Map content = new HashMap();
		content.put("groupId", groupId);
		content.put("action", "edit_gName");
		content.put("wkId", wkId);
		// admin is sent with wkId and the new name; its value is not checked here.
		content.put("admin", admin);
		content.put("name", name);
		Map requestMap = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, IApiCallBack);
	}
    /**************************群记账*********************************/
    /**
     *添加群账户
     *wkId
     comId
     subject
     managers
     type
     sum
     remarks
     */
    public static void addGroupAccount(Context context, String wkId,
                                       String comId, String subject, String managers, int type,
                                       double sum, String remarks, IApiCallBack callBack) {
        // Ledger calls use their own header actions and the group-accounts URL instead of
        // "GroupAction" with an action key.
        HeadBean head = SetHead.getHeadBean(context, "GroupAccountAdd");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        content.put("subject", subject);
        content.put("managers", managers);
        content.put("type", type);
        // sum is a double boxed as Double; no rounding is applied here.
        content.put("sum", sum);
        content.put("remarks", remarks);
        Map requestMap = getRequestData(head, content);

        String url = UrlUtil.getGroupAccountsUrl(context);
        httpRequest.requestData(context, url, requestMap, callBack);
    }

    /**
     * 群账户明细
     * wkId
     comId
     type
     page
     */
    public static void getGroupAccountsLists(Context context, String wkId,
                                             String comId, int type, int page, IApiCallBack callBack) {
        HeadBean head = SetHead.getHeadBean(context, "GroupAccountsLists");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        // type and page are sent as ints exactly as passed, with no range check.
        content.put("type", type);
        content.put("page", page);
        Map requestMap = getRequestData(head, content);

        String url = UrlUtil.getGroupAccountsUrl(context);
        httpRequest.requestData(context, url, requestMap, callBack);
    }

    public static void getGroupAccountsMoney(Context context, String comId, IApiCallBack callBack) {
        // Only comId is sent; the balance request carries no wkId.
        HeadBean head = SetHead.getHeadBean(context, "GroupAccountsBalance");
        Map content = new HashMap();
        content.put("comId", comId);
        Map requestMap = getRequestData(head, content);

        String url = UrlUtil.getGroupAccountsUrl(context);
        httpRequest.requestData(context, url, requestMap, callBack);
    }
    /**************************群记账********************************/
}
