/*
 * Fragment form of the same searchable, pull-to-refresh DriveBean list, with every request sent
 * with the action "find". onCreateView inflates the layout, finds the search views inside a
 * list-header bar and loads page 1 after a 100 ms delay. Each change to the search text resets to
 * page 1 and reloads, pull-up appends the next page, and a successful return from
 * CreateDriveActivity reloads. Before each request, and again in onDestroy, cancelAsyncHttp
 * cancels the last AsyncHttpControl if it is still running. The static field instant refers to
 * this fragment from onCreateView until onDestroy.
 */
package com.fenvovan.hzd.ui.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DriveFragment extends Fragment implements OnClickListener {
    /**
     * Set to this fragment in onCreateView and reset to null in onDestroy, so it is null before
     * the first view is created and after the fragment is destroyed.
     */
    public static DriveFragment instant = null;

    private Context context;

    /**
     * Request code for CreateDriveActivity, matched in onActivityResult to reload from page 1; 201
     * is handled there as a separate case.
     */
    private final int RESEND = 202;
    private LinearLayout addLl;

    private EditText query;
    private ImageButton clearSearch;

    private PullToRefreshListView mPullRefreshListView;

    private ListView listView;
    private InputMethodManager inputMethodManager;

    /**
     * 0 before any refresh, 1 for replace, 2 for append; the callback reads it when the response
     * arrives, not when the request is sent.
     */
    private int refreshFlag = 0;
    /**
     * One-based page number sent to the API; a failed append steps it back, but never below 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drive_fragemt, container, false);
        instant = this;
        context = getActivity();
        initView(view);
        initLinstener();
        // The first load is posted 100 ms later on a main-thread Handler, after onCreateView has
        // returned the view.
        Handler _hander = new Handler();
        _hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 100);
        return view;
    }

    private void initLinstener() {
        addLl.setOnClickListener(this);
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts at page 1 and marks the load as a replace, so the
                        // callback clears the list first.
                        page = 1;
                        refreshFlag = 1;
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up requests the next page as an append; if it fails, the callback
                        // steps page back, e.g. a failed page 3 returns page to 2.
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

                // Every keystroke, including the clear button, updates the keyword and reloads
                // page 1; initData cancels the request from the previous keystroke if it is still
                // running.
                keyword = s.toString().trim();

                page = 1;
                refreshFlag = 1;
                initData();
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearSearch.setOnClickListener(this);

        // Touching the list hides the keyboard; returning false keeps scrolling and
        // pull-to-refresh working.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled before the static reference is dropped.
        cancelAsyncHttp();
        instant = null;
    }

    private void initView(View view) {
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        addLl = (LinearLayout) view.findViewById(R.id.ll_add);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(Mode.BOTH);
        listView = mPullRefreshListView.getRefreshableView();
        // The search views are looked up in the inflated header view itself, not in the fragment's
        // root view.
        View searchBar = LayoutInflater.from(context).inflate(
                R.layout.search_bar, null);
        listView.addHeaderView(searchBar);
        query = (EditText) searchBar.findViewById(R.id.query); // 输入框
        query.setHint("搜索");
        clearSearch = (ImageButton) searchBar.findViewById(R.id.search_clear);// 清空符号
        adapter = new DriveAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void hideSoftKeyboard() {
        // Goes through getActivity(), so the fragment must be attached; nothing is hidden in the
        // SOFT_INPUT_STATE_HIDDEN mode or when no view has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String keyword = "";

    private DriveAdapter adapter;
    private List<DriveBean> list = new ArrayList<DriveBean>();
    /**
     * Handle of the latest request returned by NewDriveList; null until the first load.
     */
    private AsyncHttpControl control = null;

    /**
     * Cancels only when a request exists and is neither cancelled nor finished, so repeated calls
     * or calls after completion do nothing.
     */
    private void cancelAsyncHttp() {
        if (control != null) {
            if (!control.isCancelled() && !control.isFinished()) {
                control.cancel(true);
            }
        }
    }

    private void initData() {
        // Cancelling first means fast typing leaves only the latest request running.
        cancelAsyncHttp();
        control = DriveApi.NewDriveList(context, "find", keyword, page,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        boolean loaded = false;
                        if (errorCode != -1) {
                            if (response != null) {
                                DrivesResponse noticeresponse = FastJsonUtil
                                        .parseObject(response.toString(),
                                                DrivesResponse.class);

                                try {
                                    if (noticeresponse != null
                                            && noticeresponse.isSuccess()) {

                                        List<DriveBean> bean = noticeresponse.getResponse()
                                                .getItem();
                                        // An append adds the new rows at the end; a replace (flag
                                        // 0 or 1) clears the list and scrolls to the header,
                                        // dropping rows from an earlier keyword.
                                        if (refreshFlag == 2) {
                                            list.addAll(bean);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            list.clear();
                                            list.addAll(bean);
                                            adapter.notifyDataSetChanged();
                                            listView.setSelection(0);
                                        }
                                        loaded = true;
                                    } else {
                                        // Falls back to the fail_access text when the response
                                        // could not be parsed into a DrivesResponse.
                                        ToastUtil.showToast(
                                                context,
                                                noticeresponse != null ? noticeresponse
                                                        .getMsg() : getResources()
                                                        .getString(
                                                                R.string.fail_access));
                                    }
                                } catch (Exception e) {
                                    // An exception while reading the items or updating the list is
                                    // printed and leaves loaded false, so the page rollback below
                                    // still applies.
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, getResources()
                                        .getString(R.string.fail_access));
                            }

                        } else {
                            ToastUtil.showToast(context, getResources()
                                    .getString(R.string.fail_access));
                        }
                        // With the page > 1 guard, page never falls below 1; e.g. a failed page 2
                        // returns page to 1, and the next pull-up asks for page 2 again.
                        if (!loaded && refreshFlag == 2 && page > 1) {
                            page--;
                        }
                        // The refresh indicator stops 500 ms after both the success and the error
                        // paths.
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
            case R.id.ll_add:
                IntentUtil.startActivityForResult(context,
                        CreateDriveActivity.class, RESEND);
                break;
            case R.id.search_clear:
                // Clearing the text fires onTextChanged, which reloads page 1 with an empty
                // keyword.
                query.getText().clear();
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while handling the result is printed rather than passed on.
        try {
            FragmentActivity activity = getActivity();
            // Only RESULT_OK results are handled; RESULT_OK is read through the activity instance
            // but is a static constant of Activity.
            if (resultCode == activity.RESULT_OK) {
                switch (requestCode) {
                    // A successful add reloads the list from page 1 and replaces the current rows.
                    case RESEND:// 添加操作
                        page = 1;
                        refreshFlag = 1;
                        initData();
                        break;
                    // An edited item in the "bean" extra replaces the first entry with the same id
                    // at its position without a reload; if no id matches, the list is left
                    // unchanged.
                    case 201:
                        if (data != null) {
                            DriveBean bean = (DriveBean) data
                                    .getSerializableExtra("bean");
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
