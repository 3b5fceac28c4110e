/*
 * Runs the login screen. It prefills the two fields with saved credentials and enables the login
 * button only while both fields reach their minimum lengths. It then sends either a password login
 * or a third-party authorization to the app server. Both paths end in the same success handling:
 * the returned user is stored in the application singleton, login details are persisted, the
 * account is checked against the local database to set isSendMsg, config is initialized and
 * loginChatServer is called. A successful chat login fetches the blacklist, starts group and
 * friend syncing, and opens either the profile editor or the main screen. One shared
 * ProgressDialog is shown when a request starts and dismissed on failures and at the end.
 */
package com.fenvovan.hlj.ui.login;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.response.LoginResponseBean;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.http.login.LoginApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.domain.User;
import com.fenvovan.hlj.listener.SimplePasswordTextWatcher;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.task.SaveGroupAndFriendTask;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.regist.EditPersonMessage;
import com.fenvovan.hlj.ui.regist.RegistActivity;
import com.fenvovan.hlj.util.InitConfigUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UMLoginCallback;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录页面 Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {

    /**
     * Request code for the registration screen; onActivityResult finishes this screen when that
     * request returns RESULT_OK, and any other request code is handed to the social SSO handler
     * instead.
     */
    private final int LOGIN_NEW = 100; // 新用户注册

    /**
     * Set to this activity in onCreate and used for toasts, preferences and database helpers,
     * including inside the server and chat callbacks.
     */
    private Context context;

    private EditText userNameEt; // 用户名
    private EditText pwdEt; // 密码
    private Button loginBut; // 登录
    private Button loginNew; // 新用户注册
    private TextView loginForget; // 忘记密码
    private CheckBox loginDisplay; // 密码是否显示

    private TextView qq, sina, wechat; // 第三方登录

    /**
     * Fetched in onCreate because onResume calls cancelAll on it every time the screen becomes
     * visible.
     */
    private NotificationManager notificationManager;

    /**
     * A single dialog shared by password login, third-party authorization and chat login. Callers
     * check isShowing before show so the same instance is not shown twice.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        context = this;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Turning off automatic activity duration tracking leaves page counting to the manual
        // onPageStart/onPageEnd calls in onResume and onPause, both with the same page name.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);

        // initView must run before initListener because the listeners are attached to the views it
        // looks up. The prefilled text is set before any watcher exists, so onResume re-checks the
        // button state.
        initView();
        initListener();

        // 第三方登录
        loginByThirdParty();
    }

    // 第三方登录
    private void loginByThirdParty() {
        // 友盟分享
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears this app's posted notifications whenever the login screen comes to the
        // foreground.
        notificationManager.cancelAll();
        MobclickAgent.onPageStart("com.fenvovan.hlj"); //统计页面
        MobclickAgent.onResume(context);          //统计时长

        // Same rule as the two text watchers: at least 11 characters of username and 6 of
        // password. For example, a saved 11-digit number with an 8-character password enables the
        // button on first display even though no watcher has fired.
        if (userNameEt.getText().length() >= 11 && pwdEt.getText().length() >= 6) {
            loginBut.setTextColor(Color.parseColor("#ffffff"));
            loginBut.setEnabled(true);
            loginBut.setBackgroundResource(R.drawable.login_button_bg);
        } else {
            loginBut.setTextColor(Color.parseColor("#a7b3c3"));
            loginBut.setEnabled(false);
            loginBut.setBackgroundResource(R.drawable.login_new_draw);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("com.fenvovan.hlj");
        MobclickAgent.onPause(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN so the keyboard is closed once per touch. Only touches not
        // consumed by child views reach this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtility.closeKeyboard(this);
        }
        return super.onTouchEvent(event);
    }

    private void initView() {
        userNameEt = (EditText) findViewById(R.id.user_name_et);
        pwdEt = (EditText) findViewById(R.id.user_pwd_et);
        // Prefilled from the values stored after the last successful password login in
        // onGetResult.
        userNameEt.setText(SharePreferencUtils.getString(context, "username"));
        pwdEt.setText(SharePreferencUtils.getString(context, "password"));
        loginBut = (Button) findViewById(R.id.login_but);
        loginNew = (Button) findViewById(R.id.login_new);
        loginForget = (TextView) findViewById(R.id.login_forget);
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it to the existing flags.
        loginForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        loginDisplay = (CheckBox) findViewById(R.id.login_display_password);
        // Created once here and reused by every login path, so its message is overwritten before
        // each show.
        dialog = new ProgressDialog(this);
    }

    private void initListener() {
        loginBut.setOnClickListener(this);
        loginNew.setOnClickListener(this);
        loginForget.setOnClickListener(this);

        // 设置密码的点击隐藏和显示
        loginDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both branches keep the text class and only switch the variation, so the
                    // entered text stays while masking is toggled.
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Registered before the two length watchers below, so it sees each password edit first.
        pwdEt.addTextChangedListener(new SimplePasswordTextWatcher(context, pwdEt)); // 限制密码输入的格式问题

        // 输入法点击回车搜索
        pwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search IME action or a hardware Enter key. The event is null for
                // soft-keyboard actions, hence the null test before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter delivers both DOWN and UP events; acting only on DOWN, or on a null
                    // event, submits once per press.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        KeyboardUtility.closeKeyboard(LoginActivity.this);
                        // Goes through the same enabled state as a tap, so Enter cannot submit
                        // while the field lengths are below the thresholds.
                        if (loginBut.isEnabled()) {
                            onClick(loginBut);
                        }
                    }
                    // Returning true for either path consumes the action so the IME does not
                    // handle it again.
                    return true;
                }
                return false;
            }
        });

        // 验证账户是否可以登录
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the new text s for the username and reads the password field directly. An
                // 11-digit username with a 5-character password keeps the button grey and disabled
                // until a sixth character is typed.
                if (s.length() >= 11 && pwdEt.getText().length() >= 6) {
                    loginBut.setTextColor(Color.parseColor("#ffffff"));
                    loginBut.setEnabled(true);
                    loginBut.setBackgroundResource(R.drawable.login_button_bg);
                } else {
                    loginBut.setTextColor(Color.parseColor("#a7b3c3"));
                    loginBut.setEnabled(false);
                    loginBut.setBackgroundResource(R.drawable.login_new_draw);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }
        });

        // 验证账户是否可以登录
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the username watcher with the roles swapped, so editing either field
                // re-evaluates the same rule.
                if (s.length() >= 6 && userNameEt.getText().length() >= 11) {
                    loginBut.setTextColor(Color.parseColor("#ffffff"));
                    loginBut.setEnabled(true);
                    loginBut.setBackgroundResource(R.drawable.login_button_bg);
                } else {
                    loginBut.setTextColor(Color.parseColor("#a7b3c3"));
                    loginBut.setEnabled(false);
                    loginBut.setBackgroundResource(R.drawable.login_new_draw);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.wechat: // 微信登录
                loginByThirdParty1(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq: // QQ登录
                loginByThirdParty1(SHARE_MEDIA.QQ);
                break;
            case R.id.sina: // 新浪登录
                loginByThirdParty1(SHARE_MEDIA.SINA);
                break;
            case R.id.login_but:
                // 发起登录
                Log.i("LoginActivity","点击登录按钮");
                // Checks the trimmed password, so input made only of spaces counts as empty. The
                // username gets no check here beyond the length gate.
                if (TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
                    ToastUtil.showToast(context, getString(R.string.password_null)); // 密码错误(请输入密码!)
                } else {
                    // After trimming, the password must have 6 to 18 characters: 6 and 18 pass, 19
                    // fails. The button enables on the untrimmed length, so " 12345 " enables it
                    // but is rejected here.
                    if (pwdEt.getText().toString().trim().length() > 18 || pwdEt.getText().toString().trim().length() < 6) {
                        ToastUtil.showToast(context, getString(R.string.password_length)); // 密码长度错误
                    } else {
                        // The dialog is shown before the request; onGetResult dismisses it on
                        // failure, or loginChatServer does so later.
                        dialog.setMessage(getString(R.string.login_waiting));
                        dialog.setCanceledOnTouchOutside(false);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        Log.i("LoginActivity","发起登陆请求");
                        // This activity is passed as the callback, so the result arrives in its
                        // own onGetResult.
                        LoginApi.login(context, userNameEt.getText().toString().trim(),
                                pwdEt.getText().toString().trim(), this);
                    }
                }
                break;
            case R.id.login_new: // 新用户
                bundle = new Bundle();
                // Started for a result so a successful registration closes this screen.
                // Forget-password below is started without a result and leaves this screen open.
                bundle.putInt(RegistActivity.EXTRA_TYPE, RegistActivity.TYPE_REGIST);
                IntentUtil.startActivityForResult(context, RegistActivity.class, LOGIN_NEW, bundle);
                break;
            case R.id.login_forget: // 忘记密码
                bundle = new Bundle();
                bundle.putInt(RegistActivity.EXTRA_TYPE, RegistActivity.TYPE_FORGET);
                IntentUtil.startActivity(context, RegistActivity.class, bundle);
                break;
        }
    }

    /*
     * 用户登录结果
     */
    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // An errorCode of -1 marks a request failure; any other value means there is a response
        // body to parse.
        if (errorCode != -1) {
            Log.i("LoginActivity", "从APP服务器获取数据完毕，判断是否进行操作：保存密码、存取数据、判断是否存在该用户数据、初始化个人信息、获取群组/好友数据、登录聊天服务器");
            LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(response.toString(), LoginResponseBean.class);

            // A successful bean or errorcode "02" both take the success path. A null parse result
            // or any other code shows the server message or a fallback text.
            if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                // 数据赋值到 BaseApplication 静态单例中
                BaseApplication.setAuser(loginResponseBean.getResponse());

                // 保存密码
                SharePreferencUtils.setString(context, "username", userNameEt.getText().toString().trim());
                SharePreferencUtils.setString(context, "password", pwdEt.getText().toString().trim());
                SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
                preferencesManager.setUserName(BaseApplication.getAuser().getMobile())
                        .setPassword(BaseApplication.getAuser().getPsw())
                        .setAutoLogin(1)
                        .commit();

                // 判断是否第一次登录
                try {
                    // The lookup by typed username runs before insertAuser below, which would
                    // otherwise always find the row. If no row exists, isSendMsg becomes true; a
                    // SQLException leaves it unchanged.
                    if (AuserDBHelper.getInstance(context).getAuserByMobile(userNameEt.getText().toString().trim()) == null) {
                        isSendMsg = true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // 存取数据
                try {
                    // A failed insert is only printed and the login still continues.
                    AuserDBHelper.getInstance(this).insertAuser(loginResponseBean.getResponse());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                /** 初始化个人信息 */
                InitConfigUtil.initConfigData(this, (BaseApplication) getApplication());

                // The chat login uses the server's wkId and psw, not the typed values. The dialog
                // stays up until loginChatServer finishes or fails.
                loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw()); // 登录聊天服务器
            } else {
                dialog.dismiss();
                ToastUtil.showToast(context, loginResponseBean != null ? loginResponseBean.getMsg() : "获取个人数据失败");
            }
        } else {
            // On request failure, the code toasts only while the dialog is still up. It picks the
            // no-network message when NetUtils reports no connection.
            if (dialog == null || dialog.isShowing()) {
                dialog.dismiss();
                if (NetUtils.hasNetwork(context)) {
                    ToastUtil.showToast(context, "获取个人数据失败");
                } else {
                    ToastUtil.showToast(context, getString(R.string.the_current_network));
                }
            }
        }
    }

    /**
     * Becomes true when a login finds no local record for the account. It is forwarded as the
     * "isSendMsg" extra to whichever screen follows the chat login.
     */
    private boolean isSendMsg = false;
    private void loginChatServer(String username, String password) {
        // Both values must be non-empty; otherwise no chat login is attempted.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Log.i("LoginActivity", "开始登陆聊天服务器");
            EMChatManager.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i("LoginActivity", "成功登录聊天服务器，正在处理");
                    // The chat nickname comes from the application user's name. The chat
                    // credentials are kept in the application for later automatic login.
                    EMChatManager.getInstance().updateCurrentUserNick(BaseApplication.getAuser().getName());// 更新当前用户昵称
                    // 保存用户名用于自动登录
                    BaseApplication.getInstance().setUserName(username);
                    BaseApplication.getInstance().setPassword(password);

                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });

                    try {
                        Log.i("LoginActivity", "获取黑名单");
                        // A blocking server fetch. Any exception here aborts the login: the dialog
                        // is dismissed, a toast is shown and no screen is opened, so the user
                        // stays on the login page.
                        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                        Log.i("LoginActivity", "保存黑名单");
                        EMContactManager.getInstance().saveBlackList(blackList);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtil.showToast(context, "登录失败: 加载会话或黑名单失败");
                            }
                        });
                        return;
                    }

                    // Dismissed only while the activity is not already finishing.
                    if (!LoginActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    // 获取群组和好友列表
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("LoginActivity", "发送请求：获取群组和好友列表");
                            // Posted to the UI thread and not awaited; navigation below proceeds
                            // while the task runs.
                            SaveGroupAndFriendTask.getInstance(context).saveGroupAndFriend();
                            Log.i("LoginActivity", "已发送请求：获取群组和好友列表");
                        }
                    });

                    // 个人信息不完整时先进入编辑个人信息页面，否则进入主页面
                    boolean haveNull = false;
                    if (TextUtils.isEmpty(BaseApplication.getAuser().getPicUrl())) {
                        haveNull = true;
                    } else if (TextUtils.isEmpty(BaseApplication.getAuser().getName())) {
                        haveNull = true;
                    } else if (TextUtils.isEmpty(BaseApplication.getAuser().getAge())) {
                        haveNull = true;
                    } else if(BaseApplication.getAuser().getUdept() == null) {
                        haveNull = true;
                    }

                    if (haveNull) {
                        // Both targets receive the same two extras: isSendMsg and
                        // getloadAllConversations set to true.
                        startActivity(new Intent(LoginActivity.this, EditPersonMessage.class).putExtra("isSendMsg", isSendMsg).putExtra("getloadAllConversations", true));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isSendMsg", isSendMsg).putExtra("getloadAllConversations", true));
                    }
                    // finish removes the login screen, so pressing Back on the next screen does
                    // not return here.
                    finish();
                    dialog.dismiss();
                    Log.i("LoginActivity", "登陆完毕");
                }

                @Override
                public void onProgress(int arg0, String arg1) {
                }

                @Override
                public void onError(int arg0, String arg1) {
                    // Dismisses first, then shows a fixed toast; the error code and message passed
                    // in are not displayed.
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(context, "登录聊天服务器失败");
                        }
                    });
                }
            });
        }
    }
    // 第三方登录1
    private void loginByThirdParty1(SHARE_MEDIA platform) {
        // The dialog covers platform authorization; onComplete reuses it with a new message for
        // the server login.
        dialog.setMessage("正在拉取授权信息...");
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        ShareUtils.getShareInstance().login(this, platform, new UMLoginCallback() {
            @Override
            public void onComplete(SHARE_MEDIA platform, String uid, String name, String picUrl, int sex) {
                dialog.setMessage("正在登录...");
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                // Maps the platform to the type string sent to the server and stored as the login
                // type. For example, SHARE_MEDIA.QQ gives "qq", and any other platform leaves type
                // null.
                String type = null;
                if (platform == SHARE_MEDIA.SINA) {
                    type = "sinaweibo";
                } else if (platform == SHARE_MEDIA.QQ) {
                    type = "qq";
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    type = "wechat";
                }
                loginByThirdParty2(context, uid, type, name, picUrl, sex);
            }

            @Override
            public void onError(String msg) {
                // On an authorization error the dialog is closed; a toast appears only when the
                // message is non-empty.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(context, msg);
                }
            }
        });
    }

    // 第三方登录2
    private void loginByThirdParty2(final Context context, final String userId, final String type, String name, String picUrl, int sex) {
        // The result is handled in this anonymous callback, not in the activity's onGetResult.
        LoginApi.loginByThirdParty(context, userId, type, name, picUrl, sex, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The catch-all turns a parse failure or a null response into a parse-error toast
                // instead of a crash.
                try {
                    if (errorCode != -1) {
                        final LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(response.toString(), LoginResponseBean.class);

                        if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                            // 数据赋值到 BaseApplication 静态单例中
                            BaseApplication.setAuser(loginResponseBean.getResponse());
                            // 保存登录方式
                            SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
                            // Third-party logins store the login type and uid instead of a
                            // username and password, with auto-login still set to 1.
                            preferencesManager.setLoginType(type)
                                    .setUid(userId)
                                    .setAutoLogin(1)
                                    .commit();

                            // 判断是否第一次登录
                            if (loginResponseBean.isSuccess()) {
                                try {
                                    if (!AuserDBHelper.getInstance(context).isExist(BaseApplication.getAuser().getWkId())) {
                                        isSendMsg = true;
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }

                            // 存取数据
                            try {
                                AuserDBHelper.getInstance(context).insertAuser(loginResponseBean.getResponse());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            // Uses the callback's context parameter, cast through its application
                            // context, in place of getApplication.
                            InitConfigUtil.initConfigData(context, (BaseApplication) context.getApplicationContext());
                            loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw()); // 登录聊天服务器
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(context, loginResponseBean != null ? loginResponseBean.getMsg() : "获取个人数据失败");
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (NetUtils.hasNetwork(context)) {
                            ToastUtil.showToast(context, "获取个人数据失败");
                        } else {
                            ToastUtil.showToast(context, getString(R.string.the_current_network));
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "登录失败：数据解析错误");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Chooses a one-character index header for a contact from the nick, or from the username when
     * the nick is empty. The username "item_new_friends" gets an empty header, and a leading digit
     * gives "#".
     */
    protected void setUserHearder(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Otherwise the first character is converted through HanziToPinyin and the first
            // letter of its target is upper-cased.
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // Any header that is not a to z after lower-casing falls back to "#", so every header
            // is a letter, "#" or, for the special item, empty.
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_NEW:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // Request codes other than LOGIN_NEW go to the SSO handler registered for that code,
            // so an authorization started in loginByThirdParty1 can complete. A null handler means
            // the result is ignored.
            default: //友盟共享回调
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
                UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Returns false, so flings are not consumed on this screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Logs in from the local database only. It looks up the stored user by the typed mobile and
     * compares its psw with the trimmed typed password.
     */
    private void OfflineLogin()
    {
        Auser user = null;
        try {
            user = AuserDBHelper.getInstance(context).getAuserByMobile(userNameEt.getText().toString().trim());
            // The application user is set from the lookup even when no row was found and it is
            // null.
            BaseApplication.setAuser(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (user != null) {
            // A mismatch shows an offline-mode hint. A match initializes config the same way as
            // the online path and goes straight to MainActivity without a chat login.
            if (!user.getPsw().equals(pwdEt.getText().toString().trim())) {
                ToastUtil.showToast(context, "密码错误，当前为离线模式，请输入上一次登录保存的密码");
            } else {
                /** 初始化个人信息 */
                InitConfigUtil.initConfigData(this, (BaseApplication) getApplication());
                IntentUtil.startActivity(context, MainActivity.class);
                finish();
            }
        } else {
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }
}
