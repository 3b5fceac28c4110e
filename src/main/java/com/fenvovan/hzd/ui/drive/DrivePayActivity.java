/*
 * Shows a checkout screen for a drive booking passed in as the "bean" extra, then runs an Alipay
 * payment for it. onCreate wires views and listeners, fills the price texts from the bean, seeds
 * one empty name/phone row and sets the minus button's visibility from the num counter. Tapping
 * the pay bar asks DriveApi for a pre-pay order, and a successful order response passes its
 * payment nonce and sign to AlipayUtil. A successful payment returns RESULT_OK with isPaid and the
 * bean id to the calling screen and closes it.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.drive.NamePhoneListAdapter;
import com.fenvovan.hlj.bean.drive.DriveBean;
import com.fenvovan.hlj.bean.drive.DrivePayOrderResponse;
import com.fenvovan.hlj.bean.drive.NamePhoneBean;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.util.AlipayCallback;
import com.fenvovan.hlj.util.AlipayUtil;
import com.fenvovan.hlj.util.MatcherUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.alipay.PayResult;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DrivePayActivity extends Activity implements View.OnClickListener {

    private LinearLayout backLl;// 返回
    private RelativeLayout wechatRl;// 微信
    private CheckBox wechatCb;
    private RelativeLayout alipayRl;// 支付宝
    private CheckBox alipayCb;

    private LinearLayout priceDetailLl;// 价格详情layout
    private TextView priceContentTv;// 价格方案
    private TextView totalPriceTv;// 总价格

    private TextView payPriceTv;// 支付金额

    private LinearLayout toPayLl;// 去支付

    private Context context;

    /** 个人信息 */
    private NoScrollListView personDetail_lv;
    private NamePhoneListAdapter adapter;
    private TextView order_price;
    private TextView personNum;
    /**
     * Backs the name/phone adapter; in this class rows are only appended, each starting with an
     * empty name and phone.
     */
    private List<NamePhoneBean> namePhoneList = new ArrayList<NamePhoneBean>();
    private Button addButton;
    private ImageView cut;
    private ImageView add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drive_pay_activity_layout);
        context = this;
        // The bean is read only when the extras carry "bean"; otherwise it stays null, so initData
        // and the pay button show "数据异常" instead of prices or an order.
        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            bean = (DriveBean) getIntent().getSerializableExtra("bean");
        }
        initView();
        initListener();
        initData();
        initNamePhoneData();
        // num has not been read from personNum yet and is still 0, so the minus button starts
        // hidden.
        setLayout();
    }

    private void setLayout() {
        if (num <= 0) {
            cut.setVisibility(View.GONE);
        } else {
            cut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the person count shown in personNum; it is re-read from that text on every +/- tap
     * rather than kept as the only source.
     */
    private int num;

    /**
     * Type 0 decrements with a floor of 0 and type 1 increments, e.g. text "1" plus a minus tap
     * gives "0" and hides the minus button. personNum must hold an integer, or parseInt throws.
     */
    private void initSetPersonNum(int type) {
        num = Integer.parseInt(personNum.getText().toString().trim());
        if (type == 0) {
            // 减
            if (num > 0) {
                personNum.setText(--num + "");
            }
        }
        if (type == 1) {
            personNum.setText(++num + "");
        }
        setLayout();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        wechatRl = (RelativeLayout) findViewById(R.id.wechat);
        wechatCb = (CheckBox) findViewById(R.id.cb_wechat);
        alipayRl = (RelativeLayout) findViewById(R.id.alipay);
        alipayCb = (CheckBox) findViewById(R.id.cb_alipay);
        priceDetailLl = (LinearLayout) findViewById(R.id.ll_price_detail);
        priceContentTv = (TextView) findViewById(R.id.tv_price_content);
        totalPriceTv = (TextView) findViewById(R.id.tv_total_price);
        payPriceTv = (TextView) findViewById(R.id.tv_pay_price);
        toPayLl = (LinearLayout) findViewById(R.id.ll_topay);
        // 个人信息
        personDetail_lv = (NoScrollListView) findViewById(R.id.personDetail_lv);
        adapter = new NamePhoneListAdapter(context, namePhoneList);
        personDetail_lv.setAdapter(adapter);
        order_price = (TextView) findViewById(R.id.order_price);
        addButton = (Button) findViewById(R.id.add_person_btn);
        cut = (ImageView) findViewById(R.id.cut);
        add = (ImageView) findViewById(R.id.add);
        personNum = (TextView) findViewById(R.id.personNum);
    }

    private void initListener() {
        cut.setOnClickListener(this);
        add.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backLl.setOnClickListener(this);
        wechatRl.setOnClickListener(this);
        alipayRl.setOnClickListener(this);
        toPayLl.setOnClickListener(this);
    }

    /** 添加一条空的姓名电话信息 */
    private void initNamePhoneData() {
        NamePhoneBean bean = new NamePhoneBean();
        bean.setName("");
        bean.setPhone("");
        namePhoneList.add(bean);
        adapter.notifyDataSetChanged();
    }

    private Bundle bundle = null;
    private DriveBean bean = null;

    /**
     * Alipay is preselected on every start; WeChat is left unchecked.
     */
    private void initData() {
        wechatCb.setChecked(false);
        alipayCb.setChecked(true);
        if (bean == null) {
            ToastUtil.showToast(context, "数据异常");
            return;
        }
        priceDetailLl.setVisibility(View.VISIBLE);
        priceContentTv.setText(bean.getActivityTitle());
        String price = bean.getCostEstimate();
        // Example: a cost estimate of "120" gives the text "总计120元".
        String txt = String.format("总计%s元", price);
        // 高亮价格部分
        Pattern p = Pattern.compile(MatcherUtil.formatRegexPattern(price));
        Matcher m = p.matcher(txt);
        // The orange span is applied only when the pattern built from the price is found in txt;
        // with no match totalPriceTv keeps its layout text.
        if (m.find()) {
            SpannableStringBuilder style = new SpannableStringBuilder(txt);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.parseColor("#FF5000"));
            // The span covers exactly the matched characters, e.g. offsets 2 to 5 for "120" in
            // "总计120元".
            style.setSpan(foregroundColorSpan, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceTv.setText(style);
        }
        payPriceTv.setText(String.format("支付金额：￥%s", bean.getCostEstimate()));
        order_price.setText(String.format("￥%s元", bean.getCostEstimate()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.wechat:
                // The WeChat row only shows a notice and never checks its box, so Alipay remains
                // the chosen method.
                ToastUtil.showToast(context, "尚未开通微信支付，敬请期待...");
                break;
            case R.id.alipay:
                wechatCb.setChecked(false);
                alipayCb.setChecked(true);
                break;
            case R.id.cut:
                initSetPersonNum(0);
                break;
            case R.id.add:
                initSetPersonNum(1);
                break;
            case R.id.add_person_btn:
                initNamePhoneData();
                break;
            case R.id.ll_topay:
                // Only the Alipay branch starts an order; the 1 passed to getOrderToPay is
                // forwarded to DriveApi as the order type.
                if (!wechatCb.isChecked() && !alipayCb.isChecked()) {
                    ToastUtil.showToast(context, "请选择支付方式");
                } else if (alipayCb.isChecked()) {
                    // 支付宝
                    if (bean == null) {
                        ToastUtil.showToast(context, "数据异常");
                        return;
                    }
                    // 创建预支付订单
                    getOrderToPay(bean.getId(), bean.getCostEstimate(), 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取支付订单信息
     *
     * @param courseId
     * @param costEstimate
     * @param type
     */
    private void getOrderToPay(String courseId, String costEstimate, int type) {
        // The progress dialog stays up until the callback fires, which closes it first whatever
        // the outcome.
        DialogUtil.showProgressDialog(this, "正在生成订单...");
        DriveApi.getOrder(context, courseId, costEstimate, type,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        DialogUtil.closeProgressDialog();
                        try {
                            // If response is null, toString throws; that, like a parse error,
                            // lands in the catch and shows "客户端异常".
                            DrivePayOrderResponse responsebean = FastJsonUtil
                                    .parseObject(response.toString(),
                                            DrivePayOrderResponse.class);
                            if (responsebean != null
                                    && responsebean.isSuccess()) {
                                if (responsebean.getPayment() != null) {
                                    // The payment's noncestr is what AlipayUtil receives as the
                                    // order info, together with the server-supplied sign.
                                    alipay(responsebean.getPayment()
                                                    .getNoncestr(),
                                            responsebean.getPayment().getSign());
                                } else {
                                    ToastUtil.showToast(context, "数据异常");
                                }
                            } else {
                                // Uses the server's message when a response bean was parsed, else
                                // the fail_access string resource.
                                ToastUtil.showToast(context,
                                        (responsebean != null ? responsebean
                                                .getMsg() : getResources()
                                                .getString(R.string.fail_access)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, "客户端异常");
                        }
                    }
                });
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     * @param sign
     */
    private void alipay(String orderInfo, String sign) {
        AlipayUtil.pay(context, orderInfo, sign, new AlipayCallback() {
            @Override
            public void onGetResult(PayResult obj) {
                // A null PayResult is treated as a failure with a generic toast and the screen
                // stays open.
                if (obj == null) {
                    ToastUtil.showToast(context, "异常");
                } else {
                    String resultInfo = obj.getResultStatus();
                    String memo = obj.getMemo();
                    obj.getResult();
                    // TextUtils.equals accepts null, so a missing status falls through to the
                    // failure toast with the memo. "9000" is handled as paid and "8000" as still
                    // being confirmed, which keeps the screen open.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtil.showToast(context, "支付成功");
                        // 返回上一个页面，带回已支付标记
                        Intent intent = new Intent();
                        intent.putExtra("isPaid", true);
                        // -1 + "" evaluates to the string "-1", so the "id" extra is a String
                        // whether or not the bean exists.
                        intent.putExtra("id", bean != null ? bean.getId()
                                : -1 + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.showToast(context, "支付结果确认中");
                    } else {
                        ToastUtil.showToast(context, "支付失败：" + memo);
                    }
                }
            }
        });
    }
}
