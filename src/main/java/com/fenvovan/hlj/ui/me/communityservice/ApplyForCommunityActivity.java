/*
 * Lets the current user apply to a community and submit a volunteer application. The community is
 * picked in a single-choice dialog built from the departments on the logged-in user. The five
 * personal fields are edited one at a time in EditValueActivity, launched for a result with
 * request codes 1 to 5, and the returned text is written back in onActivityResult. Each field
 * shows a prompt string until it has a value, and that prompt is what marks it as unfilled. On
 * save, checkNull checks the community and the fields in a fixed order and only then calls
 * sendApply, which closes the screen once the server returns code "00".
 */
package com.fenvovan.hlj.ui.me.communityservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.http.communityservice.CommunityServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为 志愿者
 *
 */
public class ApplyForCommunityActivity extends Activity implements
        View.OnClickListener {
    /**
     * Set in onCreate and used for the choice dialog, the toasts and the API call.
     */
    private Context context;
    private RelativeLayout choose_community;//社区
    private TextView personTv, communityTv;
    private LinearLayout back;
    private Button save;//提交按钮

    /**
     * Tapping a row opens the editor for that field. Each TextView holds either the entered value
     * or its prompt string, never both.
     */
    private RelativeLayout name_ll, idCard_ll, place_ll, phone_ll, email_ll;
    private TextView nameTv, idCardTv, placeTv, phoneTv, emailTv;
    /**
     * deptSw is the index the dialog pre-checks, so the first community is shown as checked before
     * any choice is made. An empty deptId means no community has been chosen yet, and checkNull
     * tests for exactly that.
     */
    private int deptSw = 0;
    private String deptId = "";

    /**
     * The two lists are parallel: the same index gives a department's name and its id. Both are
     * filled in one loop, so they stay the same length.
     */
    private List<String> depts = new ArrayList<String>();//部门 用于选择展示
    private List<String> deptIds = new ArrayList<String>();//部门ID 用于选择展示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_for_community_service_layout);
        context = this;
        // Views must be bound before setListener attaches the click handlers to them. The
        // department lists are filled before any tap can open the dialog.
        iniView();
        setDepts();
        setListener();
    }

    private void iniView() {
        back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
        save = (Button) findViewById(R.id.save);
        communityTv = (TextView) findViewById(R.id.community_tv);
        choose_community = (RelativeLayout) findViewById(R.id.choose_community);
        name_ll = (RelativeLayout) findViewById(R.id.name_ll);
        idCard_ll = (RelativeLayout) findViewById(R.id.idCard_ll);
        place_ll = (RelativeLayout) findViewById(R.id.place_ll);
        phone_ll = (RelativeLayout) findViewById(R.id.phone_ll);
        email_ll = (RelativeLayout) findViewById(R.id.email_ll);
        nameTv = (TextView) findViewById(R.id.nameTv);
        idCardTv = (TextView) findViewById(R.id.idCardTv);
        placeTv = (TextView) findViewById(R.id.placeTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        emailTv = (TextView) findViewById(R.id.emailTv);
        personTv = (TextView) findViewById(R.id.jianjie_edit);
    }

    private void setListener() {
        back.setOnClickListener(this);
        choose_community.setOnClickListener(this);
        save.setOnClickListener(this);
        name_ll.setOnClickListener(this);
        idCard_ll.setOnClickListener(this);
        place_ll.setOnClickListener(this);
        phone_ll.setOnClickListener(this);
        email_ll.setOnClickListener(this);
    }


    //填充用户所属社区的名称和ID列表
    private void setDepts() {
        // Each department on the current user adds one name and one id at the same position. If
        // the user has no departments, both lists stay empty and the dialog shows no items.
        for (int j = 0; j < BaseApplication.getAuser().getUdept().size(); j++) {
            UDeptBean uDeptBean = (UDeptBean) BaseApplication.getAuser().getUdept().get(j);
            depts.add(uDeptBean.getDeptName());
            deptIds.add(uDeptBean.getDeptId());

        }
    }

    private void chooseCommunity() {
        // setSingleChoiceItems takes an array, so the name list is copied into one of the same
        // size.
        String[] arr = depts.toArray(new String[depts.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        // Reopening the dialog pre-checks the last choice. For example, after the third entry is
        // picked (which = 2), the next dialog opens with index 2 checked.
        builder.setSingleChoiceItems(arr, deptSw, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on the first tap, so picking an item also confirms it.
                dialog.dismiss();
                communityTv.setText(depts.get(which));
                // The same index is used in deptIds to get the id that matches the shown name.
                deptId = deptIds.get(which);
                deptSw = which;

            }
        });
        builder.create().show();
    }

    //校验后提交
    private void checkNull() {
        // Checks run in order and stop at the first failure with one toast. For example, with a
        // community chosen and the name row still showing "请输入姓名", only the name toast appears. A
        // field that still equals its prompt counts as empty. The intro in personTv is not filled
        // through the editor, so it is checked for empty text instead of a prompt.
        if ("".equals(deptId)) {
            ToastUtil.showToast(context, "请选择社区");
        } else if ("请输入姓名".equals(nameTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入姓名");
        } else if ("请输入身份证号码".equals(idCardTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入身份证号码");
        } else if ("请输入个人住址".equals(placeTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入个人住址");
        } else if ("请输入联系电话".equals(phoneTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入联系电话");
        } else if ("请输入邮箱地址".equals(emailTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入邮箱地址");
        } else if (TextUtils.isEmpty(personTv.getText().toString())) {
            ToastUtil.showToast(context, "请输入简介");
        } else {
            sendApply();
        }
    }

    private void sendApply() {
        // The worker id is read from the application's user at submit time; all other values come
        // from the field texts, which have already passed checkNull.
        String wkId = BaseApplication.getAuser().getWkId();
        String name = nameTv.getText().toString();
        String idCard = idCardTv.getText().toString();
        String place = placeTv.getText().toString();
        String phone = phoneTv.getText().toString();
        String email = emailTv.getText().toString();
        String person = personTv.getText().toString();
        CommunityServiceApi.Application(context, deptId, wkId, name, idCard, place, phone, email, person, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                // An errorCode of -1 counts as a failed request. Otherwise the body's "errorcode"
                // must be "00". A missing key throws JSONException, and that case, any other code
                // and -1 all reach the failure toast.
                if (errorCode != -1) {
                    try {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            ToastUtil.showToast(context, "申请递交成功！请等候审核！");
                            finish();
                            // Returning here keeps the failure toast below from also showing after
                            // a success.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.showToast(context, "申请递交失败，请稍后重试");
            }
        });
    }


    @Override
    public void onClick(View arg0) {
        // One bundle per click; only the five edit rows fill it.
        Bundle bundle = new Bundle();
        switch (arg0.getId()) {
            case com.fenvovan.hlj.R.id.ll_back://返回
                finish();
                break;
            case R.id.save://提交
                checkNull();
                break;
            case R.id.choose_community://所属社区
                chooseCommunity();
                break;

            // Each edit row sends its title, and sends its current text as "value" only if it is
            // not the prompt, so an unfilled field opens blank in the editor. Request codes 1 to 5
            // stand for name, ID card, address, phone and email, and onActivityResult uses the
            // same mapping. The title "联系电话" makes the editor switch to number input.
            case R.id.name_ll:
                bundle.putString("title", "姓名");
                if (!"请输入姓名".equals(nameTv.getText().toString()))
                    bundle.putString("value", nameTv.getText().toString());
                IntentUtil.startActivityForResult(this, EditValueActivity.class, 1, bundle);
                break;
            case R.id.idCard_ll:
                bundle.putString("title", "身份证号码");
                if (!"请输入身份证号码".equals(idCardTv.getText().toString()))
                    bundle.putString("value", idCardTv.getText().toString());
                IntentUtil.startActivityForResult(this, EditValueActivity.class, 2, bundle);
                break;
            case R.id.place_ll:
                bundle.putString("title", "住址");
                if (!"请输入个人住址".equals(placeTv.getText().toString()))
                    bundle.putString("value", placeTv.getText().toString());
                IntentUtil.startActivityForResult(this, EditValueActivity.class, 3, bundle);
                break;
            case R.id.phone_ll:
                bundle.putString("title", "联系电话");
                if (!"请输入联系电话".equals(phoneTv.getText().toString()))
                    bundle.putString("value", phoneTv.getText().toString());
                IntentUtil.startActivityForResult(this, EditValueActivity.class, 4, bundle);
                break;
            case R.id.email_ll:
                bundle.putString("title", "邮箱");
                if (!"请输入邮箱地址".equals(emailTv.getText().toString()))
                    bundle.putString("value", emailTv.getText().toString());
                IntentUtil.startActivityForResult(this, EditValueActivity.class, 5, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's back button finishes without setting a result, so leaving that way keeps
        // the current text.
        if (resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            switch (requestCode) {
                case 1:
                    // An empty result puts the prompt back, so checkNull again treats the field as
                    // unfilled. The same rule holds for the other four cases.
                    if ("".equals(value))
                        nameTv.setText("请输入姓名");
                    else
                        nameTv.setText(value);
                    break;
                case 2:
                    if ("".equals(value))
                        idCardTv.setText("请输入身份证号码");
                    else
                        idCardTv.setText(value);
                    break;
                case 3:
                    if ("".equals(value))
                        placeTv.setText("请输入个人住址");
                    else
                        placeTv.setText(value);
                    break;
                case 4:
                    if ("".equals(value))
                        phoneTv.setText("请输入联系电话");
                    else
                        phoneTv.setText(value);
                    break;
                case 5:
                    if ("".equals(value))
                        emailTv.setText("请输入邮箱地址");
                    else
                        emailTv.setText(value);
                    break;
                default:
                    break;
            }
        }
    }

}
