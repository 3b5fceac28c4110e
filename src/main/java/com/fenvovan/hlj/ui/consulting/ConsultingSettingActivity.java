/*
 * Shows a settings screen for the consulting profile passed in under the "user" extra, offering
 * either an edit entry or a report entry depending on whether that profile belongs to the
 * logged-in user. onCreate reads the profile first, then initView, initListener and initData run
 * in that order, since initData and the click handler use the views and profile set up before
 * them. Editing opens ConsultingEditActivity for a result; on RESULT_OK the edited profile is
 * passed back to this screen's caller and the screen closes.
 */
package com.fenvovan.hlj.ui.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

public class ConsultingSettingActivity extends BaseActivity implements View.OnClickListener {
	private Bundle bundle;
	private static final int REQUEST_CODE_EDIT = 101;
	/**
	 * Static, so it is shared across instances: when a launch carries no "user" extra, the value
	 * stored by an earlier launch is used.
	 */
	private static ConsultingBean user;
	private TextView showTv;
	private LinearLayout llBack,llEdit,llReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_setting_activity);
		bundle = this.getIntent().getExtras();
		// The profile is only replaced when the key is present; otherwise user keeps its previous
		// static value.
		if(bundle.containsKey("user"))
		{
			user = (ConsultingBean) bundle.getSerializable("user");
		}
		initView();
		initListener();
		initData();
	}
	
	private void initData(){
		// Compares the shown profile's wkId with the logged-in user's. A match shows Edit and
		// hides Report; any other profile gets the reverse.
		if(user.getWkId().equals(BaseApplication.getAuser().getWkId())){
			llEdit.setVisibility(View.VISIBLE);
			llReport.setVisibility(View.GONE);
		}else{
			llEdit.setVisibility(View.GONE);
			llReport.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView() {
		showTv = (TextView)findViewById(R.id.showTv);
		// usrtype 7 gets the institution-introduction title, every other type the
		// personal-introduction title.
		if(user.getUsrtype() == 7){
			showTv.setText("编辑机构介绍");
		}else{
			showTv.setText("编辑个人介绍");
		}
		llBack = (LinearLayout)findViewById(R.id.title_back);
		llEdit = (LinearLayout)findViewById(R.id.edit);
		llReport = (LinearLayout)findViewById(R.id.report);
	}
	
	private void initListener() {
		llBack.setOnClickListener(this);
		llEdit.setOnClickListener(this);
		llReport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.edit:
			// The current profile is sent so the editor starts from it, and it comes back under
			// the same "user" key.
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			IntentUtil.startActivityForResult(ConsultingSettingActivity.this, ConsultingEditActivity.class, REQUEST_CODE_EDIT, bundle);
			break;
		case R.id.report:
			Bundle report = new Bundle();
			report.putString("userId", user.getWkId());
			IntentUtil.startActivity(ConsultingSettingActivity.this,ConsultingReportActivity.class,report);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the ownership check each time the screen returns to the front, so the visible
		// entry matches the profile currently stored.
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the profile and this screen unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_EDIT:
			// Replaces the stored profile with the edited one, then forwards it to this screen's
			// own caller under "user" and finishes. The caller gets the change without reloading.
			user = (ConsultingBean) data.getExtras().getSerializable("user");
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			setResult(RESULT_OK, new Intent().putExtras(bundle));
	        finish();
			break;
		default:
			break;
		}
	}

}
