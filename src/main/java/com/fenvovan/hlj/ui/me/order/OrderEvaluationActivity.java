/*
 * Lets the user rate an order's professional level and service with two rating bars and a note, or
 * view an existing rating read-only. The status extra picks the mode once, in initView. Back
 * closes the screen, and save only shows a toast.
 */
package com.fenvovan.hlj.ui.me.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

public class OrderEvaluationActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLl;
	private TextView titleTv;
	private TextView evaluationTv;
	private EditText evaluationEt;
	private RatingBar levelRating, serviceRating;
	private Button saveBtn;

	private Context context;
	private int status;

	private RatingBar professionalLevel, serviceLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_evaluation_activity);
		context = this;
		// A missing extra defaults to 0, the editable mode; only 1 selects the read-only view.
		status = getIntent().getIntExtra("status", 0);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		titleTv = (TextView) findViewById(R.id.tv_title);
		evaluationTv = (TextView) findViewById(R.id.tv_evaluation);
		evaluationEt = (EditText) findViewById(R.id.et_evaluation);
		levelRating = (RatingBar) findViewById(R.id.level_rating);
		serviceRating = (RatingBar) findViewById(R.id.service_rating);
		saveBtn = (Button) findViewById(R.id.btn_save);

		// Read-only mode shows the text view in place of the input, titles the screen "evaluation
		// details", locks both bars and hides save. Any other status does the reverse and titles
		// it "service evaluation".
		if(status == 1) {
			evaluationTv.setVisibility(View.VISIBLE);
			evaluationEt.setVisibility(View.GONE);
			titleTv.setText("评价详情");
			// As indicators, the bars show their stars but ignore touches.
			levelRating.setIsIndicator(true);
			serviceRating.setIsIndicator(true);
			saveBtn.setVisibility(View.GONE);
		}else {
			evaluationTv.setVisibility(View.GONE);
			evaluationEt.setVisibility(View.VISIBLE);
			titleTv.setText("服务评价");
			levelRating.setIsIndicator(false);
			serviceRating.setIsIndicator(false);
			saveBtn.setVisibility(View.VISIBLE);
		}

	}

	private void initListener() {
		backLl.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_save:
			ToastUtil.showToast(context, "暂未开发...");
			break;
		default:
			break;
		}
	}
}
