/*
 * Runs a travel-note search screen. While the query box is empty it shows search history and hot
 * keywords; once a search starts it shows paged note results in a pull-to-refresh list. Searches
 * start from the keyboard's enter key, the search label, or a broadcast carrying a keyword, and
 * each resets to page 1 with refreshFlag -1 so the results replace the list; pull-up fetches the
 * next page with refreshFlag 1 to append. Every TravelApi request gets a callback from
 * callbackFor, which tags the shared onGetResult so it routes the response to the history/hot,
 * note-list or delete handler. Clearing history first opens a confirmation activity and deletes
 * only when it returns RESULT_OK.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.HistorySearchAdapter;
import com.fenvovan.hlj.adapter.Travel.HotSearchAdapter;
import com.fenvovan.hlj.adapter.Travel.TravelCopyFourStyleAdapter;
import com.fenvovan.hlj.bean.travel.HistorySearchBean;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.bean.travel.TravelSearchResponseBean;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelSearchActivity extends Activity implements View.OnClickListener,
        IApiCallBack {

    /**
     * Request code for the clear-history confirmation; onActivityResult matches it before
     * deleting.
     */
    private final static int REQUEST_CODE_EXIT_WINDOW = 1;
    private Context context;
    private EditText query;
    private ImageView imageButtonQuery, deleteImg;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LinearLayout back;
    private String keyword;
    private ProgressDialog progressDialog;
    private HistorySearchAdapter historyAdapter;
    private HotSearchAdapter hotAdapter;
    private TravelCopyFourStyleAdapter queryAdapter;
    private InputMethodManager inputMethodManager;
    private LinearLayout linearlayout, history_ll, hot_ll;
    private NoScrollListView historyListView;
    private NoScrollGridView hotGridView;
    private TextView searchTv;
    /**
     * 1-based page number sent with each note-list request; pull-up raises it before the request,
     * and onGetResult lowers it again when that page added nothing.
     */
    private int queryPage;
    /**
     * Latest text reported by the TextWatcher; the enter key and the search label search with this
     * value rather than reading the EditText.
     */
    private CharSequence queryChar;
    /**
     * Tags which request the shared onGetResult callback belongs to: 0 history/hot, 1 note list, 2
     * delete history. Each request's callback sets it before the shared handler runs, so a response
     * is handled according to the request it answers.
     */
    private int ONGET_RESULT_TYPE = -1;
    /**
     * Set only by the pull gestures, so onGetResult ends the refresh animation for those requests
     * and not for searches started elsewhere.
     */
    private Boolean isNeedRefreshComplete = false;
    private List<HistorySearchBean> historyList = new ArrayList<HistorySearchBean>();
    private List<String> hotList = new ArrayList<String>();
    /**
     * Set to true on every search path; dealQueryData shows the result list only when it is set.
     */
    private Boolean isSearching = false;
    private Gson gson = new Gson();
    private List<TravelNotesModel.Item> queryItems = new ArrayList<TravelNotesModel.Item>();
    /**
     * 1 appends the next page to queryItems and -1 replaces them; every new search and every
     * pull-down sets -1, while pull-up sets 1.
     */
    private int refreshFlag = 1;
	private BroadcastReceiver receiver=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.travel_search_layout);
        context = this;
        initView();
        setListenter();
        getHistoryAndHotSearch();
		// The receiver registered here is unregistered in onDestroy.
		getBroacast();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in getBroacast; the check skips unregistering when no
		// receiver was created.
		if (receiver!=null){
            unregisterReceiver(receiver);
        }
	}

	private void getBroacast() {
		IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.wallet.binding.toast.broadcast");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast starts a page-1 search for its keyword straight away, behind a
				// progress dialog that can't be dismissed by touching outside it and that
				// onGetResult dismisses; the keyword is used as given, without the trimming
				// queryHttp applies.
				final String search_keyword = intent.getStringExtra("search_keyword");
				query.setText(search_keyword);
				isSearching = true;
				keyword = search_keyword;
				queryPage = 1;
				refreshFlag = -1;
				hideSoftKeyboard();
				progressDialog.setMessage(getString(R.string.search_str));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				queryData();
			}
		};
		registerReceiver(receiver, cmdFilter);
	}

	private void initView() {
        progressDialog = new ProgressDialog(context);
        back = (LinearLayout) findViewById(R.id.ll_back);
        searchTv = (TextView) findViewById(R.id.searchTv);
        query = (EditText) findViewById(R.id.query);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH); // 可以将搜索改为搜索键盘，还有其它的状态
        imageButtonQuery = (ImageView) findViewById(R.id.search_clear);
        // Mode BOTH enables both gestures handled in setListenter: pull-down reloads and pull-up
        // loads the next page.
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        history_ll = (LinearLayout) findViewById(R.id.history_ll);
        hot_ll = (LinearLayout) findViewById(R.id.hot_ll);
        historyListView = (NoScrollListView) findViewById(R.id.historyListView);
        hotGridView = (NoScrollGridView) findViewById(R.id.hotGridView);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);
        // Handlers change historyList, hotList and queryItems in place and then notify these
        // adapters, rather than creating new lists.
        historyAdapter = new HistorySearchAdapter(context, historyList);
        historyListView.setAdapter(historyAdapter);
        hotAdapter = new HotSearchAdapter(context, hotList);
        hotGridView.setAdapter(hotAdapter);
        queryAdapter = new TravelCopyFourStyleAdapter(context, queryItems);
        pullToRefreshListView.setAdapter(queryAdapter);
    }

    private void setListenter() {
        back.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        imageButtonQuery.setOnClickListener(this);
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                queryChar = s;
                // Clearing the box reloads history and hot keywords and switches from the results
                // back to the suggestion panel; any text only reveals the clear button.
                if (s.length() <= 0) {
                    getHistoryAndHotSearch();
                    imageButtonQuery.setVisibility(View.INVISIBLE);
                    linearlayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                } else {
                    imageButtonQuery.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        query.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half, so one press gives one search; returning true
                // consumes it.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isSearching = true;
                    refreshFlag = -1;
                    hideSoftKeyboard();
                    queryHttp(queryChar);
                    return true;
                }
                return false;
            }
        });
        pullToRefreshListView
                .setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads from page 1 and replaces the current results.
                        queryPage = 1;
                        refreshFlag = -1;
                        isNeedRefreshComplete = true;
                        queryData();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                        // Example: on page 2, pull-up requests page 3; if page 3 comes back empty,
                        // onGetResult sets queryPage back to 2, so the next pull-up asks for page
                        // 3 again.
                        queryPage++;
                        refreshFlag = 1;
                        isNeedRefreshComplete = true;
                        queryData();
                    }

                });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions here run one ahead of queryItems, so the first result arrives as
                // position 1 and maps to index 0.
                TravelNotesModel.Item bean = queryItems.get(position - 1);
                intent.setClass(context, TravelNotesDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("headImage", bean.getCreater_head());
                intent.putExtra("praise", bean.getHas_praised());
                intent.putExtra("creater", bean.getCreater());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.search_clear:
                query.getText().clear();
                hideSoftKeyboard();
                break;
            case R.id.deleteImg:
                // With no history there is nothing to clear, so a toast takes the place of the
                // confirmation dialog.
                if (historyList.size() > 0) {
                    startActivityForResult(
                            new Intent(this, AlertDialog.class).putExtra(
                                    "titleIsCancel", true).putExtra("msg",
                                    "确定清空历史记录吗？").putExtra("cancel", true),
                            REQUEST_CODE_EXIT_WINDOW);
                } else {
                    ToastUtil.showToast(context, "您暂无搜索记录");
                }
                break;
            case R.id.searchTv:
                isSearching = true;
                refreshFlag = -1;
                // queryHttp sets the page and keyword; the refreshFlag of -1 set just above makes
                // the results replace the list.
                queryHttp(queryChar);
                hideSoftKeyboard();
                break;
        }

    }

    /**
     * Trims the typed text into keyword and restarts at page 1; callers set refreshFlag
     * beforehand.
     */
    private void queryHttp(CharSequence s) {
        // queryChar stays null until the user has typed something
        keyword = s == null ? "" : s.toString().trim();
        queryPage = 1;
        queryData();
    }

    private void getHistoryAndHotSearch() {
		// Set before sending as well, although callbackFor sets it again when the response
		// arrives.
		ONGET_RESULT_TYPE = 0;
        TravelApi.getHistoryAndHotSearch(context, callbackFor(0));
    }

    private void queryData() {
		ONGET_RESULT_TYPE = 1;
        TravelApi.getTravelNotesList(context, "list", 0,
                keyword, queryPage, callbackFor(1));
    }

    private void deleteAllHistory() {
		ONGET_RESULT_TYPE = 2;
        TravelApi.deleteHistorySearch(context,
                "remove_all", "", callbackFor(2));
    }

    /**
     * Wraps the shared handler so each response first restores the tag of the request it answers;
     * otherwise a later request could overwrite the tag and send an earlier response to the wrong
     * handler.
     */
    private IApiCallBack callbackFor(final int type) {
        return new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                ONGET_RESULT_TYPE = type;
                TravelSearchActivity.this.onGetResult(requestUrl, response, errorCode);
            }
        };
    }

    private void dealQueryData(JSONObject response) {
        TravelNotesModel travelNotesModel = gson.fromJson(response.toString(),
                new TypeToken<TravelNotesModel>() {
                }.getType());
        List<TravelNotesModel.Item> items = travelNotesModel.getResponse()
                .getItem();
        // An empty or missing page shows a toast; a new search or reload also clears old results.
        // After a pull-up this means the last page stays visible.
        if (items != null && items.size() > 0) {
            if (refreshFlag == 1) {
                queryItems.addAll(items);
            } else if (refreshFlag == -1) {
                queryItems.clear();
                queryItems.addAll(items);
            }
            queryAdapter.notifyDataSetChanged();
            // The result list comes to the front only after a user-started search; otherwise the
            // history and hot panel stays in front.
            if (isSearching) {
                linearlayout.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            } else {
                linearlayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else {
            if (refreshFlag == -1) {
                queryItems.clear();
                queryAdapter.notifyDataSetChanged();
            }
            ToastUtil.showToast(context, "未搜索到相关数据");
        }
    }

    private void dealGetHistoryAndHotSearchResult(JSONObject response) {
        TravelSearchResponseBean responseBean = FastJsonUtil.parseObject(
                response.toString(), TravelSearchResponseBean.class);
        // Each list is replaced only when the server sends a non-empty one, so an empty reply
        // keeps what was shown before; a null or unsuccessful bean changes nothing.
        if (null != responseBean && responseBean.isSuccess()) {
            if (responseBean.getResponse().getItem() != null
                    && responseBean.getResponse().getItem().size() > 0) {
                historyList.clear();
                historyList.addAll(responseBean.getResponse().getItem());
            }
            if (responseBean.getHotkeys() != null
                    && responseBean.getHotkeys().size() > 0) {
                hotList.clear();
                hotList.addAll(responseBean.getHotkeys());
            }
            // A section shows while it has entries.
            history_ll.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
            hot_ll.setVisibility(hotList.size() == 0 ? View.GONE : View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response,
                            int errorCode) {
		// Item count before handling, compared afterwards to tell whether a pull-up page added
		// anything.
		int itemsBefore = queryItems.size();
		// errorCode -1 marks a failed request; otherwise the body's errorcode must be "00" before
		// the tagged handler runs, and a missing errorcode field lands in the JSONException catch.
		if (errorCode != -1) {
			try {
				if ("00".equals(response.getString("errorcode"))) {
					switch (ONGET_RESULT_TYPE) {
						case 0:
							dealGetHistoryAndHotSearchResult(response);
							break;
						case 1:
							dealQueryData(response);
							break;
						case 2:
							// A successful delete clears the local history directly instead of
							// reloading it, and shows the server's msg.
							historyList.clear();
							historyAdapter.notifyDataSetChanged();
							ToastUtil.showToast(context, response.getString("msg"));
							break;
						default:
							break;
					}
				} else {
					ToastUtil.showToast(context, "获取数据失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On a failed request, a failed delete gets its own message and every other request
			// type gets the generic one.
			if (ONGET_RESULT_TYPE==2){
				ToastUtil.showToast(context, "删除失败");
			}else{
				ToastUtil.showToast(context, "获取数据失败");
			}
		}
		// Undoes the pull-up page increment whenever an appending note-list request added no
		// items, whether it failed or came back empty, so that page is requested again.
		if (ONGET_RESULT_TYPE == 1 && refreshFlag == 1 && queryItems.size() == itemsBefore) {
			queryPage--;
		}
		// Only broadcast searches show this dialog, so other requests find it already hidden.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

        // Reset first, so a later request that did not come from a pull gesture does not end a
        // refresh that isn't running.
        if (isNeedRefreshComplete) {
            isNeedRefreshComplete = false;
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EXIT_WINDOW:
                // Only a confirmed dialog deletes; cancelling or backing out leaves history
                // untouched.
                if (resultCode == RESULT_OK) {
                    deleteAllHistory();
                }
                break;

            default:
                break;
        }
    }

    private void hideSoftKeyboard() {
        // Skips when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and needs a focused
        // view because hiding uses its window token; HIDE_NOT_ALWAYS leaves open a keyboard that
        // was shown with SHOW_FORCED.
        if (TravelSearchActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (TravelSearchActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        TravelSearchActivity.this.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
