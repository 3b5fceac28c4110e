/*
 * Builds the payment and money-transfer requests. Each public method gets a header tagged
 * "handleMoney" from SetHead and fills a fresh content map, whose "action" key picks the server
 * operation. getRequestData then wraps the header and content into a two-key map, which is posted
 * to UrlUtil.pay through the inherited httpRequest, and the outcome reaches the caller's
 * IApiCallBack. No state is kept between calls. Several methods read the current user's id from
 * BaseApplication.getAuser(), so a current user must be in place before they are called.
 */
package com.fenvovan.hlj.http.pay;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.bean.wallet.WXPayForTransfer;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;
import com.fenvovan.hlj.http.base.SetHead;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关接口
 */
public class AppToPayApi extends BaseNetworkRequestApi {

    /**
     * Puts the header under "head" and the content under "content", the envelope every request in
     * this class is sent in. This copy is public, unlike the private copies in ShareApi and
     * StoreApi, which build the same two-key shape.
     */
    public static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }
    
    /**
     * Starts a recharge with pay_method 0. total_fee goes in as the double it was given, with no
     * rounding or unit change, so 12.5 is sent as 12.5. When bean is present, the transfer fields
     * ride along with the recharge.
     */
    public static void wxToPay(Context context, double total_fee, String client_ip, WXPayForTransfer bean, IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");
        
        Map content = new HashMap();
        content.put("action", "recharge");
        content.put("pay_method", 0);//支付方式 0：微信
        content.put("total_fee", total_fee);
        content.put("client_ip", client_ip);
        // With a null bean only action, pay_method, total_fee and client_ip are sent, making it a
        // plain recharge.
        if(bean!=null){
            content.put("is_send_money", bean.getIs_send_money());
            content.put("from_wkid", bean.getFrom_wkid());
            content.put("to_wkid", bean.getTo_wkid());
            // TextUtils.isEmpty treats both null and "" as empty, so in either case the memo key
            // is left out rather than sent blank.
            if(!TextUtils.isEmpty(bean.getMemo())){
                content.put("memo", bean.getMemo());
            }
        }
        
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
	/**
	 * Uses the same "recharge" action as wxToPay. What separates it from a new recharge is the
	 * handle key and the serial_number of the payment to cancel.
	 */
	public static void cancelWXPay(Context context, String serial_number, IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");
		
		Map content = new HashMap();
		content.put("action", "recharge");
		// wxToPay never sends handle, so this key is what marks the request as a cancel.
		content.put("handle", 1);
		content.put("serial_number", serial_number);
		
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.pay(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * The page number is passed through as given. No range check is made here.
	 */
	public static void moneyDetailList(Context context, int page, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");
        Map content = new HashMap();
        content.put("action", "money_pool");
        content.put("page", page);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Only the current user's id is sent. getWkId is called on the result of getAuser, so a
     * current user has to exist.
     */
    public static void checkBinding(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");

        Map content = new HashMap();
        content.put("action", "check_binding");
        content.put("wk_id", BaseApplication.getAuser().getWkId());

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
    /**
     * Sends the mobile number and verify code together with the current user's id, under action
     * "mobile_binding".
     */
    public static void mobileBinding(Context context, String mobile, String verify_code, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");

        Map content = new HashMap();
        content.put("action", "mobile_binding");
        content.put("wk_id", BaseApplication.getAuser().getWkId());
        content.put("mobile", mobile);
        content.put("verify_code", verify_code);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same fields as mobileBinding plus the password, sent under action "psw_binding". The
     * password is put into the map exactly as received.
     */
    public static void passWordBinding(Context context, String mobile, String password, String verify_code, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");

        Map content = new HashMap();
        content.put("action", "psw_binding");
        content.put("wk_id", BaseApplication.getAuser().getWkId());
        content.put("mobile", mobile);
        content.put("password", password);
        content.put("verify_code", verify_code);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
    /**
     * The sender is always the current user and the receiver comes from to_wkid. hash_password is
     * forwarded as given, and an empty or null memo is left out, as in wxToPay.
     */
    public static void sendMoney(Context context, String to_wkid, double total_fee, String memo, String hash_password, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");

        Map content = new HashMap();
        content.put("action", "send_money");
        content.put("from_wkid", BaseApplication.getAuser().getWkId());
        content.put("to_wkid", to_wkid);
        content.put("total_fee", total_fee);
        if(!TextUtils.isEmpty(memo)){
            content.put("memo", memo);
        }
        content.put("hash_password", hash_password);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
  
    /**
     * Mirrors sendMoney with the roles reversed. from_wkid comes from the caller and to_wkid is
     * the current user, who is claiming the payment with that serial number.
     */
    public static void receiveMoney(Context context, String from_wkid, String payment_serial_number, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");

        Map content = new HashMap();
        content.put("action", "get_money");
        content.put("from_wkid", from_wkid);
        content.put("to_wkid", BaseApplication.getAuser().getWkId());
        content.put("payment_serial_number", payment_serial_number);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
    //payment_serial_number 红包流水号
    public static void refuseMoney(Context context, String from_wkid, String payment_serial_number, IApiCallBack proxy) {
        // Sends the same fields as receiveMoney, but under action "refuse_money", so the current
        // user turns the payment down instead of taking it.
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");
        
        Map content = new HashMap();
        content.put("action", "refuse_money");
        content.put("from_wkid", from_wkid);
        content.put("to_wkid", BaseApplication.getAuser().getWkId());
        content.put("payment_serial_number", payment_serial_number);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    
    /**
     * Looks up a payment by serial number alone. No user id is added to the content.
     */
    public static void getMoneyDetail(Context context, String payment_serial_number, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "handleMoney");
        
        Map content = new HashMap();
        content.put("action", "get_money_detail");
        content.put("payment_serial_number", payment_serial_number);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
