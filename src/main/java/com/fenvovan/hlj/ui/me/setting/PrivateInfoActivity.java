/*
 * Shows four privacy switches loaded from the logged-in user's USetting. Each toggle is sent to
 * the server through UpdateVesionApi.editSetting under a key with the value 1 or 0. When the
 * reply's errorcode is "00", the matching USetting field is updated and the user is stored back on
 * BaseApplication; any other errorcode flips the switch back. Row clicks open the chat blacklist,
 * or CircleBlacklistActivity with a TAG extra.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.bean.setting.USetting;
import com.fenvovan.hlj.db.SettingConfigDBHelper;
import com.fenvovan.hlj.http.update.UpdateVesionApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.BlacklistActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout back, blackLl, noLl, refuseLl;
    private CheckBox addFriendYz, searchName, searchTel, showTelLj;
    private USetting uSetting;
    /**
     * Set to true by onCheckedChanged before it calls editInfo, the only caller, and never reset,
     * so editInfo's guard passes for every user toggle.
     */
    private boolean isSwich = false;
    private SettingConfigDBHelper configDBHelper;
    /**
     * Read from BaseApplication and written back unchanged after every toggle; nothing in this
     * class modifies it.
     */
    private SettingConfigBean configBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_private_setting_activity);
        initView();
        initOnClickListener();
        initData();
        // Attached last, so the setChecked calls in initData do not reach onCheckedChanged and
        // send server requests for values that were just loaded.
        initOnCheckedChangeListener();
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        blackLl.setOnClickListener(this);
        noLl.setOnClickListener(this);
        refuseLl.setOnClickListener(this);
    }

    private void initData() {

        // Requires a logged-in Auser on BaseApplication; if getUsetting returns null, the switches
        // keep whatever checked state the layout gives them.
        uSetting = BaseApplication.getAuser().getUsetting();
        try {
            configDBHelper = SettingConfigDBHelper.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        configBean = BaseApplication.getSettingConfigBean();

        if (uSetting != null) {
            if (uSetting.getAddFriendCheck() == 1) {
                addFriendYz.setChecked(true);
            } else {
                addFriendYz.setChecked(false);
            }
            if (uSetting.getNameAddFriend() == 1) {
                searchName.setChecked(true);
            } else {
                searchName.setChecked(false);
            }
            if (uSetting.getTelAddFriend() == 1) {
                searchTel.setChecked(true);
            } else {
                searchTel.setChecked(false);
            }
            if (uSetting.getRoomNoShow() == 1) {
                showTelLj.setChecked(true);
            } else {
                showTelLj.setChecked(false);
            }
        }
    }

    /**
     * 监听器
     */
    private void initOnCheckedChangeListener() {
        addFriendYz.setOnCheckedChangeListener(this);
        searchName.setOnCheckedChangeListener(this);
        searchTel.setOnCheckedChangeListener(this);
        showTelLj.setOnCheckedChangeListener(this);
    }

    /**
     * UI
     */
    private void initView() {
        addFriendYz = (CheckBox) findViewById(R.id.add_me);
        searchName = (CheckBox) findViewById(R.id.search_name_cb);
        searchTel = (CheckBox) findViewById(R.id.search_tel_cb);
        showTelLj = (CheckBox) findViewById(R.id.show_lj_cb);
        back = (LinearLayout) findViewById(R.id.ll_back);
        blackLl = (LinearLayout) findViewById(R.id.ll_black_list);
        noLl = (LinearLayout) findViewById(R.id.ll_no_see);
        refuseLl = (LinearLayout) findViewById(R.id.ll_refuse_see);
    }


    /**
     * 勾选变化时提交对应的设置项
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isSwich = true;
        switch (buttonView.getId()) {
            case R.id.add_me:
                if (isChecked) {
                    // Each case maps its checkbox to a server key and sends 1 when checked and 0
                    // when cleared; for example, unchecking search_tel_cb sends tel_friend with 0.
                    editInfo(buttonView, isChecked, "add_friend_check", 1);
                } else {
                    editInfo(buttonView, isChecked, "add_friend_check", 0);
                }
                break;
            case R.id.search_name_cb:
                if (isChecked) {
                    editInfo(buttonView, isChecked, "name_friend", 1);
                } else {
                    editInfo(buttonView, isChecked, "name_friend", 0);
                }
                break;
            case R.id.search_tel_cb:
                if (isChecked) {
                    editInfo(buttonView, isChecked, "tel_friend", 1);
                } else {
                    editInfo(buttonView, isChecked, "tel_friend", 0);
                }
                break;
            case R.id.show_lj_cb:
                if (isChecked) {
                    editInfo(buttonView, isChecked, "room_no_show", 1);
                } else {
                    editInfo(buttonView, isChecked, "room_no_show", 0);
                }
                break;
            default:
                break;
        }
        // Runs for every toggle, whatever the server answers, and re-stores the configBean in
        // BaseApplication and the database.
        getBaseApplication().setSettingConfigBean(configBean);
        try {
            configDBHelper.updateSettingConfigBean(configBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改配置信息
     */
    private void editInfo(final CompoundButton buttonView, final boolean isChecked, final String key, final int value) {
        if (isSwich) {
            UpdateVesionApi.editSetting(this, key, value, new IApiCallBack() {
                @Override
                public void onGetResult(String methodName, JSONObject obj, int resultCode) {
                    // A resultCode of -1 only shows the fail_access message and leaves the switch
                    // in its new state.
                    if (resultCode != -1) {
                        try {
                            // obj.get returns an Object, so this matches only when errorcode is
                            // the string "00". A missing errorcode throws JSONException, which is
                            // printed and leaves the switch at its new state with no toast.
                            if ("00".equals(obj.get("errorcode"))) {
                                ToastUtil.showToast(PrivateInfoActivity.this, "修改设置成功");
                                // Copies the accepted value into the field named by the key, so
                                // the locally held settings match what the server accepted.
                                if (uSetting == null) {
                                    // No stored settings object to update locally.
                                } else if ("room_no_show".equals(key)) {
                                    uSetting.setRoomNoShow(value);
                                } else if ("base_info_show".equals(key)) {
                                    uSetting.setBaseInfoShow(value);
                                } else if ("xq_show".equals(key)) {
                                    uSetting.setXqShow(value);
                                } else if ("search_friend".equals(key)) {
                                    uSetting.setSearchFriend(value);
                                } else if ("name_friend".equals(key)) {
                                    uSetting.setNameAddFriend(value);
                                } else if ("tel_friend".equals(key)) {
                                    uSetting.setTelAddFriend(value);
                                } else if ("add_friend_check".equals(key)) {
                                    uSetting.setAddFriendCheck(value);
                                }

                                // Stores the updated USetting on the user again, so later reads
                                // through BaseApplication.getAuser see it, for example when this
                                // screen is reopened and initData runs.
                                Auser user = BaseApplication.getAuser();
                                user.setUsetting(uSetting);
                                BaseApplication.setAuser(user);
                            } else {
                                //回滚勾选时先移除监听，避免再次触发
                                buttonView.setOnCheckedChangeListener(null);
                                // Restores the state from before the tap: a box the user just
                                // checked (isChecked true) is cleared, and one just cleared is
                                // checked again.
                                if (isChecked) {
                                    buttonView.setChecked(false);
                                } else {
                                    buttonView.setChecked(true);
                                }
                                // Reattached so later taps reach onCheckedChanged again.
                                buttonView.setOnCheckedChangeListener(PrivateInfoActivity.this);
                                ToastUtil.showToast(PrivateInfoActivity.this, "修改设置失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(PrivateInfoActivity.this, getString(R.string.fail_access)
                        );
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Handles back and the chat blacklist; the second switch below handles the circle list
        // rows, and a click matching neither does nothing else.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_black_list:
                IntentUtil.startActivity(this, BlacklistActivity.class);
                break;
            default:
                break;
        }
        //圈子设置
        Bundle bundle = new Bundle();
        // The same CircleBlacklistActivity is opened from both rows, with TAG set to 0 for
        // ll_refuse_see and 1 for ll_no_see.
        switch (v.getId()) {
            case R.id.ll_refuse_see:
                bundle.putInt("TAG", 0);
                IntentUtil.startActivity(this, CircleBlacklistActivity.class, bundle);
                break;
            case R.id.ll_no_see:
                bundle.putInt("TAG", 1);
                IntentUtil.startActivity(this, CircleBlacklistActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
