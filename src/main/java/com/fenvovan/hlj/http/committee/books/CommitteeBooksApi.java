/*
 * Reads and writes the committee account book on the committee URL. getBooksMoney fetches the
 * balance for one committee, getBooksList pages through entries filtered by type, and submitBooks
 * saves one new entry. Each method builds a HeadBean named for its server action and fills a
 * content map. It then wraps both in the head/content envelope and hands them, with the callback,
 * to httpRequest.requestData.
 */
package com.fenvovan.hlj.http.committee.books;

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

public class CommitteeBooksApi extends BaseNetworkRequestApi {
    private static Map getRequestData(HeadBean headBean, Map conMap) {
        Map requestData = new HashMap();
        requestData.put("head", headBean);
        requestData.put("content", conMap);
        return requestData;
    }

    public static void getBooksMoney(Context context, String comId, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetAccountsBalance");
        Map conMap = new HashMap();
        // The balance request names only the committee by comId; no wkId is sent.
        conMap.put("comId", comId);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void getBooksList(Context context, String wkId, String comId, int type,
                                    int page, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "GetAccountsLists");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);
        conMap.put("type", type);
        // page is passed through unchanged. Walking the list means calling again with the next
        // page number.
        conMap.put("page", page);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }

    public static void submitBooks(Context context, String wkId, String comId, String subject,
                                   String managers, int type, String num, double price,
                                   double sum, long time, String remarks, int IsMargin,
                                   List<ImageBean> files, IApiCallBack callback) {
        HeadBean headBean = SetHead.getHeadBean(context, "AccountsSave");
        Map conMap = new HashMap();
        conMap.put("wkId", wkId);
        conMap.put("comId", comId);
        conMap.put("subject", subject);
        conMap.put("managers", managers);
        conMap.put("type", type);
        // num goes as a String while price and sum are doubles. sum is not derived from price
        // here, so the caller supplies the total itself, for example num "3", price 2.5 and sum
        // 7.5.
        conMap.put("num", num);
        conMap.put("price", price);
        conMap.put("sum", sum);
        conMap.put("time", time);
        conMap.put("remarks", remarks);
        // The key keeps the capitalized spelling "IsMargin", matching the parameter name.
        conMap.put("IsMargin", IsMargin);
        conMap.put("files", files);

        Map requestData = getRequestData(headBean, conMap);
        String apiMethod = UrlUtil.getCommitteeUrl(context);
        httpRequest.requestData(context, apiMethod, requestData, callback);
    }
}
