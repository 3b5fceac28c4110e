/*
 * Lists the departments of the community passed in the "bean" extra, one page at a time, and saves
 * the one the user taps as their choice. onCreate reads the extras, builds the list with its
 * adapter, copies the community name and id into fields, shows the progress dialog and requests
 * page 1. Each pull-up requests the next page through the same method. A tap calls setDeptChoices
 * with type 1; on success setAuser reloads and stores the user, then the screen finishes with
 * RESULT_OK. The page counter, the list and the dialog are shared by these callbacks, and page
 * only advances after a successful load.
 */
package com.fenvovan.hlj.ui.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.location.DeptAdapter;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.location.CommunityBean;
import com.fenvovan.hlj.bean.location.DeptBean;
import com.fenvovan.hlj.bean.location.DeptResponseBean;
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

public class DeptActivity extends BaseActivity implements OnClickListener {

	private LinearLayout back;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private DeptAdapter adapter;
	private Context context;
	private ProgressDialog dialog;
	private EditText query;
	private InputMethodManager inputMethodManager;

	/**
	 * Stay empty until onCreate copies them from bean; both are sent with every page request.
	 */
	private String community = "";
	private String communityId = "";
	// 标记加载数据的的次数，如果为1，点击listview的清空已有的list，否将List的数据全部添加到一个新的List中用于加入到listview;
	private int page = 1; 
	/**
	 * Shared with the adapter. Page 1 clears it and later pages append, so 20 rows from page 1 and
	 * 20 from page 2 give 40 rows.
	 */
	private List<DeptBean> list = new ArrayList<DeptBean>();
	/**
	 * Replaced in onCreate by the "bean" extra. If that entry is missing, the null check there
	 * leaves community and communityId empty.
	 */
	private CommunityBean bean = new CommunityBean();
	private Boolean isFrist;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dept_activity);
		this.context = this;
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		this.bean = (CommunityBean) getIntent().getExtras().getSerializable(
				"bean");
		this.isFrist=getIntent().getBooleanExtra("isFrist", false);
		initView();
		initListener();
		if (bean != null) {
			community = bean.getName();
			communityId = bean.getId();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.get_dept_data));
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}

		getDeptInfosList();

	}

	private void initView() {

		back = (LinearLayout) findViewById(R.id.ll_back);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_END allows only pull-up, which loads the next page, so the empty pull-down
		// handler is never reached.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		listView = mPullToRefreshListView.getRefreshableView();
		// The search bar header puts list positions one ahead of indexes in list;
		// getItemAtPosition on the parent resolves through the header-aware adapter.
		listView.addHeaderView(LayoutInflater.from(context).inflate(
				R.layout.search_bar, null));

		query = (EditText) findViewById(R.id.query);
		query.setHint(getString(R.string.search_dept));
		query.setFocusable(false);
		query.setFocusableInTouchMode(false);
		// With focus disabled the field never opens the keyboard; a tap starts SearchDeptActivity
		// with request code 1 and passes isFrist along.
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

		adapter = new DeptAdapter(context, list);
		listView.setAdapter(adapter);
	}

	private void initListener() {
		back.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getDeptInfosList();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				if (position != 1) {
					DeptBean bean = (DeptBean) parent.getItemAtPosition(position);
					// The department's id is converted to a string and saved with type 1, while
					// CommunityActivity uses type 0 for a community.
					setDeptChoices(String.valueOf(bean.getId()));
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

	/**
	 * Only a successful response goes on to setAuser, which keeps the dialog showing and closes it
	 * itself; every failure path shows a toast and dismisses the dialog here.
	 */
	private void setDeptChoices(String id) {
		dialog.setMessage(getString(R.string.is_set));
		if (!dialog.isShowing()) {
			dialog.show();
		}
		LocationApi.setDeptChoices(context, BaseApplication.getAuser().getWkId(), id, 1, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode != -1) {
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
				} else {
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
		// The wkId is wrapped in single quotes, so 12 becomes '12', and sent as the names argument
		// for "PersonalInfo".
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
							// Success means an "errorcode" of "00" in any letter case; if reading
							// it throws, code stays empty and the failure toast is shown.
							if(code!=null&&code.equalsIgnoreCase("00")){
								MyAusersBean ausersbean=FastJsonUtil.parseObject(
										response.toString(), MyAusersBean.class);
								// The first returned item becomes the in-memory user and is stored
								// in the local database; a SQLException is only logged, so the
								// screen still finishes.
								BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
								try {
									AuserDBHelper.getInstance(context).insertAuser(ausersbean.getResponse().getItem().get(0));
								} catch (SQLException e) {
									e.printStackTrace();
								}
								// On the first-time path MainActivity is opened first. RESULT_OK
								// is set either way so that the screens that started this one also
								// close.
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
						// Runs on success and failure, closing the dialog that setDeptChoices
						// showed.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
	
	private void getDeptInfosList() {
		// Sends the current page. Because page only advances inside this callback, a second pull
		// made before the reply arrives asks for the same page.
		LocationApi.getDeptInfosList(context, community, communityId, page, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						DeptResponseBean deptResponseBean = FastJsonUtil.parseObject(
								response.toString(), DeptResponseBean.class);
						if (deptResponseBean != null) {
							if (deptResponseBean.isSuccess()) {
								// Only page 1 clears the list, so the first load replaces the rows
								// and later loads append to them.
								if (page == 1) {
									list.clear();
								}
								List<DeptBean> deptList = deptResponseBean.getResponse()
										.getItem();
								list.addAll(deptList);
								// Incremented only after the rows are added, so a failed or
								// unsuccessful response leaves page unchanged and the next pull
								// asks for it again.
								page++;
								adapter.notifyDataSetChanged();
								
							} else {
								ToastUtil.showToast(context, deptResponseBean.getMsg());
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
				// Runs on every path, with a 100 ms delay, so the pull-up indicator is always
				// reset even when the request fails.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 100);
				// Dismissed on every path, including a parse exception.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * The request code is ignored. A RESULT_OK from SearchDeptActivity is passed on and this
	 * screen finishes; other results leave it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	};

	/**
	 * Hides the keyboard only when the soft input mode is not already SOFT_INPUT_STATE_HIDDEN and
	 * a view has focus, because the window token comes from that view.
	 */
	private void hideSoftKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
