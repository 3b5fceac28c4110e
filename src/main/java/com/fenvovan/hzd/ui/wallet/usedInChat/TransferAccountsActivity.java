/*
 * Collects a transfer amount and memo for a chat contact and hands payment to a PayPopupWindow,
 * then reports the finished transfer as a TransferExt broadcast before closing. The amount box is
 * normalised on every edit, and the same pass enables the transfer button only for a positive
 * amount. A click stores the trimmed amount in money, which the later completion paths reuse.
 * Completion arrives one of two ways: onResume sees the static WXPayIsOK flag set by
 * WXPayEntryActivity, or onActivityResult gets a password, calls AppToPayApi.sendMoney and
 * receives the reply in onGetResult. Both paths send the same broadcast action.
 */
package com.fenvovan.hzd.ui.wallet.usedInChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.bean.chat.TransferExt;
import com.fenvovan.hlj.bean.wallet.WXPayForTransfer;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.store.EditInputFilter;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.PayPopupWindow;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

/**
 * ClassName: TransferAccountsActivity Function: 转账界面
 */
public class TransferAccountsActivity extends Activity implements View.OnClickListener, IApiCallBack {

    /**
     * Set true by WXPayEntryActivity after a successful WeChat payment whose stored type is "转账";
     * onResume reads it and clears it. Because it is static, the flag outlives this instance and
     * is seen by whichever instance resumes next.
     */
    public static Boolean WXPayIsOK = false;
    /**
     * Static payment serial number that onResume copies into the TransferExt on the WeChat path;
     * nothing in this class assigns it.
     */
    public static String serial;
    /**
     * Request code onActivityResult matches to recognise a returned password.
     */
    public static int EDIT_PSW = 100;
    private LinearLayout back;
    private EditText moneyEt;
    private EditText memoEt;
    private Button transfer_accounts;
    private Context context;
    private InputMethodManager inputMethodManager;
    private String toChatUsername;
    private String toName;
    private String passWord;
    /**
     * Holds the last amount that parsed; a failed parse in setButtonStyle leaves the previous
     * value in place.
     */
    private double num; // 存放输入的金额数量
    /**
     * Trimmed amount captured when the transfer button is clicked, with a leading "." turned into
     * "0.". The WeChat, password and server-reply paths all reuse it.
     */
    String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transfer_accounts);

        try {
            toChatUsername = getIntent().getStringExtra("userId");
            toName = getIntent().getStringExtra("toName");
        } catch (Exception e) {
        }
        context = this;

        initView();
        setListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        moneyEt = (EditText) findViewById(R.id.money_et);
        InputFilter[] filters = { new EditInputFilter(999999) };
        moneyEt.setFilters(filters);
        memoEt = (EditText) findViewById(R.id.memoEt);

        transfer_accounts = (Button) findViewById(R.id.transfer_accounts);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on the raw text before the fixes below, so the button state follows what
                // was typed.
                setButtonStyle(s);

                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // The digits after the point are length-1-indexOf("."); for "12.345" that is
                    // 6-1-2=3, so the text is cut to "12.34". Calling setText re-runs this watcher
                    // on the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEt.setText(s);
                        moneyEt.setSelection(s.length());
                    }
                }
                // 以小数点开头时在前面补 0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEt.setText(s);
                    moneyEt.setSelection(2);
                }

                // 以 0 开头且后面不是小数点时只保留 0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEt.setText(s.subSequence(0, 1));
                        moneyEt.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so that a later resume does not broadcast the same transfer
        // twice.
        if (WXPayIsOK) {
            WXPayIsOK = false;
            TransferExt extMsg = new TransferExt();
            extMsg.setFromName(BaseApplication.getAuser().getName());
            extMsg.setFromWkid(BaseApplication.getAuser().getWkId());
            extMsg.setToWkid(toChatUsername);
            extMsg.setToName(toName);
            extMsg.setType(1);
            extMsg.setNote(memoEt.getText().toString().trim());
            extMsg.setMoney(money);
            extMsg.setPaymentSerialNumber(serial);

            Intent intent = new Intent();
            intent.putExtra("transferExt", extMsg);

            // Same action and extra as the success branch of onGetResult, so listeners handle both
            // completion paths alike.
            Intent mIntent = new Intent("com.fenvovan.hzd.wallet.binding.toast.broadcast");
            mIntent.putExtra("transferExt", extMsg);
            context.sendBroadcast(mIntent);
            this.finish();
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        transfer_accounts.setOnClickListener(this);
    }

    /**
     * 根据输入的金额数量改变转账按钮的颜色及状态
     *
     * @param s
     */
    private void setButtonStyle(CharSequence s) {
        try {
            // Double.valueOf throws for text such as "." and the exception is swallowed, so num
            // keeps its old value.
            num = Double.valueOf(s.toString());
        } catch (Exception e) {
        }
        // Empty text, or a value of zero such as "0" or "0.", disables the button and shows the
        // grey style.
        if ((s.length() > 0) && num > 0) {
            transfer_accounts.setTextColor(Color.parseColor("#ffffff"));
            transfer_accounts.setEnabled(true);
            transfer_accounts.setBackgroundResource(R.drawable.login_button_bg);
        } else {
            transfer_accounts.setTextColor(Color.parseColor("#a7b3c3"));
            transfer_accounts.setEnabled(false);
            transfer_accounts.setBackgroundResource(R.drawable.login_new_draw);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.transfer_accounts:
                hideSoftKeyboard();

                WXPayForTransfer payObj = new WXPayForTransfer();
                payObj.setIs_send_money(1); // 是否转账: 1
                payObj.setFrom_wkid(BaseApplication.getAuser().getWkId());
                payObj.setTo_wkid(toChatUsername);

                money = moneyEt.getText().toString().trim();
                // Turns ".5" into "0.5" so that the popup and the later Double.valueOf in
                // onActivityResult get a complete number.
                if (money.startsWith(".")) {
                    money = "0" + money;
                }
                payObj.setMemo(memoEt.getText().toString().trim());
                PayPopupWindow payPopupWindow = new PayPopupWindow(this, money, true,false, true, payObj);
                payPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
        }
    }

    void hideSoftKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not already the hidden
        // state and some view has focus, because the window token comes from that view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onGetResult(String request, JSONObject json, int code) {

        // A code of -1 only closes the progress dialog; any other code has its JSON reply checked.
        if (code != -1) {
            if (DialogUtil.isProgressDialogShowing()) {
                DialogUtil.closeProgressDialog();
            }

            try {
                // errorcode "00" means success, and "msg" then holds the payment serial number.
                // For any other errorcode, "msg" is shown as a toast. JSON errors are swallowed
                // and the screen stays open.
                if ("00".equals(json.getString("errorcode"))) {
                    TransferExt extMsg = new TransferExt();
                    extMsg.setFromName(BaseApplication.getAuser().getName());
                    extMsg.setFromWkid(BaseApplication.getAuser().getWkId());
                    extMsg.setToWkid(toChatUsername);
                    extMsg.setToName(toName);
                    extMsg.setType(1);
                    extMsg.setNote(memoEt.getText().toString().trim());
                    extMsg.setMoney(money);
                    extMsg.setPaymentSerialNumber(json.getString("msg"));

                    Intent mIntent = new Intent("com.fenvovan.hzd.wallet.binding.toast.broadcast");
                    mIntent.putExtra("transferExt", extMsg);
                    context.sendBroadcast(mIntent);
                    finish();
                } else {
                    ToastUtil.showToast(context, json.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else {
            if (DialogUtil.isProgressDialogShowing()) {
                DialogUtil.closeProgressDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request EDIT_PSW sends money; its "psw" extra is passed to
        // AppToPayApi.sendMoney, whose reply arrives in onGetResult.
        if ((requestCode == EDIT_PSW) && (resultCode == RESULT_OK)) {
            passWord = data.getStringExtra("psw");

            double moneyNum = Double.valueOf(money);
            // A blank memo goes out as an empty string.
            String memo = "";
            if (!TextUtils.isEmpty(memoEt.getText().toString().trim())) {
                memo = memoEt.getText().toString().trim();
            }
            AppToPayApi.sendMoney(context, toChatUsername, moneyNum, memo, passWord, this);
        }
    }
}
