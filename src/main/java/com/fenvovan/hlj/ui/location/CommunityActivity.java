/*
 * Lists the communities of the area passed in the "bean" extra and lets the user choose one.
 * onCreate reads the extras, builds the views and an adapter over the shared list, shows the
 * progress dialog and calls getCommunitysList, whose callback refills the list and dismisses the
 * dialog. A tap does one of three things. It returns the row's id and name to the caller when
 * "WHERE" is "Commitee", or saves the choice through setDeptChoices and then setAuser, or opens
 * DeptActivity. Any RESULT_OK from a screen started here finishes this one with RESULT_OK as well,
 * so a choice made further down closes every screen up to the caller.
 */
package com.fenvovan.hlj.ui.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.location.CommunityAdapter;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.location.AreaBean;
import com.fenvovan.hlj.bean.location.CommunityBean;
import com.fenvovan.hlj.bean.location.CommunityResponseBean;
import com.fenvovan.hlj.bean.userinfos.MyAusersBean;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.location.LocationApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivity extends BaseActivity implements OnClickListener {

	private LinearLayout back;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private CommunityAdapter adapter;
	/**
	 * Each instance of this screen has its own list. Each successful fetch clears it and refills
	 * it, so it never keeps rows from two areas.
	 */
	private List<CommunityBean> list = new ArrayList<CommunityBean>();
	private Context context;
	private ProgressDialog dialog;
	private EditText query;
	private InputMethodManager inputMethodManager;
	/**
	 * Read from the "WHERE" extra and null when it is absent; only the value "Commitee" changes
	 * tap handling, making a tap return the row instead of saving a choice.
	 */
	private String where = null;
	/**
	 * Passed on to every screen started from here; when true, setAuser opens MainActivity with
	 * "isSendMsg" before finishing.
	 */
	private Boolean isFrist;// 表示是否是第一次

	/**
	 * 地址
	 */
	private AreaBean area;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.community_activity);
		this.context = this;
		// getExtras() is dereferenced directly, so the starting intent must carry extras with an
		// AreaBean under "bean"; its code is the only input getCommunitysList sends.
		this.area = (AreaBean) getIntent().getExtras()
				.getSerializable("bean");
		this.isFrist=getIntent().getBooleanExtra("isFrist", false);
		try {
			where = getIntent().getStringExtra("WHERE");
		} catch (Exception e) {
		}
		initView();
		initListener();

		// The one dialog is created before the first request so that the callback can dismiss it;
		// setDeptChoices later reuses it by changing its message and showing it again.
		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.get_community_data));
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
 
		getCommunitysList();
	}

	private void initView() {

		back = (LinearLayout) findViewById(R.id.ll_back);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// DISABLED turns pulling off, so the whole list comes from the single request made in
		// onCreate.
		mPullToRefreshListView.setMode(Mode.DISABLED);
		listView = mPullToRefreshListView.getRefreshableView();
		// The search bar is a list header, so list positions are one ahead of indexes in list;
		// getItemAtPosition on the parent resolves through the header-aware adapter.
		listView.addHeaderView(LayoutInflater.from(context).inflate(
				R.layout.search_bar, null));
		query = (EditText) findViewById(R.id.query);
		query.setHint(getString(R.string.search_dept));
		// With focus disabled the field never opens the keyboard; a tap only starts
		// SearchDeptActivity with request code 1 and passes isFrist along.
		query.setFocusable(false);
		query.setFocusableInTouchMode(false);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				bundle.putBoolean("isFrist", isFrist);
				IntentUtil.startActivityForResult(context, SearchDeptActivity.class,1,bundle);
			}
		});
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initListener() {
		back.setOnClickListener(this);

		// The adapter holds the same list instance that getCommunitysList clears and refills, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new CommunityAdapter(context, list);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				if (position != 1) {
					CommunityBean bean = null;
					bean = (CommunityBean) parent.getItemAtPosition(position);

					// With the constant first, a null where falls through to the else branch.
					if ("Commitee".equals(where)) {
						Intent intent = new Intent();
						intent.putExtra("id", bean.getId());
						intent.putExtra("name", bean.getName());
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						// A hasnode of "0" saves this community's id directly with type 0. A
						// hasnode of "1" opens DeptActivity with request code 0 so a department
						// below it can be chosen. Any other value does nothing.
						if (bean.getHasnode().equalsIgnoreCase("0")) {
							setDeptChoices(bean.getId());
						} else if (bean.getHasnode().equalsIgnoreCase("1")) {

							Bundle budle = new Bundle();
							budle.putSerializable("bean", bean);
							budle.putBoolean("isFrist", isFrist);
							IntentUtil.startActivityForResult(context,
									DeptActivity.class, 0, budle);
						}
					}

				}

			}
		});
	}

	/**
	 * Sends the current user's wkId and the chosen id with type 0. Only a successful response
	 * moves on to setAuser, which leaves the dialog showing and dismisses it itself; every other
	 * path shows a toast and dismisses the dialog here.
	 */
	private void setDeptChoices(String id) {
		dialog.setMessage(getString(R.string.is_set));
		if (!dialog.isShowing()) {
			dialog.show();
		}
		LocationApi.setDeptChoices(context, BaseApplication.getAuser().getWkId(), id, 0, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if(errorCode!=-1){
					try {
						ResponseBean responseBean = FastJsonUtil.parseObject(
								response.toString(), ResponseBean.class);
						if (responseBean != null) {
							if (responseBean.isSuccess()) {
								setAuser();
							} else {
								ToastUtil.showToast(context, responseBean.getMsg());
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} else {
							ToastUtil.showToast(context,
									getString(R.string.fail_access));
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} catch (Exception e) {
						ToastUtil.showToast(context, getString(R.string.fail_access));
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}else{
					ToastUtil.showToast(context, getString(R.string.fail_access));
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * 设置选择部门打卡后保存个人信息。
	 */
	protected void setAuser() {
		// The wkId is wrapped in single quotes, so 12 becomes '12', before being sent as the names
		// argument for "PersonalInfo".
		String names = "'"
				+ BaseApplication.getAuser().getWkId() + "'";
		GetUserInfosApi.getUserInfos(context, "PersonalInfo", names,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode!=-1){
							String code="";
							try {
								code=response.getString("errorcode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only an "errorcode" of "00", compared case-insensitively, counts as
							// success; if reading it throws, code stays empty and the failure
							// toast is shown.
							if(code!=null&&code.equalsIgnoreCase("00")){
								MyAusersBean ausersbean=FastJsonUtil.parseObject(
										response.toString(), MyAusersBean.class);
								// The first returned item replaces the in-memory user and is also
								// written to the local database; a SQLException there is only
								// logged, so the screen still finishes.
								BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
								try {
									AuserDBHelper.getInstance(context).insertAuser(ausersbean.getResponse().getItem().get(0));
								} catch (SQLException e) {
									e.printStackTrace();
								}
								// RESULT_OK is set on both the first-time and the normal path, so
								// the caller's onActivityResult can close its own screen too.
								if (isFrist) {
									startActivity(new Intent(context,MainActivity.class).putExtra("isSendMsg", true));
								}
								setResult(RESULT_OK);
								finish();
							}else{
								ToastUtil.showToast(context, getString(R.string.fail_access));
 							}
						}else{
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
						// Reached on success and failure alike, so this closes the dialog that
						// setDeptChoices showed.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:

			finish();
			break;
		default:
			break;
		}
	}

	private void getCommunitysList() {
		LocationApi.getCommunitysList(context, area.getCode(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						CommunityResponseBean communityResponseBean = FastJsonUtil
								.parseObject(response.toString(),
										CommunityResponseBean.class);
						if (communityResponseBean != null) {
							if (communityResponseBean.isSuccess()) {
								// The fetched rows replace the old ones. A parse exception shows
								// the failure toast, and the dialog below is still dismissed.
								list.clear();
								list.addAll(communityResponseBean.getResponse()
										.getItem());
								adapter.notifyDataSetChanged();
								
							} else {
								ToastUtil.showToast(context,communityResponseBean.getMsg());
							}
						} else {
							ToastUtil.showToast(context,
									getString(R.string.fail_access));
						}
					} catch (Exception e) {
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}
				} else {
					ToastUtil.showToast(context, getString(R.string.fail_access));
				} 
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * The request code is ignored, so a RESULT_OK from SearchDeptActivity (1) or from DeptActivity
	 * (0) is passed on the same way. Other results leave this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	};

	/**
	 * Hides the keyboard only when the window's soft input mode is not already
	 * SOFT_INPUT_STATE_HIDDEN and some view has focus, since the window token is taken from the
	 * focused view.
	 */
	private void hideSoftKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
