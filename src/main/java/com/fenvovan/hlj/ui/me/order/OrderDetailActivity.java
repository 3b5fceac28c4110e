/*
 * Shows one order's detail and adapts its layout to the screen that opened it, as named by the
 * WHERE extra. The more row opens OrderSettingActivity.
 */
package com.fenvovan.hlj.ui.me.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLl;
	private LinearLayout moreLl;

	private Context context;
	private Bundle bundle;

	private Button xubao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		// Expects the launching intent to carry extras, since changeLayout reads WHERE from them.
		bundle = getIntent().getExtras();
		initView();
		initListener();
		changeLayout();
	}

	private void changeLayout() {
		// From the order list, the more row is shown and the button reads "renew". From the car
		// list, the row is hidden and the button reads "bid again". Any other value keeps the
		// inflated layout.
		if ("orderAdapter".equals(bundle.getString("WHERE"))) {
			moreLl.setVisibility(View.VISIBLE);
			xubao.setText("续保");
		} else if ("carAdapter".equals(bundle.getString("WHERE"))) {
			moreLl.setVisibility(View.GONE);
			xubao.setText("再次竞价");
		}
	}

	private void initView() {
		context = this;
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		moreLl = (LinearLayout) findViewById(R.id.ll_more);
		xubao = (Button) findViewById(R.id.xubao);
	}

	private void initListener() {
		backLl.setOnClickListener(this);
		// This row is gone when the screen comes from the car list, so the settings screen cannot
		// be reached then.
		moreLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_more:
			IntentUtil.startActivity(context, OrderSettingActivity.class);
			break;

		default:
			break;
		}
	}
}
