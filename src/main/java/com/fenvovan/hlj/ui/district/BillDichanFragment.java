/*
 * Shows a fixed six-row list of title, date and time, built once in onCreate from three parallel
 * arrays. Any row tap opens FaanzhiyinXiangQing. The view is inflated once, cached, and removed
 * from its previous parent before each return from onCreateView, so the same view is reused.
 */
package com.fenvovan.hlj.ui.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillDichanFragment extends Fragment {



	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView news_list;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
    /**
     * Row data for the SimpleAdapter; each map's keys must match the from-key array used in
     * onCreateView.
     */
    ArrayList<Map<String, Object>> mData=new ArrayList<Map<String, Object>>();
    private String[] text={"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",

                "城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）", "城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
                "城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
                "城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
                "城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）"};
    private String[] data = { "7月20日", "7月22日", "7月23日", "7月25日", "7月26日",
                "7月27日"};
    private String[] time={"14:00","14:00","14:00","14:00","14:00","14:00"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
        // All three arrays hold six entries, so six rows are built; raising the count alone would
        // index past their ends.
        for(int i=0;i<6;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", text[i]);
            map.put("data",data[i]);
            map.put("time", time[i]);
            mData.add(map);
        }
	}

	private void initData() {


	}



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The cached view keeps its rows when the fragment's view is rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.bill_news_layout, container, false);

        }
        // Detaching first prevents the IllegalStateException thrown when a view that already has a
        // parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        // Binds "text", "data" and "time" in order to the title, date and time views of each row.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(),mData, R.layout.news_list_layout, new String[]{"text","data","time"},
                new int[]{R.id.news_list_text_title,R.id.news_list_text_data,R.id.news_list_text_time});

        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The tapped position is ignored; every row opens the same detail screen without
                // extras.
                IntentUtil.startActivity(getActivity(), FaanzhiyinXiangQing.class);
            }
        });
        return view;
    }
}
