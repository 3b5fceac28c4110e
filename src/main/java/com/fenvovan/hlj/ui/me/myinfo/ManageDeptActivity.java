/*
 * Shows the same shared resident-community list as ConservationCommunityActivity and reuses its
 * layout, but builds the adapter with an extra true argument and does not sort. Rows have no click
 * handlers here. The back button closes the screen, and the add button closes it with RESULT_OK,
 * which ConservationCommunityActivity answers by opening DeptActivity.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.adapter.me.ConservationCommunityAdapter;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.util.List;

public class ManageDeptActivity extends BaseActivity implements View.OnClickListener
{
    private ListView conservationCommunityLv;

    private ConservationCommunityAdapter conservationCommunityAdapter;

    private Activity context;
	
	private LinearLayout back;
	private TextView manage;
	private ImageView add;
	
	List<UDeptBean> beans;
	
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_conservation_community_activity);
		context = this;
		
		initView();
		setAdapter();
		initOnClickListener();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// This runs right after onCreate too, so the adapter is built twice on first show; later
		// resumes rebuild it from the current shared data.
		if(context!=null){
			setAdapter();
		}
	}
	
	private void initOnClickListener() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	private void setAdapter() {
		beans = BaseApplication.getAuser().getUdept();

		// A new adapter is built on every call, over the list in whatever order the user object
		// holds it.
		conservationCommunityAdapter = new ConservationCommunityAdapter(this
				, R.layout.me_conservation_community_item
				, beans, true);
		conservationCommunityLv.setAdapter(conservationCommunityAdapter);
	}

	private void initView() {
		conservationCommunityLv = (ListView) findViewById(R.id.cc_lv);
		
    	back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
    	manage = (TextView) findViewById(R.id.manage);
    	add = (ImageView) findViewById(R.id.add);
    	
    	// Visibility matches the other screen, with manage hidden and add shown, so only add and
    	// back can be clicked.
    	manage.setVisibility(View.GONE);
    	add.setVisibility(View.VISIBLE);
    }

	@Override
	public void onClick(View v)
    {
        switch (v.getId())
        {
			case com.fenvovan.hlj.R.id.ll_back :// 返回
				finish();
				break;
			case R.id.add ://添加
				// No data is returned, only RESULT_OK; the caller decides what adding leads to.
				setResult(RESULT_OK);
				finish();
				break;
			default :
				break;
		}
    }
}
