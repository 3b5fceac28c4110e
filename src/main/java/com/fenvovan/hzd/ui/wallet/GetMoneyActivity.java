/*
 * Shows a withdrawal form whose amount field passes through an EditInputFilter and whose withdraw
 * button is enabled only while the field holds text. Pressing that button only shows a toast, and
 * this screen sends no request.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hlj.ui.store.EditInputFilter;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

public class GetMoneyActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private TextView moneyTv;
    private TextView getAllMoney;
    private EditText money_et;
    private Button getMoney;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_money_from_wallet_layout);
        context = GetMoneyActivity.this;
        initView();
        setListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        moneyTv = (TextView) findViewById(R.id.money_show_tv);
        getAllMoney = (TextView) findViewById(R.id.get_all);
        money_et = (EditText) findViewById(R.id.money_et);
        // The filter is built with 999999 and is applied to every edit of money_et, typed or
        // pasted.
        InputFilter[] filters = {new EditInputFilter(999999)};
        money_et.setFilters(filters);
        getMoney = (Button) findViewById(R.id.getMoney);
    }

    private void setListener() {
        back.setOnClickListener(this);
        getAllMoney.setOnClickListener(this);
        getMoney.setOnClickListener(this);
        // The button state follows the text only after the first change; until then it keeps
        // whatever the layout sets.
        money_et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setButtonStyle(s);

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the length decides: deleting the last character greys out and disables the button
     * again.
     */
    private void setButtonStyle(CharSequence s) {
        //根据输入框是否有字符，设置提现按钮的可用状态与样式
        if (s.length() > 0) {
            getMoney.setTextColor(Color.parseColor("#ffffff"));
            getMoney.setEnabled(true);
            getMoney.setBackgroundResource(R.drawable.login_button_bg);
        } else {
            getMoney.setTextColor(Color.parseColor("#a7b3c3"));
            getMoney.setEnabled(false);
            getMoney.setBackgroundResource(R.drawable.login_new_draw);
        }

    }

    /**
     * get_all is registered as a click target but matches no case here, so tapping it does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //立即提现
            case R.id.getMoney:

                ToastUtil.showToast(context, "功能待开发");
                break;
        }
    }
}
