/*
 * Sends block-list add and remove requests for the signed-in user to UrlUtil.getContactMessageUrl.
 * Each is wrapped by getRequestData into a head/content map and passed with the caller's callback
 * to the inherited httpRequest. The two public methods differ only in the header action,
 * UsrFriendBlackAdd or UsrFriendBlackDel.
 */
package com.fenvovan.hlj.http.friend;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class BlackListApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean head, Map content) {
        Map map = new HashMap();
        map.put("head", head);
        map.put("content", content);
        return map;
    }

    /**
     * 加入黑名单
     * @param context
     * @param ObjectId
     */
    public static void addUserToBlackList(Context context, String ObjectId, IApiCallBack apiCallBack) {
        HeadBean head = SetHead.getHeadBean(context, "UsrFriendBlackAdd");
        Map content = new HashMap();
        // wkId is read from BaseApplication.getAuser() rather than passed in, so a user must be
        // signed in; ObjectId keeps its capitalised key.
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("ObjectId", ObjectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getContactMessageUrl(context);
        httpRequest.requestData(context, url, requestMap, apiCallBack);
    }

    //移出黑名单
    public static void deleteUserFromBlackList(Context context, String ObjectId, IApiCallBack apiCallBack) {
        // Same body as addUserToBlackList; only the header action changes.
        HeadBean head = SetHead.getHeadBean(context, "UsrFriendBlackDel");
        Map content = new HashMap();
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("ObjectId", ObjectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getContactMessageUrl(context);
        httpRequest.requestData(context, url, requestMap, apiCallBack);
    }
}
