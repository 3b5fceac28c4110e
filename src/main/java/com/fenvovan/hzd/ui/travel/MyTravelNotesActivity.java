/*
 * Shows a paged, searchable list of travel notes for one creator, which is either the signed-in
 * user or an id passed in the intent. Every load goes through initData, which first cancels the
 * previous request. Depending on refreshFlag, initData then appends the returned page or replaces
 * the list. Pull gestures, search typing and replies from the create and detail screens only set
 * page and refreshFlag before calling it. The list and its adapter share travelNotesItems, so a
 * change only needs notifyDataSetChanged. Touches outside the search box hide the keyboard.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.MyTravelNotesAdapter;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.bean.travel.TravelNotesModel.Item;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTravelNotesActivity extends Activity implements View.OnClickListener {

	private LinearLayout linearLayoutBack; // 返回
	private PullToRefreshListView pullToRefreshListView;
	private EditText editTextQuery; // 搜索框
	private ImageButton imageButtonQuery; // 清空搜索按钮
	private LinearLayout ll_add;
	private View headView; // 自定义搜索栏

	private ListView listView;
	private MyTravelNotesAdapter travelNotesAdapter; // 我的游记攻略列表adapter
	private InputMethodManager inputMethodManager; // 输入法
	private TextView textViewTitle;
	/**
	 * The current search text, sent with every request. An empty string applies no filter.
	 */
	private String keyword = "";
	/**
	 * Backing list shared by reference with the adapter. Only initData's callback changes it.
	 */
	private List<Item> travelNotesItems = new ArrayList<Item>();
	private Gson gson = new Gson();

	private Bundle bundle;
	private String creater; // 游记创建者ID

	/**
	 * 1-based page number. It is reset to 1 for a fresh load and incremented for each pull-up.
	 */
	private int page = 1;
	private int refreshFlag = 1; // 刷新标记 1为上拉加载 -1为下拉刷新
	/**
	 * Handle of the latest request, kept so it can be cancelled before the next load and in
	 * onDestroy.
	 */
	private AsyncHttpControl control = null;
	private final int GO_TO_CREATE_TRAVEL = 101;
	private final int GO_TO_MY_TRAVEL_NOTES_DETAIL = 120;
	private final int ADD = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_notes);
		// getBundle must run before findView, because findView compares creater with the signed-in
		// user's id.
		getBundle();
		findView();
		initView();
	}

	private void getBundle() {
		bundle = getIntent().getExtras();
		// With no extras at all, creater stays null, so findView takes the visitor branch.
		if (null != bundle) {
			if (bundle.containsKey("creater")) {
				creater = bundle.getString("creater");
			} else {
				creater = BaseApplication.getAuser().getWkId();
			}
		}
	}

	private void findView() {
		linearLayoutBack = (LinearLayout) findViewById(R.id.ll_back);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		// Only the owner of the list sees the add button.
		if (BaseApplication.getAuser().getWkId().equals(creater)) {
			textViewTitle.setText("我的世界");
			ll_add.setVisibility(View.VISIBLE);
		} else {
			textViewTitle.setText("TA的世界");
			ll_add.setVisibility(View.GONE);
		}
	}

	private void initView() {
		linearLayoutBack.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		// BOTH enables pull-down refresh and pull-up loading of the next page.
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		headView = LayoutInflater.from(this).inflate(R.layout.search_bar, null);
		// 列表-加入搜索栏
		listView.addHeaderView(headView);
		editTextQuery = (EditText) headView.findViewById(R.id.query);
		imageButtonQuery = (ImageButton) headView.findViewById(R.id.search_clear);

		listView.setOnTouchListener(new OnTouchListener() {
			// 点击其它地方收起键盘
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false lets the list still scroll and receive the touch.
				return false;
			}
		});
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		editTextQuery.setHint("搜索");
		editTextQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 搜索
				keyword = s.toString().trim();
				// Each keystroke restarts from page 1 in replace mode and sends a new request that
				// replaces the pending one.
				page = 1;
				refreshFlag = -1;
				initData(); // 请求网络
				// The clear button shows only while there is text. INVISIBLE keeps its space in
				// the bar.
				if (s.length() > 0) {
					imageButtonQuery.setVisibility(View.VISIBLE);
				} else {
					imageButtonQuery.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imageButtonQuery.setOnClickListener(this);

		// refreshFlag starts at 1 and the list starts empty, so this first load appends page 1 to
		// nothing.
		initData();
		travelNotesAdapter = new MyTravelNotesAdapter(this, creater, travelNotesItems);
		pullToRefreshListView.setAdapter(travelNotesAdapter);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 and replaces the list.
				page = 1;
				refreshFlag = -1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up appends the next page. For example, after pages 1 and 2, page becomes 3
				// and its items follow the existing ones.
				page++;
				refreshFlag = 1;
				initData();
			}
		});
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyTravelNotesActivity.this, MyTravelNotesDetailActivity.class);
				// The code treats the list as having two rows ahead of the first note, including
				// the search bar, so position 2 maps to index 0.
				intent.putExtra("id", travelNotesItems.get(position - 2).getId());
				intent.putExtra("headImage", travelNotesItems.get(position - 2).getCreater_head());
				intent.putExtra("praise", travelNotesAdapter.getItem(position - 2).getHas_praised());
				intent.putExtra("creater", creater);
				// A RESULT_OK reply from the detail screen reloads the list.
				startActivityForResult(intent, GO_TO_MY_TRAVEL_NOTES_DETAIL);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_add:
			startActivityForResult(new Intent(this, CreateTravelActivity.class), GO_TO_CREATE_TRAVEL);
			break;
		case R.id.search_clear:
			// Clearing the text fires onTextChanged, which reloads the unfiltered list from page
			// 1.
			editTextQuery.getText().clear();
			hideSoftKeyboard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A note created or changed elsewhere reloads the list from page 1 in replace mode.
		if (resultCode == RESULT_OK) {
			page = 1;
			switch (requestCode) {
			case GO_TO_CREATE_TRAVEL:
				refreshFlag = -1;
				initData();
				// Redraws the current items at once. The reloaded page replaces them when the
				// callback runs.
				travelNotesAdapter.notifyDataSetChanged();
				break;
			case GO_TO_MY_TRAVEL_NOTES_DETAIL:
				refreshFlag = -1;
				initData();
				travelNotesAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending request is cancelled through the same helper that initData calls before each
		// load.
		CommonUtils.cancelAsyncHttp(control);
	}

	private void initData() {
		// The previous request is cancelled before a new one starts, so control holds only the
		// latest load.
		CommonUtils.cancelAsyncHttp(control);
		control = TravelApi.getMyTravelNotesList(this, "list", keyword, page, creater, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// errorCode -1 marks a failed request and shows the network toast. Any other value
				// has its JSON reply parsed.
				if (errorCode != -1) {
					try {
						String code;
						code = response.getString("errorcode");
						// "00" is the success code. The reply's placeholder also replaces the
						// search hint.
						if ("00".equals(code)) {
							editTextQuery.setHint(response.getString("placeholder"));
							TravelNotesModel travelNotesModel = gson.fromJson(response.toString(),
									new TypeToken<TravelNotesModel>() {
									}.getType());
							// refreshFlag is read when the reply arrives, not when the request was
							// sent.
							List<Item> items = travelNotesModel.getResponse().getItem();
							if (refreshFlag == 1) { // 上拉加载
								travelNotesItems.addAll(items);
							} else if (refreshFlag == -1) { // 下拉刷新
								travelNotesItems.clear();
								travelNotesItems.addAll(items);
							}
							travelNotesAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(MyTravelNotesActivity.this, "获取数据失败！");
						}
					} catch (JSONException e) {
						// A missing field is only logged, and the list keeps its old items.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MyTravelNotesActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
				// Reached after success, a server error code, a JSON error or a network failure
				// alike, so the pull indicator stops.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by any child view reach here and hide the keyboard. Returning false
		// leaves them unhandled.
		hideSoftKeyboard();
		return false;
	}

	private void hideSoftKeyboard() {
		// Skipped when the window's soft input mode is set to hidden. A focused view is needed for
		// its window token, and HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
