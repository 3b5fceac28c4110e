/*
 * Lists stored insurance notices of type 0 and, when a row is tapped, opens a detail screen chosen
 * by hidden values in that row. onCreate sets the layout. initView then finds the views and
 * installs the row handler, and initListener wires the back button. Last, initData reads the rows
 * from NoticeInsuranceDBHelper and binds them through InsuranceNoticeListViewAdapter.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.adapter.bidding.InsuranceNoticeListViewAdapter;
import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.server.bidding.InsuranceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeInsuranceActivity extends Activity implements OnClickListener{

	private Context context;
	private List<NoticeInsurancesBean> list = new ArrayList<NoticeInsurancesBean>();
	private InsuranceNoticeListViewAdapter adapter;
	private ListView listview;
	private LinearLayout back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_insurance_layout);
		context = this;
		// initView must run first, because initListener uses back and initData uses listview, and
		// both are assigned there.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		listview = (ListView) findViewById(R.id.insurance_notice_listview);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row view carries its key, a kind marker and a policy id as text views, and
				// the tap reads them from that view rather than from list.
				TextView  tv = (TextView) arg1.findViewById(R.id.KeyId);
				TextView  others = (TextView) arg1.findViewById(R.id.other);
				TextView  policyId = (TextView) arg1.findViewById(R.id.policyId);
				String  KeyId = tv.getText().toString();
				Bundle bundle = new Bundle();
				// Any marker other than "2" opens InsuranceDetailsActivity with the row key and a
				// fixed status string. A marker of "2" opens AlreadySingleDetailsActivity and
				// passes the policy id under the same "KeyId" name.
				if(!("2".equals(others.getText().toString()))){
					bundle.putString("KeyId", KeyId);
					bundle.putString("status", "已报价");
					IntentUtil.startActivity(context, InsuranceDetailsActivity.class, bundle);
				}else {
					bundle.putString("KeyId", policyId.getText().toString());
					bundle.putString("where", "single");
					IntentUtil.startActivity(context, AlreadySingleDetailsActivity.class, bundle);
				}
			}
		});
	}

	private void initListener() {
		back.setOnClickListener(this);
	}

	private void initData() {
		// Any exception from the read is swallowed, so a failed read leaves list as the empty list
		// it started as.
		try {
			list = NoticeInsuranceDBHelper.getInstance(context).getListByWkIdAndType(0, false);
		} catch (Exception e) {
		}
		// When the result is null or empty, no adapter is set and the list shows no rows.
		if(list!=null&&list.size()>0){
			adapter = new InsuranceNoticeListViewAdapter(context, list);
			listview.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_back:
			finish();
			break;
		}
		
	}
}
