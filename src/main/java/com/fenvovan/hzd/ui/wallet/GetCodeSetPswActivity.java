/*
 * Sends an SMS verification code to a phone number, lets the user type it or fills it in from an
 * incoming SMS, and verifies it with the server before opening SetUpToPayPswActivity. onCreate
 * reads the phone and caller flags, registers an SMS receiver and builds the views. Tapping
 * getCode calls ServiceApi.code and, on success, starts a 60-second countdown on a Timer whose
 * ticks reach the views through a Handler. Text typed or auto-filled into verify_code is mirrored
 * into the code field, which the next button checks and sends to ServiceApi.verifyCode. The
 * receiver is unregistered and the timer cancelled in onDestroy.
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
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.me.setting.ChangePasswordActivity;
import com.fenvovan.hlj.util.IntentUtil;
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
 * 获取验证码界面
 */
public class GetCodeSetPswActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private Context context;
    private TextView promptTv;
    private EditText verify_code;
    private TextView phoneTv;
    private Button getCode;
    private TextView timeTv;
    private Button next;

    /**
     * Defaults in onCreate to the logged-in user's mobile and is replaced by a "phone" extra when
     * one is present; it is masked for display and sent unmasked to both server calls.
     */
    private String phone;
    /**
     * Kept in step with verify_code by its TextWatcher, so it also picks up codes set by
     * SmsReciver; null until the field first changes.
     */
    private String code;
    private ProgressDialog dialog;

    private Boolean isSetPsw = false;
    private Boolean isChat = false;
    private Boolean isGetMoney = false;
    /**
     * 0 when no flag is set, otherwise 1, 2 or 3 as chosen in getBundle; passed on to
     * SetUpToPayPswActivity.
     */
    private int fromWhere = 0;
    private String toChatUsername;
    private String toName;
    /**
     * One Timer thread shared by every countdown; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * The countdown currently scheduled, kept so that a new successful send can cancel it first.
     */
    private TimerTask countdownTask;
    private Bundle bundle;

    /**
     * Countdown length in seconds; the countdown task lowers time by one each second.
     */
    private static int NEXT_TIME = 60;
    /**
     * Seconds left before the code can be requested again; 0 means the resend button is enabled.
     * Written by the timer thread and read by refreshverifyResend on the UI thread.
     */
    private int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_code_for_setup_psw_layout);
        context = GetCodeSetPswActivity.this;

        // Shown while a send request is in flight; tapping outside hides it but does not stop the
        // request.
        dialog = new ProgressDialog(GetCodeSetPswActivity.this);
        dialog.setMessage("正在发送验证码");
        dialog.setCanceledOnTouchOutside(true);
        phone = BaseApplication.getAuser().getMobile();

        // true makes the timer thread a daemon, so it does not keep the process alive on its own.
        timer = new Timer(true);

        //短信广播动态注册
        mSmsReciver = new SmsReciver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        registerReceiver(mSmsReciver, intentFilter);

        // getBundle must run before initView, since initView masks phone and a "phone" extra may
        // replace it.
        getBundle();
        initView();
        setListener();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                phone = getIntent().getStringExtra("phone");
            }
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
        // The flags are checked in this order so a later one overrides an earlier one: with both
        // isSetPsw and isChat true, fromWhere ends as 3.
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

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        next = (Button) findViewById(R.id.next);
        promptTv = (TextView) findViewById(R.id.promptTv);
        verify_code = (EditText) findViewById(R.id.verify_code);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        getCode = (Button) findViewById(R.id.getCode);
        timeTv = (TextView) findViewById(R.id.timeTv);

        String txtPhone = phoneUtil(phone);
        phoneTv.setText(txtPhone);

        verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                code = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Parses each PDU of an incoming SMS broadcast and, for messages from a fixed sender or
     * containing a fixed keyword, copies the first six-character alphanumeric run into
     * verify_code.
     */
    public class SmsReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // 接着查找这个short消息是以pdus名称为标识存储的数据。
                    Object[] object = (Object[]) bundle.get("pdus");
                    // Each PDU is matched on its own, so in a multipart SMS a code split across
                    // two parts is not found.
                    for (Object object2 : object) {
                        byte[] data = (byte[]) object2;
                        SmsMessage sms = SmsMessage.createFromPdu(data);
                        Date date = new Date(sms.getTimestampMillis());//时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String receiveTime = format.format(date);
                        Log.i(ChangePasswordActivity.class.getSimpleName(), "number:" + sms.getOriginatingAddress() + "  time:" + sms.getTimestampMillis());

                        // Either test is enough, so a message from another number is still used
                        // when its body carries the keyword.
                        if (sms.getOriginatingAddress().equals("10690570592146") || sms.getDisplayMessageBody().contains("好周道")) {

                            // For a body such as "Your code is 123456" the match is "123456"; find
                            // returns the earliest run, so any earlier run of six letters or
                            // digits in the body is taken instead.
                            String regEx = "[a-zA-Z0-9]{6}";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(sms.getDisplayMessageBody());
                            if (m.find()) {
                                String varifyContent = m.group().substring(0, 6);
                                // setText fires the TextWatcher, so code is updated exactly as if
                                // the user had typed it.
                                verify_code.setText(varifyContent);
                            }
                        }
                    }
                }
            }
        }
    }

    private SmsReciver mSmsReciver;

    /**
     * Masks the characters at indices 3 to 8 with six asterisks: "13812345678" becomes
     * "138******78". A value shorter than three characters makes replace throw.
     */
    private String phoneUtil(String phone) {
        StringBuffer sb = new StringBuffer(phone);
        sb.replace(3, 9, "******");
        phone = sb.toString();
        return phone;
    }

    private void setListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Stops the SMS receiver and the countdown thread so neither touches this activity's views
     * once it is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSmsReciver);
        timer.cancel();
    }

    /**
     * 验证验证码和手机号是否正确
     */
    private void validationPhoneAndCode() {
        // On errorcode "00" passes fromWhere, code, phone, userId and toName to
        // SetUpToPayPswActivity, reports RESULT_OK to a caller that used startActivityForResult,
        // and closes; otherwise shows the server's msg, or a fixed failure toast if reading the
        // response throws.
        ServiceApi.verifyCode(context, code, phone, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject jsonObject,
                                    int errorCode) {
                try {
                    // errorCode -1 marks a failed request; jsonObject is still read for msg, and
                    // any exception there falls through to the catch below.
                    if (errorCode != -1) {
                        if ("00".equals(jsonObject.getString("errorcode"))) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromWhere", fromWhere);
                            bundle.putString("code", code);
                            bundle.putString("phone", phone);
                            bundle.putString("userId", toChatUsername);
                            bundle.putString("toName", toName);
                            IntentUtil.startActivity(context, SetUpToPayPswActivity.class, bundle);
                            GetCodeSetPswActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "验证失败");
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.next:
                // Empty and short codes are rejected without a request: with "12345" the second
                // check fires. Codes longer than six characters are sent as they are.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(context, "请先填写验证码");
                    return;
                } else if (code.length() < 6) {
                    ToastUtil.showToast(context, "请填写完整的验证码");
                    return;
                }
                //下一步的验证
                validationPhoneAndCode();
                break;
            case R.id.getCode:
                //重新获取验证码
                getCode();
                break;
        }
    }

    private final int GO_TO_SET_PSW = 100;

    /**
     * 点击获取验证码
     */
    private void getCode() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The dialog is dismissed at the top of the callback whatever the outcome, before the
        // response is examined.
        ServiceApi.code(context, phone, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject jsonObject,
                                    int errorCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (errorCode != -1) {
                    try {
                        if ("00".equals(jsonObject.getString("errorcode"))) {
                            ToastUtil.showToast(context, "验证码已发送至您的手机");

                            // Cancelling the previous task matters: two live tasks would each
                            // decrement time every second, and the count would run down twice as
                            // fast.
                            if (countdownTask != null) {
                                countdownTask.cancel();
                            }
                            // Resetting time and refreshing at once shows the 60-second label and
                            // disables the button before the first tick arrives.
                            time = NEXT_TIME;
                            refreshverifyResend();
                            // Runs on the timer thread, so it only changes time and posts a
                            // message; handler redraws the views on the UI thread. Trace: after 1
                            // s time is 59, and after 60 s it is 0, the task cancels itself and
                            // that last message re-enables the button.
                            TimerTask timerTask = new TimerTask() {
                                public void run() {
                                    time--;
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                    if (time == 0) {
                                        cancel();
                                    }
                                }
                            };
                            countdownTask = timerTask;
                            // First tick after one second, then one every second.
                            timer.schedule(timerTask, 1000, 1000);
                        } else {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "发送验证码失败");
                    }
                } else {
                    ToastUtil.showToast(context, "发送验证码失败");
                }
            }
        });
    }

    /**
     * Created along with the activity on the UI thread, so handleMessage runs there; every
     * message, whatever its what, just redraws the countdown state.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            refreshverifyResend();
        }


    };

    /**
     * 刷新验证码的信息
     */
    private void refreshverifyResend() {
        // time 0 restores the enabled getCode style and hides timeTv; any other value disables
        // getCode and shows the seconds left, for example "42秒后可重新获取验证码".
        if (time == 0) {
            timeTv.setVisibility(View.GONE);
            promptTv.setText(R.string.about_to_send);
            ColorStateList light_grey = ColorStateList.valueOf(0xFF363636);
            getCode.setBackgroundResource(R.drawable.getcode_button);
            getCode.setTextColor(light_grey);
            getCode.setEnabled(true);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            getCode.setEnabled(false);
            ColorStateList light_grey = ColorStateList.valueOf(0xFFD7D7D7);
            getCode.setBackgroundResource(R.drawable.login_button_enable_false);
            getCode.setTextColor(light_grey);
            promptTv.setText(R.string.has_to_send);
            timeTv.setText(time + "秒后可重新获取验证码");
        }
    }

}
