/*
 * Builds request maps for the driving-tour endpoints and hands them to the inherited httpRequest,
 * always posting to UrlUtil.getDriveUrl. Each public method follows the same path:
 * SetHead.getHeadBean makes a header naming the server action, a fresh content map is filled with
 * that call's fields, getRequestData wraps both under "head" and "content", and the result goes to
 * requestData with the caller's IApiCallBack. Several methods read the signed-in user from
 * BaseApplication.getAuser() instead of taking a wkId, so that user must be set before they are
 * called. Only NewDriveList returns the AsyncHttpControl from requestData; the others discard it.
 */
package com.fenvovan.hlj.http.drive;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriveApi extends BaseNetworkRequestApi {
    /**
     * Wraps header and body in a new two-key map, the envelope every request here sends; e.g. a
     * "TourList" head plus content {page=1} becomes {head=..., content={page=1}}.
     */
    private static Map getRequestData(HeadBean head, Map content) {
        Map map = new HashMap();
        map.put("head", head);
        map.put("content", content);
        return map;
    }

    /**
     * 创建驾车游
     */
    public static void createDrive(Context context, String wkId, String title,
                                   String explain, String startCity, String endCity,
                                   String costEstimate, String costDescription, String route,
                                   String travelNotes, long startTime,
                                   long returnTime, List<ImageBean> pics,IApiCallBack proxy) {
        // Every method here posts to the same URL, so this action string is what selects the
        // operation; changing it changes what the server does with the body.
        HeadBean head = SetHead.getHeadBean(context,
                "DrivingTourCreat");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("title", title);
        content.put("explain", explain);
        content.put("startCity", startCity);
        content.put("endCity", endCity);
        content.put("costEstimate", costEstimate);
        content.put("costDescription", costDescription);
        content.put("route", route);
        content.put("travelNotes", travelNotes);
        // startTime and returnTime go in as boxed Long values, not as formatted strings.
        content.put("startTime", startTime);
        content.put("returnTime", returnTime);
        // The caller's image list is put in by reference under the key "files", a name that
        // differs from the parameter.
        content.put("files", pics);
        // This method always sends deptId as an empty string, unlike NewCreateDrive, which takes
        // it from the user's first department.
        content.put("deptId", "");
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Takes the tour fields from the CreateDriveShowBean, but the user id and department come from
     * the session user, not from the bean.
     */
    public static void NewCreateDrive(Context context, CreateDriveShowBean driveShowBean,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "TourWhere");
        Map content = new HashMap();
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("title", driveShowBean.getTitle());
        content.put("startCity", driveShowBean.getStartCity());
        content.put("endCity", driveShowBean.getEndCity());
        content.put("startTime", driveShowBean.getStartTime());
        content.put("returnTime", driveShowBean.getReturnTime());
        content.put("costEstimate", driveShowBean.getCostEstimate());
        content.put("costDescription", driveShowBean.getCostDescription());
        content.put("strokeDescription", driveShowBean.getStrokeDescription());
        content.put("travelTip", driveShowBean.getTravelTip());
        content.put("picUrl",driveShowBean.getPicUrl());
        content.put("InforDetails",driveShowBean.getInforDetails());
        // Requires the session user's department list to hold at least one entry; an empty list
        // makes get(0) throw IndexOutOfBoundsException before any request is sent. The element is
        // cast to UDeptBean, so the list must hold that type.
        content.put("deptId", ((UDeptBean)BaseApplication.getAuser().getUdept().get(0)).getDeptId());
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取驾车游列表
     */
    public static void getDriveList(Context context, String wkId,
                                    String action, String keyword, int page,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context,
                "DrivingTourList");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("action", action);
        content.put("keyword", keyword);
        content.put("page", page);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same keys as getDriveList, but with the header action "TourList" and wkId taken from the
     * session user instead of a parameter.
     */
    public static AsyncHttpControl NewDriveList(Context context, String action, String keyword, int page,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context,
                "TourList");
        Map content = new HashMap();
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("action", action);
        content.put("keyword", keyword);
        content.put("page", page);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        // The control from requestData is handed back to the caller; this is the only method in
        // the class that returns it.
        AsyncHttpControl control=  httpRequest.requestData(context, url, requestMap, proxy);
        return control;
    }

    /**
     * 报名参加或取消参加驾车游
     */
    public static void joinDrive(Context context, String wkId, String id,
                                 int type,IApiCallBack proxy) {
        // type is sent as given, with no range check here.
        HeadBean head = SetHead.getHeadBean(context,
                "DrivingTourEnroll");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        content.put("type", type);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 报名参加或取消参加驾车游
     */
    public static void NewJoinDrive(Context context, String wkId, String id,
                                 int type,IApiCallBack proxy) {
        // Sends the same three keys as joinDrive; only the header action differs.
        HeadBean head = SetHead.getHeadBean(context,
                "TourAttended");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        content.put("type", type);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 取消 发起 关闭驾车游
     */
    public static void operateDrive(Context context, String wkId, String id,
                                    int type,IApiCallBack proxy) {
        // Same key set as joinDrive, routed by "DrivingTourOperation"; type picks the operation
        // and is not checked here.
        HeadBean head = SetHead.getHeadBean(context,
                "DrivingTourOperation");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        content.put("type", type);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 取消 发起 关闭驾车游
     */
    public static void NewOperateDrive(Context context, String wkId, String id,
                                    int type,IApiCallBack proxy) {
        // Same body as operateDrive; only the header action "TourInfoOpera" differs.
        HeadBean head = SetHead.getHeadBean(context,
                "TourInfoOpera");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        content.put("type", type);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 驾车游报名付款
     */
    public static void getOrder(Context context, String id,
                                String money, int payType,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context,
                "DrivingTourPay");
        Map content = new HashMap();
        content.put("id", id);
        // The money string is sent under "total" and payType under "pay_method"; no wkId is
        // included, so the body identifies the order only by id.
        content.put("total", money);
        content.put("pay_method", payType);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Sends the action "TourDetails" with id and the session user's wkId, the same action and keys
     * as TourDetails below.
     */
    public static void getDriveDetail(Context context, String id,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context,
                "TourDetails");
        Map content = new HashMap();
        content.put("id", id);
        content.put("wkId",BaseApplication.getAuser().getWkId());
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same request as getDriveDetail; the parameter is named ID but goes out under the lowercase
     * key "id".
     */
    public static void TourDetails(Context context, String ID,IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context,
                "TourDetails");
        Map content = new HashMap();
        content.put("wkId",BaseApplication.getAuser().getWkId());
        content.put("id", ID);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.getDriveUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
