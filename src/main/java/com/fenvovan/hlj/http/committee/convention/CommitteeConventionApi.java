/*
 * Reads and adds convention entries, both through the operation code "PublishAction" on the notice
 * URL, with the "action" value "get" or "add" choosing the operation. Both methods wrap a head and
 * content map with getRequestData and hand them, together with the caller's callback, to the
 * inherited httpRequest.
 */
package com.fenvovan.hlj.http.committee.convention;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.committee.CommitteeCommitBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitteeConventionApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    public static void getConventionList(Context context, int type, String id, String search, int page, String comid, IApiCallBack proxy) {

        HeadBean headBean = SetHead.getHeadBean(context, "PublishAction");
        Map content = new HashMap();
        content.put("type", 2);
        // id and search are left out entirely when null or empty rather than sent as blank values,
        // while page, action and comid are always present.
        if (!TextUtils.isEmpty(id)) {
            content.put("id", id);
        }
        if (!TextUtils.isEmpty(search)) {
            content.put("search", search);
        }
        content.put("page", page);
        content.put("action", "get");
        content.put("comid", comid);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getNoticeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void commitConvention(Context context, List<CommitteeCommitBean> commitBeanList, IApiCallBack proxy) {

        HeadBean headBean = SetHead.getHeadBean(context, "PublishAction");
        Map content = new HashMap();
        content.put("action", "add");
        // The whole list of beans goes under the single key "item", so one call carries every
        // entry in the list.
        content.put("item", commitBeanList);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getNoticeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
