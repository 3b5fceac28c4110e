/*
 * Edits the do-not-disturb switch and its start and end times, all kept in the SettingConfigBean
 * held by BaseApplication. onCreate binds views, attaches listeners, then loads the bean into the
 * checkbox and the two time labels. Toggling the checkbox shows or hides the time panel and writes
 * the district flag as 1 or 0. Each time picker turns the chosen hour and minute into minutes
 * since midnight. When a bean exists, each accepted change is pushed back to BaseApplication and
 * written through SettingConfigDBHelper.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.db.SettingConfigDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.Calendar;

public class NoDisturbSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox noDisturb;
    private LinearLayout back, no_disturb_lin;
    private RelativeLayout time_start, time_end;
    private TextView startTv, endTv;
    /**
     * Captured once when the activity is created, so both pickers open at that creation time
     * rather than at the saved setting or the current clock.
     */
    private Calendar c = Calendar.getInstance();
    private SettingConfigDBHelper configDBHelper;
    /**
     * In minutes since midnight; start is loaded from configBean, then set by the start picker.
     */
    private int start, end;
    /**
     * Shared with BaseApplication; when it is null the screen still shows picker choices but
     * nothing is stored.
     */
    private SettingConfigBean configBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_no_disturb_setting_activity);
        // The checked listener is attached before initData runs, so the setChecked call there goes
        // through onCheckedChanged. That call sets the panel visibility and writes the bean back.
        // CompoundButton fires the listener only when the checked state actually changes.
        initView();
        initOnCheckedChangeListener();
        initOnClickListener();
        initData();
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        time_start.setOnClickListener(this);
        time_end.setOnClickListener(this);
    }

    private void initData() {

        try {
            // Must be assigned before the checkbox is set below, because that call can trigger
            // onCheckedChanged, which uses this helper.
            configDBHelper = SettingConfigDBHelper.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        configBean = BaseApplication.getSettingConfigBean();

        if (configBean != null) {
            if (configBean.getDistrict() == 1) {
                noDisturb.setChecked(true);
            } else {
                noDisturb.setChecked(false);
            }
            start = (int) configBean.getStartTime();
            // Times are stored as minutes since midnight and shown without zero padding; for
            // example 425 gives 425 / 60 = 7 and 425 % 60 = 5, displayed as 7:5.
            startTv.setText(configBean.getStartTime() / 60 + ":" + configBean.getStartTime() % 60);
            endTv.setText(configBean.getEndTime() / 60 + ":" + configBean.getEndTime() % 60);
        }
    }

    private void initOnCheckedChangeListener() {
        noDisturb.setOnCheckedChangeListener(this);
    }

    private void initView() {
        noDisturb = (CheckBox) findViewById(R.id.no_disturb_cb);
        back = (LinearLayout) findViewById(R.id.ll_back);
        startTv = (TextView) findViewById(R.id.tv_start);
        endTv = (TextView) findViewById(R.id.tv_end);
        no_disturb_lin = (LinearLayout) findViewById(R.id.no_disturb_lin);
        time_start = (RelativeLayout) findViewById(R.id.time_start);
        time_end = (RelativeLayout) findViewById(R.id.time_end);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.no_disturb_cb:
                if (isChecked) {
                    no_disturb_lin.setVisibility(View.VISIBLE);

                    if (configBean != null) configBean.setDistrict(1);
                } else {
                    if (configBean != null) configBean.setDistrict(0);
                    no_disturb_lin.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Reached after the visibility change, so with no bean the panel still follows the
        // checkbox but nothing is saved.
        if (configBean == null) {
            return;
        }
        getBaseApplication().setSettingConfigBean(configBean);
        try {
            configDBHelper.updateSettingConfigBean(configBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.time_start:
                setTimeStart();
                break;
            case R.id.time_end:
                setTimeEnd();
                break;
            default:
                break;
        }
    }


    //开始 时间设置
    private void setTimeStart() {
        @SuppressWarnings("deprecation")
        TimePickerDialog tpd = new TimePickerDialog(this, new MyTimePicketDialog(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.show();
    }

    //结束 时间设置
    private void setTimeEnd() {
        @SuppressWarnings("deprecation")
        TimePickerDialog tpd = new TimePickerDialog(this, new MyTimePicketDialog1(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.show();
    }


    /**
     * 自定义监听器，选择开始时间
     */
    private class MyTimePicketDialog implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Start is stored without comparing it to the end time; only the end picker enforces
            // the order. The label is updated before the null check, so it changes even when there
            // is no bean.
            start = hourOfDay * 60 + minute;
            startTv.setText(hourOfDay + ":" + minute);
            if (configBean == null) {
                return;
            }
            configBean.setStartTime(start);
            BaseApplication.setSettingConfigBean(configBean);
            try {
                configDBHelper.updateSettingConfigBean(configBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义监听器，选择结束时间
     */
    private class MyTimePicketDialog1 implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            end = hourOfDay * 60 + minute;
            // Rejects an end at or before the current start, so a window crossing midnight cannot
            // be entered. With start 22:00 = 1320 and end 7:00 = 420, 420 <= 1320 shows the toast
            // and nothing is saved.
            if (end <= start) {
                Toast.makeText(NoDisturbSettingActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else {
                if (configBean == null) {
                    // With no bean the label is still updated, but the value is not saved.
                    endTv.setText(hourOfDay + ":" + minute);
                    return;
                }
                configBean.setEndTime(end);
                BaseApplication.setSettingConfigBean(configBean);
                try {
                    configDBHelper.updateSettingConfigBean(configBean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The label is set only after the database write is attempted; a SQLException is
                // printed and the label still changes.
                endTv.setText(hourOfDay + ":" + minute);
            }
        }
    }
}
