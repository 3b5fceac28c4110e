/*
 * Builds and sends committee membership requests: listing members, adding several ids at once,
 * reading one person's details and changing a member's settings. Each method gets a head from
 * SetHead.getHeadBean with its own operation code and fills a content map from its arguments. It
 * wraps the two with getRequestData and passes them, a URL from UrlUtil and the caller's callback
 * to the inherited httpRequest. The methods are static and keep no state between calls.
 */
package com.fenvovan.hlj.http.committee.committeeMember;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class CommitteeMemberApi extends BaseNetworkRequestApi {
    /**
     * Builds the request body as a two-key map, head under "head" and the content map under
     * "content"; the content map is stored by reference, not copied.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 获取委员会成员列表
     *
     * @param context
     * @param wkId
     * @param proxy
     */
    public static void getCommitteeMember(Context context, String wkId, String comId, String membersType, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "getOwnersMember");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        content.put("membersType", membersType);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 添加委员
     *
     * @param context
     * @param wkId
     * @param comId
     * @param owners
     * @param proxy
     */
    public static void addCommitteeMember(Context context, String wkId, String comId, String userType, String[] owners, IApiCallBack proxy) {
        // A single userType is sent next to the owners array, so every id in one call is added
        // with the same type.
        HeadBean headBean = SetHead.getHeadBean(context, "AdduserToOwnersCommittee");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        content.put("userType", userType);
        content.put("owners", owners);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取委员会成员详细信息
     *
     * @param context
     * @param wkId
     * @param proxy
     */
    public static void getInfoMessage(Context context, String wkId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "PersonalInfo");
        Map content = new HashMap();
        // wkId is sent wrapped in single quotes: a wkId of 12 becomes the string '12', and a null
        // wkId becomes the string 'null' rather than a null value.
        content.put("wkId", "'" + wkId + "'");
        Map requestMap = getRequestData(headBean, content);
        // Unlike the other methods in this class, this request goes to the notice URL instead of
        // the committee URL.
        String url = UrlUtil.getNoticeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 设置委员会信息
     *
     * @param context
     * @param wkId
     * @param comId
     * @param memberId
     * @param type
     * @param reamrk
     * @param isAccount
     * @param usrType
     * @param proxy
     */
    public static void settingInfoMessage(Context context, String wkId, String comId, String memberId, int type,
                                          String reamrk, int isAccount, int usrType, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "setupOwnersInfo");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("comId", comId);
        content.put("memberId", memberId);
        // type, isAccount and usrType are int primitives, so they are boxed as Integer and can
        // never be null, while the string fields may be.
        content.put("type", type);
        // The key is spelled "reamrk" exactly as written; changing it changes the field name the
        // server receives.
        content.put("reamrk", reamrk);
        content.put("isAccount", isAccount);
        content.put("usrType", usrType);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
