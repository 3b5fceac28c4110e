/*
 * Shows a news feed that mixes travel notes and drive items, kept in a local database through
 * NewsDatasDBHelper. On creation it shows the stored rows; it requests from the network only when
 * the database is empty. Each successful fetch puts the network items in front of the stored
 * history in showList, which backs the adapter, writes them back to the database and trims the
 * database once it exceeds 50 rows. Clicking a row opens the travel or drive detail screen by
 * category, and a broadcast receiver, registered per view and unregistered in onDestroyView,
 * triggers refreshes requested by other screens.
 */
package com.fenvovan.hzd.ui.travel.travelNotesFragmentPack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.TravelNotesFourStyleAdapter;
import com.fenvovan.hlj.bean.travel.TravelBean;
import com.fenvovan.hlj.bean.travel.TravelListResponseBean;
import com.fenvovan.hlj.db.travel.NewsDatasDBHelper;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveDetailActivity;
import com.fenvovan.hzd.ui.travel.TravelNotesDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    private View view;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private TravelNotesFourStyleAdapter adapter;
    /**
     * The two request codes choose the branch in onActivityResult; DELETE_CODE and ADD are
     * compared against resultCode instead.
     */
    private final int GO_TO_TRAVEL_DETAIL = 100;
    private final int GO_TO_DRIVE_DETAIL = 101;
    private final int DELETE_CODE = 1000;
    private final int ADD = 1002;
    private int page = 1;
    private int refreshFlag = 1;

    /**
     * Index into showList of the last clicked row, already shifted by one from the click position.
     */
    private int tag;
    private AsyncHttpControl control = null;
    private Gson gson = new Gson();

    /**
     * showList backs the adapter; historyList holds the rows last read from the database; items
     * holds the last network response.
     */
    private List<TravelBean> showList = new ArrayList<TravelBean>();
    private List<TravelBean> historyList = new ArrayList<TravelBean>();
    private List<TravelBean> items = new ArrayList<TravelBean>();
    private BroadcastReceiver receiver = null;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across onCreateView calls and detached from any previous
        // parent before it is returned.
        if (view == null) {
            view = inflater.inflate(R.layout.consulting_opinion_fragment, container, false);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        initView();
        initListener();


        try {
            // Database rows are shown straight away, without a network request; any exception
            // while loading them is swallowed and the list stays as it was.
            List<TravelBean> localList = NewsDatasDBHelper.getInstance(getActivity()).getAllData();

            if (localList != null && localList.size() > 0) {
                Log.i("本地数据", "有数据");
                //infos赋值
                for (int i = 0; i < localList.size(); i++) {
                    // A value of length 2 or less, such as "[]", is skipped, so infos is left
                    // unset for that row.
                    if (!TextUtils.isEmpty(localList.get(i).getInfoStr()) && localList.get(i).getInfoStr().length() > 2) {
                        String infoStr = localList.get(i).getInfoStr();
                        // Strips the brackets, then splits on ", ". Example: "[a, b]" becomes
                        // "a, b", then ["a", "b"], matching the separator List.toString() writes.
                        // Arrays.asList returns a fixed-size list.
                        infoStr = infoStr.substring(1, infoStr.length() - 1);
                        List<String> infoList = new ArrayList<String>();
                        infoList = Arrays.asList(infoStr.split(", "));
                        localList.get(i).setInfos(infoList);
                    }
                }

                // Both lists start with the same stored rows; historyList is used later when
                // merging with network data.
                historyList.clear();
                showList.clear();
                historyList.addAll(localList);
                showList.addAll(localList);
                adapter.notifyDataSetChanged();
            } else {
                // With no stored rows, the first network load fills the list.
                refreshFlag = -1;
                getHttpList();
            }
        } catch (Exception e) {

        }


        // Registered on each onCreateView; onDestroyView unregisters it and sets it to null, so
        // each view has one registration.
        getBroacast();
        return view;
    }


    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_opinion);
        // Only pull-down is enabled; the pull-up callback is left empty because every request asks
        // for the same first page.
        pullToRefreshListView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new TravelNotesFourStyleAdapter(getActivity(), showList);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        /* 下拉刷新 */
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshFlag = -1;
                        getHttpList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }

                });

        /* 点击跳转到对应的详情界面 */
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //0旅游1自驾
                tag = position - 1;
                // Marks the row as browsed in memory only; the mark reaches the database when a
                // later successful fetch re-inserts showList and keeps hasBrows values of 1.
                showList.get(position - 1).setHasBrows(1);
                TravelBean travelBean = showList.get(position - 1);
                Intent intent = new Intent();
                // Category 0 opens the travel note detail and 1 opens the drive detail; any other
                // value only shows a toast and starts nothing.
                switch (travelBean.getCategary()) {
                    case 0:
                        intent.setClass(getActivity(), TravelNotesDetailActivity.class);
                        intent.putExtra("id", travelBean.getData_id());
                        intent.putExtra("headImage", travelBean.getCreater_head());
                        intent.putExtra("creater", travelBean.getCreater());
                        startActivityForResult(intent, GO_TO_TRAVEL_DETAIL);
                        break;
                    case 1:
                        intent.setClass(getActivity(), DriveDetailActivity.class);
                        intent.putExtra("id", travelBean.getData_id());
                        startActivityForResult(intent, GO_TO_DRIVE_DETAIL);
                        break;
                    default:
                        ToastUtil.showToast(getActivity(), "未知数据类型");
                }
            }
        });
    }

    /**
     * 网络请求
     */
    private void getHttpList() {
        // The previous request handle is passed to cancelAsyncHttp before the new one is stored in
        // control; page 1 is always requested.
        CommonUtils.cancelAsyncHttp(control);
        control = TravelApi.getNewsList(getActivity(), "refresh", 1, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        // Returns when the fragment no longer has an activity, since the code
                        // below needs one for the database, toasts and the broadcast.
                        if (getActivity() == null) {
                            return;
                        }
                        if (errorCode != -1) {
                            try {
                                String code = response.getString("errorcode");
                                if ("00".equals(code)) {
                                    TravelListResponseBean travelListResponseBean = FastJsonUtil.parseObject(response.toString(), TravelListResponseBean.class);
                                    if (travelListResponseBean != null && travelListResponseBean.isSuccess()) {
                                        //获取本地最新数据
                                        try {
                                            // Re-reads the database so historyList holds the
                                            // latest stored rows before merging; if that read
                                            // fails or is empty, historyList keeps its earlier
                                            // content.
                                            List<TravelBean> localList = NewsDatasDBHelper.getInstance(getActivity()).getAllData();
                                            if (localList != null && localList.size() > 0) {
                                                //infos赋值
                                                for (int i = 0; i < localList.size(); i++) {
                                                    // Same infoStr-to-infos parsing as in onCreateView.
                                                    if (!TextUtils.isEmpty(localList.get(i).getInfoStr()) && localList.get(i).getInfoStr().length() > 2) {
                                                        String infoStr = localList.get(i).getInfoStr();
                                                        infoStr = infoStr.substring(1, infoStr.length() - 1);
                                                        List<String> infoList = new ArrayList<String>();
                                                        infoList = Arrays.asList(infoStr.split(", "));
                                                        localList.get(i).setInfos(infoList);
                                                    }
                                                }

                                                historyList.clear();
                                                historyList.addAll(localList);
                                            }
                                        } catch (Exception e) {

                                        }

                                        //拿网络数据
                                        items.clear();
                                        // Network items come first in showList, and stored history
                                        // is added after them below.
                                        items = travelListResponseBean.getResponse().getItem();
                                        showList.clear();
                                        showList.addAll(items);

                                        //本地数据与网络数据整合
                                        if (historyList != null && historyList.size() > 0) {
                                            showList.addAll(historyList);
                                            //本地整理
                                            for (TravelBean bean : historyList) {
                                                // Clears every stored readTag of 1 and then sets it
                                                // on the first history row, so among the history
                                                // rows only the first, the newest stored one,
                                                // carries it, marking where the stored rows begin in
                                                // showList.
                                                if (bean.getReadTag() == 1) {
                                                    bean.setReadTag(0);
                                                }
                                            }
                                            historyList.get(0).setReadTag(1);

                                            //更新本地数据
                                            for (TravelBean b : showList) {
                                                // infos is written back as List.toString(), the
                                                // bracketed, ", "-separated form that the parsing
                                                // above reads; a null list is stored as an empty
                                                // string.
                                                b.setInfoStr(b.getInfos() == null ? "" : b.getInfos().toString());
                                                // Any hasBrows other than 1 becomes 0, so browsed
                                                // marks set on click survive the write.
                                                if (b.getHasBrows() != 1) {
                                                    b.setHasBrows(0);
                                                }

                                                try {
                                                    // Every row in showList is written, network and
                                                    // history alike; a failed insert is logged and the
                                                    // loop moves on to the next row.
                                                    NewsDatasDBHelper.getInstance(getActivity()).insertData(b);
                                                    Log.i("插入状态", "成功");
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            //控制本地数据量在五十条左右
                                            try {
                                                // The trim runs only when more than 50 rows are
                                                // stored, for example 30 stored plus 25 new gives 55
                                                // and calls deleteData.
                                                boolean needDelete = (NewsDatasDBHelper.getInstance(getActivity()).getAllDataCount() > 50) ? true : false;
                                                if (needDelete) {
                                                    NewsDatasDBHelper.getInstance(getActivity()).deleteData();
                                                    Log.i("删除状态", "成功");
                                                }
                                            } catch (Exception e) {

                                            }
                                        } else {
                                            // With no history, only the network items are stored,
                                            // all marked as not browsed, and no trim check is
                                            // made.
                                            for (TravelBean b : items) {
                                                b.setInfoStr(b.getInfos() == null ? "" : b.getInfos().toString());
                                                b.setHasBrows(0);
                                                try {
                                                    NewsDatasDBHelper.getInstance(getActivity()).insertData(b);
                                                    Log.i("插入状态", "成功");
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), "获取数据失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "网络异常，请检查您的网络！",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Whatever the outcome, a broadcast with is_OK is sent on the shared
                        // action and the refresh header is hidden.
                        Intent isRefresh = new Intent();
                        isRefresh.putExtra("is_OK", true);
                        Intent intent = new Intent("com.fenvovan.hzd.travel.adapter.toast.broadcast");
                        intent.putExtra("is_OK", true);
                        getActivity().sendBroadcast(intent);
                        pullToRefreshListView.onRefreshComplete(); //通知刷新完毕
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that was registered for this view and clears it, so onDestroy
        // does not unregister it a second time.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only acts if the receiver is still set, that is, if onDestroyView did not already clear
        // it.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code branch runs for every result code, so returned counts are applied even
        // when resultCode is DELETE_CODE or ADD.
        switch (requestCode) {
            case GO_TO_TRAVEL_DETAIL:
                try {
                    // -1 means "not returned" for the review count; the browse count defaults to
                    // the row's current value, and any exception, such as a null data intent, is
                    // swallowed.
                    int praise_count = data.getIntExtra("review_count", -1);
                    int browse_count = data.getIntExtra("browse_count", adapter.getItem(tag).getBrowse_count());
                    if (praise_count != -1) {
                        adapter.getItem(tag).setReview_count(praise_count);
                    }
                    adapter.getItem(tag).setBrowse_count(browse_count);
                    adapter.notifyDataSetChanged();
                } catch (Exception exc) {

                }

                //根据返回结果点赞
                break;
            case GO_TO_DRIVE_DETAIL:
                // Redraws the list so the hasBrows mark set on click is shown.
                adapter.notifyDataSetChanged();
                break;
        }
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {

        } else if (resultCode == DELETE_CODE) {
            // Removes the clicked row from showList, the list that backs the adapter.
            showList.remove(tag);
            adapter.notifyDataSetChanged();
        } else if (resultCode == ADD) {
            // page and refreshFlag are reset as on a pull-down, then the first page is fetched and
            // merged again.
            page = 1;
            refreshFlag = -1;
            getHttpList();
        }
    }

    private void getBroacast() {
        IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.travel.adapter.toast.broadcast");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to "no refresh", so the is_OK broadcast that getHttpList
                // sends does not start a new refresh.
                Boolean refresh = false;
                int whichShouldRefresh = -1;

                try {
                    refresh = intent.getBooleanExtra("refresh", false);
                    whichShouldRefresh = intent.getIntExtra("which_should_refresh", -1);

                } catch (Exception exc) {

                }
                //刷新界面
                if (refresh) {
                    // setRefreshing shows the refresh header and leads to onPullDownToRefresh,
                    // which calls getHttpList.
                    pullToRefreshListView.setRefreshing();
                }

                // Value 0 targets this list.
                if (whichShouldRefresh == 0) {
                    pullToRefreshListView.setRefreshing();
                }
            }
        };
        getActivity().registerReceiver(receiver, cmdFilter);
    }


}
