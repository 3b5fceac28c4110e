/*
 * Covers proposals against the committee URL: listing and creating them, adding and listing
 * comments, and adding, listing and deleting handle entries. Comment calls share the operation
 * code "ReviewActions" and handle calls share "PublishHandles". Within each code, the "action"
 * value "add", "get" or "delete" picks the operation, so one head code serves several methods.
 * Every method builds a content map, wraps it with getRequestData and passes it with the caller's
 * callback to the inherited httpRequest.
 */
package com.fenvovan.hlj.http.committee.proposal;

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

public class CommitteeProposealApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    public static void getProposealList(Context context, String wkId, String search, int page, String comId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetproposalLists");
        Map content = new HashMap();
        content.put("wkId", wkId);
        // search is sent as given, so the key is present even when the value is null or empty.
        content.put("search", search);
        content.put("page", page);
        content.put("comId", comId);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void commitProposeal(Context context, String wkId, String comId, String subject, String situation, String analysis, String advice,
            List<ImageBean> files, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "ProposalCreate");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        // The proposal text travels as four separate fields, subject, situation, analysis and
        // advice, each under its own key rather than joined into one body.
        content.put("subject", subject);
        content.put("situation", situation);
        content.put("analysis", analysis);
        content.put("advice", advice);
        content.put("files", files);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void commentProposeal(Context context, String creater, String creater_cn, String parent, String toWhom, String toWhom_cn, String content,
            int type, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "ReviewActions");
        // Named contentMp because the content parameter holds the comment text, which goes under
        // the "content" key of this map.
        Map contentMp = new HashMap();
        contentMp.put("creater", creater);
        contentMp.put("creater_cn", creater_cn);
        contentMp.put("parent", parent);
        contentMp.put("toWhom", toWhom);
        contentMp.put("toWhom_cn", toWhom_cn);
        contentMp.put("content", content);
        contentMp.put("type", type);
        // The action "add" makes this a write on the same ReviewActions code that
        // getProposealCommentList reads with "get".
        contentMp.put("action", "add");
        Map requestMap = getRequestData(headBean, contentMp);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void getProposealCommentList(Context context, String parent, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "ReviewActions");
        Map contentMp = new HashMap();
        contentMp.put("parent", parent);
        contentMp.put("action", "get");
        Map requestMap = getRequestData(headBean, contentMp);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void praiseProposeal(Context context, String parent, int handle, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "PublishHandles");
        Map contentMp = new HashMap();
        contentMp.put("parent", parent);
        // type is fixed at 0 for every call from here, while handle comes from the caller.
        contentMp.put("type", 0);
        contentMp.put("handle", handle);
        contentMp.put("action", "add");
        Map requestMap = getRequestData(headBean, contentMp);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void cancelOper(Context context, int id, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "PublishHandles");
        Map contentMp = new HashMap();
        // Unlike the add and get calls, which are keyed by parent, this delete is keyed only by an
        // int id.
        contentMp.put("id", id);
        contentMp.put("action", "delete");
        Map requestMap = getRequestData(headBean, contentMp);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void praiseProposealList(Context context, String parent, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "PublishHandles");
        Map contentMp = new HashMap();
        contentMp.put("parent", parent);
        // Reads with "get" on PublishHandles, pairing with the "add" in praiseProposeal and the
        // "delete" in cancelOper.
        contentMp.put("action", "get");
        Map requestMap = getRequestData(headBean, contentMp);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
