/*
 * Reads and changes an owners committee's profile on the committee URL. getMeetingData and
 * autonomyExit send only wkId and comId. organizSet writes one setting whose field name the caller
 * chooses, and editMeetingData sends only the profile fields that were actually supplied. All four
 * use the private head/content envelope and pass the result to httpRequest.requestData with the
 * caller's callback.
 */
package com.fenvovan.hlj.http.committee.committeeData;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitteeMeetingDataApi extends BaseNetworkRequestApi {
    private static Map getRequestData(HeadBean headBean, Map conMap) {
        Map requestData = new HashMap();
        requestData.put("head", headBean);
        requestData.put("content", conMap);
        return requestData;
    }


    public static void getMeetingData(Context context, String wkId, String comId,
                                      IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetOwnersCommitteeDetails");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void autonomyExit(Context context, String wkId, String comId,
                                    IApiCallBack callback) {
        // The content is the same as in getMeetingData; only the "AutonomyExit" head action
        // differs.
        HeadBean headBean = SetHead.getHeadBean(context, "AutonomyExit");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void organizSet(Context context, String wkId, String comId,
                                  String KEY, int Value, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "OrganizSet");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);
        // KEY becomes the map key itself, so any setting name can be sent. If KEY is "wkId" or
        // "comId", this put replaces the value stored just above. Value is autoboxed to an
        // Integer.
        conMap.put(KEY, Value);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void editMeetingData(Context context, String wkId, String comId,
                                       String subject, String docs, String type,
                                       List<ImageBean> files, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "editOwnersCommitteeInfo");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);
        // type is a String in this method, whereas the other calls in these APIs store type as an
        // int.
        conMap.put("type", type);
        // TextUtils.isEmpty is true for both null and "", so a blank subject or docs is left out
        // of the request rather than sent empty.
        if (!TextUtils.isEmpty(subject))
            conMap.put("subject", subject);
        if (!TextUtils.isEmpty(docs))
            conMap.put("docs", docs);
        // Only the first image's pic is sent, as "picUrl", and any further entries are ignored. A
        // null or empty list leaves the key out.
        if(files!=null&&files.size()>0)
            conMap.put("picUrl",files.get(0).getPic());
        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }
}
