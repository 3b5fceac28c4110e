/*
 * Shows the same notice layout for stored insurance notices of type 1, under a fixed replacement
 * title, and opens YEWUQuotationDetailsActivity for a tapped row. onCreate keeps the order of the
 * type-0 screen. initView assigns the views and the row handler, initListener wires the back
 * button, and initData loads the rows through NoticeInsuranceDBHelper into
 * InsuranceNoticeListCopyAdapter.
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

import com.fenvovan.hlj.adapter.bidding.InsuranceNoticeListCopyAdapter;
import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeInsuranceCopyActivity extends Activity implements OnClickListener{

	private Context context;
	private List<NoticeInsurancesBean> list = new ArrayList<NoticeInsurancesBean>();
	private InsuranceNoticeListCopyAdapter adapter;
	private ListView listview;
	private LinearLayout back;
	private TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_insurance_layout);
		context = this;
		initView();
		initListener();
		initData();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.title);
		// The title of the shared layout is replaced here, because this screen reuses
		// notice_insurance_layout.
		title.setText("报价助手");
		listview = (ListView) findViewById(R.id.insurance_notice_listview);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The key and the state are read from text views inside the tapped row view, not
				// from list.
				TextView  tv = (TextView) arg1.findViewById(R.id.KeyId);
				TextView  state = (TextView) arg1.findViewById(R.id.state);
				String  KeyId = tv.getText().toString();
				// State "1" also passes a "single" extra, and state "0" passes only the key. Any
				// other state, including empty text, makes the tap do nothing.
				if("1".equals(state.getText().toString()) ){
					Bundle bundle = new Bundle();
					bundle.putString("KeyId", KeyId);
					bundle.putString("single", "single");
					IntentUtil.startActivity(context, YEWUQuotationDetailsActivity.class, bundle);
				}else if("0".equals(state.getText().toString())) {
					Bundle bundle = new Bundle();
					bundle.putString("KeyId", KeyId);
					IntentUtil.startActivity(context, YEWUQuotationDetailsActivity.class, bundle);
				}
			}
		});
	}

	private void initListener() {
		back.setOnClickListener(this);
	}

	private void initData() {
		try {
			// Type 1 here, against 0 on the other notice screen, selects which stored rows appear.
			// Exceptions are swallowed, so a failed read leaves the empty starting list.
			list = NoticeInsuranceDBHelper.getInstance(context).getListByWkIdAndType(1, false);
		} catch (Exception e) {
		}
		// Nothing is bound when the result is null or empty, so the list stays blank.
		if(list!=null&&list.size()>0){
			adapter = new InsuranceNoticeListCopyAdapter(context, list);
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
