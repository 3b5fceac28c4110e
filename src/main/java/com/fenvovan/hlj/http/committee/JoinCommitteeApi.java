/*
 * Submits an owners-committee application. commitCommittee packs the applicant's details and
 * attached images into a content map under the "OwnersCommitteeApply" head action. It wraps that
 * map with getRequestData and posts it to the committee URL, and the outcome reaches the caller's
 * callback.
 */
package com.fenvovan.hlj.http.committee;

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

public class JoinCommitteeApi extends BaseNetworkRequestApi {
    private static Map getRequestData(HeadBean headBean, Map conMap) {
        Map requestData = new HashMap();
        requestData.put("head", headBean);
        requestData.put("content", conMap);
        return requestData;
    }

    public static void commitCommittee(Context context, String wkId, String
            subject, String mobile, String docs, String keyId, String name,
                                       String website, int type, List<ImageBean> files, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "OwnersCommitteeApply");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("subject", subject);
        conMap.put("mobile", mobile);
        conMap.put("docs", docs);
        conMap.put("keyId", keyId);
        conMap.put("name", name);
        conMap.put("website", website);
        // type is autoboxed to an Integer. files holds the caller's list object itself, not a
        // copy, so the ImageBean entries go into the body as given.
        conMap.put("type", type);
        conMap.put("files", files);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }
}
