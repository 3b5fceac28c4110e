/*
 * Shows a group's fund balance and switches between two ledger fragments, expenditure and income,
 * with a radio group. The comId from the launch extras keys the local group lookup, both
 * fragments, the balance request and the add-entry screen. The balance is requested in onCreate
 * and again in every onResume. When the add-entry screen returns OK with a type, the static isShow
 * flag of the matching fragment is set.
 */
package com.fenvovan.hlj.ui.group.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.ui.group.accounts.fragment.ExpenditureFragment;
import com.fenvovan.hlj.ui.group.accounts.fragment.IncomeFragment;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsActivity extends FragmentActivity implements
        View.OnClickListener{

    private LinearLayout back,administration;
    private RadioGroup rg;
    private TextView numTxt,money,title,bond_sum;
    private RadioButton committee_books_margin;
    private View view1;
    private Context context;
    private FragmentTransaction ft;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public static final int GOTORELEASE = 1;
    private Bundle bundle;
    /**
     * Stays "" when the extras lack comId; the empty value is still passed to the fragments and
     * the balance request.
     */
    private String comId = "";
    private UGroup group = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.committee_books_activity);
        getBundle();
        initView();
        initData();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("comId")) {
            comId = bundle.getString("comId");
            try {
                // On SQLException the trace is printed and group stays null.
                group = GroupDBHelper.getInstance(this).getGroupBasicData(comId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        context = this;
        bond_sum = (TextView) findViewById(R.id.bond_sum);
        // The bond total, the divider and the margin tab are hidden, so only the two ledger tabs
        // remain.
        bond_sum.setVisibility(View.GONE);
        back = (LinearLayout) findViewById(R.id.committee_books_back);
        administration = (LinearLayout) findViewById(R.id.committee_books_administration);
        money = (TextView) findViewById(R.id.committee_books_money);
        rg = (RadioGroup) findViewById(R.id.committee_books_rg);
        view1 = findViewById(R.id.view1);
        view1.setVisibility(View.GONE);
        committee_books_margin = (RadioButton) findViewById(R.id.committee_books_margin);
        committee_books_margin.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.committee_books_title);
        title.setText("群经费管理");
        numTxt = (TextView) findViewById(R.id.accounts_num);
        numTxt.setText(" 群经费余额 (元)");
        back.setOnClickListener(this);
        administration.setOnClickListener(this);
        // Position 0 is the expenditure ledger and position 1 the income ledger; the radio
        // listener picks fragments by these positions.
        fragments.add(new ExpenditureFragment(comId));
        fragments.add(new IncomeFragment(comId));
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.committee_books_content, fragments.get(0));
        ft.commit();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A FragmentTransaction can only be committed once, so each tab change begins a
                // new one.
                ft = getSupportFragmentManager().beginTransaction();
                if (checkedId == R.id.committee_books_expenditure) {
                    ft.replace(R.id.committee_books_content,
                            fragments.get(0));
                    ft.commit();
                } else if (checkedId == R.id.committee_books_income) {
                    ft.replace(R.id.committee_books_content,
                            fragments.get(1));
                    ft.commit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.committee_books_back:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.committee_books_administration:
                Intent intent = new Intent(context, AccountsAdministrationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comId", comId);
                intent.putExtras(bundle);
                // The request code GOTORELEASE is matched in onActivityResult to read the returned
                // entry type.
                startActivityForResult(intent, GOTORELEASE);
                break;
        }
    }

    private void initData() {
        GroupApi.getGroupAccountsMoney(context, comId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                Log.e("AccountsLog", String.valueOf(response));
                // The balance is written only when errorcode equals "00", ignoring case. Other
                // codes toast the server's msg. A -1 error or a null response leaves the shown
                // balance unchanged with no message.
                if (errorCode != -1 && response != null) {
                    try {
                        String code = response.getString("errorcode");
                        if (code != null && code.equalsIgnoreCase("00")) {
                            String sum = response.getString("sum");
                            money.setText("" + sum);
                        }else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the balance is requested
        // twice; later it refreshes after returning from the add-entry screen.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == GOTORELEASE) {
            if (data != null) {
                // The default 2 matches neither branch, so no flag is set when the type extra is
                // absent. For example, a returned type of 0 sets ExpenditureFragment.isShow.
                int type = 2;
                Bundle bundle = data.getExtras();
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (type == 0) {
                    ExpenditureFragment.isShow = true;
                } else if (type == 1) {
                    IncomeFragment.isShow  = true;
                }
            }
        }

    }

}
