/*
 * Shows travel notes in three places: a paged main list filtered by category, a separate paged
 * search list driven by a typed keyword, and a banner carousel built from the first successful
 * page-1 response. onCreateView binds the views and adapters in findView, wires the listeners in
 * initView, then loads the first page with getHttpList. The pull-to-refresh listeners and
 * setCurrentPage set page or queryPage and refreshFlag before sending a request. Each request
 * captures refreshFlag when it is sent: -1 replaces the backing list and 1 appends to it. tag
 * records the tapped row so onActivityResult can update or remove it when the detail screen
 * returns.
 */
package com.fenvovan.hzd.ui.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fenvovan.hlj.adapter.Travel.TravelNotesAdapter;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.photoPlayPackage.ADInfo;
import com.fenvovan.hzd.ui.travel.photoPlayPackage.CycleViewPager;
import com.fenvovan.hzd.ui.travel.photoPlayPackage.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游日记主界面
 */
public class TravelNotesFragment extends Fragment implements OnClickListener,OnTouchListener {
	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is non-null only while this
	 * fragment's view exists; it gives outside code a way to reach the instance, for example to
	 * call setCurrentPage.
	 */
	public static TravelNotesFragment instant = null;
	private TravelNotesAdapter adapter;
	private NoScrollListView noScrollListView;
	private PullToRefreshScrollView pull_refresh_scrollview;
	/**
	 * Sent by queryData as the search term; query stores it trimmed, and it stays empty until the
	 * first search.
	 */
	private String keyword = "";
	private EditText editTextQuery;
	private ImageButton imageButtonQuery;
	private  RadioButton travel_rb,road_booek_rb,live_rb;
	
	private View rootView;
	private Gson gson = new Gson();
	/**
	 * 1-based page of the main list; pull-down and category changes reset it to 1, pull-up
	 * increments it, and getHttpList steps it back when an append request fails.
	 */
	private int page = 1;
	// 下拉刷新标记，-1下拉，1上拉
	private int refreshFlag = 1;
	/**
	 * GO_TO_DETAIL matches detail results in onActivityResult, DELETE_CODE is the result code
	 * meaning the opened note was removed, and GO_TO_CREATE_TRAVEL is the request code for the
	 * create screen.
	 */
	private final int GO_TO_CREATE_TRAVEL= 101, GO_TO_DETAIL = 102, DELETE_CODE = 1000, ADD = 1002;
	private List<TravelNotesModel.Item> travelNotesItems = new ArrayList<TravelNotesModel.Item>();
	private AsyncHttpControl control = null;
	/**
	 * Stays true until the first successful page-1 response builds the banner, so later refreshes
	 * do not rebuild the carousel or reconfigure ImageLoader.
	 */
	private Boolean isFirst = true;
	public  static LinearLayout pic_ll;
	private LinearLayout ll_add;
	/**
	 * Carousel image views; initialize puts one extra copy at each end so the pager can wrap
	 * around.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private CycleViewPager cycleViewPager;
	//服务器的轮播图
	private List<ADInfo> httpInfos = new ArrayList<ADInfo>();
	// 服务器没有轮播图时使用的默认图片
	private String[] imageUrls = {
			"http://pic.notes-host.example/2016/7/9/32fb7304-c5cb-4a4e-9ab9-0fb10690698d.jpg",
			"http://pic.notes-host.example/2016/7/9/fe074458-1cd9-40f0-b695-d0bfdd39ed72.jpg",
			"http://pic.notes-host.example/2016/7/9/3345c08f-190b-4861-8659-e2461fce4d5c.jpg",
			"http://pic.notes-host.example/2016/7/9/7a4ae5f2-ed2a-4220-9036-3ee6a74cad52.jpg",
			"http://pic.notes-host.example/2016/7/9/89f34900-4957-4a09-b50e-71023566c78b.jpg" };
	/**
	 * Inner list of the search view; click positions on it are one higher than the index into
	 * queryItems, which is why its click handler subtracts one.
	 */
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * 输入的内容
	 */
	private CharSequence queryChar;
	private TravelNotesAdapter queryAdapter;
	private InputMethodManager inputMethodManager;
	/**
	 * Container shown in place of the search results while the search box is empty.
	 */
	private LinearLayout linearlayot;
	/**
	 * Index of the last tapped row; onActivityResult uses it to update or remove that row in the
	 * main list.
	 */
	private int tag;
	/**
	 * 列表分类：0、1、2，由setCurrentPage设置
	 */
	private int categary = 0;
	/**
	 * 搜索结果页码
	 */
	private int queryPage = 1;
	/**
	 * Search results; a fresh search or pull-down clears them, and pull-up appends the next page.
	 */
	private List<TravelNotesModel.Item> queryItems = new ArrayList<TravelNotesModel.Item>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_travel_notes, container,false);
		instant = this;
		// findView must run before initView, because initView registers listeners on the views it
		// finds; refreshFlag starts at 1, so the first load appends to the still-empty list.
		findView();
		initView();
		getHttpList();
		return rootView;
	}
	
	/**
	 * Configures the global ImageLoader with placeholder, empty and error drawables and with
	 * memory and disk caching; LIFO ordering loads the most recently requested image first. It
	 * runs just before initialize builds the carousel's image views.
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		// The lowered thread priority keeps downloads behind UI work, and MD5 names keep disk
		// cache file names valid whatever characters the URL contains.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getActivity()).
				defaultDisplayImageOptions(options).
				threadPriority(Thread.NORM_PRIORITY - 2).
				denyCacheImageMultipleSizesInMemory().
				discCacheFileNameGenerator(new Md5FileNameGenerator()).
				tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
	}

	private void findView() {
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
		// BOTH enables the pull-down and pull-up callbacks registered in initView.
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		
		pic_ll = (LinearLayout) rootView.findViewById(R.id.pic_ll);
		linearlayot = (LinearLayout) rootView.findViewById(R.id.linearlayot);
		ll_add = (LinearLayout) rootView.findViewById(R.id.ll_add);
		travel_rb = (RadioButton) rootView.findViewById(R.id.travel_rb);
		road_booek_rb = (RadioButton) rootView.findViewById(R.id.road_book_rb);
		live_rb = (RadioButton) rootView.findViewById(R.id.live_rb);
		editTextQuery = (EditText) rootView.findViewById(R.id.query);
		// Shows a search action on the soft keyboard; the Enter key is handled by the key listener
		// set in initView.
		editTextQuery.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		imageButtonQuery = (ImageButton) rootView.findViewById(R.id.search_clear);
		
		noScrollListView = (NoScrollListView) rootView.findViewById(R.id.noScrollListView);
		pull_refresh_scrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
		
		// Each adapter wraps the list object it reads from, so these lists must be changed in
		// place with clear and addAll, never reassigned, or the adapters would keep showing the
		// old lists.
		queryAdapter = new TravelNotesAdapter(getActivity(), queryItems);
		pullToRefreshListView.setAdapter(queryAdapter);
		adapter = new TravelNotesAdapter(getActivity(), travelNotesItems);
		noScrollListView.setAdapter(adapter);
	}

	private void initView() {
		ll_add.setOnClickListener(this);
		travel_rb.setOnClickListener(this);
		road_booek_rb.setOnClickListener(this);
		live_rb.setOnClickListener(this);
		imageButtonQuery.setOnClickListener(this);
		
		noScrollListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This list has no header offset, so the position is used directly as the index
				// into travelNotesItems.
				tag = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelNotesDetailActivity.class);
				intent.putExtra("id", travelNotesItems.get(position).getId());
				intent.putExtra("headImage", travelNotesItems.get(position).getCreater_head());
				intent.putExtra("praise", adapter.getItem(position).getHas_praised());
				intent.putExtra("creater", adapter.getItem(position).getCreater());
				// The result comes back to onActivityResult with GO_TO_DETAIL, where tag selects
				// the row to refresh.
				startActivityForResult(intent, GO_TO_DETAIL);
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down asks for the first search page and marks the response to replace the
				// current results.
				queryPage = 1;
				refreshFlag = -1;
				queryData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next search page and marks the response to be appended.
				queryPage++;
				refreshFlag = 1;
				queryData();
			}
		});
		
		
		
		
		pull_refresh_scrollview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The same page rules apply to the main list: pull-down reloads from page 1,
				// pull-up fetches page + 1.
				page = 1;
				refreshFlag = -1;
				getHttpList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				page++;
				refreshFlag = 1;
				getHttpList();
			}
		});
		
		// Touching the results hides the keyboard; returning false lets the list still scroll and
		// receive clicks.
		listView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Emptying the box hides the results and shows linearlayot again; non-empty text only
		// shows the clear button, because the search itself runs only on Enter.
		editTextQuery.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				queryChar = s;
				if(s.length() > 0) {
					
				} else {
					pullToRefreshListView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					linearlayot.setVisibility(View.VISIBLE);
					imageButtonQuery.setVisibility(View.INVISIBLE);
				}
				if(s.length() > 0) {
					imageButtonQuery.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Only the ACTION_DOWN of Enter runs query and is consumed, so a single key press sends a
		// single search.
		editTextQuery.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					query(editTextQuery.getText());
					flag = true;
				}
				return flag;
			}
		});
		
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting one skips the list's header row, so position 1 maps to queryItems
				// index 0.
				tag = position - 1;
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelNotesDetailActivity.class);
				intent.putExtra("id", queryItems.get(position - 1).getId());
				intent.putExtra("headImage", queryItems.get(position - 1).getCreater_head());
				intent.putExtra("praise", queryAdapter.getItem(position - 1).getHas_praised());
				intent.putExtra("creater", queryAdapter.getItem(position - 1).getCreater());
				// Started without a request code, so onActivityResult receives nothing back for
				// search rows.
				startActivity(intent);
			}
		});

	}


	/**
	 * Starts a fresh search at page 1 in replace mode. Visibility follows the untrimmed length, so
	 * a box holding two spaces shows the results list while keyword is empty.
	 */
	private void query(CharSequence s) {
		keyword = s.toString().trim();
		queryPage = 1;
		refreshFlag = -1;
		queryData();
		if(s.length() > 0) {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			linearlayot.setVisibility(View.GONE);
			imageButtonQuery.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshListView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			linearlayot.setVisibility(View.VISIBLE);
			imageButtonQuery.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_add:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isMain",true);
			// Started through the host activity; this fragment's onActivityResult has no branch
			// for GO_TO_CREATE_TRAVEL.
			IntentUtil.startActivityForResult(getActivity(), CreateTravelActivity.class, GO_TO_CREATE_TRAVEL, bundle);
			break;
		case R.id.travel_rb:
			setCurrentPage(0);
			break;
		case R.id.road_book_rb:
			setCurrentPage(1);
			break;
		case R.id.live_rb:
			setCurrentPage(2);
			break;
		case R.id.search_clear:
			// Clearing the text fires onTextChanged with empty input, which hides the results
			// list.
			editTextQuery.getText().clear();
			hideSoftKeyboard();
			break;
		default:
			break;
		}
	}
	/**
	 * 设置当前页
	 * 根据标签确定categary
	 * @param currentId  分类标签 0、1、2
	 */
	public void setCurrentPage(int currentId) {
		switch (currentId) {
		case 0:
			categary = 0;
			travel_rb.setChecked(true);
			break;
		case 1:
			categary = 1;
			road_booek_rb.setChecked(true);
			break;
		case 2:
			categary = 2;
			live_rb.setChecked(true);
			break;
		}
		page = 1;
		refreshFlag = -1;
		getHttpList();
	}
	
	/**
	 * On RESULT_OK from the detail screen, the row at tag is updated. -1 marks a missing
	 * has_praised or review_count extra, and a missing browse_count falls back to the row's
	 * current value. Example: has_praised 1 with no review_count sets praised to 1 and leaves the
	 * review count as it was. Any exception, such as a null data Intent, is caught and the row is
	 * left unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GO_TO_DETAIL:
				try {
					int praised = data.getIntExtra("has_praised", -1);
					int praise_count = data.getIntExtra("review_count", -1);
					int browse_count = data.getIntExtra("browse_count", adapter.getItem(tag).getBrowse_count());
					if (praised != -1) {
						adapter.getItem(tag).setHas_praised(praised);
					}
					if (praise_count != -1) {
						adapter.getItem(tag).setReview_count(praise_count);
					}
					adapter.getItem(tag).setBrowse_count(browse_count);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			
		} else if (resultCode == DELETE_CODE) {
			// DELETE_CODE removes the row at tag whatever the request code was.
			travelNotesItems.remove(tag);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CommonUtils.cancelAsyncHttp(control);
		// Clear the static references so they do not outlive this view. The pending main-list
		// request is cancelled above.
		instant = null;
		pic_ll = null;
	}
	/**
	 * 请求搜索列表，这里仅仅是设置列表呈现，是否呈现列表由KEYWORD决定
	 */
	private void queryData() {
		// Captured when the request is sent, so a later pull that changes refreshFlag does not
		// change how this response is merged.
		final int requestFlag = refreshFlag;
		TravelApi.getTravelNotesList(getActivity(), "list", 0, keyword, queryPage, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				// Once the view is gone the response is dropped, so no released views are touched.
				if (getView() == null) {
					return;
				}
				// errorCode -1 means the request itself failed; otherwise the body's errorcode
				// must be "00" for the items to be used.
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
									TravelNotesModel travelNotesModel = gson.fromJson(response.toString(), new TypeToken<TravelNotesModel>(){}.getType());
									List<TravelNotesModel.Item> items = travelNotesModel.getResponse().getItem();
									
									// Any flag other than 1 or -1 leaves the list unchanged,
									// though the adapter is still notified.
									if (requestFlag == 1) {
										queryItems.addAll(items);
									} else if (requestFlag == -1) {
										queryItems.clear();
										queryItems.addAll(items);
									}
									queryAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(getActivity(), "获取数据失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "网络异常，请检查您的网络！", Toast.LENGTH_SHORT).show();
				}
				// While the view exists, the refresh state is ended on every path, including
				// errors, so the pull indicator never stays spinning.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	private void getHttpList() {
		// Cancelling the pending main-list request means only the newest request's response is
		// merged.
		CommonUtils.cancelAsyncHttp(control);	
		
		// requestPage lets the failure paths step page back only while no newer request has
		// changed it.
		final int requestPage = page;
		final int requestFlag = refreshFlag;
		control = TravelApi.getTravelNotesList(getActivity(), "list", categary, "", page, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							// 编辑区提示语
									editTextQuery.setHint(response.getString("placeholder"));
									TravelNotesModel travelNotesModel = gson.fromJson(response.toString(), new TypeToken<TravelNotesModel>(){}.getType());
									List<TravelNotesModel.Item> items = travelNotesModel.getResponse().getItem();
									List<TravelNotesModel.Item> array = travelNotesModel.getBanners();
									// Uses the current page field and isFirst, so the banner is
									// built once, from the first successful page-1 response.
									if(page == 1 && isFirst ) {
										isFirst = false;
										httpInfos.clear();
										infos.clear();
										for (int i = 0; i < array.size(); i++) {
											ADInfo info = new ADInfo();
											info.setUrl(array.get(i).getThumbnail());
											info.setId(array.get(i).getId());
											info.setHeadImage(array.get(i).getCreater_head());
											info.setPraise(array.get(i).getHas_praised());
											info.setCreater(array.get(i).getCreater());
											info.setTitle(array.get(i).getTitle());
											httpInfos.add(info);
										}
										
										// 初始化imageLoader配置
										configImageLoader();					
										// 初始化轮播图
										initialize();
									}
									// Same rule as the search list, using the flag captured
									// when this request was sent.
									if (requestFlag == 1) {
										travelNotesItems.addAll(items);
									} else if (requestFlag == -1) {
										travelNotesItems.clear();
										travelNotesItems.addAll(items);
									}
									adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(getActivity(), "获取数据失败！");
							// Example: a pull-up moves page from 2 to 3; if that request fails and
							// page is still 3, it drops back to 2, so the next pull-up asks for 3
							// again. The page > 1 check keeps page at 1 or higher.
							if (requestFlag == 1 && page == requestPage && page > 1) {
								page--;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "网络异常，请检查您的网络！", Toast.LENGTH_SHORT).show();
					if (requestFlag == 1 && page == requestPage && page > 1) {
						page--;
					}
				}
				pull_refresh_scrollview.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, or when
	 * nothing has focus. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
	 */
	private void hideSoftKeyboard() {
		if(getActivity().getWindow().getAttributes().softInputMode !=
				WindowManager.LayoutParams
				.SOFT_INPUT_STATE_HIDDEN) {
			if(getActivity().getCurrentFocus()!=null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager
						.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Returns false so the touch still reaches the view's normal handling after the keyboard is
	 * hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftKeyboard();
		return false;
	}
	/**
	 * Acts only in cycle mode, and opens the detail screen only for entries with a non-empty id,
	 * so tapping a fallback image does nothing.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				if (!TextUtils.isEmpty(info.getId())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TravelNotesDetailActivity.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("headImage", info.getHeadImage());
					intent.putExtra("praise", info.getPraise());
					intent.putExtra("creater", info.getCreater());
					startActivity(intent);
				}
			}
		}

	};
	/**
	 * Looks up the carousel through the activity's platform FragmentManager, not the support one.
	 * Server banners fill infos when there are any; otherwise the five fallback URLs are used with
	 * empty ids.
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(httpInfos!=null&&httpInfos.size()>0){
			infos.addAll(httpInfos);
		}else{
			for (int i = 0; i < imageUrls.length; i++) {
				ADInfo info = new ADInfo();
				info.setUrl(imageUrls[i]);
				info.setId("");
				infos.add(info);
			}
		}

		// 将轮播内容添加到容器中
		views.add(ViewFactory.getImageView(getActivity(),
				infos.get(infos.size() - 1).getUrl()));
		// With the adds before and after this loop, views holds the last image, then every image
		// in order, then the first: for infos A, B, C it is C, A, B, C, A, and the extra end
		// copies let the pager wrap.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(),
					infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0)
				.getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 设置轮播数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置自动轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(3000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
}
