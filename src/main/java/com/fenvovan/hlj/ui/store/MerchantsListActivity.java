/*
 * Shows a paged, pull-to-refresh list of merchants that starts from the local store cache and is
 * refreshed from the server through StoreApi, with a keyword box and a popup of tag checkboxes for
 * filtering. Every query goes through initCommodityList, which sends the current page with the
 * active filter parameters and hands the reply to apiCallBack. Outside search mode, a first-page
 * reply rewrites the store cache and the list is reloaded from it; search results stay in memory
 * only. The shared stores list backs the adapter and is changed in place, and page advances only
 * when a reply brings items. Merchant tags are refreshed into their own database table at
 * creation, and review and praise counts are refreshed on every resume.
 */
package com.fenvovan.hlj.ui.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.store.MerchantListDymanicAdapter;
import com.fenvovan.hlj.bean.response.StoreItemResponseBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.db.store.StoreDBHelper;
import com.fenvovan.hlj.db.store.StoreDBprdtagHelper;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantsListActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout titleBack, titleSell, filter;
	private CheckBox typeCb;
	private ImageView cb_right_img;
	private PullToRefreshListView commodityList;
	private EditText filterKey;
	private Context context;
	public int typeNum = 0;
	private PopupWindow filterTypePop;
	/**
	 * Keys and values are both the tag label; holds at most one entry, because checking a tag
	 * clears the map first.
	 */
	private HashMap<String, String> prdTags = new HashMap<String, String>();
	/**
	 * Set from the popup checkbox on each doFilterSearch; it restores that checkbox when the popup
	 * is rebuilt and helps decide when search mode ends.
	 */
	private int isCommunityOnly = 0;
	private int exchgType = 0;
	private ListView listView;
	List<StoreItemBean> list = new ArrayList<StoreItemBean>();
	private StoreDBprdtagHelper prdDB;
	private StoreDBHelper storeDB;
	private List<StorePrdtagBean> prdTagList;
	/**
	 * Parameters of the last filter search; once non-empty, initCommodityList fills this same map
	 * with page and storeType instead of a fresh one.
	 */
	private HashMap contentParams = new HashMap();
	/**
	 * Next page to request: reset to 1 for a fresh load, incremented only after a reply that
	 * contains items.
	 */
	private int page = 1;
	/**
	 * Tag checkboxes of the current popup, the "全部" (all) box first, used to uncheck every other
	 * box when one is checked.
	 */
	private List<CheckBox> prdtag_btn = new ArrayList<CheckBox>();
	/**
	 * Backing list of the adapter; after each change the adapter is notified, either directly or
	 * through initData.
	 */
	private List<StoreItemBean> stores = new ArrayList<StoreItemBean>();
	private View customView;
	private MerchantListDymanicAdapter merchantListDymanicAdapter;
	/**
	 * True from a filter search until a reply arrives while no filter is set; it chooses between
	 * the in-memory and the cache-backed reply paths.
	 */
	private boolean isSearching = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		updateReiviewCount();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		// Must run before setContentView, since Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_market_activity_copy);
		try {
			prdDB = StoreDBprdtagHelper.getInstance(context);

			storeDB = StoreDBHelper.getInstance(context);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// initView creates the adapter that initData notifies, so it must run first;
		// initCommodityList then requests page 1.
		initView();
		initData();
		initCommodityList();
		initOnClickListener();

		try {
			// The cached tags go with the request; the reply's isNeed2updated flag decides whether
			// the table is replaced.
			StoreApi.getMerchantTags(context, prdDB.getMerchantTags(), new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					try {
						// Replaces the tags only when the call succeeded, the server flags an
						// update and the item array is non-empty.
						if (errorCode != -1 && response.getBoolean("isNeed2updated")
								&& response.getJSONObject("response").getJSONArray("item").length() > 0) {
							prdTagList = JSON.parseArray(response.getJSONObject("response").getJSONArray("item").toString(), StorePrdtagBean.class);
							if (prdTagList.size() > 0) {
								prdDB.deleteAllPrdtags();
							}
							prdDB.insertStorePrdtagBean(prdTagList);
							Message msg = new Message();
							msg.what = 1;
							myhanler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either child activity can return result 1, which reloads from page 1; the request code
		// is ignored.
		if (resultCode == 1) {
			page = 1;

			initCommodityList();
		}
	}

	private void initView() {
		titleBack = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.title_back);
		titleSell = (LinearLayout) findViewById(R.id.title_sell);
		filter = (LinearLayout) findViewById(R.id.store_filter);
		typeCb = (CheckBox) findViewById(R.id.storeFilter_tag);
		filterKey = (EditText) findViewById(R.id.filterKey);
		cb_right_img = (ImageView) findViewById(R.id.cb_right_img);
		commodityList = (PullToRefreshListView) findViewById(R.id.commodity_list);
		// Pull-down reloads page 1, while pull-up asks for the next page using the current
		// counter.
		commodityList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = commodityList.getRefreshableView();
		commodityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initCommodityList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initCommodityList();
			}
		});

		filterKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke starts a new page-1 search.
				contentParams.put("subject", s.toString());
				doFilterSearch();
			}
		});
		merchantListDymanicAdapter = new MerchantListDymanicAdapter(context, R.layout.merchant_list_item, stores);
		listView.setAdapter(merchantListDymanicAdapter);
 
	}

	/**
	 * Appends the cached type-1 stores to stores without clearing, so callers clear stores first;
	 * apiCallBack does so before calling it.
	 */
	private void initData() {

		List<StoreItemBean> storeData = new ArrayList<StoreItemBean>();
		try {
			storeData = storeDB.getStores(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (storeData != null && storeData.size() > 0) {
			stores.addAll(storeData);
			merchantListDymanicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Counts are copied only when the reply has the same length as stores, and only at positions
	 * whose ids match; with stores [A,B] and reply [A,C], only A is updated, and a reply of
	 * another length changes nothing.
	 */
	private void updateReiviewCount(){
		StoreApi.getReviewPraiseCounts(context,stores,new IApiCallBack(){
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if(errorCode!=-1){
	 				StoreItemResponseBean storeItemResponseBean = FastJsonUtil.parseObject(response.toString(), StoreItemResponseBean.class);
					if (storeItemResponseBean != null && storeItemResponseBean.isSuccess()) {
						List<StoreItemBean> list = storeItemResponseBean.getResponse().getItem();
						if(stores.size()==list.size()){
							for(int i=0;i<stores.size();i++){
								if(stores.get(i).getId().equals(list.get(i).getId())){
									stores.get(i).setReviewCount(list.get(i).getReviewCount());
									stores.get(i).setPraiseCount(list.get(i).getPraiseCount());
								}
							}
							merchantListDymanicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
	}

	/**
	 * With no filter set, a fresh map carries only page and storeType 1; otherwise the filter map
	 * is sent. Every query also closes the filter popup.
	 */
	private void initCommodityList() {
		HashMap params = new HashMap();
		if (contentParams.size() > 0) {
			params = contentParams;
		}
		params.put("page", page);
		params.put("storeType", 1);
		StoreApi.getStoreList(this, params, apiCallBack);
		closeFilterPop();
	}

	private void initOnClickListener() {
		titleBack.setOnClickListener(this);
		titleSell.setOnClickListener(this);
		filter.setOnClickListener(this);
		commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				// Positions are offset by one from stores: position 1 is stores[0].
				StoreItemBean store = stores.get(i - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("store", store);
				// Marks the store as created by the logged-in user when their WkId equals the
				// store's creator.
				if (BaseApplication.getAuser().getWkId().equals(store.getCreater())) {
					bundle.putInt("isCreater", 1);
				}
				IntentUtil.startActivityForResult(context, MerchantShowActivity.class, 0, bundle);
			}
		});
	}

	/**
	 * Builds a JSON array of the selected tag labels: {X=X} becomes ["X"] and an empty map becomes
	 * []. The community and exchange checkboxes are read only once the popup view exists;
	 * otherwise their last values stay.
	 */
	private void doFilterSearch() {
		JSONArray jsonArr = new JSONArray();
		if (prdTags.size() > 0) {
			Iterator iter = prdTags.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				jsonArr.put(entry.getKey());
			}
		}
		HashMap params = new HashMap();
		params.put("prdTag", jsonArr.toString());
		params.put("subject", filterKey.getText()); // 搜索的文字
		if (customView != null) {
			CheckBox ckb = (CheckBox) customView.findViewById(R.id.only_this_community);
			if (ckb.isChecked()) {
				isCommunityOnly = 1;
			} else {
				isCommunityOnly = 0;
			}
			ckb = (CheckBox) customView.findViewById(R.id.only_this_nomoney);
			if (ckb.isChecked()) {
				exchgType = 1;
			} else {
				exchgType = 0;
			}
		} 
		page = 1;
		contentParams = params;
		isSearching = true;
		initCommodityList();
	}

	/**
	 * Seeds prdTags with the label on typeCb so that tag starts checked, and hides the title
	 * buttons while the popup is open.
	 */
	public void initFilterPop() {
				prdTags.clear();
				prdTags.put(typeCb.getText().toString(), typeCb.getText().toString());
				// 隐藏按钮
				titleBack.setVisibility(View.INVISIBLE);
				titleSell.setVisibility(View.INVISIBLE);
				try {
					prdTagList = prdDB.getMerchantTags();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The popup is built only when absent; closing it nulls the field, so each opening
				// rebuilds it from the freshly read tags.
				if (filterTypePop == null) {
					customView = getLayoutInflater().inflate(R.layout.store_market_filter_pop, null, false);
					LinearLayout switch_only_nomoney = (LinearLayout)customView.findViewById(R.id.switch_only_nomoney);
					LinearLayout switch_only_thiscommunity =  (LinearLayout)customView.findViewById(R.id.switch_only_thiscommunity);
					View view_line = customView.findViewById(R.id.view_line);
					// These rows are hidden, yet their checkboxes are still set from the fields
					// here and read back by doFilterSearch.
					view_line.setVisibility(View.GONE);
					switch_only_nomoney.setVisibility(View.GONE);
					switch_only_thiscommunity.setVisibility(View.GONE);
					 
					Button bt_commit = (Button) customView.findViewById(R.id.bt_commit);
					CheckBox ckb = (CheckBox) customView.findViewById(R.id.only_this_community);
					if (isCommunityOnly == 1) {
						ckb.setChecked(true);
					} else {
						ckb.setChecked(false);
					}
					ckb = (CheckBox) customView.findViewById(R.id.only_this_nomoney);
					if (exchgType == 1) {
						ckb.setChecked(true);
					} else {
						ckb.setChecked(false);
					}
					
					filterTypePop = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					filterTypePop.setAnimationStyle(com.fenvovan.hlj.R.style.AnimationPreview);
					filterTypePop.setFocusable(true);
					filterTypePop.setTouchable(true);
					filterTypePop.setOutsideTouchable(true);
					filterTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Nulling first lets the closeFilterPop call below skip its own
							// dismiss.
							filterTypePop = null;
							closeFilterPop();
							typeCb.setChecked(false);
						}
					});
					// A touch that reaches the popup's root view closes it; returning false leaves
					// the event unconsumed.
					customView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							closeFilterPop();
							return false;
						}
					});
 
					bt_commit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View btn) {
							// The label falls back to "全部" (all) unless a tag is selected, then
							// the search runs with the current choices.
							typeCb.setText("全部");

							for (String key : prdTags.keySet()) {
								if (prdTags != null && prdTags.get(key) != null) {
									typeCb.setText(prdTags.get(key));
									break;
								}
							}
							doFilterSearch();
						}
					});
					LinearLayout llayout = (LinearLayout) customView.findViewById(R.id.lLayout);
					// Tags are laid out three per row: with 4 tags, row 1 holds all, t0 and t1
					// (added at i=1), and row 2 holds t2 and t3 (added as the last, partly filled
					// row at i=3).
					LinearLayout subLlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.store_market_filter_linearlayout, llayout, false);
					if (prdtag_btn != null && prdtag_btn.size() > 0) {
						prdtag_btn.clear();
						prdtag_btn = new ArrayList<CheckBox>();
					}
					// An empty label becomes the "全部" (all) box in getPrdTag.
					CheckBox prdtag = getPrdTag(llayout, "");
					subLlayout.addView(prdtag);
					prdtag_btn.add(prdtag);
					// With no cached tags, only the row holding the all box is shown.
					if(prdTagList.size() ==0) {
						llayout.addView(subLlayout);
					}else {
					for (int i = 0; i < prdTagList.size(); i++) {
						prdtag = getPrdTag(llayout, prdTagList.get(i).getValue());
						prdtag_btn.add(prdtag);
						subLlayout.addView(prdtag);
						if (i % 3 == 1) {
							llayout.addView(subLlayout);
							subLlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.store_market_filter_linearlayout, llayout, false);
						} else if (i == prdTagList.size() - 1) {
							// last, partly filled row
							llayout.addView(subLlayout);
						}
					}
					}
				}
				filterTypePop.showAsDropDown(this.typeCb, 0, 0);
	}

	/**
	 * Creates one tag checkbox whose text and view tag are the label; it starts checked when the
	 * label is in prdTags. Checking a box makes it the only selected tag.
	 */
	private CheckBox getPrdTag(LinearLayout subLlayout, String btnText) {
		CheckBox btn = (CheckBox) LayoutInflater.from(this).inflate(R.layout.store_market_filter_tag, subLlayout, false);
		if (btnText.equals("")) {
			btnText = "全部";
		}
		btn.setText(btnText);
		btn.setTag(btnText);
		btn.setTextSize(15);

		if (prdTags.containsKey(btn.getText())) {
			btn.setChecked(true);
			btn.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btn.setChecked(false);
			btn.setTextColor(Color.parseColor("#363636"));
		}

		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton ckb, boolean isChecked) {
				CheckBox btn = (CheckBox) ckb;
				if (isChecked) {
					btn.setTextColor(Color.parseColor("#ffffff"));
					prdTags.clear();
					prdTags.put(btn.getText().toString(), btn.getText().toString());
					if (prdtag_btn.size() > 0) {
						for (int i = 0; i < prdtag_btn.size(); i++) {
							// Skips the box just checked, matched by its label.
							if (prdtag_btn.get(i).getText().equals(btn.getText().toString()))
								continue;
							prdtag_btn.get(i).setChecked(false);
						}
					}
				} else {
					btn.setTextColor(Color.parseColor("#363636"));
					// Removes this label; when another box is checked, the map has already been
					// cleared.
					prdTags.remove(btn.getText());
				}
			}
		});
		return btn;
	}

	/**
	 * Restores the down arrow and the title buttons, and dismisses the popup only while it is
	 * showing.
	 */
	private void closeFilterPop() {
		Drawable drble = getResources().getDrawable(R.drawable.choose_d);
		cb_right_img.setBackgroundDrawable(drble);
		// 显示按钮
		titleBack.setVisibility(View.VISIBLE);
		titleSell.setVisibility(View.VISIBLE);
		if (filterTypePop != null && filterTypePop.isShowing()) {
			filterTypePop.dismiss();
			filterTypePop = null;
			typeCb.setChecked(false);
		}

	}

	public Handler myhanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 0:
				break;
			case -1:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles every store-list reply and always ends the refresh animation, whether the request
	 * succeeded or failed.
	 */
	IApiCallBack apiCallBack = new IApiCallBack() {
		@Override
		public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			if (errorCode != -1) {
				try {
					StoreItemResponseBean storeItemResponseBean = FastJsonUtil.parseObject(response.toString(), StoreItemResponseBean.class);
					if (storeItemResponseBean != null && storeItemResponseBean.isSuccess()) {
						List<StoreItemBean> list = storeItemResponseBean.getResponse().getItem();
					if(isSearching){
						// Search mode ends only when no tag, community or exchange filter is set.
						// A typed keyword alone also keeps it on. Search results are never
						// written to the store cache.
						if (isCommunityOnly == 0 && exchgType == 0 && prdTags.size() == 0
								&& filterKey.getText().length() == 0) {
							isSearching = false;
						}
						if (list != null && list.size() > 0) {
							if (page == 1) {
								stores.clear();
							}
							// The counter advances only when items arrived, so an empty page is
							// asked for again on the next pull-up.
							page++;
							stores.addAll(stores.size(), list);
						} else {
							if (page == 1) {
								stores.clear();
							}
							// On an empty reply, the toast says there are no more merchants.
							ToastUtil.showToast(MerchantsListActivity.this, "没有更多商家信息");
						}
						merchantListDymanicAdapter.notifyDataSetChanged();
					}else {
						if (list != null && list.size() > 0) {
							// Page 1 replaces the cache and reloads stores from it through
							// initData, which notifies the adapter; later pages are appended in
							// memory only.
							if (page == 1) {
								stores.clear();
								storeDB.insertStoreItemBean(list);
								initData();
							} else {
								stores.addAll(stores.size(), list);
								merchantListDymanicAdapter.notifyDataSetChanged();
							}
							page++;
						} else if (page == 1) {
							stores.clear();
							storeDB.deleteStoreItemBean(1);
							merchantListDymanicAdapter.notifyDataSetChanged();
						}
					}
					
					}
				} catch (Exception e) {
					// Any parsing or database exception is shown as its message in a dialog whose
					// button only closes it.
					new AlertDialog.Builder(context).setMessage(e.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
						}
					}).show();
				}
			} else {
				ToastUtil.showToast(MerchantsListActivity.this, getString(com.fenvovan.hlj.R.string.fail_access));
			}
			commodityList.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.title_back:
			finish();
			break;
		case R.id.title_sell:
			IntentUtil.startActivityForResult(this, MerchantDetailActivity.class, 0);
			break;
		case R.id.store_filter:
			// Flips the arrow image up before opening the popup; closeFilterPop flips it back.
			Drawable drble = getResources().getDrawable(R.drawable.choose_up);
			cb_right_img.setBackgroundDrawable(drble);
			initFilterPop();
			break;
		default:
			break;
		}
	}

}
