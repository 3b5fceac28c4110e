/*
 * Builds and sends profile-editing requests. Each editing method gets a HeadBean from SetHead for
 * a service code, fills a content map, wraps both with getRequestData, and posts to
 * UrlUtil.getUrl. Every method returns void, so results arrive only through the IApiCallBack.
 * sendFaceImg is the one call that sends a file to a caller-given URL without the head/content
 * envelope.
 */
package com.fenvovan.hlj.http.myinfo;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyInfoApi extends BaseNetworkRequestApi {

    /*组合请求包*/
    private static Map getRequestData(HeadBean headBean,
                                 Map content) {
        // The envelope always has exactly two keys, "head" and "content", and every request in
        // this class goes through it, so changing these keys changes all of their bodies.
        Map iItems = new HashMap();
        iItems.put("head", headBean);
        iItems.put("content", content);
        return iItems;
    }

    /*修改信息*/
    public static void alterMyInfo(Context mContext, String ServiceCode,String wkId, String action
            , String parameterCode, String parameter , IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, ServiceCode);
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("action", action);
        Map parameter1 = new HashMap();
        // The parameter map holds a single entry whose key the caller chooses. For example,
        // parameterCode "nick" and parameter "x" yield content {wkId, action, parameter: {nick:
        // "x"}}.
        parameter1.put(parameterCode, parameter);
        content.put("parameter",parameter1);

        Map requestData = getRequestData(headBean,content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData , iApiCallBack);
    }

    /*修改第一次修改个人信息*/
    public static void firstAlterMyInfo(Context mContext,String nickName,String name, int sex,String yearOfBirth , String area , String firstInviteCode,
                                         IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "EditPersonalInfo");
        Map content = new HashMap();
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("action", "update_baseinfo");
        // The nickname goes under a "head" key inside content, which is separate from the
        // envelope's own "head" key that holds the HeadBean.
        content.put("head", nickName);
        content.put("name",name);
        content.put("sex",sex);
        // yearOfBirth is sent under the key "age".
        content.put("age",yearOfBirth);
        content.put("area_code", area);
        // TextUtils.isEmpty is true for both null and "", so in either case the invite_code key is
        // left out rather than sent empty.
        if(!TextUtils.isEmpty(firstInviteCode)) {
            content.put("invite_code", firstInviteCode);
        }
        Map requestData = getRequestData(headBean,content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData , iApiCallBack);
    }

    /*修改带 id 的参数*/
    public static void alterMyDept(Context mContext, String ServiceCode,String wkId, String action
            , String parameterCode,String parameter1code, String parameter , IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, ServiceCode);
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("action", action);
        Map parameter2 = new HashMap();
        // The fixed "id" entry is written first, so a parameter1code of "id" would overwrite it
        // with parameter.
        parameter2.put("id",parameterCode);
        parameter2.put(parameter1code,parameter);
        content.put("parameter",parameter2);
        Map requestData = getRequestData(headBean,content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData , iApiCallBack);
    }


    public static void sendFaceImg(String requestUrl, File upFile , IApiCallBack iApiCallBack){
        // Unlike the other methods, this takes no Context or HeadBean and passes the URL and file
        // straight to httpRequest.sendImg.
        httpRequest.sendImg(requestUrl, upFile ,iApiCallBack);
    }

    /*提交头像*/
    public static void alterMyFaceImg(Context mContext, String smallpic,String bigpic , IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "EditPersonalInfo");
        Map content = new HashMap();
        // action is the integer 2 here, whereas alterMyInfo sends whatever string the caller
        // passes.
        content.put("action", 2);
        content.put("wkId",BaseApplication.getAuser().getWkId() );
        Map parameter=new HashMap();
        // smallpic and bigpic are sent as given under "path" and "bigpath". This method uploads no
        // file itself.
        parameter.put("path",smallpic);
        parameter.put("bigpath",bigpic);
        content.put("parameter",parameter);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }
}
