/*
 * Top settings menu: each row click opens a settings screen, and the exit row offers a dialog to
 * either log out or quit the app. The change-password row is hidden when the stored login type is
 * set and is not "myServer". Logging out clears auto-login and both preference stores, finishes
 * MainActivity and this screen, closes the chat database and logs out of the chat service.
 * Quitting finishes the same two activities and kills the process.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.chat.EMChatManager;
import com.fenvovan.hlj.hx.applib.controller.HXSDKHelper;
import com.fenvovan.hlj.hx.chatuidemo.db.DbOpenHelper;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.UserInfoUtil;
import com.fenvovan.hzd.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout newMsg, noDisturb, chatSetting, privateInfo, aboutHlj, change_pas;
    /**
     * Holds this activity; it is set at the start of onCreate, before initView uses it to read the
     * login type.
     */
    private Context context;
    private LinearLayout exitSys, back, identity, districtApply;
    /**
     * The order matters: exitWindow treats which 0 as logging out and 1 as quitting the app.
     */
    private String[] items = new String[]{"退出当前账号", "退出应用"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.me_setting_activity);
        initView();
        initListener();
    }

    private void initListener() {
        change_pas.setOnClickListener(this);
        newMsg.setOnClickListener(this);
        noDisturb.setOnClickListener(this);
        chatSetting.setOnClickListener(this);
        privateInfo.setOnClickListener(this);
        aboutHlj.setOnClickListener(this);
        exitSys.setOnClickListener(this);
        back.setOnClickListener(this);
        identity.setOnClickListener(this);
        districtApply.setOnClickListener(this);
    }

    private void initView() {
        change_pas = (LinearLayout) findViewById(R.id.change_pas);
        newMsg = (LinearLayout) findViewById(R.id.ll_new_msg);
        noDisturb = (LinearLayout) findViewById(R.id.ll_no_disturb);
        chatSetting = (LinearLayout) findViewById(R.id.ll_chat_setting);
        privateInfo = (LinearLayout) findViewById(R.id.ll_private_person_info);
        aboutHlj = (LinearLayout) findViewById(R.id.ll_about_hlj);
        exitSys = (LinearLayout) findViewById(R.id.ll_exit_setting);
        back = (LinearLayout) findViewById(R.id.ll_back);
        identity = (LinearLayout) findViewById(R.id.identity_certification);
        districtApply = (LinearLayout) findViewById(R.id.district_apply);

        SharedPreferencesManager pf = new SharedPreferencesManager(context);
        String loginType = pf.getLoginType();
        // A null or empty login type keeps the row visible, as does "myServer"; any other value
        // hides it.
        if (!TextUtils.isEmpty(loginType) && !"myServer".equals(loginType)) {
            change_pas.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_msg:
                IntentUtil.startActivity(this, NewMsgSettingActivity.class);
                break;
            case R.id.ll_no_disturb:
                IntentUtil.startActivity(this, NoDisturbSettingActivity.class);
                break;
            case R.id.ll_chat_setting:
                IntentUtil.startActivity(this, ChatSettingActivity.class);
                break;
            case R.id.ll_private_person_info:
                IntentUtil.startActivity(this, PrivateInfoActivity.class);
                break;
            case R.id.ll_about_hlj:
                IntentUtil.startActivity(this, AboutHljActivity.class);
                break;
            case R.id.ll_exit_setting:
                exitWindow();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.district_apply:
                break;
            case R.id.change_pas:
                IntentUtil.startActivity(this, ChangePasswordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 退出弹出窗口
     */
    private void exitWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resets the chat notifier before either choice, so it runs whether the user logs
                // out or quits.
                HXSDKHelper.getInstance().getNotifier().reset();
                if (which == 0) {
                    SharedPreferencesManager pf = new SharedPreferencesManager(SettingActivity.this);
                    pf.clearAutoLogin();
                    // The login screen is started before MainActivity and this activity are
                    // finished, so it is on the stack when they close.
                    IntentUtil.startActivity(SettingActivity.this, LoginActivity.class);
                    // MainActivity.instance is a static reference, so it is null-checked before
                    // being finished.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    // Two separate stores are wiped: the one managed by SharedPreferencesManager
                    // and the one behind SharePreferencUtils.
                    new SharedPreferencesManager(SettingActivity.this).clear();
                    SharePreferencUtils.clearAll(SettingActivity.this);
                    SettingActivity.this.finish();
                    //清空数据
                    UserInfoUtil.wkids.clear();
                    // Uses the context field, which is this activity; the chat database is closed
                    // before logging out of EMChatManager.
                    DbOpenHelper.getInstance(context).closeDB();
                    EMChatManager.getInstance().logout();
                } else if (which == 1) {
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    SettingActivity.this.finish();
                    // Ends the whole app process after both activities have been asked to finish,
                    // so nothing in this process keeps running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        builder.create().show();
    }

}
