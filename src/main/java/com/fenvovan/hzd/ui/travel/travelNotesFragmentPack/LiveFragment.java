/*
 * Shows a paged list of travel notes of category 2 in a pull-to-refresh list, with pull-down
 * reloading and pull-up appending. The fields page and refreshFlag carry state between the refresh
 * listener, which sets them, and the response callback in getHttpList, which reads them to decide
 * whether to append, replace or roll back the page number. Clicking a row opens the detail screen
 * for a result, and onActivityResult applies the returned counts, a deletion or a reload to the
 * clicked row. A broadcast receiver lets other screens trigger a refresh, and every finished
 * request sends a broadcast on that same action.
 */
package com.fenvovan.hzd.ui.travel.travelNotesFragmentPack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.TravelCopyFourStyleAdapter;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.TravelNotesDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends Fragment {
    private View view;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private TravelCopyFourStyleAdapter adapter;
    /**
     * Request code for the detail screen; DELETE_CODE and ADD are compared against resultCode in
     * onActivityResult, not against requestCode.
     */
    private final int GO_TO_DETAIL = 102;
    private final int DELETE_CODE = 1000;
    private final int ADD = 1002;
    private List<TravelNotesModel.Item> travelNotesItems = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Next page to request; page 1 replaces the list on pull-down, while higher pages are appended
     * on pull-up.
     */
    private int page = 1;
    /**
     * Set to 1 to append the response or -1 to replace the list; getHttpList reads it when the
     * response arrives, not when the request is sent.
     */
    private int refreshFlag = 1;
    private AsyncHttpControl control = null;
    /**
     * Passed unchanged to getTravelNotesList on every request.
     */
    private int categary = 2;
    /**
     * Holds the list index already shifted by one, so onActivityResult can apply the returned data
     * to the same row.
     */
    private int tag;//保存点击的position
    private Boolean isTop = true;
    private BroadcastReceiver receiver=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated fragment view reuses it and the
        // same adapter list.
        if (view == null) {
            view = inflater.inflate(R.layout.consulting_opinion_fragment, container, false);
        }
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        initListener();
        getHttpList();
        // Called after the list is set up because the receiver calls setRefreshing on
        // pullToRefreshListView.
        getBroacast();
        return view;
    }

    private void getBroacast() {
      // onCreateView can run more than once per instance, so the receiver is registered only the
      // first time.
      if (receiver != null) {
          return;
      }
      IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.travel.adapter.toast.broadcast");
        receiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stays -1 when the extra is absent; the broadcast that getHttpList sends carries
                // only is_OK, so it never triggers another refresh here.
                int whichShouldRefresh = -1;

                try {
                    whichShouldRefresh = intent.getIntExtra("which_should_refresh",-1);
                }catch (Exception exc){

                }

                    if (whichShouldRefresh == 3){
                        // Only value 3 targets this list; setRefreshing shows the refresh header
                        // and leads to onPullDownToRefresh through the listener set in
                        // initListener.
                        pullToRefreshListView.setRefreshing();
                    }
        }
        };
        getActivity().registerReceiver(receiver, cmdFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered on the activity as
        // well.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }



    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_opinion);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        pullToRefreshListView.setMode(PullToRefreshListView.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter is built on travelNotesItems itself, so every later change to that list is
        // shown after notifyDataSetChanged.
        adapter = new TravelCopyFourStyleAdapter(getActivity(), travelNotesItems);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        /* 下拉刷新，上拉加载 */
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        // Pull-down always goes back to page 1 and replaces the list, for example
                        // page 4 becomes 1 and the old rows are cleared when the response arrives.
                        page = 1;
                        refreshFlag = -1;
                        getHttpList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        // The page is advanced before the request; if that request fails,
                        // getHttpList decrements it again.
                        page++;
                        refreshFlag = 1;
                        getHttpList();
                    }

                });

        /* 点击跳转到游记详情 */
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count one leading row before the data, so position 1 maps to
                // index 0; the same shift is applied to every lookup below.
                tag = position - 1;
                Intent intent = new Intent();
                intent.setClass(getActivity(), TravelNotesDetailActivity.class);
                intent.putExtra("id", travelNotesItems.get(position - 1).getId());
                intent.putExtra("headImage", travelNotesItems.get(position - 1).getCreater_head());
                intent.putExtra("praise", adapter.getItem(position - 1).getHas_praised());
                intent.putExtra("creater", adapter.getItem(position - 1).getCreater());
                startActivityForResult(intent, GO_TO_DETAIL);
            }
        });

    }

    /**
     * 获取网络数据，从请求到解析到填充到适配器
     */
    private void getHttpList() {
        // The previous request handle is passed to cancelAsyncHttp before a new request replaces
        // it in control.
        CommonUtils.cancelAsyncHttp(control);
        control = TravelApi.getTravelNotesList(getActivity(), "list", categary,
                "", page,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        // The callback can arrive after the fragment has left its activity;
                        // without an activity there is nothing to show or broadcast.
                        if (getActivity() == null) {
                            return;
                        }
                        // An errorCode of -1 is treated as a network failure; otherwise the body
                        // is checked for errorcode "00".
                        if (errorCode != -1) {
                            try {
                                String code = response.getString("errorcode");
                                if ("00".equals(code)) {
                                    TravelNotesModel travelNotesModel = gson.fromJson(
                                            response.toString(), new TypeToken<TravelNotesModel>() {
                                            }.getType());
                                    List<TravelNotesModel.Item> items = travelNotesModel.getResponse().getItem();
                                    // The first load starts with refreshFlag 1 and an empty list,
                                    // so it appends; for example page 2 adds its items after page
                                    // 1's rows.
                                    if (refreshFlag == 1) {
                                        travelNotesItems.addAll(items);
                                    } else if (refreshFlag == -1) {
                                        travelNotesItems.clear();
                                        travelNotesItems.addAll(items);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A failed append rolls the page back, so after a failed
                                    // request for page 3 the next pull-up asks for page 3 again; a
                                    // failed reload keeps page 1.
                                    if (refreshFlag == 1) page--;
                                    ToastUtil.showToast(getActivity(), "获取数据失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (refreshFlag == 1) page--;
                            Toast.makeText(getActivity(), "网络异常，请检查您的网络！",
                                    Toast.LENGTH_SHORT).show();
                        }
                        Intent isRefresh = new Intent();
                        isRefresh.putExtra("is_OK", true);
                        // Sent after every response, whether it succeeded or failed, so listeners
                        // on this action learn that a load finished.
                        Intent intent = new Intent("com.fenvovan.hzd.travel.adapter.toast.broadcast");
                        intent.putExtra("is_OK", true);
                        getActivity().sendBroadcast(intent);
                        // Hides the refresh header for both pull directions, whether or not the
                        // load succeeded.
                        pullToRefreshListView.onRefreshComplete(); //通知刷新完毕
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK reaches the detail handling; DELETE_CODE and ADD are treated as result
        // codes in the branches below.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case GO_TO_DETAIL:
                    try{
                        // -1 stands for "not returned", so an absent extra leaves the stored value
                        // as it is.
                        int praised = data.getIntExtra("has_praised", -1);
                        int praise_count = data.getIntExtra("review_count", -1);
                        // Defaults to the row's current browse count, so a missing extra writes
                        // the same value back; any exception, such as a null data intent, is
                        // swallowed and the row is left unchanged.
                        int browse_count = data.getIntExtra("browse_count", adapter.getItem(tag).getBrowse_count());

                        if (praised != -1){
                            adapter.getItem(tag).setHas_praised(praised);

                        }
                        if (praise_count != -1){
                            adapter.getItem(tag).setReview_count(praise_count);
                        }
                        adapter.getItem(tag).setBrowse_count(browse_count);
                        adapter.notifyDataSetChanged();
                    }catch (Exception exc){

                    }

                    //根据返回结果点赞
                    break;
            }
        } else if (resultCode == DELETE_CODE) {
            // Removes the row that was clicked, using the index stored in tag.
            travelNotesItems.remove(tag);
            adapter.notifyDataSetChanged();
        } else if (resultCode == ADD) {
            // Same state as a pull-down, so the whole list is reloaded from page 1 and replaced.
            page = 1;
            refreshFlag = -1;
            getHttpList();
        }

    }
}
