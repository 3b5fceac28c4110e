/*
 * The progress dialog is shared between the search and the two-step save. setDeptChoices shows it
 * and leaves it open on success, and setAuser dismisses it when the user record arrives. The list
 * field backs the adapter and is replaced as a whole by each successful search. The save chain
 * stores the fetched user in BaseApplication and the local user table, then finishes with
 * RESULT_OK.
 */
package com.fenvovan.hlj.ui.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.location.CommunityAdapter;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.base.ResponseBean;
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

import org.json.JSONObject;

/**
 * 按关键字搜索小区。点一行与 CommunityActivity 相同：有下级（hasnode "1"）时到 DeptActivity 选机构，
 * 否则就地保存为常住小区并刷新个人信息；成功后 RESULT_OK 传回上一级（isFrist 时先进主界面）。
 */
public class SearchDeptActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private EditText query;
	private ProgressDialog dialog;
	/**
	 * Each successful search clears and refills this list, and item clicks index straight into it.
	 */
	private final List<CommunityBean> list = new ArrayList<CommunityBean>();
	private CommunityAdapter adapter;
	/**
	 * Read from the launching intent and forwarded unchanged to DeptActivity. It is also used here
	 * to open the main screen after a direct save.
	 */
	private boolean isFrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dept_activity);
		context = this;
		isFrist = getIntent().getBooleanExtra("isFrist", false);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		query = (EditText) findViewById(R.id.query);
		// Any editor action triggers the search, not only a search key, and returning true
		// consumes it.
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				return true;
			}
		});
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new CommunityAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommunityBean bean = list.get(position);
				// Only the exact string "1" opens DeptActivity; a null or any other value saves
				// the community directly.
				if ("1".equals(bean.getHasnode())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putBoolean("isFrist", isFrist);
					// onActivityResult ignores this request code and checks only the result code.
					IntentUtil.startActivityForResult(context, DeptActivity.class, 0, bundle);
				} else {
					setDeptChoices(bean.getId());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			search();
		} else {
			// The back control is the only other view with this listener.
			finish();
		}
	}

	private void search() {
		String keyword = query.getText().toString().trim();
		// Blank or whitespace-only input sends no request and leaves the previous results on
		// screen.
		if (keyword.length() == 0) {
			return;
		}
		dialog.setMessage(getString(R.string.get_community_data));
		dialog.show();
		LocationApi.searchDept(context, keyword, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				dialog.dismiss();
				CommunityResponseBean bean = errorCode != -1
						? FastJsonUtil.parseObject(response.toString(), CommunityResponseBean.class) : null;
				// A failed request or unsuccessful reply leaves the current list as it was.
				if (bean == null || !bean.isSuccess()) {
					ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
					return;
				}
				list.clear();
				// A successful reply with no response or no items still clears the list, which
				// then triggers the not-found toast.
				if (bean.getResponse() != null && bean.getResponse().getItem() != null) {
					list.addAll(bean.getResponse().getItem());
				}
				adapter.notifyDataSetChanged();
				if (list.isEmpty()) {
					ToastUtil.showToast(context, "没有找到相关小区");
				}
			}
		});
	}

	/** 保存所选小区（type 0 为小区一级），再取回个人信息 */
	private void setDeptChoices(String id) {
		dialog.setMessage(getString(R.string.is_set));
		dialog.show();
		// The user's wkId comes from BaseApplication. On success the dialog stays up so it also
		// covers the setAuser request.
		LocationApi.setDeptChoices(context, BaseApplication.getAuser().getWkId(), id, 0, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				ResponseBean bean = errorCode != -1
						? FastJsonUtil.parseObject(response.toString(), ResponseBean.class) : null;
				// Only a successful reply chains into setAuser, which dismisses the dialog; the
				// failure branch must dismiss it here.
				if (bean != null && bean.isSuccess()) {
					setAuser();
				} else {
					dialog.dismiss();
					ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
				}
			}
		});
	}

	private void setAuser() {
		// The wkId is wrapped in single quotes before being passed as the query value.
		GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + BaseApplication.getAuser().getWkId() + "'",
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						dialog.dismiss();
						MyAusersBean bean = errorCode != -1
								? FastJsonUtil.parseObject(response.toString(), MyAusersBean.class) : null;
						// A missing or empty item list counts as failure. The community choice was
						// already saved, but this screen stays open.
						if (bean == null || !bean.isSuccess() || bean.getResponse() == null
								|| bean.getResponse().getItem() == null || bean.getResponse().getItem().isEmpty()) {
							ToastUtil.showToast(context, getString(R.string.fail_access));
							return;
						}
						// Only the first returned user is used.
						Auser auser = bean.getResponse().getItem().get(0);
						BaseApplication.setAuser(auser);
						try {
							// A database error is only logged; the in-memory user is already
							// replaced and the screen still finishes.
							AuserDBHelper.getInstance(context).insertAuser(auser);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (isFrist) {
							// MainActivity is opened before this screen finishes, with isSendMsg
							// set.
							startActivity(new Intent(context, MainActivity.class).putExtra("isSendMsg", true));
						}
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is passed up whatever the request code, so a save made in DeptActivity
		// closes this screen as well.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed so a dialog still showing when the activity is destroyed is not left on a dead
		// window.
		dialog.dismiss();
		super.onDestroy();
	}
}
