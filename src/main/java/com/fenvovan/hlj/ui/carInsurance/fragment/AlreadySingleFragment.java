/*
 * Shows a pull-to-refresh, paged list of CarQuotationItem rows fetched with
 * InsurancesApi.CarInsurerOffer and the literal "4", and opens AlreadySingleDetailsActivity for a
 * tapped row. The view is inflated once and reused, and each onCreateView call rewires it and
 * loads the current page. Pull-down sets page to 1 and reloads, and pull-up loads the next page.
 * The shared callback replaces or extends list and advances page.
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
import com.fenvovan.hlj.ui.carInsurance.AlreadySingleDetailsActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreadySingleFragment extends Fragment {
    private ListView listView;
    private View view;
    private PullToRefreshListView alreadySingleList;
    private QuotationFragmentAdapter adapetr;
    /**
     * 1-based page for the next request; it is incremented only in the non-empty branch of the
     * callback.
     */
    private int page = 1;
    private List<CarQuotationItem> list = new ArrayList<>();
    private String wkId;
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        wkId= BaseApplication.getAuser().getWkId();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.insurance_fragment_layout,
                    container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        // The load uses the current page, so a view recreated after pages have loaded fetches the
        // next page and appends it rather than starting from 1.
        getWaitQuotationtList();
        return view;
    }

    private void initView() {
        alreadySingleList=(PullToRefreshListView)view.findViewById(R.id.pullList);
        alreadySingleList.setMode(PullToRefreshBase.Mode.BOTH);
        listView=alreadySingleList.getRefreshableView();
        adapetr = new QuotationFragmentAdapter(getActivity(), list);
        listView.setAdapter(adapetr);
        alreadySingleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page=1;
                getWaitQuotationtList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                getWaitQuotationtList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This list reads PolicyId rather than ProjectId, so the row must contain a
                // TextView with that id. A missing one leaves tv null and the click throws.
                TextView tv = (TextView) arg1.findViewById(R.id.PolicyId);
                String KeyId = tv.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("KeyId", KeyId);
                bundle.putString("where", "single");
                IntentUtil.startActivity(context, AlreadySingleDetailsActivity.class, bundle);

            }

        });


    }

    private void getWaitQuotationtList() {
        // The page sent is captured so a reply can be matched to it. Example: page 3 is requested,
        // then a pull-down sets page to 1. The page-3 reply returns early and touches neither list
        // nor the indicator.
        final int requestPage = page;
        InsurancesApi.CarInsurerOffer(context, wkId, "4", page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (requestPage != page) {
                    return;
                }
                try {
                    if (errorCode != -1) {
                        // If errorcode is missing, getString throws. The exception is only
                        // printed, and list and page stay as they were.
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            WaitQuotationResponse res = FastJsonUtil.parseObject(response.toString(), WaitQuotationResponse.class);
                            if (res != null) {
                                if (res.isSuccess()) {
                                    List<CarQuotationItem> carQuotationList = res.getResponse().getItem();
                                    if (carQuotationList != null && carQuotationList.size() > 0) {
                                        // Page 1 replaces the rows and later pages append.
                                        // Example: page 2 with 10 rows, after 10 are shown, gives
                                        // 20 rows and page 3.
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
                                        page++;
                                        alreadySingleList.onRefreshComplete();
                                    } else {
                                        alreadySingleList.onRefreshComplete();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path past the requestPage check, so failed or ignored replies
                    // also end the pull.
                    alreadySingleList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
