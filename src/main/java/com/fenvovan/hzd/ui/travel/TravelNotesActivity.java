/*
 * Shows a pull-to-refresh list of travel notes fetched page by page from TravelApi, with a search
 * bar as the list header. Every load goes through initData, which cancels the request in flight
 * and starts a new one for the current keyword and page. Callers set page and refreshFlag first,
 * and the callback reads refreshFlag to append the new items (1) or replace the list (-1). Typing,
 * pulling down and a successful return from note creation all reset to page 1 and replace the
 * list, while pulling up advances the page and appends. Tapping a row opens the detail screen for
 * that item.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.TravelNotesAdapter;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelNotesActivity extends Activity implements View.OnClickListener {
	
	/**
	 * 从创建游记页面跳转回来
	 */
	private final int GO_TO_CREATE_TRAVEL = 101;
	/**
	 * 列表头部的搜索栏
	 */
	private View headView;
	/**
	 * 存储数据的集合
	 */
	public List<TravelNotesModel.Item> travelNotesItems = new ArrayList<TravelNotesModel.Item>();
	/**
	 * 返回按钮
	 */
	private LinearLayout linearLayoutBack;
	/**
	 * Add button that opens CreateTravelActivity and waits for its result.
	 */
	private LinearLayout ll_add;
	/**
	 * 刷新的ListView
	 */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * 列表
	 */
	private ListView listView;

	/**
	 * 适配器
	 */
	private TravelNotesAdapter travelNotesAdapter;
	/**
	 * 清空搜索按钮
	 */
	private ImageButton imageButtonQuery;
	/**
	 * 搜索框
	 */
	private EditText editTextQuery;
	/**
	 * 搜索关键字
	 */
	private String keyword = "";

	/**
	 * json解析
	 */
	private Gson gson = new Gson();
	/**
	 * 页码
	 */
	private int page = 1;
	/**
	 * 上拉加载和下拉刷新标识
	 */
	private int refreshFlag = 1;
	/**
	 * 请求
	 */
	private AsyncHttpControl control = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_notes);
		findView();
		initView();
	}

	private void findView() {
		linearLayoutBack = (LinearLayout) findViewById(R.id.ll_back);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
	}

	private void initView() {
		linearLayoutBack.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		// BOTH enables pulling down to refresh and pulling up to load the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();

		// 添加列表头部的搜索框
		headView = LayoutInflater.from(this).inflate(R.layout.search_bar, null);
		// This header shifts the positions that item clicks report, which is why onItemClick
		// subtracts an offset.
		listView.addHeaderView(headView);

		editTextQuery = (EditText) headView.findViewById(R.id.query);
		imageButtonQuery = (ImageButton) headView.findViewById(R.id.search_clear);

		// 触摸列表时隐藏软键盘
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false lets the list keep handling the touch, so scrolling still works
				// while the keyboard is hidden.
				return false;
			}
		});

		// Assigned here, before any touch or clear tap can reach hideSoftKeyboard, which
		// dereferences it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editTextQuery.setHint("搜索");
		editTextQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Every text change, including clearing the box, starts a fresh page-1 search that
				// replaces the list. initData cancels the earlier request, so fast typing leaves
				// only the last keyword's request running.
				keyword = text.toString().trim();
				page = 1;
				refreshFlag = -1;
				initData();
				if (text.length() > 0) {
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
		// 网络数据
		initData();
		travelNotesAdapter = new TravelNotesAdapter(this, travelNotesItems);
		pullToRefreshListView.setAdapter(travelNotesAdapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				refreshFlag = -1;
				initData();
			}

			/**
			 * 上拉加载
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is made. The callback steps it back if
				// the load fails, so a failed load of page 3 leaves page at 2 for the next pull.
				page = page + 1;
				refreshFlag = 1;
				initData();
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(TravelNotesActivity.this, TravelNotesDetailActivity.class); // 页面跳转
				// Subtracting 2 skips the header rows ahead of the data, one of which is the
				// search bar. With two headers, a tap at position 2 opens item 0.
				intent.putExtra("id", travelNotesItems.get(position - 2).getId());
				intent.putExtra("headImage", travelNotesItems.get(position - 2).getCreater_head());
				intent.putExtra("praise", travelNotesAdapter.getItem(position - 2).getPraise());
				startActivity(intent);
			}
		});
	}

	/**
	 * 返回、添加游记和清空搜索的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_add:
			startActivityForResult(new Intent(this, CreateTravelActivity.class), GO_TO_CREATE_TRAVEL); // 页面跳转
			break;
		case R.id.search_clear:
			editTextQuery.getText().clear();
			hideSoftKeyboard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the creation screen reloads the list. A cancelled return
		// leaves the list as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GO_TO_CREATE_TRAVEL: // 从创建游记页面返回后刷新
				page = 1;
				refreshFlag = -1;
				initData();
				// initData is asynchronous, so this call redraws the current items at once, and
				// the callback redraws again when the new page arrives.
				travelNotesAdapter.notifyDataSetChanged();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.cancelAsyncHttp(control);
	}

	private void initData() {
		// Cancelling first means only the latest request can deliver results into
		// travelNotesItems.
		CommonUtils.cancelAsyncHttp(control);
		control = TravelApi.getTravelNotesList(this, "list", 0, keyword, page, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An errorCode of -1 marks a network failure. Any other code moves on to the
				// server's errorcode field, where only 00 counts as success.
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							TravelNotesModel travelNotesModel = gson.fromJson(
									response.toString(),
									new TypeToken<TravelNotesModel>() {
									}.getType());
							List<TravelNotesModel.Item>  items = travelNotesModel.getResponse().getItem();
							// Any other refreshFlag value would skip the list update and only
							// redraw, but the callers here set only 1 or -1.
							if(refreshFlag==1){
								travelNotesItems.addAll(items);
							}else if(refreshFlag==-1){
								travelNotesItems.clear();
								travelNotesItems.addAll(items);
							}
							travelNotesAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(TravelNotesActivity.this, "获取数据失败！");
							// Only a failed append rolls page back. A failed refresh leaves page
							// at 1 and keeps the old items on screen.
							if (refreshFlag == 1) {
								page = page - 1;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelNotesActivity.this, "网络异常，请检查您的网络！",Toast.LENGTH_SHORT).show();
					if (refreshFlag == 1) {
						page = page - 1;
					}
				}
				// Reached after success, a server or network failure, or a caught JSONException,
				// so the pull indicator always stops in those cases.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private InputMethodManager inputMethodManager;

	/**
	 * Touches that reach the activity without being consumed by a view also hide the keyboard.
	 * Returning false reports the event as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftKeyboard();
		return false;
	}

	private void hideSoftKeyboard() {
		// Does nothing when the window's soft input mode is the hidden state. It also needs a
		// focused view, because that view's window token identifies which input to hide.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
