/*
 * Shows car insurance quotation items as a paged pull-to-refresh list, using the literal "3"
 * passed to InsurancesApi.CarInsurerOffer. Tapping a row opens YEWUQuotationDetailsActivity for a
 * result with request code 200. onCreateView reuses or inflates the view, initView connects the
 * list, adapter and listeners, and getWaitQuotationtList fetches one page. page and list are
 * shared by all three: page 1 replaces list, later pages append, and page moves on only after a
 * non-empty reply.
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
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitingSingleFragment extends Fragment {

    private ListView listView;
    private View view;
    private PullToRefreshListView waitSingleList;
    private QuotationFragmentAdapter adapetr;
    /**
     * Next page to fetch. It is reset to 1 by pull-down and increased by the callback, never by
     * the pull-up listener.
     */
    private int page = 1;
    private List<CarQuotationItem> list = new ArrayList<CarQuotationItem>();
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
        // Inflated once per fragment instance; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.insurance_fragment_layout,
                    container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        // Loads the current page, which is 1 only before any non-empty reply or after a pull-down.
        getWaitQuotationtList();
        return view;
    }

    private void initView() {
        waitSingleList=(PullToRefreshListView)view.findViewById(R.id.pullList);
        waitSingleList.setMode(PullToRefreshBase.Mode.BOTH);
        listView=waitSingleList.getRefreshableView();
        adapetr = new QuotationFragmentAdapter(getActivity(), list);
        listView.setAdapter(adapetr);
        waitSingleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Setting page first makes the reply replace the list, and makes any reply still
                // pending for a higher page fail the requestPage check.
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
                // KeyId is the visible text of the row's ProjectId view. The row must contain that
                // TextView, otherwise tv is null and the click throws.
                TextView tv = (TextView) arg1.findViewById(R.id.ProjectId);
                String KeyId = tv.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("KeyId", KeyId);
                bundle.putString("single", "single");
                // Sends KeyId and the extra single, with request code 200 for matching the result.
                IntentUtil.startActivityForResult(context, YEWUQuotationDetailsActivity.class, 200, bundle);

            }

        });


    }

    private void getWaitQuotationtList() {
        // A response is used only while page still equals the page it was sent with.
        final int requestPage = page;
        InsurancesApi.CarInsurerOffer(context, wkId, "3", page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Example: page 2 is requested, then a pull-down sets page to 1. The late page-2
                // reply returns here, and the page-1 reply alone updates rows and the indicator.
                if (requestPage != page) {
                    return;
                }
                try {
                    // An errorCode of -1 bypasses all parsing, and a missing errorcode throws a
                    // JSONException that is only printed. In both cases list and page stay as they
                    // were.
                    if (errorCode != -1) {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            // The reply is turned back into a string and mapped to
                            // WaitQuotationResponse. A null or unsuccessful result changes nothing
                            // but still ends the refresh in finally.
                            WaitQuotationResponse res = FastJsonUtil.parseObject(response.toString(), WaitQuotationResponse.class);
                            if (res != null) {
                                if (res.isSuccess()) {
                                    List<CarQuotationItem> carQuotationList = res.getResponse().getItem();
                                    if (carQuotationList != null && carQuotationList.size() > 0) {
                                        // Example: 5 rows are shown and a pull-down returns 7. The
                                        // list is cleared and holds 7, then page becomes 2.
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
                                        waitSingleList.onRefreshComplete();
                                    } else {
                                        // An empty page still ends the refresh; at page 1 it
                                        // clears the list, and page stays.
                                        if (page == 1) {
                                            list.clear();
                                            adapetr.notifyDataSetChanged();
                                        }
                                        waitSingleList.onRefreshComplete();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Every path past the requestPage check ends here, so the indicator stops
                    // after any reply the fragment accepts.
                    waitSingleList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
