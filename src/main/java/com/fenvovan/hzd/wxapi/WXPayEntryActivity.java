/*
 * Receives WeChat SDK callbacks and turns a payment result into app behaviour. onCreate and
 * onNewIntent pass the intent to IWXAPI.handleIntent, which calls onResp. For pay results, the
 * "last_pay_type" value stored in the "pay_type" preferences picks the reaction. A successful "转账"
 * sets the static flag that TransferAccountsActivity reads in onResume. A successful "充值" shows a
 * result layout with buttons, and other successes show a toast. Cancelled or failed payments ask
 * the server to cancel using SetMoneyActivity.serial_number.
 */
package com.fenvovan.hzd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.MyWalletActivity;
import com.fenvovan.hzd.ui.wallet.SetMoneyActivity;
import com.fenvovan.hzd.ui.wallet.usedInChat.TransferAccountsActivity;

import org.json.JSONObject;

/**
 * ClassName: WXPayEntryActivity 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private IWXAPI api;
    private TextView confirm_tv;
    private Button check_money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        // No layout is set here, so the activity has no content unless the "充值" branch of onResp
        // calls initView.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this newer intent rather than the one that
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses whose type is 5 are handled; any other response is ignored and leaves the
        // activity open.
        if (resp.getType() == 5) {
            // Reads the "last_pay_type" value from the private "pay_type" preference file. If no
            // value was ever stored it is null, and TextUtils.isEmpty sends a success down the
            // plain toast branch.
            String type = getSharedPreferences("pay_type", 0).getString("last_pay_type", null); // 检索

            if (resp.errCode == 0) {
                if (TextUtils.isEmpty(type)) {
                    ToastUtil.showToast(this, "支付成功");
                } else if ("转账".equals(type)) {
                    // Only sets the flag; the transfer screen builds and broadcasts the message
                    // when it resumes.
                    TransferAccountsActivity.WXPayIsOK = true;
                } else if ("充值".equals(type)) {
                    initView();
                    setListener();
                } else {
                    ToastUtil.showToast(this, "支付成功");
                }
            } else if (resp.errCode == -2) {
                // Error code -2 leads to the cancel toast, and any other non-zero code to the
                // failure toast; both first call cancelWXPay.
                cancelWXPay();
                ToastUtil.showToast(this, "您已取消支付！");
            } else {
                cancelWXPay();
                ToastUtil.showToast(this, "支付失败");
            }

            // The activity stays open only when the type is "充值", whatever the error code. Every
            // other type, including none, finishes here.
            if (!"充值".equals(type)) {
                finish();
            }
        }
    }

    /**
     * The layout is set here, not in onCreate, so only the successful "充值" result shows this
     * screen.
     */
    private void initView() {
        setContentView(R.layout.pay_onresp_layout);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        check_money = (Button) findViewById(R.id.check_money);
    }

    private void setListener() {
        confirm_tv.setOnClickListener(this);
        check_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                finish();
                break;
            case R.id.check_money:
                // Opens the wallet screen on top and leaves this result screen in the back stack.
                IntentUtil.startActivity(this, MyWalletActivity.class);
                break;
        }
    }

    private void cancelWXPay() {
        // The reply is only logged. Success logs when code is not -1 and errorcode is "00", and a
        // JSON error logs "fail"; the user sees only the toast from onResp.
        AppToPayApi.cancelWXPay(this, SetMoneyActivity.serial_number, new IApiCallBack() {
            @Override
            public void onGetResult(String request, JSONObject json, int code) {
                try {
                    if (code != -1) {
                        if ("00".equals(json.getString("errorcode"))) {
                            Log.i("cancle", "succeed");
                        }
                    }
                } catch (Exception e) {
                    Log.i("cancle", "fail");
                }
            }
        });
    }
}
