/*
 * Shows a searchable, pull-to-refresh list of DriveBean items that DriveApi.NewDriveList fetches
 * page by page. onCreate reads the launching intent to pick the request action, wires the views
 * and listeners, and then loads page 1 after a short delay. Pull-down, search and a successful
 * return from CreateDriveActivity set page to 1 and refreshFlag to 1, so the result replaces the
 * list. Pull-up increments page and sets refreshFlag to 2, so the result is appended. The fields
 * page, refreshFlag, keyword and action are read by initData when its callback runs, and an edited
 * item returned under request code 201 replaces the matching entry by id.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.drive.DriveAdapter;
import com.fenvovan.hlj.bean.drive.DriveBean;
import com.fenvovan.hlj.bean.drive.DrivesResponse;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DriveActivity extends Activity implements OnClickListener {

    private Context context;

    /**
     * Request code passed with CreateDriveActivity; onActivityResult matches it to reload the list
     * from page 1.
     */
    private final int RESEND = 100;
    private LinearLayout backLl, addLl;

    private EditText query;
    private ImageButton clearSearch;

    private PullToRefreshListView mPullRefreshListView;

    private ListView listView;
    private InputMethodManager inputMethodManager;
    /**
     * Taken from the "entrance" extra; it stays -1 when the extra is absent, and init maps that to
     * "find".
     */
    private int entrance = -1;
    /**
     * 0 before any refresh, 1 for replace, 2 for append; initData treats 0 like 1, so the first
     * load clears the list and fills it.
     */
    private int refreshFlag = 0;
    /**
     * One-based page number sent to the API; after a failed append it is stepped back so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drive_activity);
        context = this;
        init();
        initView();
        initLinstener();

        // The first load is posted 100 ms later on a Handler created on the main thread, so it
        // runs after onCreate has returned.
        Handler _hander = new Handler();
        _hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 100);

    }

    /**
     * Maps the entrance value to the action string: 1 gives "personal", while 2 and every other
     * value, including a missing extra (-1), give "find".
     */
    private void init() {

        entrance = getIntent().getIntExtra("entrance", -1);

        switch (entrance) {
            case 1:
                action = "personal";
                break;
            case 2:
                action = "find";
                break;
            default:
                action = "find";
                break;
        }
    }

    private void initLinstener() {
        backLl.setOnClickListener(this);
        addLl.setOnClickListener(this);
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down starts again at page 1 and marks the load as a replace, so
                        // initData clears the list before adding the results.
                        page = 1;
                        refreshFlag = 1;
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up asks for the next page and marks the load as an append; if that
                        // load fails the callback steps back, e.g. a failed page 3 returns page to
                        // 2.
                        page++;
                        refreshFlag = 2;
                        initData();
                    }

                });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // keyword takes non-empty text only on Enter, which also triggers the request.
                // Emptying the box reloads page 1 at once with an empty keyword.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    keyword = s.toString().trim();
                    page = 1;
                    refreshFlag = 1;
                    initData();
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
        query.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down is consumed; key-up and all other keys return false, so
                // the EditText still handles them.
                boolean b = false;
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter commits the trimmed text as the keyword and reloads from page 1,
                    // replacing the list.
                    keyword = query.getText().toString().trim();
                    page = 1;
                    refreshFlag = 1;
                    initData();

                    b = true;
                }
                return b;

            }
        });
        clearSearch.setOnClickListener(this);
        // Touching the list hides the keyboard; returning false leaves the event to the list, so
        // scrolling and pull-to-refresh still work.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        addLl = (LinearLayout) findViewById(R.id.ll_add);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(Mode.BOTH);
        listView = mPullRefreshListView.getRefreshableView();

        // The search bar is a list header, so it scrolls with the items and setSelection(0) in
        // initData brings it back into view.
        listView.addHeaderView(LayoutInflater.from(context).inflate(
                R.layout.search_bar, null));

        query = (EditText) findViewById(R.id.query); // 输入框
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setHint("搜索");

        clearSearch = (ImageButton) findViewById(R.id.search_clear);// 清空符号
        // The adapter wraps the same list object that initData and onActivityResult change, so
        // edits appear after notifyDataSetChanged.
        adapter = new DriveAdapter(context, list);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftKeyboard();
        return false;
    }

    private void hideSoftKeyboard() {
        // Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when
        // no view has focus, because the focused view's window token is needed for the call.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private String keyword = "";

    private String action = "";

    private DriveAdapter adapter;
    /**
     * Backing rows for the adapter: initData clears or appends to it, and onActivityResult swaps
     * single entries in place.
     */
    List<DriveBean> list = new ArrayList<DriveBean>();

    private void initData() {
        // The request carries the current action, keyword and page; an errorCode of -1 or a null
        // response shows the fail_access toast and leaves the list as it was.
        DriveApi.NewDriveList(context, action, keyword, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                boolean ok = false;
                if (errorCode != -1) {
                    if (response != null) {
                        DrivesResponse noticeresponse = FastJsonUtil.parseObject(
                                response.toString(), DrivesResponse.class);

                        try {
                            if (noticeresponse != null
                                    && "00".equals(noticeresponse.getErrorcode())) {
                                List<DriveBean> bean = noticeresponse.getResponse().getItem();
                                // An append adds the new page after the existing rows; a replace
                                // (flag 0 or 1) clears first and scrolls to the top, so rows left
                                // from an earlier keyword are dropped.
                                if (refreshFlag == 2) {
                                    list.addAll(bean);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    list.clear();
                                    list.addAll(bean);
                                    adapter.notifyDataSetChanged();
                                    listView.setSelection(0);
                                }
                                ok = true;
                            } else {
                                ToastUtil.showToast(context, noticeresponse.getMsg());
                            }
                        } catch (Exception e) {
                            // An exception thrown while reading the items or filling the list is
                            // printed and leaves ok false, so an append load still steps page
                            // back.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                    }

                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                }
                // Undoes the pull-up increment when an append fails, e.g. a failed page 2 returns
                // page to 1, so the next pull-up requests page 2 again.
                if (!ok && refreshFlag == 2) {
                    page--;
                }
                // onRefreshComplete is delayed by 500 ms and reached on both the success and the
                // error paths, which stops the refresh indicator either way.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }

                }, 500);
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
                // A RESULT_OK coming back from CreateDriveActivity reaches onActivityResult under
                // RESEND and reloads page 1.
                IntentUtil.startActivityForResult(context, CreateDriveActivity.class,
                        RESEND);
                break;
            case R.id.search_clear:
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // keyword and reloads page 1.
                query.getText().clear();
                hideSoftKeyboard();
                break;
            default:
                break;
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESEND:
                    page = 1;
                    refreshFlag = 1;
                    initData();
                    break;
                // An edited item comes back in the "bean" extra; the first entry with the same id
                // is replaced at the same index without a reload, and nothing changes when no id
                // matches.
                case 201:
                    if (data != null) {
                        DriveBean bean = (DriveBean) data.getSerializableExtra("bean");
                        if (bean != null) {
                            String id = bean.getId();
                            for (int i = 0; i < list.size(); i++) {
                                DriveBean child = list.get(i);
                                String childId = child.getId();
                                if (id.equals(childId)) {
                                    list.remove(i);
                                    list.add(i, bean);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
