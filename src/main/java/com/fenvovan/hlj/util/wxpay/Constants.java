/*
 * Holds the WeChat app id and payment keys as shared constants and asks the WeChat SDK whether a
 * usable WeChat client is on the device before WeChat Pay is offered.
 */
package com.fenvovan.hlj.util.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 常用
 *
 */
public class Constants
{
    // 微信开放平台和商户约定的支付密钥
    public static final String API_KEY = "YOUR_API_KEY";

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 商户号
    public static final String MCH_ID = "";
    /*
    判断用户是否安装了微信
     */
    public static boolean isInstallWX(Activity activity) {

        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);

        // Both checks must pass: a missing client, or one whose version the SDK reports as not
        // supporting its API, gives false.
        if(!api.isWXAppInstalled()||!api.isWXAppSupportAPI()){

            return false;

        }else {

            return true;

        }

    }

}
