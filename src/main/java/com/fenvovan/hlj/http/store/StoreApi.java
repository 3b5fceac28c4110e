/*
 * Builds the requests for store listings, merchants, product tags, browse counts and praise
 * counts. Most methods send a "StoreAction" header, while the browse-log and praise methods use
 * "browseLog" and "PublishHandle". The content is wrapped by getRequestData and posted to
 * UrlUtil.getUrl. Add, update and delete put the records in a list under "item", and single-record
 * calls use a list of one map. sendImgs and sendDynamic skip the head/content envelope entirely.
 * addBrowseLog and udpateReviewCount pass an empty callback, so their responses are dropped.
 */
package com.fenvovan.hlj.http.store;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StoreApi extends BaseNetworkRequestApi {

    /**
     * Private copy of the head/content envelope. It is used only by the methods below.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * Hands the files straight to httpRequest.sendImgs at the URL from UrlUtil.getImgsUrl, with no
     * header or content map.
     */
    public static void sendImgs(Context context, List<File> files, IApiCallBack proxy) {
        String url = UrlUtil.getImgsUrl(context);
        httpRequest.sendImgs(context, url, files, proxy);
    }

    /**
     * The caller supplies the full URL, and the files go to httpRequest.sendDynamic unchanged.
     */
    public static void sendDynamic(Context context, String requestUrl, List<File> files, IApiCallBack proxy) {
        httpRequest.sendDynamic(context, requestUrl, files, proxy);
    }

    /**
     * Adds one listing. It is sent as a one-element list under "item" with action "add". pics is
     * nested as the caller's list, whereas addMerchant sends its pics as a JSON string.
     */
    public static void sellAnnounce(Context context, String subject, String price, String prePrice,
            String prdTag, String memo, ArrayList pics, int exchgType, String phone, String contacts, String traplace,
            String traplace_code, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        List item = new ArrayList();
        Map itemContent = new HashMap();
        itemContent.put("subject", subject);
        itemContent.put("price", price);
        itemContent.put("prePrice", prePrice);
        itemContent.put("prdTag", prdTag);
        itemContent.put("exchgType", exchgType);
        // New listings start with isEnded 0. completeItem later sends isEnded 1 for the same id.
        itemContent.put("isEnded", 0);
        itemContent.put("memo", memo);
        itemContent.put("pics", pics);
        // storeType is the string "0" here, while addMerchant sends "1" through the same "add"
        // action.
        itemContent.put("storeType", "0");
        itemContent.put("phone", phone);
        itemContent.put("contacts", contacts);
        itemContent.put("traplace", traplace);
        itemContent.put("traplace_code", traplace_code);
        item.add(itemContent);

        Map content = new HashMap();
        content.put("action", "add");
        content.put("item", item);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // id 必须 prdTag 可选
    public static void searchItem(Context context, String id, String prdTag, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "get");
        // A null id or prdTag is left out of the map. With both null, the request equals the one
        // from getStoreList(context).
        if (id != null) {
            content.put("id", id);
        }
        if (prdTag != null) {
            content.put("prdTag", prdTag);
        }

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * The caller's maps go under "item" unchanged, and no id or field check is made here.
     */
    public static void updateItems(Context context, ArrayList<Map> updateMaps, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        Map content = new HashMap();
        content.put("action", "update");
        content.put("item", updateMaps);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // id 必须 subject,price,prePrice，prdTag，exchgType，pics 可选
    // id,subject,price,prePrice,prdTag,exchgType,memo,pics
    // 不存在的项 代码中不需要填，没做清空处理
    public static void updateItem(Context context, String id, String subject, String price,
            String prePrice, String prdTag, String exchgType, String memo, ArrayList<Map> pics,
            IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        List item = new ArrayList();
        Map itemContent = new HashMap();
        // When id is null, nothing is built or sent and proxy is never called.
        if (id != null) {
            itemContent.put("id", id);
            // This field and the next four are skipped when null or "", so an empty string cannot
            // blank them through this method.
            if (subject != null && !"".equals(subject)) {
                itemContent.put("subject", subject);
            }
            if (price != null && !"".equals(price)) {
                itemContent.put("price", price);
            }
            if (prePrice != null && !"".equals(prePrice)) {
                itemContent.put("prePrice", prePrice);
            }
            if (prdTag != null && !"".equals(prdTag)) {
                itemContent.put("prdTag", prdTag);
            }
            if (exchgType != null && !"".equals(exchgType)) {
                itemContent.put("exchgType", exchgType);
            }
            // Unlike the fields above, memo is skipped only when null, so an empty memo is still
            // sent.
            if (memo != null) itemContent.put("memo", memo);
            // pics is left out when null or an empty list.
            if (pics != null && !pics.isEmpty()) {
                itemContent.put("pics", pics);
            }
            item.add(itemContent);

            Map content = new HashMap();
            content.put("action", "update");
            content.put("item", item);

            Map requestMap = getRequestData(headBean, content);
            String url = UrlUtil.getUrl(context);
            httpRequest.requestData(context, url, requestMap, proxy);
        }
    }

    // id必须
    public static void deleteItem(Context context, String id, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        List itemList = new ArrayList();
        Map itemContent = new HashMap();
        // The id is put in without a null check, unlike updateItem and completeItem.
        itemContent.put("id", id);
        itemList.add(itemContent);

        Map content = new HashMap();
        content.put("action", "delete");
        content.put("item", itemList);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 必须 ，id isEnded=1
    public static void completeItem(Context context, String id, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        List item = new ArrayList();
        Map itemContent = new HashMap();
        // Marking an item complete is an "update" carrying only id and isEnded 1. When id is null,
        // no request is made and proxy is not called.
        if (id != null) {
            itemContent.put("id", id);
            itemContent.put("isEnded", 1);
            item.add(itemContent);

            Map content = new HashMap();
            content.put("action", "update");
            content.put("item", item);

            Map requestMap = getRequestData(headBean, content);
            String url = UrlUtil.getUrl(context);
            httpRequest.requestData(context, url, requestMap, proxy);
        }
    }

    /**
     * The plainest listing query: action "get" with no filters and no page.
     */
    public static void getStoreList(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "get");

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same as the filterless query, with a page number added as given.
     */
    public static void getStoreList(Context context, int page, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "get");
        content.put("page", page);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Copies every entry of params into content after "action" is set. For example, {page: 2,
     * prdTag: "t"} becomes {action: "get", page: 2, prdTag: "t"}.
     */
    public static void getStoreList(Context context, HashMap params, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "get");
        // Because entries are copied after "action", a params key named "action" replaces "get".
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            content.put(entry.getKey(), entry.getValue());
        }

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Asks for the product tags with action "prdtag" and no item.
     */
    public static void getPrdTags(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "prdtag");

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void getPrdTags(Context context, List<StorePrdtagBean> items, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "prdtag");
        // The list is serialised to a JSON string by FastJsonUtil, so "item" is sent as a string
        // rather than a nested list.
        content.put("item", FastJsonUtil.toJSONString(items));

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same request shape as getPrdTags, but with action "servicetype".
     */
    public static void getMerchantTags(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "servicetype");

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static void getMerchantTags(Context context, List<StorePrdtagBean> items,
            IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");

        Map content = new HashMap();
        content.put("action", "servicetype");
        // As in getPrdTags, the items travel as one JSON string.
        content.put("item", FastJsonUtil.toJSONString(items));

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Records a view under parent "store_" + id, so id "42" gives "store_42". A null id gives
     * "store_null" by string concatenation. No callback is taken from the caller.
     */
    public static void addBrowseLog(Context context, String id) {
        HeadBean headBean = SetHead.getHeadBean(context, "browseLog");
        Map content = new HashMap();
        content.put("action", "add");
        content.put("parent", "store_" + id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        // The empty callback throws the result away. Failures here never reach the caller.
        httpRequest.requestData(context, url, requestMap, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                
            }
        });
    }

    public static void getBrowseLogCount(Context context, String id, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "browseLog");
        Map content = new HashMap();
        content.put("action", "getCount");
        // Uses the same "store_" + id key that addBrowseLog writes, so the count refers to the
        // views it recorded.
        content.put("parent", "store_" + id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Adds a merchant record through the same "add" action as sellAnnounce, marked storeType "1".
     * merchant must be non-null, because its getters are read directly.
     */
    public static void addMerchant(Context context, StoreItemBean merchant, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        List item = new ArrayList();
        Map itemContent = new HashMap();

        itemContent.put("subject", merchant.getSubject());
        itemContent.put("phone", merchant.getPhone());
        itemContent.put("prdTag", merchant.getPrdTag());
        itemContent.put("traplace", merchant.getTraplace());
        itemContent.put("traplace_code", merchant.getTraplace_code());
        itemContent.put("contacts", merchant.getContacts());
        itemContent.put("isEnded", 0);
        itemContent.put("memo", merchant.getMemo());
        // pics is turned into a JSON string by FastJsonUtil here, unlike sellAnnounce, which nests
        // the list.
        itemContent.put("pics", FastJsonUtil.toJSONString(merchant.getPics()));
        itemContent.put("storeType", "1");
        item.add(itemContent);

        Map content = new HashMap();
        content.put("action", "add");
        content.put("item", item);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);

    }

    public static void praiseAndCriticizeHandle(Context context, StoreItemBean merchant,
            int handle, IApiCallBack proxy) {
        // Uses the "PublishHandle" header with type 3 and the merchant id as parent. The handle
        // value is passed through unchanged from the caller.
        HeadBean headBean = SetHead.getHeadBean(context, "PublishHandle");

        Map content = new HashMap();
        content.put("action", "add");
        content.put("type", 3);// store
        content.put("handle", handle);
        content.put("parent", merchant.getId());

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /** 获得此店铺的点赞和差评 ********** */
    public static void getPraiseAndCriticize(Context context, StoreItemBean merchant,
            IApiCallBack proxy) {
        // 调用接口，获得此店铺的点赞和差评
        HeadBean praiseHeadBean = SetHead.getHeadBean(context, "PublishHandle");

        // 点赞次数
        Map praiseContent = new HashMap();
        // Sends the same type and parent as praiseAndCriticizeHandle but no handle, asking for the
        // count recorded on that merchant.
        praiseContent.put("action", "getCount");
        praiseContent.put("type", 3);// store
        praiseContent.put("parent", merchant.getId());

        Map praiseRequestMap = getRequestData(praiseHeadBean, praiseContent);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, praiseRequestMap, proxy);
    }

    /** 更新商家点评总次数 */
    public static void udpateReviewCount(Context context, String id, String reviewCount) {
        // Sends an "update" for a single item, containing only its id and the new reviewCount as a
        // string. There is no callback parameter.
        HeadBean headBean = SetHead.getHeadBean(context, "StoreAction");
        Map content = new HashMap();
        content.put("action", "update");

        List item = new ArrayList();
        Map itemContent = new HashMap();
        itemContent.put("id", id);
        itemContent.put("reviewCount", reviewCount);
        item.add(itemContent);
        content.put("item", item);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        // The empty callback drops the response, as in addBrowseLog.
        httpRequest.requestData(context, url, requestMap, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                
            }
        });
    }

    /** 获取所有商家的点评总次数与点赞 */
    public static void getReviewPraiseCounts(Context context, List<StoreItemBean> stores,
            IApiCallBack proxy) {
        HeadBean praiseHeadBean = SetHead.getHeadBean(context, "StoreAction");
        Map content = new HashMap();
        content.put("action", "getReviewCounts");
        List ids = new ArrayList();
        // Collects the store ids in list order, so stores with ids a and b give item [a, b]. An
        // empty list still sends a request with an empty item list.
        for (int i = 0; i < stores.size(); i++) {
            ids.add(stores.get(i).getId());
        }
        content.put("item", ids);
        Map requestMap = getRequestData(praiseHeadBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
    /**
     * 获取商家新详情信息
     * @param context
     * @param creater
     * @param proxy
     */
    public static void getPersonNewDetail(Context context, String creater, IApiCallBack proxy) {
    	// Asks for "my_store_info" for the given creater. The value goes in as given, even if
    	// null.
    	HeadBean pieceHeadBean = SetHead.getHeadBean(context, "StoreAction");
        Map content = new HashMap();
        content.put("action", "my_store_info");
        content.put("creater", creater);
        Map requestMap = getRequestData(pieceHeadBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
