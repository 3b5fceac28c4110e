/*
 * Form for adding one entry to a group's fund ledger: a title, an amount, the person who handled
 * it, an optional note, and a type index of 0 or 1 chosen in a dialog. Save checks three required
 * fields, shows a progress dialog and calls commitProposal, which normalises the amount and sends
 * everything to GroupApi.addGroupAccount. When the server answers "00", the type is put on the
 * launching intent and returned with RESULT_OK, so the ledger screen can flag the matching
 * fragment. A Handler also runs commitProposal when it receives message 100.
 */
package com.fenvovan.hlj.ui.group.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.store.EditInputFilter;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

public class AccountsAdministrationActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout back,ll_type;
    private TextView preservation,changeType;
    private Context context;
    private SendDymicImageAdapter adapter;
    private EditText project,money,people,advice;
    private Bundle bundle;
    private String comId = "";
    /**
     * Index of the chosen dialog option, 0 by default (the first option). It is sent to the server
     * and returned as the result type.
     */
    private int type = 0;
    private static int COMMIT_NOTICE_CODE = 100;
    /**
     * Locale.US fixes the decimal separator to '.', so Double.valueOf can parse the formatted text
     * on any device locale. For example, 0.5 formats as ".50" and parses back to 0.5.
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMMIT_NOTICE_CODE) {
                commitProposal();
            }
        }
    };
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.accounts_administration_activity);
        getBundle();
        initView();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("comId")) {
            comId = bundle.getString("comId");
        }
    }
    private void initView() {
        context = this;
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        back = (LinearLayout) findViewById(R.id.ll_back);
        preservation = (TextView) findViewById(R.id.accounts_preservation);
        changeType = (TextView) findViewById(R.id.accounts_type);
        project = (EditText) findViewById(R.id.accounts_project);
        money = (EditText) findViewById(R.id.accounts_money);
        InputFilter[] filters = { new EditInputFilter(999999) };
        money.setFilters(filters);
        people = (EditText) findViewById(R.id.accounts_pepole);
        advice = (EditText) findViewById(R.id.accounts_advice);
        ll_type.setOnClickListener(this);
        back.setOnClickListener(this);
        changeType.setOnClickListener(this);
        preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These trimmed values are read on every click, but only the save branch uses them.
        String sendProject = project.getText().toString().trim();
        String sendMoney = money.getText().toString().trim();
        String sendPeople = people.getText().toString().trim();
        advice.getText().toString().trim();
        switch (v.getId()) {

            case R.id.ll_type:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String [] sex = {"支出","收入"};
                // The dialog preselects the current type, and choosing a row updates the label and
                // the type together.
                builder.setSingleChoiceItems(sex, type , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        changeType.setText(sex[which]);
                        type = which;
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.accounts_preservation:
                // The title, amount and handler are required, checked in that order, while the
                // note may be empty.
                if (TextUtils.isEmpty(sendProject)) {
                    ToastUtil.showToast(this, "请输入标题！");
                } else if (TextUtils.isEmpty(sendMoney)) {
                    ToastUtil.showToast(this, "请输入金额！");
                } else if (TextUtils.isEmpty(sendPeople)) {
                    ToastUtil.showToast(this, "请输入经办人！");
                } else {
                    sendDynamic();
                }
                break;
        }
    }

    private void sendDynamic() {
        DialogUtil.showProgressDialog(this, "正在发布记账...");
        commitProposal();
    }

    private void commitProposal() {
        final String sendProject = project.getText().toString().trim();
        String sendPeople = people.getText().toString().trim();
        String sendAdvice = advice.getText().toString().trim();
        double sendMoney = 0;
        // The amount is formatted to two decimals and parsed back, so the value sent has at most
        // two decimal places; an empty field sends 0.
        if(!TextUtils.isEmpty(money.getText().toString().trim()))
            sendMoney = Double.valueOf(df.format(Double.valueOf(money.getText().toString().trim())));
        GroupApi.addGroupAccount(context, BaseApplication.getAuser().getWkId(), comId,
                sendProject, sendPeople, type, sendMoney, sendAdvice, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        // The progress dialog is closed first, so every branch below leaves it
                        // dismissed.
                        DialogUtil.closeProgressDialog();
                        if (errorCode != -1) {
                            // A null response with an errorCode other than -1 shows nothing and
                            // keeps the form open.
                            if (response !=null){
                                try {
                                    String code = response.getString("errorcode");
                                    if (code != null && code.equalsIgnoreCase("00")){
                                        ToastUtil.showToast(context, "发布成功！");
                                        // The launching intent is reused as the result, so its
                                        // comId extra goes back along with the type;
                                        // AccountsActivity reads only the type.
                                        Intent intent = getIntent();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", type);
                                        intent.putExtras(bundle);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }else
                                        ToastUtil.showToast(context, response.getString("msg"));
                                } catch (Exception e) {
                                    ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                                }
                            }

                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                        }
                    }
                });
    }
}
