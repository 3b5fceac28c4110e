/*
 * Fetches the owners available to a committee by sending wkId and comId under the operation code
 * "FriendforOwnersCommittee" to the committee URL. The head and content are wrapped by
 * getRequestData and passed to the inherited httpRequest together with the caller's callback.
 */
package com.fenvovan.hlj.http.committee.owner;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class CommitteeOwnerApi extends BaseNetworkRequestApi {
    /**
     * Builds the request body as a map holding the head under "head" and the content map under
     * "content".
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 获取业主列表
     *
     * @param context
     * @param wkId
     * @param proxy
     */
    public static void getOwnerMember(Context context, String wkId, String comId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "FriendforOwnersCommittee");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
