/*
 * Lists and submits committee meeting minutes, both against the committee URL. Each method names
 * its operation in the head and packs its arguments into a content map. It wraps the two with
 * getRequestData and passes them, with the caller's callback, to the inherited httpRequest.
 */
package com.fenvovan.hlj.http.committee.meetingMinutes;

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

public class CommitteeMeetingMinutesApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    public static void getMeetingMinutesList(Context context, String wkId, String comId, String search, int page, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetCongressList");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        // search is put even when null or empty, so the key is always present, unlike the notice
        // and convention list requests, which drop an empty search.
        content.put("search", search);
        content.put("page", page);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void submitMeetingMinutes(Context context, String wkId, String comId, String title, long time, String num, String content, String place, List<ImageBean> files,
                                            IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "Congress");
        // Named map because the content parameter already holds the minutes text; that text sits
        // under "content" inside this map, which in turn becomes the "content" of the request
        // body.
        Map map = new HashMap();
        map.put("wkId", wkId);
        map.put("comId", comId);
        map.put("title", title);
        map.put("time", time);
        map.put("num", num);
        map.put("content", content);
        map.put("place", place);
        map.put("files", files);
        Map requestMap = getRequestData(headBean, map);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
