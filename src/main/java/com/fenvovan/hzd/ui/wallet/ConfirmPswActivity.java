/*
 * Second step of setting the payment password: the user types the password again, it is compared
 * with the first entry passed in, and on a match it is sent with the phone and verification code
 * to the password binding API. The activity is its own click listener and API callback, so the
 * server reply arrives in onGetResult. That method sets the shared password flag and routes by the
 * fromWhere value received from the previous screen.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.jungly.gridpasswordview.GridPasswordView;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.usedInChat.TransferAccountsActivity;

import org.json.JSONObject;

public class ConfirmPswActivity extends Activity implements View.OnClickListener, IApiCallBack{

    private Context context;

    private LinearLayout back;
    private Button save;

    /** 支付密码view **/
    private GridPasswordView pswView;

    /** 第一次输入的密码 **/
    private String firstPsw;

    /** 第二次输入的密码 **/
    private String confirmPsw;

    /** 手机号码 **/
    private String phone;

    /** 验证码 **/
    private String code;

    private Bundle bundle;

    /**
     * 用户ID
     */
    private String toChatUsername;

    /**
     * 用户名称
     */
    private String toName;

    private TextView hint_txt;

    /**
     * Origin code from the extras: 1 returns to the caller, 2 opens withdrawal, 3 opens transfer;
     * stays 0 when absent.
     */
    private int fromWhere = 0;
    private final int GOTO_GET_MONEY = 100, GOTO_TRANSFER = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_psw_layout);
        context = this;

        getBundle();
        initView();
        setListener();
    }

    /**
     * Each value is read only if its key is present, so a missing extra leaves its field null, or
     * fromWhere at 0.
     */
    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("code")) {
                code = getIntent().getStringExtra("code");
            }

            if (bundle.containsKey("phone")) {
                phone = getIntent().getStringExtra("phone");
            }

            if (bundle.containsKey("firstPsw")) {
                firstPsw = getIntent().getStringExtra("firstPsw");
            }
            if (bundle.containsKey("userId")) {
                toChatUsername = getIntent().getStringExtra("userId");
            }
            if (bundle.containsKey("toName")) {
                toName = getIntent().getStringExtra("toName");
            }
            if (bundle.containsKey("fromWhere")) {
                fromWhere = getIntent().getIntExtra("fromWhere", 0);
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        back = (LinearLayout)findViewById(R.id.ll_back);
        save = (Button)findViewById(R.id.commit_validation);

        hint_txt = (TextView)findViewById(R.id.hint_txt);
        // The wording depends on whether a password is already bound, so the same screen serves
        // both setting and changing it.
        if (MainActivity.is_password_binding == 1) {
            hint_txt.setText("再次输入新密码");
        } else {
            hint_txt.setText("再次输入密码");
        }

        pswView = (GridPasswordView)findViewById(R.id.pswView);
        pswView.performClick();
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // confirmPsw follows every change, so save compares whatever the grid currently
                // holds, even a partial entry.
                confirmPsw = psw;
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.commit_validation:
                // confirmPsw is null before any input, so this check also keeps save from running
                // with it null.
                if (TextUtils.isEmpty(confirmPsw)) {
                    ToastUtil.showToast(context, "请再次输入密码");
                    return;
                }
                save();
                break;
        }
    }

    /**
     * 保存密码
     */
    private void save() {
        // On a mismatch the grid is cleared for another try and nothing is sent; e.g. first 123456
        // and then 123465 stops here.
        if (!confirmPsw.equals(firstPsw)) {
            ToastUtil.showToast(context, "两次输入的密码不一致，请重新填写");
            pswView.clearPassword();
            return;
        }
        // The phone and code from the binding screen go with the password; the reply returns to
        // onGetResult on this same instance.
        AppToPayApi.passWordBinding(context, phone, confirmPsw, code, this);
    }

    @Override
    public void onGetResult(String url, JSONObject json, int statusCode) {
        if (statusCode != -1) {
            try {
                if ("00".equals(json.getString("errorcode"))) {
                    MainActivity.is_password_binding = 1;
                    ToastUtil.showToast(context, json.getString("msg"));
                    // Cases 2 and 3 open the next screen of the interrupted flow before finishing,
                    // and case 3 passes the chat target on. Any other value matches no case, so
                    // the screen stays open after the message.
                    switch (fromWhere) {
                        case 1:
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                        case 2:
                            // 提现页面过来的
                            IntentUtil.startActivity(context, GetMoneyActivity.class);
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                        case 3:
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", toChatUsername);
                            bundle.putString("toName", toName);
                            // 转账页面过来的
                            IntentUtil.startActivity(context, TransferAccountsActivity.class, bundle);
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                    }
                } else {
                    ToastUtil.showToast(context, json.getString("msg"));
                }
            } catch (Exception e) {
                ToastUtil.showToast(context, "设置失败");
            }
        } else {
            // statusCode -1 marks a request that got no usable reply.
            ToastUtil.showToast(context, "设置失败");
        }
    }
}
