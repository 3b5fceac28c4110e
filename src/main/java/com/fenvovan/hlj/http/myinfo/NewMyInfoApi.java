/*
 * Sends one full personal-data edit for a given wkId under the "editPersonalData" service code.
 * Unlike MyInfoApi, the fields are split across three nested maps, parameter1, parameter2 and
 * parameter3, and no action key is sent. The envelope is built by getRequestData and posted to
 * UrlUtil.getUrl, and the outcome is delivered only to the callback.
 */
package com.fenvovan.hlj.http.myinfo;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class NewMyInfoApi extends BaseNetworkRequestApi {

    /*组合请求包*/
    private static Map getRequestData(HeadBean headBean,
                                 Map content) {
        // Builds the same two-key head/content envelope as the other request classes, as a private
        // copy here.
        Map iItems = new HashMap();
        iItems.put("head", headBean);
        iItems.put("content", content);
        return iItems;
    }

    /*修改个人信息*/
    public static void NewalterMyInfo(Context mContext,String wkId, String name,String sex, String signature
            , String liveStatue,String hometown , String hobbies ,String pet ,
                                      String specialtyCook,String birthday, String job, String house ,
                                      String deptId,IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "editPersonalData");
        Map content = new HashMap();
        content.put("wkId", wkId);

        // Every field is put as passed, with no empty check, so a null argument still produces its
        // key with a null value.
        Map parameter1 = new HashMap();
        parameter1.put("name",name);
        parameter1.put("sex",sex);
        parameter1.put("signature",signature);
        parameter1.put("liveStatue",liveStatue);
        Map parameter2 = new HashMap();
        parameter2.put("hometown",hometown);
        parameter2.put("hobbies",hobbies);
        parameter2.put("pet",pet);
        parameter2.put("specialtyCook",specialtyCook);
        parameter2.put("birthday",birthday);
        parameter2.put("job",job);
        Map parameter3 = new HashMap();
        parameter3.put("house",house);
        parameter3.put("deptId",deptId);

        // The grouping shows only in the key names: content ends up as {wkId, parameter1,
        // parameter2, parameter3}, each a flat map of strings.
        content.put("parameter1",parameter1);
        content.put("parameter2",parameter2);
        content.put("parameter3",parameter3);
        Map requestData = getRequestData(headBean,content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData , iApiCallBack);
    }
}
