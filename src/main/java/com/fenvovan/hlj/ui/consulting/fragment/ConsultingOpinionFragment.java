/*
 * Lists opinion profiles, category 5, in a pull-to-refresh view with paging. Each successful page
 * is merged into the static opinionList and saved through ConsultingDBHelper. When the request
 * reports errorCode -1, the list is filled from cached rows labelled "意见领袖". onCreateView reuses
 * one inflated view per instance, wires the pull and tap listeners and fetches the current page.
 * The pull gestures set page before calling getConsultingList, and the callback advances it.
 * opinionAdapter is replaced on each resume, and notifications go through whichever adapter the
 * static field holds at the time.
 */
package com.fenvovan.hlj.ui.consulting.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.consulting.ConsultingListAdapter;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.bean.consulting.ConsultingResponseBean;
import com.fenvovan.hlj.db.consulting.ConsultingDBHelper;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.ui.consulting.ConsultingResumeActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsultingOpinionFragment extends Fragment {
	
	private View view;
    /**
     * Page number sent with the next request. It is only incremented when a non-empty page is
     * received.
     */
    private int page = 1;
    private static ConsultingBean user;
    /**
     * Static, so items loaded by one fragment instance are still shown by the next; the callback
     * changes this list in place.
     */
    public static List<ConsultingBean> opinionList = new ArrayList<ConsultingBean>();
    public static ConsultingListAdapter opinionAdapter;
    public ListView listView;
    private PullToRefreshListView ptrOpinionList;
    public static Boolean refr = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        if(view ==null){		
			view = inflater.inflate(R.layout.consulting_opinion_fragment,container,false);
        }
	    // A reused view may still be attached to the container from a previous creation. It is
	    // removed first, since a view can have only one parent.
	    ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
		initView();
		initListener();
		// Runs on every view creation; page is not reset here, so this repeats the last requested
		// page number.
		getConsultingList();
		return view;
	}
	
	private void initView() {
		ptrOpinionList = (PullToRefreshListView) view.findViewById(R.id.lv_opinion);
		ptrOpinionList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptrOpinionList.getRefreshableView();	
		opinionAdapter = new ConsultingListAdapter(getActivity(),opinionList);
		listView.setAdapter(opinionAdapter);
	}

	private void initListener() {
		ptrOpinionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Setting page to 1 makes the callback replace the list rather than append to it.
				page = 1;
			    getConsultingList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// Uses the page value the last successful load advanced to, so the next unseen
				// page is requested.
				getConsultingList();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The row's profile is forwarded under the "user" key to the resume screen.
            	ConsultingBean user = (ConsultingBean) parent.getItemAtPosition(position);
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("user", user);
				IntentUtil.startActivity(getActivity(),
						ConsultingResumeActivity.class,bundle);
            }  
        }); 
	}
	
    public void getConsultingList(){
      // Category 5 at the current page, with an empty third argument; every outcome is handled in
      // the callback below.
      ConsultingApi.getConsultingList(getActivity(),5,page,"", new IApiCallBack() {		
		  @Override
	      public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
	       	// Only -1 switches to cached data; every other code is treated as a response to parse.
	       	if(errorCode != -1){
	       		ConsultingResponseBean resp = FastJsonUtil.parseObject(response.toString(), ConsultingResponseBean.class);
	       		if(resp != null && resp.isSuccess()){	       			 
	       			 List<ConsultingBean> userList=resp.getResponse().getItem();
	    			 if(userList != null && userList.size() > 0){
	    				 // Example: with page 3 and 6 new items, the list grows by 6 and page
	    				 // becomes 4. With page 1, the list is first cleared, so only the new
	    				 // items remain.
	    				 if(page == 1){
	    					 opinionList.clear();
	    					 opinionList.addAll(userList);
	    				      page++;
	    				 }else{
	    					 opinionList.addAll(userList);
	    					  page++;
		    		      }
	    				 if(opinionList.size()>0){
								// Saves every item in the list, including ones saved on earlier
								// pages. Per-item SQLExceptions are printed and skipped.
								for (ConsultingBean uItem : opinionList) {
									try {
										ConsultingDBHelper.getInstance(getActivity()).insertBean(uItem);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
	    				 
	    				}else{
	    					// An empty page leaves loaded items intact beyond page 1. On page 1
	    					// the list is emptied so stale items do not stay visible.
	    					if(page == 1){
	    						opinionList.clear();
	    						ToastUtil.showToast(getActivity(), "没有符合的数据");
	    				}else{
		    				ToastUtil.showToast(getActivity(),"没有更多数据");
	    					  
	    				  }
	    			}
	       		 }else{
  					// The server answered but was unparsable or unsuccessful; this mirrors the
  					// empty-page handling with a different first-page message.
  					if(page == 1){
  						opinionList.clear();
  						ToastUtil.showToast(getActivity(), "没有列表数据");
  					}else{
  						ToastUtil.showToast(getActivity(),"没有更多数据");		    				
  					}			
  			}
	       	opinionAdapter.notifyDataSetChanged();
	       } else{//从数据库中读取
			     // Cached rows replace the list completely, and page keeps its value for the next
			     // online request.
			     opinionList.clear();
	       		try {
					opinionList.addAll(ConsultingDBHelper.getInstance(getActivity()).getList("意见领袖"));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				opinionAdapter.notifyDataSetChanged();
	       }	 
			 // The refresh header is closed 100 ms later on every outcome, so a pull always ends
			 // its animation.
			 Handler handler = new Handler();
			   handler.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			    	ptrOpinionList.onRefreshComplete();
			    }
			   }, 100);
    	}
	});
   }


	@Override
	public void onResume() {
		super.onResume();
		// Swaps in a fresh adapter over the same static list on each resume, replacing the one
		// created in initView.
		opinionAdapter = new ConsultingListAdapter(getActivity(), opinionList);
		ptrOpinionList.setAdapter(opinionAdapter);
	}

}
