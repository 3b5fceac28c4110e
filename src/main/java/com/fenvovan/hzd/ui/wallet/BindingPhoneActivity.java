/*
 * Collects a phone number and an SMS verification code, then binds the number to the account
 * through two server calls. Each edit copies the phone field into phone, and the get-code button
 * requests a code and starts a 60-second countdown: a daemon Timer ticks and posts to a Handler
 * that redraws the button. An SMS receiver registered at runtime fills the code box when a
 * matching message arrives. Submitting first verifies the code, then binds the phone, and on
 * success hands the phone, code, origin flag and chat target to the payment password setup screen.
 * The receiver is registered in initView and unregistered in onDestroy, so the two must stay
 * paired.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PhoneUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 绑定手机号码
 */

public class BindingPhoneActivity extends Activity implements View.OnClickListener {

    /**
     * The system broadcast for incoming SMS; used both to register the receiver and to check the
     * action in onReceive.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Countdown length in seconds before another code may be requested; copied into time each time
     * a code is sent.
     */
    private static int NEXT_TIME = 60;
    private Context context;

    private LinearLayout back;

    private EditText phoneEd;
    private EditText codeEd;
    private Button getCode;
    /**
     * Shows the seconds left; hidden again when time reaches zero.
     */
    private TextView timeTv;
    private Button commitValidation;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 是否是设置支付密码
     */
    private Boolean isSetPsw = false;

    /**
     * 标识是否是从聊天界面转账操作跳转过来的
     */
    private Boolean isChat = false;

    /**
     * 是否是从提现跳转过来的
     */
    private Boolean isGetMoney = false;

    /**
     * 用户ID
     */
    private String toChatUsername;

    /**
     * 用户名称
     */
    private String toName;

    private Bundle bundle;

    /**
     * Origin code forwarded to the next screens: 1 when isSetPsw, 2 when isGetMoney, 3 when
     * isChat, 0 when none is set; ConfirmPswActivity switches on it after the password is saved.
     */
    private int fromWhere = 0;

    /**
     * Shown while a code is requested and dismissed in either branch of the response.
     */
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.binding_phone_layout);
        context = this;

        getBundle();
        // initView must run before setListener, which attaches listeners to the views initView
        // looks up.
        initView();
        setListener();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isSetPsw")) {
                isSetPsw = getIntent().getBooleanExtra("isSetPsw", false);
            }
            if (bundle.containsKey("isChat")) {
                isChat = getIntent().getBooleanExtra("isChat", false);
            }
            if (bundle.containsKey("isGetMoney")) {
                isGetMoney = getIntent().getBooleanExtra("isGetMoney", false);
            }
            if (bundle.containsKey("userId")) {
                toChatUsername = getIntent().getStringExtra("userId");
            }
            if (bundle.containsKey("toName")) {
                toName = getIntent().getStringExtra("toName");
            }
        }
        // Later checks overwrite earlier ones, so chat beats withdrawal, which beats set password;
        // e.g. isSetPsw and isChat both true gives fromWhere 3.
        if (isSetPsw) {
            fromWhere = 1;
        }
        if (isGetMoney) {
            fromWhere = 2;
        }
        if (isChat) {
            fromWhere = 3;
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        commitValidation.setOnClickListener(this);

        phoneEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // phone mirrors the field on every edit, so onClick and the API calls read it
                // instead of the EditText; it stays null until the first edit.
                phone = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private Timer timer;
    /**
     * The running countdown, kept so a new code request can cancel it first.
     */
    private TimerTask countdownTask;
    /**
     * Created on the main thread, so messages posted by the timer thread are handled there and may
     * touch views; every message, whatever its what, just redraws the countdown state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    /**
     * 初始化view
     */
    private void initView() {

        // A daemon timer shared by all countdowns and cancelled in onDestroy; its tasks run off
        // the main thread, hence the handler.
        timer = new Timer(true);

        // 创建广播接收者对象
        mSmsReciver = new SmsReciver();

        // 创建意图过滤器
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // 注册广播
        registerReceiver(mSmsReciver, intentFilter);

        dialog = new ProgressDialog(this);

        back = (LinearLayout) findViewById(R.id.ll_back);

        phoneEd = (EditText) findViewById(R.id.phone);
        codeEd = (EditText) findViewById(R.id.code);
        getCode = (Button) findViewById(R.id.getCode);
        timeTv = (TextView) findViewById(R.id.timeTv);
        commitValidation = (Button) findViewById(R.id.commit_validation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                // phone is null if the field was never edited, which isEmpty also treats as empty.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, "请输入手机号码");
                    return;
                }
                if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.showToast(context, "请输入正确的手机号码");
                    return;
                }
                getCode();

                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.commit_validation:
                // Only emptiness is checked here; whether the code is right is left to the server
                // in bindingPhone.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(codeEd.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请完善内容再提交");
                    return;
                }
                bindingPhone();
                break;
        }
    }

    /**
     * Chains two calls: verifyCode first, and only when it answers errorcode "00" is mobileBinding
     * sent with the same phone and code. A successful bind sets the binding flag on MainActivity,
     * opens SetUpToPayPswActivity with everything needed to finish the flow, and returns RESULT_OK
     * to the caller.
     */
    private void bindingPhone() {
        ServiceApi.verifyCode(context, codeEd.getText().toString().trim(), phone, new IApiCallBack() {
            @Override
            public void onGetResult(String url, JSONObject json, int statusCode) {

                try {
                    // statusCode -1 marks a failed request; otherwise the body's errorcode
                    // decides, and its msg is shown when it is not "00".
                    if (statusCode != -1) {
                        if ("00".equals(json.getString("errorcode"))) {
                            AppToPayApi.mobileBinding(context, phone, codeEd.getText().toString().trim(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String url, JSONObject json, int statusCode) {
                                    if (statusCode != -1) {
                                        try {
                                            if ("00".equals(json.getString("errorcode"))) {
                                                MainActivity.is_mobile_binding = 1;
                                                Bundle extras = new Bundle();
                                                extras.putInt("fromWhere", fromWhere);
                                                extras.putString("phone", phone);
                                                // The code is read again from the field, so it is
                                                // whatever the box holds when the bind response
                                                // arrives.
                                                extras.putString("code", codeEd.getText().toString().trim());
                                                extras.putString("userId", toChatUsername);
                                                extras.putString("toName", toName);
                                                IntentUtil.startActivity(context, SetUpToPayPswActivity.class, extras);
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                ToastUtil.showToast(context, json.getString("msg"));
                                            }
                                        } catch (Exception e) {
                                            ToastUtil.showToast(context, "绑定手机号码失败");
                                        }

                                    } else {
                                        ToastUtil.showToast(context, "绑定手机号码失败");
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(context, json.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, json.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Touching outside may dismiss the dialog, but the request still runs and its callback
        // dismisses only if still showing.
        dialog.setMessage("正在获取验证码");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        ServiceApi.code(context, phone, new IApiCallBack() {
            @Override
            public void onGetResult(String url, JSONObject json, int statusCode) {
                if (statusCode != -1) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "验证码已发送至您的手机");

                    // Cancelling the previous task keeps a single countdown decrementing time; two
                    // live tasks would each subtract one per second.
                    if (countdownTask != null) {
                        countdownTask.cancel();
                    }
                    // Resetting to the full length and redrawing at once disables the button
                    // before the first tick, which comes one second later.
                    time = NEXT_TIME;
                    refreshverifyResend();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            // Decrements on the timer thread and posts a message so the handler
                            // updates the views; starting from 60, the sixtieth tick brings time
                            // to 0, the handler re-enables the button and the task cancels itself.
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);

                            if (time == 0) {
                                this.cancel();
                            }
                        }
                    };
                    countdownTask = task;
                    // First tick after one second, then one per second.
                    timer.schedule(task, 1000, 1000);// 每隔一秒发送一条消息
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "获取验证码失败");
                }
            }
        });
    }

    private SmsReciver mSmsReciver;

    /**
     * Seconds left in the countdown; 0 means a code may be requested again.
     */
    private int time = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(mSmsReciver);
        // Stops the timer thread so no more ticks are posted after the activity is gone.
        timer.cancel();

    }

    /**
     * Chooses the button state from time: at 0 it hides the countdown text and re-enables the
     * button with its normal look, otherwise it disables and greys the button and shows the
     * seconds left.
     */
    private void refreshverifyResend() {
        if (time == 0) {
            timeTv.setVisibility(View.GONE);
            ColorStateList csl = ColorStateList.valueOf(0xff363636);
            getCode.setBackgroundResource(R.drawable.getcode_button);
            getCode.setTextColor(csl);
            getCode.setEnabled(true);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            getCode.setEnabled(false);
            ColorStateList csl = ColorStateList.valueOf(0xffd7d7d7);
            getCode.setBackgroundResource(R.drawable.login_button_enable_false);
            getCode.setTextColor(csl);
            timeTv.setText(time + "秒后可重新获取验证码");
        }
    }

    /**
     * Reads each PDU of an incoming SMS and, when the sender equals the fixed number or the body
     * contains the fixed keyword, puts the first run of six letters or digits into the code box.
     * For example "Your code is 482913" has no six-character run before the digits, so 482913 is
     * filled in.
     */
    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // pdus holds one byte array per message part.
                    Object[] smsObj = (Object[]) bundle.get("pdus");
                    for (Object object : smsObj) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
                        Date date = new Date(sms.getTimestampMillis());// 时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String receiveTime = format.format(date);

                        // Logs the sender and the raw timestamp of each part.
                        Log.i(BindingPhoneActivity.class.getSimpleName(),
                                "number:" + sms.getOriginatingAddress()
                                        + "  time:" + sms.getTimestampMillis());


                        // 判断是否是好周道发送短信
                        if (sms.getOriginatingAddress().equals("10690000000000") || sms.getDisplayMessageBody().contains("好周道")) {
                            Pattern continuousNumberPattern = Pattern.compile("[a-zA-Z0-9]{6}");
                            Matcher m = continuousNumberPattern.matcher(sms.getDisplayMessageBody());
                            boolean result = m.find();
                            if (result) {
                                String group = m.group();
                                String varifyContent = group.substring(0, 6);
                                codeEd.setText(varifyContent);
                            }
                        }
                    }
                }
            }
        }
    }
}
