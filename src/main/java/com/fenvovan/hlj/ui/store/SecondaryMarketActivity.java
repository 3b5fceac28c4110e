/*
 * Shows a paged list of second-hand items, first from a local cache and then from the server
 * through StoreApi, with a keyword box and a popup filter for one product tag, community-only and
 * exchange type. onCreate builds the views, fills the list from the cache, requests page 1 and
 * asks the server for a newer tag list to store in prdDB. initCommodityList sends each list
 * request; with isSearching false its callback writes page 1 into storeDB and reloads from there,
 * otherwise it edits the shown list directly. doFilterSearch builds contentParams from prdTags,
 * the keyword and the popup checkboxes, then restarts from page 1 in search mode. initFilterPop
 * builds the tag checkboxes, which keep prdTags down to a single checked tag.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.store.StoreListDymanicAdapter;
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

/**
 * 二手交换市场
 */
public class SecondaryMarketActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private CheckBox typeCb;

	private PopupWindow filterTypePop;
	
	public int typeNum = 0;
	

	/**
	 * Selected tag text mapped to itself; checking a tag clears the map first, so it holds at most
	 * one entry, and its keys become the prdTag JSON array.
	 */
	private HashMap<String, String> prdTags = new HashMap<String, String>();
	
	/**
	 * 0 or 1, copied from the popup's community checkbox and sent with every list request.
	 */
	private int isCommunityOnly = 0;
	private int exchgType = 0;
	/**
	 * Search parameters from the last doFilterSearch; when non-empty, initCommodityList sends this
	 * same map, so page and the flags are written into it.
	 */
	private HashMap contentParams = new HashMap();
	
	private PullToRefreshListView commodityList;
	private ListView listView;
	private StoreListDymanicAdapter storeListItemAdapter;
	/**
	 * Next page to request; advanced only after a non-empty response, and reset to 1 on pull-down,
	 * filter search or a result of 1 from a child activity.
	 */
	private int page = 1;

	/**
	 * Every tag checkbox in the current popup, kept so that checking one can uncheck the rest.
	 */
	private List<CheckBox> prdtag_btn = new ArrayList<CheckBox>();

	private EditText filterKey;

	/**
	 * Receives the what = 1 message posted after the cached tag list is replaced.
	 */
	public static final Handler myhanler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 1){
            	
            }
            super.handleMessage(msg);
        };
	};
	
	private List<StorePrdtagBean> prdTagList;

	private List<StoreItemBean> stores = new ArrayList<StoreItemBean>();

	private StoreDBprdtagHelper prdDB;
	
	private StoreDBHelper storeDB;

	/**
	 * Chooses the callback branch in initCommodityList: true skips the storeDB cache and edits the
	 * list in memory.
	 */
	private boolean isSearching = false;

	/**
	 * Popup content; doFilterSearch reads the two option checkboxes from it, and it stays set
	 * after the popup is dismissed.
	 */
	private View customView;

	private LinearLayout Layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The steps below run in order: initView creates the adapter that initData notifies, and
		// initCommodityList and the click wiring need the views.
		this.setContentView(R.layout.store_market_activity_copy);
		
		try {
        	prdDB = StoreDBprdtagHelper.getInstance(context);
        	storeDB = StoreDBHelper.getInstance(context);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
		
		initView();
		initData();
		initCommodityList();
		initOnClickListener();
		
		try {
			// Sends the cached tags; the cache is replaced only when the server sets
			// isNeed2updated and returns a non-empty item array.
			StoreApi.getPrdTags(context, prdDB.getPrdtags(), new IApiCallBack() {

				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					// 请求商品类别
					try {
						if (response.getBoolean("isNeed2updated")
								&& response.getJSONObject("response").getJSONArray("item").length() > 0) {

							prdTagList = JSON.parseArray(
									response.getJSONObject("response")
											.getJSONArray("item").toString(),
									StorePrdtagBean.class);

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
		// SellActivity and CommodityDetailSelfActivity are started for a result; a result of 1
		// reloads the list from the first page.
		if(resultCode==1){
			page = 1;
			initCommodityList();
		}
	}

	private ImageView cb_right_img;

	private LinearLayout filter;

	private RelativeLayout market_top;

	private LinearLayout titleBack;

	private LinearLayout titleSell;
	
	private void initView() {
		filter = (LinearLayout) findViewById(R.id.store_filter);
		cb_right_img = (ImageView)findViewById(R.id.cb_right_img);
		
		
		market_top = (RelativeLayout) findViewById(R.id.market_top);

		titleBack = (LinearLayout) findViewById(R.id.title_back);
		titleSell = (LinearLayout) findViewById(R.id.title_sell);
		
		
		//筛选分类
		typeCb = (CheckBox) findViewById(R.id.storeFilter_tag);
		
		filterKey = (EditText) findViewById(R.id.filterKey);
		
		commodityList = (PullToRefreshListView) findViewById(R.id.commodity_list);
		// BOTH enables pull-down (restart at page 1) and pull-up (fetch the page after the last
		// loaded one).
		commodityList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = commodityList.getRefreshableView();
		
		commodityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				page = 1;
				initCommodityList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page was already advanced by the last success, so this requests the following
				// page; after an empty page it asks for the same page again.
				initCommodityList();
			}
		});
        
		filterKey.addTextChangedListener(new TextWatcher() {
			//编辑框内容改变前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			//编辑框内容改变时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			//编辑框内容改变完成后
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a page-1 search; doFilterSearch then swaps contentParams for a
				// new map whose subject is taken from the box again.
				contentParams.put("subject", s.toString());
				doFilterSearch();
			}
		});
		
		// The adapter wraps the stores list itself, so clearing or adding to stores and calling
		// notifyDataSetChanged updates the screen.
		storeListItemAdapter = new StoreListDymanicAdapter(context, R.layout.store_sell_item_of_copy, stores);
		
    	listView.setAdapter(storeListItemAdapter);
    	
    	
		
	}

	

	private void initData() {
		List<StoreItemBean> storeData = new ArrayList<StoreItemBean>();
		try {
			// Same argument as deleteStoreItemBean(0) in the list callback.
			storeData = storeDB.getStores(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if(storeData!=null&&storeData.size()>0){
			// Appends and does not clear, so callers must empty stores first; onCreate calls this
			// while stores is still empty.
			stores.addAll(storeData);
			storeListItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化商店
	 * */
	private void initCommodityList() {

		HashMap params = new HashMap();

		if (contentParams.size() > 0) {
			params = contentParams;
		}

		params.put("page", page);
		params.put("isCommunityOnly", isCommunityOnly);
		params.put("exchgType", exchgType);

		// Copied so the callback compares the page actually sent, not the field, which may change
		// before the response arrives.
		final int requestPage = page;
		StoreApi.getStoreList(this, params, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

				if(errorCode!=-1){

					try {
						
						StoreItemResponseBean storeItemResponseBean = FastJsonUtil.parseObject(response.toString(), StoreItemResponseBean.class);
						if(storeItemResponseBean!=null&&storeItemResponseBean.isSuccess()){
							
							// Example: page 1 returns 10 items, page becomes 2 and a pull-up
							// requests 2; an empty page 2 leaves page at 2.
							List<StoreItemBean> list = storeItemResponseBean.getResponse().getItem();
							
							if(isSearching){
								// Search mode ends once no community, exchange or tag filter or
								// typed keyword is set, and later first pages go through the cache
								// again.
								if(isCommunityOnly == 0&&exchgType==0&&prdTags.size()==0&&filterKey.getText().length()==0){
									isSearching = false;
								}
								if(list!=null && list.size()>0) {

									if(requestPage == 1){
										stores.clear();
									}

									page = requestPage + 1;

									stores.addAll(stores.size(), list);
								}else{
									if(requestPage == 1){
										stores.clear();
									}
								}
								storeListItemAdapter.notifyDataSetChanged();
							}else{
								// Browse mode: page 1 goes through storeDB, so the cache is
								// replaced and initData rebuilds stores from it; later pages are
								// only appended in memory.
								if(list!=null&&list.size()>0){
									if(requestPage == 1){
										stores.clear();
										storeDB.insertStoreItemBean(list);
										initData();
									}else{
										stores.addAll(stores.size(), list);
										storeListItemAdapter.notifyDataSetChanged();
									}
									page = requestPage + 1;
								}else{
									if(requestPage == 1){
										stores.clear();
										// An empty first page also clears the cached rows, so a
										// later start shows no stale items.
										storeDB.deleteStoreItemBean(0);
										storeListItemAdapter.notifyDataSetChanged();
									}
								}
							}
						}
						
					} catch (Exception e) {
						// Parse or database errors show their message in a dialog; the refresh
						// indicator below still stops.
						new AlertDialog.Builder(context).setMessage(e.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialoginterface, int i) {
		                    }
		                }).show();
					}
				}else{
					ToastUtil.showToast(SecondaryMarketActivity.this, getString(R.string.fail_access));
				}
				commodityList.onRefreshComplete();
			}
		});
		
		// Runs right after the request is sent, without waiting for the response.
		closeFilterPop();
	}

	/**
	 * 初始化点击事件
	 * */
	private void initOnClickListener() {
		titleBack.setOnClickListener(this);
		titleSell.setOnClickListener(this);
		
		filter.setOnClickListener(this);
		commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				
				// Positions are offset by the list's refresh header, hence i - 1 into stores.
				StoreItemBean store = stores.get(i - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("store", store);
				// Items created by the current user open the editable detail screen for a result;
				// other users' items open the read-only detail.
				if(BaseApplication.getAuser().getWkId().equals(store.getCreater())){
					
					IntentUtil.startActivityForResult(context, CommodityDetailSelfActivity.class, 0, bundle);
				}else{
					
					IntentUtil.startActivity(context, CommodityDetailNeighborActivity.class, bundle);
				}
			}
		});
	}
	


	//执行筛选查询
	private void doFilterSearch(){
		
		// Example: prdTags {"A":"A"} gives prdTag "[\"A\"]"; an empty map gives "[]".
		JSONArray jsonArr = new JSONArray();
		
		if(prdTags.size()>0){
			
			Iterator iter = prdTags.entrySet().iterator();
			
			while (iter.hasNext()) {

				Map.Entry entry = (Map.Entry) iter.next();

				String key = (String) entry.getKey();

				jsonArr.put(key);

			}
		}
		HashMap params = new HashMap();
		params.put("prdTag",jsonArr.toString());
		params.put("subject", filterKey.getText());
		
		// Without a popup view the two flags keep their previous values.
		if(customView!=null){
			CheckBox ckb = (CheckBox) customView.findViewById(R.id.only_this_community);
			if(ckb.isChecked()){
				isCommunityOnly = 1;
			}else{
				isCommunityOnly = 0;
			}
			CheckBox ckb1 = (CheckBox) customView.findViewById(R.id.only_this_nomoney);
			if(ckb1.isChecked()){
				exchgType = 1;
			}else{
				exchgType = 0;
			}
		}
			
		// A filter always restarts at page 1 and enters search mode, so the callback replaces
		// stores instead of going through the cache.
		page = 1;
		contentParams = params;
		isSearching = true;
		initCommodityList();
	}
	
	public void initFilterPop(){
		
		// Seeds the selection with the current label so that tag's checkbox comes up checked in
		// getPrdTag.
		prdTags.clear();
		prdTags.put(typeCb.getText().toString(), typeCb.getText().toString());
		titleBack.setVisibility(View.INVISIBLE);
		titleSell.setVisibility(View.INVISIBLE);
		
		try {
			prdTagList = prdDB.getPrdtags();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// Dismissal sets filterTypePop to null, so each opening rebuilds the view and the tag grid
		// from the latest state.
		if(filterTypePop==null){

			customView = getLayoutInflater().inflate(R.layout.store_market_filter_pop,null, false);
			
			Button bt_commit = (Button) customView.findViewById(R.id.bt_commit);
			CheckBox ckb = (CheckBox) customView.findViewById(R.id.only_this_community);
			Layout = (LinearLayout) customView.findViewById(R.id.Layout);

			if(isCommunityOnly==1){
				ckb.setChecked(true);
			}else{
				ckb.setChecked(false);
			}
			
			ckb = (CheckBox) customView.findViewById(R.id.only_this_nomoney);
			if(exchgType==1){
				ckb.setChecked(true);
			}else{
				ckb.setChecked(false);
			}
			
			
			filterTypePop = new PopupWindow(customView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			filterTypePop.setAnimationStyle(R.style.AnimationPreview);
			filterTypePop.setFocusable(true);
			filterTypePop.setTouchable(true);
			filterTypePop.setOutsideTouchable(true);
			filterTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					filterTypePop = null;
					closeFilterPop();
					typeCb.setChecked(false);
				}
			});
			
			customView.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					// Screen y of the commit button is the lower edge of the area that keeps the
					// popup open; an ACTION_UP outside that range closes it.
					int aa[] = new int[2];
					bt_commit.getLocationOnScreen(aa);
					int height = aa[1];
					int y=(int) event.getY();
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(y>customView.getTop()&&y<=height){
						}else{
							closeFilterPop();
						}
					}
					// Returning false lets the checkboxes and button still receive the touch.
					return false;
				}
			});
			
			Layout.setOnKeyListener(new View.OnKeyListener() {
				
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						if(keyCode == KeyEvent.KEYCODE_BACK){
							closeFilterPop();
						}
					}
					return false;
				}
			});
			
			bt_commit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View btn) {

					
					// Label falls back to 全部 unless a selected tag exists; prdTags holds at most
					// one entry, so the loop takes that one.
					typeCb.setText("全部");

					for (String key : prdTags.keySet()) {
						if(prdTags!=null&&prdTags.get(key)!=null){
							typeCb.setText(prdTags.get(key));
							break;
						}
						
					}
					doFilterSearch();
				}
			});
			
			LinearLayout llayout = (LinearLayout) customView.findViewById(R.id.lLayout);
			
			LinearLayout subLlayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.store_market_filter_linearlayout, llayout, false);
			
			// Clears the checkboxes of the previous popup so mutual exclusion only covers the grid
			// being built.
			if(prdtag_btn!=null&&prdtag_btn.size()>0){
				prdtag_btn.clear();
				prdtag_btn = new ArrayList<CheckBox>();
			}

			// The empty text becomes the 全部 checkbox, which always starts the first row.
			CheckBox prdtag  = getPrdTag(llayout, "");
			subLlayout.addView(prdtag);
			prdtag_btn.add(prdtag);
			
			if(prdTagList.size()==0){
				//还没有商品类型数据
				llayout.addView(subLlayout);
			}else {

				for(int i=0; i<prdTagList.size(); i++) {
                    prdtag = getPrdTag(llayout, prdTagList.get(i).getValue());
					prdtag_btn.add(prdtag);
					subLlayout.addView(prdtag);
					// Rows are flushed after i = 2, 5, 8: with 4 tags the first row holds 全部 plus
					// tags 0–2 and the second holds tag 3, added by the last-index branch.
					if(i%3==2){
						llayout.addView(subLlayout);
						subLlayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.store_market_filter_linearlayout, llayout, false);
					}else if(i==prdTagList.size()-1){
						llayout.addView(subLlayout);
					}
				}
			}
		}
		
		
		filterTypePop.showAsDropDown(typeCb,0,0);
	}
	

	/**
	 * Builds one tag checkbox whose text is also its tag; the checked state is set before the
	 * listener is attached, so the initial state never changes prdTags.
	 */
	private CheckBox getPrdTag(LinearLayout subLlayout,String btnText) {
		
		CheckBox btn = (CheckBox)LayoutInflater.from(this).inflate(R.layout.store_market_filter_tag, subLlayout, false);
		if(btnText.equals("")){
			btnText = "全部";
		}
		btn.setText(btnText);
		btn.setTag(btnText);
		btn.setTextSize(15);
		if(prdTags.containsKey(btn.getText())){
			btn.setChecked(true);
			btn.setTextColor(Color.parseColor("#ffffff"));
		}else{
			btn.setChecked(false);
			btn.setTextColor(Color.parseColor("#363636"));
		}
		
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton ckb, boolean isChecked) {
				CheckBox btn = (CheckBox) ckb;
				// Checking replaces the whole selection and unchecks every other box; their
				// listeners then remove only their own keys, leaving the new one.
				if(isChecked){
					btn.setTextColor(Color.parseColor("#ffffff"));
					prdTags.clear();
					prdTags.put(btn.getText().toString(), btn.getText().toString());
					if(prdtag_btn.size()>0){
						for (int i = 0; i < prdtag_btn.size(); i++) {
							if(!prdtag_btn.get(i).getText().equals(btn.getText().toString())){
								prdtag_btn.get(i).setChecked(false);
							}
						}
					}
				}else{
					btn.setTextColor(Color.parseColor("#363636"));
					prdTags.remove(btn.getText());
				}
			}
		});
		return btn;
	}

	/**
	 * Restores the down arrow and title buttons; dismiss triggers the dismiss listener, which
	 * nulls filterTypePop before calling this again, so the nested call skips the dismiss.
	 */
	private void closeFilterPop(){
		//关闭筛选
		Drawable drble = getResources().getDrawable(R.drawable.choose_d);
		cb_right_img.setBackgroundDrawable(drble);
		titleBack.setVisibility(View.VISIBLE);
		titleSell.setVisibility(View.VISIBLE);
		if(filterTypePop!=null&&filterTypePop.isShowing()){
			filterTypePop.dismiss();
			filterTypePop = null;
			typeCb.setChecked(false);
		}
		
	}
	
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_sell:
        	IntentUtil.startActivityForResult(this, SellActivity.class, 0);
			break;
		case R.id.store_filter:
			//显示筛选列表
			Drawable drble = getResources().getDrawable(R.drawable.choose_up);
			cb_right_img.setBackgroundDrawable(drble);
			initFilterPop();
			break;
		default:
			break;
		}
	}

}
