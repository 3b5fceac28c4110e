/*
 * Builds and sends group requests. Each static method gets a HeadBean from SetHead for a fixed
 * operation code and fills a fresh content map with its arguments. getRequestData then wraps the
 * two under "head" and "content", and the result goes with the URL from UrlUtil.groupUrl, plus the
 * caller's callback, to the inherited httpRequest.requestData. Every method posts to that same
 * group URL, so the operation code and the content keys are all that tell requests apart. Methods
 * returning AsyncHttpControl hand back what requestData returns, while the void ones drop it and
 * report only through the callback.
 */
package com.fenvovan.hlj.http.group;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own; every method is static and leans on the inherited httpRequest.
 */
public class NewGroupApi extends BaseNetworkRequestApi {

	/**
	 * Returns a new two-entry map holding headBean under "head" and content under "content",
	 * stored by reference rather than copied, so both objects stay shared with the caller.
	 */
	public static Map getRequestData(HeadBean headBean, Map content) {

		Map m = new HashMap();
		m.put("head", headBean);
		m.put("content", content);

		return m;
	}

	/**
	 * Void, so the caller gets no handle on the request and learns the outcome only through proxy.
	 */
	public static void GroupCreate(Context context, String ownerId, String ownerName,
			String deptId, String groupName, String[] member, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupCreate");
		Map content = new HashMap();

		content.put("ownerId", ownerId);
		content.put("ownerName", ownerName);
		// These three settings are fixed string values that callers cannot override: maxusers
		// "200", approval "1" and isPublic "1".
		content.put("maxusers", "200");
		content.put("approval", "1");
		content.put("isPublic", "1");
		content.put("deptId", deptId);
		content.put("groupName", groupName);
		// The member array goes into content as is; how it is encoded is left to requestData.
		content.put("member", member);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Sends the GroupsBaseInfo code with a single camel-case groupId key.
	 */
	public static AsyncHttpControl GroupsBaseInfo(Context context, String groupId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsBaseInfo");
		Map content = new HashMap();

		content.put("groupId", groupId);

		Map requesMap = getRequestData(headBean, content);

		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Uses the MemersBaseInfo code but sends only group_id (snake case, unlike groupId in most
	 * other calls) with no members list, unlike MemersBaseInfo below.
	 */
	public static AsyncHttpControl AllMemersBaseInfo(Context context, String groupId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "MemersBaseInfo");
		Map content = new HashMap();

		content.put("group_id", groupId);

		Map requesMap = getRequestData(headBean, content);

		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Sends group_id together with a members list of user ids, so the server can be asked about a
	 * subset of the group rather than all of it.
	 */
	public static AsyncHttpControl MemersBaseInfo(Context context, String groupId, List<String> userHeadList,
			IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "MemersBaseInfo");
		Map content = new HashMap();

		content.put("group_id", groupId);
		content.put("members", userHeadList);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Builds exactly the same request as MemersBaseInfo: same operation code, same group_id and
	 * members keys, same URL.
	 */
	public static AsyncHttpControl getMemberById(Context context, String groupId, List<String> userHeadList,
												 IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "MemersBaseInfo");
		Map content = new HashMap();

		content.put("group_id", groupId);
		content.put("members", userHeadList);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}


	public static AsyncHttpControl GroupsInfo(Context context, String groupId, String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsInfo");
		Map content = new HashMap();

		content.put("groupId", groupId);
		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Uses its own GroupsList code with action "search_groups", whereas searchGroupList sends the
	 * GroupsBaseInfo code with action "search" and a keyword key.
	 */
	public static AsyncHttpControl GroupsList(Context context, String groupName, String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsList");
		Map content = new HashMap();

		content.put("action", "search_groups");
		content.put("groupName", groupName);
		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * personalGroupList, publicGroupList and searchGroupList all reuse the GroupsBaseInfo code and
	 * differ only by the action value; "personal" carries no other content field.
	 */
	public static AsyncHttpControl personalGroupList(Context context, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsBaseInfo");
		Map content = new HashMap();

		content.put("action", "personal");

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	public static AsyncHttpControl publicGroupList(Context context, int page, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsBaseInfo");
		Map content = new HashMap();

		content.put("action", "public");
		// page is an int, so it is boxed to Integer in the map and sent as a number rather than a
		// string.
		content.put("page", page);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}

	public static AsyncHttpControl searchGroupList(Context context, String keyword, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupsBaseInfo");
		Map content = new HashMap();

		content.put("action", "search");
		content.put("keyword", keyword);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		return httpRequest.requestData(context, url, requesMap, proxy);
	}


	/**
	 * Void, so callers cannot cancel the request. The ids go as an array under "member", the same
	 * key GroupCreate uses, and the int type is boxed to Integer.
	 */
	public static void UserAddToGroup(Context context, int type, String groupId, String[] memberIds,
			String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "UserAddToGroup");
		Map content = new HashMap();

		content.put("type", type);
		content.put("groupId", groupId);
		content.put("member", memberIds);
		content.put("wkId", wkId);


		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Takes a single member id and puts it under the same "member" key that UserAddToGroup fills
	 * with an array, so here the value is a String, not a list.
	 */
	public static void UserReduceToGroup(Context context, String groupId, String memerId, int type,
			String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "UserReduceToGroup");
		Map content = new HashMap();

		content.put("groupId", groupId);
		content.put("member", memerId);
		content.put("type", type);
		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Picks both the operation code and the content key from extType. For example, extType 3 sends
	 * code GroupNameCard with value under "name", while 1, 2, 4 and 5 send GroupEdit with value
	 * under groupName, groupDesc, isPublic or approval.
	 */
	public static void GroupEdit(Context context, String groupId, String ext_value, String value, int extType,
			IApiCallBack proxy) {
		String code = null;
		String key = null;
		switch (extType) {
		case 1:
			code = "GroupEdit";
			key = "groupName";
			break;
		case 2:
			code = "GroupEdit";
			key = "groupDesc";
			break;
		case 3:
			code = "GroupNameCard";
			key = "name";
			break;
		case 4:
			code = "GroupEdit";
			key = "isPublic";
			break;
		case 5:
			code = "GroupEdit";
			key = "approval";
			break;
		// Any other extType leaves code and key null, and both are still passed on to getHeadBean
		// and content.put below.
		default:
			break;
		}
		HeadBean headBean = SetHead.getHeadBean(context, code);
		Map content = new HashMap();

		content.put("groupId", groupId);
		// ext_value travels under the wkId key here, while NewGroupEdit sends its ext_value as
		// groupId.
		content.put("wkId", ext_value);
		content.put(key, value);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Maps extType to the same keys as GroupEdit, but the code is always GroupEdit, even for
	 * extType 3, and no wkId is sent; an extType outside 1 to 5 leaves key null.
	 */
	public static void NewGroupEdit(Context context, String ext_value, String value, int extType, IApiCallBack proxy) {
		String key = null;
		switch (extType) {
			case 1:
				key = "groupName";
				break;
			case 2:
				key = "groupDesc";
				break;
			case 3:
				key = "name";
				break;
			case 4:
				key = "isPublic";
				break;
			case 5:
				key = "approval";
				break;
		}
		HeadBean headBean = SetHead.getHeadBean(context, "GroupEdit");
		Map content = new HashMap();

		// Unlike GroupEdit, ext_value is used as the group id here.
		content.put("groupId", ext_value);
		content.put(key, value);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Sends two image values, groupHead and groupBigHead, for one group.
	 */
	public static void GroupEditHead(Context context, String groupId, String groupHead, String groupBigHead, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupEditHead");

		Map content = new HashMap();
		content.put("groupId", groupId);
		content.put("groupHead", groupHead);
		content.put("groupBigHead", groupBigHead);
		// wkId is read from the application's current user rather than passed in, so this relies
		// on BaseApplication.getAuser() returning a user object at call time.
		content.put("wkId", BaseApplication.getAuser().getWkId());

		Map requesMap = getRequestData(headBean, content);

		String url = UrlUtil.groupUrl(context);
		httpRequest.requestData(context, url, requesMap, proxy);
	}


	/**
	 * showIs is an int boxed into the map alongside the group and user ids.
	 */
	public static void GroupIsShowName(Context context, int showIs, String groupId, String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupIsShowName");
		Map content = new HashMap();

		content.put("showIs", showIs);
		content.put("groupId", groupId);
		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

	/**
	 * Sends only groupId and wkId; like the other void methods, the result reaches the caller only
	 * through proxy.
	 */
	public static void GroupDissolution(Context context, String groupId, String wkId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "GroupDissolution");
		Map content = new HashMap();

		content.put("groupId", groupId);
		content.put("wkId", wkId);

		Map requesMap = getRequestData(headBean, content);
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requesMap, proxy);
	}

}
