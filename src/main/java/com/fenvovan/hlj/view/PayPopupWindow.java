/*
 * Shows a bottom popup for choosing how to pay a given amount: WeChat Pay, Alipay or the in-app
 * wallet, with only the rows the caller enables made visible. The constructor builds the views,
 * then requests the wallet balance, reads the device IP and registers the WeChat API, in that
 * order. Paying with WeChat passes the amount, IP and transfer bean to AppToPayApi.wxToPay with
 * this window as callback; onGetResult then saves the serial number and payment kind and hands the
 * signed fields to the WeChat SDK through wxpay. Paying from the wallet opens a password screen on
 * the host activity instead.
 */
package com.fenvovan.hlj.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvovan.hlj.bean.drive.DrivePayOrderResponse;
import com.fenvovan.hlj.bean.wallet.MoneyDetailResponBean;
import com.fenvovan.hlj.bean.wallet.WXPayForTransfer;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.wxpay.Constants;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.EditPasswordDialog;
import com.fenvovan.hzd.ui.wallet.SetMoneyActivity;
import com.fenvovan.hzd.ui.wallet.usedInChat.TransferAccountsActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

/**
 * 支付方式选择弹窗
 *
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener, IApiCallBack {

    private TextView hzd_money;
    private Activity mActivity;
    private View rootView;
    private LinearLayout show_wx_ll, show_zfb_ll, show_hzd_ll;
    private CheckBox wechatCb, zfbCb, hzdCb;
    private TextView sumTv;
    private String moneySum;
    private View topView;
    private ProgressDialog dialog;
    StringBuffer sb;
    /**
     * Created and registered with the app id in registerAPP; wxpay sends the payment request
     * through it.
     */
    IWXAPI msgApi;//腾讯的微信支付配置
    /**
     * Device IPv4 address as text, set by isNetworkAvailable from the mobile or Wi-Fi link; it
     * stays null when neither is connected and is passed as is to the WeChat order call.
     */
    private String IP;

    private Boolean isNeedWx = false;
    private Boolean isNeedZfb = false;
    private Boolean isNeedHzd = false;
    /**
     * Set by the balance reply in moneyDetail when the wallet holds less than moneySum; from then
     * on the wallet row refuses to be selected.
     */
    private Boolean isNoEnoughMoney = false;
    /**
     * Transfer details; when non-null the payment is recorded as a transfer (转账) and its serial
     * goes to TransferAccountsActivity, otherwise it is recorded as a top-up (充值).
     */
    private WXPayForTransfer bean = null;

    /**
     * moneySum must parse as a double, since onClick and the balance check both call
     * Double.valueOf on it; the Boolean flags are unboxed in initView, so each must be non-null.
     */
    public PayPopupWindow(Activity activity, String moneySum, Boolean isNeedWx, Boolean isNeedZfb, Boolean isNeedHzd, WXPayForTransfer bean) {
        super(activity);
        mActivity = activity;
        this.moneySum = moneySum;
        this.isNeedWx = isNeedWx;
        this.isNeedZfb = isNeedZfb;
        this.isNeedHzd = isNeedHzd;
        this.bean = bean;
        sb = new StringBuffer();
        dialog = new ProgressDialog(mActivity);
        // initView must run before moneyDetail, whose asynchronous reply writes to hzd_money and
        // the checkboxes found there.
        initView(activity);
        moneyDetail();
        // Fills IP once here, before any pay click reads it in onClick; later network changes are
        // not picked up.
        isNetworkAvailable();
        registerAPP();
    }

    public void registerAPP() {
        // The third argument asks the SDK to check the app signature; the same app id is then
        // registered so the client accepts requests from this app.
        msgApi = (IWXAPI) WXAPIFactory.createWXAPI(mActivity, Constants.APP_ID, true);
        msgApi.registerApp(Constants.APP_ID);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.choose_pay_way_pop, null);

        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.pay).setOnClickListener(this);

        setContentView(rootView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB with alpha 0xb0, so a partly transparent black backs the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        show_wx_ll = (LinearLayout)rootView.findViewById(R.id.show_wx_ll);
        show_zfb_ll = (LinearLayout)rootView.findViewById(R.id.show_zfb_ll);
        show_hzd_ll = (LinearLayout)rootView.findViewById(R.id.show_hzd_ll);

        show_wx_ll.setOnClickListener(this);
        show_zfb_ll.setOnClickListener(this);
        show_hzd_ll.setOnClickListener(this);

        // Rows are only ever made visible here, never hidden, so a row not enabled keeps whatever
        // visibility the layout gives it.
        if (isNeedWx) {
            show_wx_ll.setVisibility(View.VISIBLE);
        }

        if (isNeedZfb) {
            show_zfb_ll.setVisibility(View.VISIBLE);
        }

        if (isNeedHzd) {
            show_hzd_ll.setVisibility(View.VISIBLE);
        }
        hzd_money = (TextView)rootView.findViewById(R.id.hzd_money);
        sumTv = (TextView)rootView.findViewById(R.id.sum);
        sumTv.setText(moneySum + "元");
        wechatCb = (CheckBox)rootView.findViewById(R.id.cb_wechat);
        zfbCb = (CheckBox)rootView.findViewById(R.id.cb_alipay);
        hzdCb = (CheckBox)rootView.findViewById(R.id.cb_hzd);

        // Preselects WeChat only when the wallet is not offered; with the wallet offered, the
        // choice waits for the balance reply in moneyDetail.
        if (isNeedWx && !isNeedHzd) {
            wechatCb.setChecked(true);
        }
        topView = rootView.findViewById(R.id.top_view);
        // Consumes every touch on the popup's root; an ACTION_UP whose y, in root coordinates, is
        // greater than top_view's getTop() closes the popup, and other touches do nothing.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = topView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.pay:
                // WeChat wins over the wallet if both boxes are checked; only these two lead to a
                // payment, so a lone Alipay choice ends at the toast below.
                if (wechatCb.isChecked()) {
                    dialog.setMessage("正在支付...");
                    dialog.setCancelable(false);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    };
                    // The reply arrives in this class's onGetResult after the popup is dismissed;
                    // the progress dialog belongs to the activity window, so it stays up until
                    // then.
                    AppToPayApi.wxToPay(mActivity, Double.valueOf(moneySum), IP, bean, this);
                    dismiss();
                } else if (hzdCb.isChecked()) {
                    Intent intent = new Intent(mActivity, EditPasswordDialog.class);
                    // The password result comes back to the host activity's onActivityResult under
                    // TransferAccountsActivity.EDIT_PSW; this window does nothing more on the
                    // wallet path.
                    mActivity.startActivityForResult(intent, TransferAccountsActivity.EDIT_PSW);
                    dismiss();
                } else {
                    ToastUtil.showToast(mActivity, "请先选择支付方式！");
                }
                break;

            case R.id.show_wx_ll:
                // Checked on every tap; without a usable client the WeChat box cannot be toggled
                // here.
                Boolean wxapp = Constants.isInstallWX(mActivity);
                if(wxapp){
                    // Tapping a checked row unchecks it, leaving no method chosen; tapping an
                    // unchecked one checks it and clears the other two, so these handlers keep at
                    // most one box set.
                    if (wechatCb.isChecked()) {
                        wechatCb.setChecked(false);
                    } else {
                        wechatCb.setChecked(true);
                        zfbCb.setChecked(false);
                        hzdCb.setChecked(false);
                    }
                }else {
                    ToastUtil.showToast(mActivity, "您还未安装微信客户端");
                }

                break;

            case R.id.show_zfb_ll:
                if (zfbCb.isChecked()) {
                    zfbCb.setChecked(false);
                } else {
                    wechatCb.setChecked(false);
                    zfbCb.setChecked(true);
                    hzdCb.setChecked(false);
                }
                // The toast shows on both selecting and deselecting the Alipay row.
                ToastUtil.showToast(mActivity, "支付宝支付");
                break;

            case R.id.show_hzd_ll:
                // Once the balance is known to be short, the wallet row only shows a toast and its
                // box cannot be checked from here.
                if (isNoEnoughMoney) {
                    ToastUtil.showToast(mActivity, "余额不足");
                } else {
                    if (hzdCb.isChecked()) {
                        hzdCb.setChecked(false);
                    } else {
                        wechatCb.setChecked(false);
                        zfbCb.setChecked(false);
                        hzdCb.setChecked(true);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // -1 marks a failed request; both branches close the progress dialog before anything else.
        if (errorCode != -1) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            try {
                // Any parse or JSON error, including a missing serial_number key, lands in the
                // catch and shows the generic data error toast.
                DrivePayOrderResponse responsebean = FastJsonUtil.parseObject(response.toString(), DrivePayOrderResponse.class);
                if (responsebean != null && responsebean.isSuccess()) {
                    if (responsebean.getPayment() != null) {
                        // serial_number is read from the raw JSON, not the parsed bean, and kept
                        // in a static field of SetMoneyActivity.
                        SetMoneyActivity.serial_number = response.getString("serial_number");
                        String serial = response.getString("serial_number");

                        SharedPreferences sharedPreferences=mActivity.getSharedPreferences("pay_type", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor= sharedPreferences.edit();
                        // clear() drops every earlier key in the pay_type file, so after the write
                        // it holds only last_pay_type.
                        editor.clear();
                        if(bean!=null)
                        {
                            TransferAccountsActivity.serial=serial;
                            editor.putString("last_pay_type", "转账");
                        }else
                        {
                            editor.putString("last_pay_type", "充值");
                        }

                        editor.commit();
                        editor.apply();

                        // Runs only after the serial and pay type are saved, so both exist before
                        // the SDK is called.
                        wxpay(responsebean.getPayment());
                    } else {
                        ToastUtil.showToast(mActivity, "数据异常");
                    }
                } else {
                    // Shows the server's message when the reply parsed but was not a success,
                    // otherwise the generic access-failure text.
                    ToastUtil.showToast(mActivity, responsebean != null ? responsebean.getMsg() : mActivity.getResources().getString(R.string.fail_access));
                }
            } catch (Exception e) {
                ToastUtil.showToast(mActivity, "数据异常");
            }
        } else {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.fail_access));
        }
    }

    /**
     * 微信支付
     *
     * @param payment
     */
    private void wxpay(DrivePayOrderResponse.Payment payment) {
        PayReq req = new PayReq();
        req.appId = payment.getAppid();
        req.partnerId = payment.getPartnerid();
        req.prepayId = payment.getPrepay_id();
        req.nonceStr = payment.getNoncestr();
        req.timeStamp = payment.getTimestamp();
        // The one fixed field; every other field is copied unchanged from the server's payment
        // reply.
        req.packageValue = "Sign=WXPay";
        req.sign = payment.getSign();
        req.extData = "app data";

        // Hands the request to the WeChat client; no outcome is returned to this method.
        msgApi.sendReq(req);
    }

        /*判断当前支持连接的那种网络
*
*   */
    private void isNetworkAvailable() {
        //获取网络连接管理对象
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取gprs网络连接状态
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a mobile network yield UNKNOWN here, so only a connected mobile link
        // sets IP in the branch below.
        NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        //获取wifi网络连接状态
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        //判断获取到的网络
        if (gprs == NetworkInfo.State.CONNECTED) {
            //gprs网络
            IP = getLocalIpAddress();
            Log.i("GPRS_IP", IP + "");
        }
        // Checked after mobile, so when both are connected the Wi-Fi address overwrites the mobile
        // one.
        if (wifi == NetworkInfo.State.CONNECTED) {
            WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo gives the IPv4 address as an int with the first octet in the low byte,
            // hence the conversion below.
            int ipAddress = wifiInfo.getIpAddress();
            //如果手机获取到得ip格式是int  需要进行转换
            IP = intToIp(ipAddress);
            Log.i("WIFI_IP", IP + "");
            //wifi网络
        }
    }

    public String getLocalIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address across the interfaces in
                    // enumeration order; IPv6 addresses are passed over.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex) {

        }
        // null when no such address exists or listing the interfaces throws SocketException.
        return null;
    }
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."+ (i >> 24 & 0xFF);
    }
    private void moneyDetail() {
        // Asynchronous, page 1; the reply can change the checkboxes after the popup is already
        // shown and the user has chosen.
        AppToPayApi.moneyDetailList(mActivity, 1, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        MoneyDetailResponBean responBean = FastJsonUtil.parseObject(response.toString(), MoneyDetailResponBean.class);
                        if (responBean != null && responBean.isSuccess()) {
                            // total_fee is read from the raw JSON; a missing key throws
                            // JSONException into the catch below.
                            hzd_money.setText(String.format("好周道钱包支付(余额%s元)", String.valueOf(response.getDouble("total_fee"))));
                            // E.g. a balance of 5.0 against moneySum "8.5" greys the wallet row,
                            // sets isNoEnoughMoney and checks WeChat, even when the WeChat row was
                            // not enabled.
                            if (response.getDouble("total_fee") < Double.valueOf(moneySum)) {
                                hzd_money.setTextColor(Color.parseColor("#757575"));
                                isNoEnoughMoney = true;
                                wechatCb.setChecked(true);
                            } else {
                                if (isNeedHzd) {
                                    hzdCb.setChecked(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On a parse or JSON failure, or a failed request below, the balance stays
                        // unknown, isNoEnoughMoney stays false and the wallet is preselected when
                        // offered.
                        if (isNeedHzd) {
                            hzdCb.setChecked(true);
                        }
                        Log.i("AAAA", "数据异常");
                    }
                } else {
                    if (isNeedHzd) {
                        hzdCb.setChecked(true);
                    }
                }
            }
        });
    }
}
