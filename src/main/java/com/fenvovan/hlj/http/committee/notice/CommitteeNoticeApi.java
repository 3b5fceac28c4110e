/*
 * Lists and saves committee notices and convention rules, which share one set of content fields
 * and differ only in the operation code placed in the head. A type of 1 selects the notice codes;
 * any other value selects the convention-rule codes. Requests go to the committee URL through
 * getRequestData and the inherited httpRequest, together with the caller's callback.
 */
package com.fenvovan.hlj.http.committee.notice;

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

public class CommitteeNoticeApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    public static void getNoticeList(Context context, String search, String wkId, int page, String comid, int type, IApiCallBack proxy) {
        String code;
        // For example, type 1 sends "NoticeJsonList", while 0 and 2 both send
        // "ConventionRuleList".
        if (type == 1) {
            code = "NoticeJsonList";
        } else {
            code = "ConventionRuleList";
        }
        HeadBean headBean = SetHead.getHeadBean(context, code);
        Map content = new HashMap();
        // A null or empty search is left out of the content rather than sent blank.
        if (!TextUtils.isEmpty(search)) {
            content.put("search", search);
        }
        content.put("page", page);
        content.put("wkId", wkId);
        content.put("comId", comid);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void commitNotice(Context context, List<CommitteeCommitBean> commitBeanList, int type, IApiCallBack proxy) {
        String code;
        if (type == 1) {
            code = "NoticeJsonSave";
        } else {
            code = "ConventionRuleSave";
        }

        HeadBean headBean = SetHead.getHeadBean(context, code);
        Map content = new HashMap();
        // commitBeanList must hold at least one bean, or get(0) throws; only the first bean's
        // fields are sent, and any later beans are not read.
        content.put("wkId", commitBeanList.get(0).getWkId());
        content.put("comId", commitBeanList.get(0).getComId());
        // The subject is sent under the plural key "subjects".
        content.put("subjects", commitBeanList.get(0).getSubject());
        content.put("content", commitBeanList.get(0).getContent());
        content.put("files", commitBeanList.get(0).getFiles());
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
