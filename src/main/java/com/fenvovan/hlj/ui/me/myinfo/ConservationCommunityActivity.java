/*
 * Lists the current user's resident communities, kept on the application-wide user object and
 * sorted by name, and lets the user act on them. Depending on the "WHERE" extra, tapping a row
 * either asks the server to make that entry the default and then rewrites every entry's default
 * flag, or hands the tapped name back to the caller and closes. A long press on a non-default row
 * opens a confirm screen, and its OK result leads to a server delete and removal from the shared
 * list. The add button opens a picker while fewer than five entries exist, and onResume rebuilds
 * the list after any such screen returns.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.me.ConservationCommunityAdapter;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.http.location.LocationApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.location.AreaActivity;
import com.fenvovan.hlj.ui.location.DeptActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConservationCommunityActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request codes that onActivityResult uses to tell which launched screen is answering;
     * ADD_CODE results get no handling there, and the rebuild in onResume covers them instead.
     */
    private static final int MANAGE_CODE = 1;
    private static final int ADD_CODE = 2;
    private static final int REQUEST_CODE_DETELE = 3;

    private ListView conservationCommunityLv;

    private ConservationCommunityAdapter conservationCommunityAdapter;

    private Activity context;
	
	private LinearLayout back;
	private TextView manage;
	private ImageView add;
	private AlertDialog dialogexit;	
	/**
	 * Row picked by the last long press; it has to outlive the round trip through the confirm
	 * screen because deleteDept reads it only after that screen returns.
	 */
	private UDeptBean deleteBean = new UDeptBean();
	
	/**
	 * Read from the launching Intent's extras, which must be present or onCreate throws; only the
	 * value "EditMyInfo" makes row taps change the default, and any other value, including a
	 * missing key, makes a tap return the row's name.
	 */
	String where;
	
	List<UDeptBean> beans;
	
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_conservation_community_activity);
		context = this;
		//被哪个页面打开 点击后结束当前页面
		where=getIntent().getExtras().getString("WHERE");
		// Views must be looked up before setAdapter, which fills the list view, and before
		// listeners are attached to them.
		initView();
		setAdapter();
		initOnClickListener();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// This also runs right after onCreate, so the list is built twice on first show; each
		// later resume rebuilds the rows from whatever the shared user data holds now.
		if(context!=null){
			setAdapter();
		}
	}
	
	//删除常住地
	private void deleteDept() {
		
		// The server call takes an array of ids; only the single selected row's id is sent.
		String[] deleteId = {deleteBean.getDeptId()};
		LocationApi.DelUsrDept(context
				, BaseApplication.getAuser().getWkId()
				, deleteId, new IApiCallBack() {
					
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						
						// An errorCode of -1 means the request itself failed; otherwise the body
						// is parsed, and a null parse result gets the same generic failure toast.
						if(errorCode != -1){
        					ResponseBean responseBean = FastJsonUtil.parseObject(
        							response.toString(), ResponseBean.class);
        					if(responseBean != null) {
        						if(responseBean.isSuccess()) {
        							// The entry is dropped from the user object's list and the
        							// adapter is told to redraw only when the server reports
        							// success.
        							BaseApplication.getAuser().getUdept().remove(deleteBean);
        							 //刷新页面
        							conservationCommunityAdapter.notifyDataSetChanged();
        							ToastUtil.showToast(context, "删除成功");
        						}else{
        							ToastUtil.showToast(context, responseBean.getMsg());
        						}
        					}else
        						ToastUtil.showToast(context, getString(com.fenvovan.hlj.R.string.fail_access));
        				}else
        					ToastUtil.showToast(context, getString(com.fenvovan.hlj.R.string.fail_access));
						
					}
				});
	}
	
	private void initOnClickListener() {
		back.setOnClickListener(this);
		manage.setOnClickListener(this);
		add.setOnClickListener(this);
		 
		// One progress dialog is built here and reused for every set-default request; touches
		// outside it do not close it, only the callback's dismiss does.
		dialog = new ProgressDialog(ConservationCommunityActivity.this);
		
		dialog.setMessage("正在修改常住小区...");

		dialog.setCanceledOnTouchOutside(false);
		//侦听器，长按删除地址
		conservationCommunityLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes beans, the same list the current adapter was built from, so it
				// matches the row shown.
				deleteBean = (UDeptBean) beans.get(pos);
				// Long presses on the default row do nothing beyond consuming the event.
				if(deleteBean.getIsDefault() != 1) {//isDefault = 1 默认地址不允许删除	
					startActivityForResult(
							new Intent(context, AlertDialog.class)
							.putExtra("titleIsCancel", true)
							.putExtra("msg", "确定删除?")
							.putExtra("cancel", true),
							REQUEST_CODE_DETELE);
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});
				
		//侦听器，修改首选地址
		conservationCommunityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
	        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
	                long id) {
				// In "EditMyInfo" mode a tap on a non-default row asks the server to make it the
				// default, and a tap on the default row does nothing.
				if("EditMyInfo".equals(where)) {
					final UDeptBean uDeptBean = (UDeptBean)beans.get(pos);
					if(uDeptBean.getIsDefault() != 1) {//isDefault = 1 默认地址不允许修改			
						dialog.show();
						// Id and name are captured now because the callback runs later, when beans
						// may already have been replaced by setAdapter.
						final String deptId = beans.get(pos).getDeptId();
						final String deptName = beans.get(pos).getDeptName();
						LocationApi.deptDefault(context, 
								BaseApplication.getAuser().getWkId(), deptId, 
								new IApiCallBack() {
									
									@Override
									public void onGetResult(String requestUrl,
											JSONObject response, int errorCode) {
										if(errorCode != -1){
											try {
												String errorcode = response.getString("errorcode");
												// On success every cached entry is rewritten so that
												// only the entry whose id and name both match gets 1
												// and all others get 0; for A (default) and B with B
												// tapped, the result is A=0 and B=1. The rebuilt
												// list is stored back and the adapter rebuilt.
												if("00".equals(errorcode)) {//成功
													List<UDeptBean> deptBeans = BaseApplication.getAuser().getUdept();
													List<UDeptBean> deptBeans1 = new ArrayList<UDeptBean>();
													for(UDeptBean bean: deptBeans) {
														if(bean.getDeptId().equals(deptId) 
																&& bean.getDeptName().equals(deptName)) {
															bean.setIsDefault(1);
														}else {
															bean.setIsDefault(0);
														}
														deptBeans1.add(bean);
													}
													Auser auser = BaseApplication.getAuser();
													auser.setUdept(deptBeans1);
													BaseApplication.setAuser(auser);
													//更新Adapter数据
													setAdapter();
												}
												
												// The server message is shown whether or not the
												// change succeeded; a missing key throws
												// JSONException, which is only printed.
												ToastUtil.showToast(context, response.getString("msg"));
											}catch(JSONException e) {
												e.printStackTrace();
											}
										}else
											ToastUtil.showToast(context, context.getString(com.fenvovan.hlj.R.string.fail_access));
										
										// Dismiss sits outside the try so the dialog closes on
										// every path, including request failure and parse errors.
										dialog.dismiss();
									}
								});
						setResult(RESULT_OK);	
					}
				}else {//设置名称返回
					// Otherwise the tapped row's displayed name is read from its view and returned
					// under "deptName" before closing.
					TextView text = (TextView)view.findViewById(R.id.community_name_tv);
					String deptName = text.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("deptName", deptName);
					setAdapter();
					setResult(RESULT_OK, intent);
					finish();
				}
		    }
		});
	}

	private void setAdapter() {
		beans = BaseApplication.getAuser().getUdept();
		//按名称排序
		Collections.sort(beans, new Comparator<UDeptBean>() {
            @Override
            public int compare(UDeptBean lhs, UDeptBean rhs) {
                String first = lhs.getDeptName();
                String two = rhs.getDeptName();
                return first.compareTo(two);
            }
        });
		
		// A fresh adapter is made on every call instead of notifying the old one.
		conservationCommunityAdapter = new ConservationCommunityAdapter(this
				, R.layout.me_conservation_community_item
				, beans);
		conservationCommunityLv.setAdapter(conservationCommunityAdapter);
	}

	private void initView() {
		conservationCommunityLv = (ListView) findViewById(R.id.cc_lv);
		
    	back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
    	manage = (TextView) findViewById(R.id.manage);
    	add = (ImageView) findViewById(R.id.add);
    	
    	// The manage button is hidden on this screen, so only add and back are offered.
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
			case R.id.manage ://管理
				IntentUtil.startActivityForResult(context, ManageDeptActivity.class, MANAGE_CODE);
				break;
			case R.id.add ://添加
				// Adding is allowed only below five entries: with four the picker opens, and with
				// five a toast is shown.
				if(beans.size()<5){
					IntentUtil.startActivityForResult(context, AreaActivity.class, ADD_CODE);
				}else{
					ToastUtil.showToast(context, "最多只能选择五个常住地");
				}
				
				break;
			default :
				break;
		}
    }
	
	@Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      if(resultCode == RESULT_OK) {
	    	  // Only an OK result counts, so cancelling the confirm screen leaves the entry in
	    	  // place.
	    	  if(requestCode==REQUEST_CODE_DETELE){
	    		  deleteDept();
	    	  }
	    	  
	    	  // ManageDeptActivity returns OK when its add button is tapped, and that result opens
	    	  // DeptActivity under ADD_CODE.
	    	  if(requestCode==MANAGE_CODE){
	    		  IntentUtil.startActivityForResult(context, DeptActivity.class, ADD_CODE);
	    	  }
	    	  
	      }
	  }
}
