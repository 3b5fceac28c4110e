/*
 * Builds and sends news requests: listing sources for a category, saving the chosen sources,
 * paging through subscribed columns and paging news within a column. Each call pairs a HeadBean
 * for its service code with a content map through getRequestData and posts to UrlUtil.getUrl.
 * Three of the four take wkId from BaseApplication.getAuser(), while getNewsByCategary sends no
 * wkId at all.
 */
package com.fenvovan.hlj.http.news;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.news.NewsCateGary;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsApi extends BaseNetworkRequestApi {
    private static Map getRequestData(HeadBean headBean,Map content) {
        Map iItems = new HashMap();
        iItems.put("head", headBean);
        iItems.put("content", content);
        return iItems;
    }

    /*获取新闻来源*/
    public static void getNewsFromSrc(Context mContext,String categary, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "NewsFromSrc");
        Map content = new HashMap();
        content.put("categary", categary);
        content.put("wkId",BaseApplication.getAuser().getWkId() );
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }

    /*提交选定来源 */
    public static void SelectNewsFromSrc(Context mContext, List<NewsCateGary> categarys, boolean isAll, IApiCallBack requestCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "SelectNewsFromSrc");
        // An empty list sends nothing and never calls requestCallBack, so a caller waiting on the
        // callback gets no answer. A null list throws at size().
        if(categarys.size()!=0) {
            List itemList = new ArrayList();
            for (int i = 0;i<categarys.size();i++){
                Map item = new HashMap();
                // Each NewsCateGary becomes a map {categary, fromsrc}. For two selections, the
                // item list holds two such maps in list order.
                item.put("categary", categarys.get(i).getCategary());
                item.put("fromsrc",categarys.get(i).getFromSrc());
                itemList.add(item);
            }
            Map content = new HashMap();
            content.put("item",itemList);
            content.put("wkId",BaseApplication.getAuser().getWkId());
            // isAll becomes the integer type flag: 1 when true, 0 when false.
            if(isAll){
                content.put("type",1);
            }else{
                content.put("type",0);
            }
            Map requestData = getRequestData(headBean, content);
            String requestUrl = UrlUtil.getUrl(mContext);
            httpRequest.requestData(mContext, requestUrl,
                    requestData, requestCallBack);
        }

    }

    /*我的栏目列表*/
    public static void getMyNewsCategary(Context mContext,int page, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "Subscribe");
        Map content = new HashMap();
        content.put("wkId", BaseApplication.getAuser().getWkId());
        // page is sent as given, with no range check.
        content.put("page", page);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl, requestData, iApiCallBack);
    }

    /*按栏目获取新闻 */
    public static void getNewsByCategary(Context mContext,String categary, String fromsrc,int page, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "NewsHandler");
        Map content = new HashMap();
        // action is fixed to "get", and no wkId is included in this request.
        content.put("action", "get");
        content.put("categary",categary);
        // This call uses the key "fromSrc", while SelectNewsFromSrc uses "fromsrc". The two keys
        // differ in case.
        content.put("fromSrc",fromsrc);
        content.put("page",page);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.getUrl(mContext);
        httpRequest.requestData(mContext, requestUrl, requestData, iApiCallBack);
    }
}
