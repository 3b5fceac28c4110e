/*
 * Requests detail records for committee content (notices, convention rules, meetings, accounts,
 * proposals and votes) from the committee URL. Every method follows one pattern: a HeadBean from
 * SetHead named for the server action, and a content map holding the record id and sometimes the
 * caller's wkId. The private getRequestData adds the head/content envelope, and
 * httpRequest.requestData sends it with the caller's callback. The methods share no state and need
 * no call order.
 */
package com.fenvovan.hlj.http.committee;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeNoticeApi extends BaseNetworkRequestApi {
    /**
     * This is the same envelope as in the other API classes: "head" maps to the header and
     * "content" to the parameter map.
     */
    private static Map getRequestData(HeadBean headBean, Map conMap) {
        Map requestData = new HashMap();
        requestData.put("head", headBean);
        requestData.put("content", conMap);
        return requestData;
    }

    //获取通知内容
    public static void getNoticeDetail(Context context, String keyId, String id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "NoticeJsonDetail");
        Map conMap = new HashMap();
        conMap.put("id", id);
        // The keyId argument is sent under the "wkId" key, while id picks the notice.
        conMap.put("wkId", keyId);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    //获取公约规章内容
    public static void getConventionRuleDetail(Context context, String keyId, String id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "ConventionRuleDetail");
        Map conMap = new HashMap();
        conMap.put("id", id);
        // As in getNoticeDetail, keyId travels under the "wkId" key.
        conMap.put("wkId", keyId);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getMettingDetail(Context context, String id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetCongressDetails");
        Map conMap = new HashMap();
        // Meeting, account and proposal details send only the record id, with no wkId.
        conMap.put("id", id);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getMoneyDetail(Context context, String id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetAccountDetail");
        Map conMap = new HashMap();
        conMap.put("id", id);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getTiAnDetail(Context context, String id, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetproposalDetail");
        Map conMap = new HashMap();
        conMap.put("id", id);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getVoteDetail(Context context, String wkid, String voteId, IApiCallBack callback) {
        // Unlike the other detail calls, the head action is the generic "Vote". The specific
        // operation is chosen by the "action" entry in the content.
        HeadBean headBean = SetHead.getHeadBean(context, "Vote");
        Map conMap = new HashMap();
        conMap.put("wkId", wkid);
        // The vote id goes under the lowercase key "voteid", unlike the camel-case "wkId" beside
        // it.
        conMap.put("voteid", voteId);
        conMap.put("action", "getvotebyId");

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }
}
