/*
 * Shows car insurance quotation items in a pull-to-refresh list loaded page by page with
 * InsurancesApi.CarInsurerOffer and the literal "2", and opens YEWUQuotationDetailsActivity for a
 * tapped row. onCreateView builds or reuses the view, wires it in initView and loads the current
 * page. Pulling down resets page to 1 and reloads, and pulling up requests the next page. The
 * callback shares page and list with those paths: a non-empty first page replaces list, later
 * pages append, and page then grows by one.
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

public class AlreadyQuotationFragment extends Fragment {
    private ListView listView;
    private View view;
    private PullToRefreshListView alreadyQuotationList;
    private QuotationFragmentAdapter adapetr;
    /**
     * Next page to request, starting at 1. It rises only after a non-empty reply, so after pages 1
     * and 2 load it holds 3. An empty reply makes the next pull-up ask for the same page again.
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
        if (view == null) {
            view = inflater.inflate(R.layout.insurance_fragment_layout,
                    container, false);
        }
        // A cached view can still be attached to its previous container, and Android gives a view
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        getWaitQuotationtList();
        return view;
    }

    private void initView() {
        alreadyQuotationList=(PullToRefreshListView)view.findViewById(R.id.pullList);
        alreadyQuotationList.setMode(PullToRefreshBase.Mode.BOTH);
        listView=alreadyQuotationList.getRefreshableView();
        adapetr = new QuotationFragmentAdapter(getActivity(), list);
        listView.setAdapter(adapetr);
        alreadyQuotationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // With page at 1 the reply takes the branch that clears list, so a refresh
                // replaces rows instead of appending duplicates.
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
                // The key is the text of the row's ProjectId view, not an element of list, so the
                // row must hold a TextView with that id or tv is null and the click throws.
                TextView tv = (TextView) arg1.findViewById(R.id.ProjectId);
                String KeyId = tv.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("KeyId", KeyId);
                bundle.putString("Already", "Already");
                IntentUtil.startActivity(context, YEWUQuotationDetailsActivity.class, bundle);

            }

        });


    }

    private void getWaitQuotationtList() {
        // A response is used only while page still equals the page it was sent with.
        final int requestPage = page;
        InsurancesApi.CarInsurerOffer(context, wkId, "2", page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Example: a pull-up sends page 2, then a pull-down sets page to 1. The page-2
                // reply finds 2 != 1 and returns here, before the try, so its finally does not run
                // and the page-1 reply is left to stop the indicator.
                if (requestPage != page) {
                    return;
                }
                try {
                    if (errorCode != -1) {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            WaitQuotationResponse res = FastJsonUtil.parseObject(response.toString(), WaitQuotationResponse.class);
                            if (res != null) {
                                if (res.isSuccess()) {
                                    List<CarQuotationItem> carQuotationList = res.getResponse().getItem();
                                    if (carQuotationList != null && carQuotationList.size() > 0) {
                                        // Example: 10 rows are shown and a pull-down returns 8.
                                        // The list is cleared and holds the 8, and page becomes 2.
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
                                        alreadyQuotationList.onRefreshComplete();
                                    } else {
                                        // An empty page still ends the refresh indicator and
                                        // leaves page as it was; an empty first page empties the list.
                                        if (page == 1) {
                                            list.clear();
                                            adapetr.notifyDataSetChanged();
                                        }
                                        alreadyQuotationList.onRefreshComplete();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Reached on every path past the requestPage check, including a JSONException,
                    // an errorCode of -1, a code other than "00" or a null parse result, so the
                    // indicator stops even when nothing was shown.
                    alreadyQuotationList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
