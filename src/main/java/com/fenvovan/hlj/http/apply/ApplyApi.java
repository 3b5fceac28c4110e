/*
 * Builds request bodies for identity-application calls and hands them to the inherited
 * httpRequest, with results delivered through the caller's IApiCallBack. Each JSON-style call gets
 * a HeadBean from SetHead named for a server action, fills a content map with its parameters,
 * wraps both via getRequestData, and posts to a URL from UrlUtil. sendImgs alone skips the
 * head/content envelope and passes raw files to a separate image upload call.
 */
package com.fenvovan.hlj.http.apply;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyApi extends BaseNetworkRequestApi {
    /**
     * Puts the header under "head" and the parameter map under "content". Both are stored by
     * reference, so later changes to conMap still show through the result. This copy is public,
     * unlike the private copies in the committee API classes.
     */
    public static Map getRequestData(HeadBean headBean, Map conMap) {
        Map requestData = new HashMap();
        requestData.put("head", headBean);
        requestData.put("content", conMap);
        return requestData;
    }

    public static void SendApply(Context context, String wkId, int usrtype, String phone, String doc, String deptId, String name, ArrayList files, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "ValidateIdentity");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        // usrtype is autoboxed and stored as an Integer in this raw map.
        conMap.put("usrtype", usrtype);
        conMap.put("phone", phone);
        conMap.put("doc", doc);
        conMap.put("deptId", deptId);
        conMap.put("name", name);
        conMap.put("files", files);
        Map requestData = getRequestData(headBean, conMap);

        // SendApply, getApplyList, getPesonHasApply and deletePesonHasApply all use this same
        // apply-type URL. Only the head's action name differs among them.
        String apiMethod = UrlUtil.getApplyType(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getApplyList(Context context, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "IdentitysType");
        // The content map stays empty, because the listing needs no parameters beyond the head.
        Map conMap = new HashMap();
        Map requestData = getRequestData(headBean, conMap);

        String apiMethod = UrlUtil.getApplyType(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void sendImgs(Context context, List<File> files, IApiCallBack callback) {
        // No HeadBean is built here. The files go straight to httpRequest.sendImgs at the image
        // URL instead of through requestData.
        String apiMethod = UrlUtil.getImgsUrl(context);
        httpRequest.sendImgs(context, apiMethod, files, callback);
    }

    public static void getPesonHasApply(Context context, String wkId, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetUsrIdentitys");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        Map requestData = getRequestData(headBean, conMap);

        String apiMethod = UrlUtil.getApplyType(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getPesonMarket(Context context, String usrId, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        Map conMap = new HashMap();
        // The query is fixed: it always asks for page 1 with storeType 1, filtered to entries
        // whose creater is usrId, so callers cannot ask for later pages. It also posts to the
        // general getUrl rather than the apply-type URL.
        conMap.put("action", "get");
        conMap.put("page", 1);
        conMap.put("creater", usrId);
        conMap.put("storeType", 1);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void deletePesonHasApply(Context context, String wkId, String[] id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "IdentitysDel");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        // The whole id array is stored as one value, so several identities can be named in a
        // single delete request.
        conMap.put("id", id);
        Map requestData = getRequestData(headBean, conMap);

        String apiMethod = UrlUtil.getApplyType(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }
}
