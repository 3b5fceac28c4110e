/*
 * Sends the delivery-address requests: create, list, set default, delete and update. Each method
 * follows the same steps. It builds a HeadBean from an operation-specific service code and a flat
 * content map keyed by wkId plus that operation's fields. It wraps both with getRequestData and
 * posts to UrlUtil.myPlace instead of the UrlUtil.getUrl used by the profile and news classes.
 * Results come back only through the IApiCallBack.
 */
package com.fenvovan.hlj.http.myplace;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPlaceApi extends BaseNetworkRequestApi {
    /**
     * This copy is public, unlike the private ones in the other request classes, so outside code
     * can build the same head/content envelope.
     */
    public static Map getRequestData(HeadBean headBean,
                                     Map content) {
        Map iItems = new HashMap();
        iItems.put("head", headBean);
        iItems.put("content", content);
        return iItems;
    }

    /**
     * 保存地址
     */
    public static void SavePlace(Context mContext, String wkId, String consignee,
                                 String phoneNum, String area,
                                 String address, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "DeliveryAddressCreate");
        Map content = new HashMap();
        // Create sends no id, while SetPlaceDefault, DeletePlace and EditPlace each need an id to
        // pick the address.
        content.put("wkId", wkId);
        content.put("consignee", consignee);
        content.put("phoneNum", phoneNum);
        content.put("area", area);
        content.put("address", address);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.myPlace(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }

    /**
     * 获取收货地址列表
     */
    public static void GetPlaceList(Context mContext, String wkId, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "GetDeliveryAddressList");
        Map content = new HashMap();
        // The list request carries only wkId. There is no page key, unlike the news list calls.
        content.put("wkId", wkId);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.myPlace(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }

    /**
     * 设置默认地址
     */
    public static void SetPlaceDefault(Context mContext, String wkId,
                                       String id, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "DeliveryAddressSetDefault");
        Map content = new HashMap();
        content.put("wkId", wkId);
        // id names the address to mark, and both values are sent as passed, with no check for null
        // or empty.
        content.put("id", id);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.myPlace(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }

    /**
     * 删除地址
     */
    public static void DeletePlace(Context mContext, String wkId,
                                   String id, IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "DelAddress");
        Map content = new HashMap();
        content.put("wkId", wkId);
        // Delete takes the same wkId and id pair as SetPlaceDefault and differs only in the
        // DelAddress service code.
        content.put("id", id);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.myPlace(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }

    /**
     * 编辑地址
     */
    public static void EditPlace(Context mContext, String wkId, String id,
                                 String consignee, String phoneNum, String area, String address,
                                 IApiCallBack iApiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(mContext, "DeliveryAddressUpdate");
        Map content = new HashMap();
        content.put("wkId", wkId);
        // Edit sends the same keys as SavePlace plus id, so every field is sent again rather than
        // only the changed ones.
        content.put("id", id);
        content.put("consignee", consignee);
        content.put("phoneNum", phoneNum);
        content.put("area", area);
        content.put("address", address);
        Map requestData = getRequestData(headBean, content);
        String requestUrl = UrlUtil.myPlace(mContext);
        httpRequest.requestData(mContext, requestUrl,
                requestData, iApiCallBack);
    }
}
