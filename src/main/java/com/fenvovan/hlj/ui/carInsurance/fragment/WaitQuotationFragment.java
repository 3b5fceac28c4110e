/*
 * Lists car insurance quotation items page by page with InsurancesApi.CarInsurerOffer and the
 * literal "1", in a pull-to-refresh list with both gestures enabled. A tapped row opens
 * YEWUQuotationDetailsActivity for a result with request code 1002. Loads start from onCreateView
 * and the two pull listeners. The callback clears or extends list and advances page after a
 * non-empty reply. It also shows a toast when the parsed reply is null or unsuccessful.
 */
package com.fenvovan.hlj.ui.carInsurance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.bidding.QuotationFragmentAdapter;
import com.fenvovan.hlj.bean.insurances.CarQuotationItem;
import com.fenvovan.hlj.bean.insurances.WaitQuotationResponse;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.carInsurance.YEWUQuotationDetailsActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitQuotationFragment extends Fragment {
    private ListView listView;
    private View view;
    private PullToRefreshListView waitQuotationList;
    private QuotationFragmentAdapter adapetr;
    private int page = 1;
    /**
     * Rows backing the adapter. It is only cleared and added to in place, never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<CarQuotationItem> list = new ArrayList<CarQuotationItem>();
    private String wkId;
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The activity is kept as context for requests, toasts and navigation. It is non-null
            // here because onCreate follows attachment.
            context=getActivity();
        // Read once per fragment instance and sent with every request.
        wkId= BaseApplication.getAuser().getWkId();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.insurance_fragment_layout,
                    container, false);
        }
        // Android lets a view have only one parent, so a cached view still in its old container is
        // removed from it before being handed back.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        getWaitQuotationtList();
        return view;
    }

    private void initView() {
        waitQuotationList=(PullToRefreshListView)view.findViewById(R.id.pullList);
        // BOTH turns on pull-down and pull-up, which are delivered as the two OnRefreshListener2
        // methods.
        waitQuotationList.setMode(PullToRefreshBase.Mode.BOTH);
        listView=waitQuotationList.getRefreshableView();
        adapetr = new QuotationFragmentAdapter(getActivity(), list);
        listView.setAdapter(adapetr);
        waitQuotationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page=1;
                getWaitQuotationtList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // page already points one past the last non-empty page, so no increment is needed
                // here.
                getWaitQuotationtList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView tv = (TextView) arg1.findViewById(R.id.ProjectId);
                String KeyId = tv.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("KeyId", KeyId);
                //未报价  去报价
                IntentUtil.startActivityForResult(context, YEWUQuotationDetailsActivity.class, 1002, bundle);

            }

        });


    }

    private void getWaitQuotationtList() {
        // A response is used only while page still equals the page it was sent with.
        final int requestPage = page;
        InsurancesApi.CarInsurerOffer(context, wkId, "1", page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Example: a pull-up sends page 3, then a pull-down sets page to 1. The page-3
                // reply sees 3 != 1 and returns before the try, so it neither appends rows nor
                // stops the indicator.
                if (requestPage != page) {
                    return;
                }
                try {
                    if (errorCode != -1) {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            WaitQuotationResponse res = FastJsonUtil.parseObject(response.toString(), WaitQuotationResponse.class);
                            // A null parse result and an unsuccessful one both fall to the toast.
                            // A code other than "00" or an errorCode of -1 shows nothing.
                            if (res!=null && res.isSuccess()) {
                                List<CarQuotationItem> carQuotationList = res.getResponse().getItem();
                                if (carQuotationList != null && carQuotationList.size() > 0) {
                                    if (page == 1) {
                                        if (list != null) {
                                            list.clear();
                                        }
                                        list.addAll(carQuotationList);
                                        adapetr.notifyDataSetChanged();
                                    } else {
                                        list.addAll(carQuotationList);
                                        adapetr.notifyDataSetChanged();
                                    }
                                    // Moves to the next page only after rows arrived. Example: a
                                    // first load of page 1 with items leaves page at 2.
                                    page++;
                                    waitQuotationList.onRefreshComplete();
                                } else {
                                    // An empty page stops the refresh indicator and leaves page
                                    // alone; an empty first page also empties the list.
                                    if (page == 1) {
                                        list.clear();
                                        adapetr.notifyDataSetChanged();
                                    }
                                    waitQuotationList.onRefreshComplete();
                                }
                            }else{
                                ToastUtil.showToast(context,"失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Stops the indicator on every path past the requestPage check, including the
                    // toast branch and a JSONException.
                    waitQuotationList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
