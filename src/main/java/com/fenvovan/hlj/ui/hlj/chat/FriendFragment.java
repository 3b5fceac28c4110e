/*
 * Shows the user's friends in a pull-to-refresh list with an alphabetic fast-scroll bar. When the
 * activity is created, it first fills the list from two local tables, friends and their user
 * infos, and then asks ServiceApi for the friend list, with this fragment as the callback.
 * onGetResult replaces the list with the server's items and upserts each friend and user info into
 * the local tables. For each upsert it looks up an existing row and copies its keyId, then
 * rebuilds the adapter.
 */
package com.fenvovan.hlj.ui.hlj.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.FriendAdapter;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.bean.response.FriendResponseBean;
import com.fenvovan.hlj.db.FriendDBHelper;
import com.fenvovan.hlj.db.FriendUserInfoDBHelper;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.QuickAlphabeticBar;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendFragment extends Fragment implements IApiCallBack{
	protected PullToRefreshListView mPullRefreshListView;
	private FriendAdapter mAdapter;
	private QuickAlphabeticBar alpha;
	private List<FriendBean> friendList = new ArrayList<FriendBean>();
	private TextView friendEmpty;
	private View view;

	private FriendDBHelper friendDBHelper;
	private FriendUserInfoDBHelper friendUserInfoDBHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and is reused whenever the fragment's view is recreated,
		// while its widgets are looked up again on each call.
		if (view == null) { 
			view = inflater.inflate(R.layout.fragment_friend, container, false);
		}

		// a cached view may still be attached to the previous container
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		initView(view);
		initListener();
		return view;
	}
	
	private void initListener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the loading header with the current date and time in abbreviated form
				// before the request goes out.
				String label = DateUtils.formatDateTime(getActivity(), 
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Passes this fragment as the callback, so the response lands in onGetResult,
				// which also ends the refresh animation.
				ServiceApi.friendList(getActivity(), BaseApplication.getAuser().getWkId(), FriendFragment.this);
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Toast.makeText(getActivity(), "End of List!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(com.fenvovan.hlj.R.id.pull_refresh_list);
		alpha = (QuickAlphabeticBar)view.findViewById(R.id.fast_scroller);
		friendEmpty = (TextView)view.findViewById(R.id.friend_empty);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on mPullRefreshListView and alpha set in onCreateView, because setAdapter uses
		// them. A SQLException skips the local display, but the server request below is still
		// sent.
		try {
			friendDBHelper = FriendDBHelper.getInstance(getActivity());
			friendUserInfoDBHelper = FriendUserInfoDBHelper.getInstance(getActivity());
			
			friendList = friendDBHelper.getAllFriendBeanList();
			System.out.println("firendList-->" + friendList.size());
			
			List<UserInfo> infos = friendUserInfoDBHelper.getAllUserInfoList();
			System.out.println("userInfo count-->" + infos.size());
			
			// Attaches to each friend the user infos whose parent key equals that friend's wkId.
			for (FriendBean friendBean : friendList) {
				List<UserInfo> userInfos = friendUserInfoDBHelper.getUserInfoByFriendKeyParent(friendBean.getWkId());
				System.out.println(friendBean.getName() + " userInfos-->" + userInfos.size());
				friendBean.setUserinfo(userInfos);
			}

			setAdapter(friendList);
			mAdapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ServiceApi.friendList(getActivity(), BaseApplication.getAuser().getWkId(), this);
	}
	
	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		// Returns early once the fragment is detached, because getString and the toasts need an
		// activity.
		if (getActivity() == null) {
			return;
		}
		mPullRefreshListView.onRefreshComplete();
		// An errorCode of -1 counts as a failed request and only shows the generic failure toast.
		if (errorCode != -1) {
			FriendResponseBean friendResponseBean = FastJsonUtil.parseObject(response.toString(), FriendResponseBean.class);
			if (friendResponseBean != null && friendResponseBean.isSuccess()) {
				// The server's items replace friendList. When they are null, the empty label keeps
				// its state and nothing is stored.
				friendList = friendResponseBean.getResponse().getItem();
				if (friendList != null &&friendList.size()==0) {
					friendEmpty.setVisibility(View.VISIBLE);
				} else if(friendList != null){
					friendEmpty.setVisibility(View.GONE);
					// store each friend and its user infos locally, updating existing rows
					for (FriendBean friendBean : friendList) {
						// A SQLException skips the rest of that friend, including its remaining
						// user infos, and the loop moves on to the next friend.
						try {
							FriendBean tmpFriendBean = friendDBHelper.getFriendBeanByUserId(friendBean.getId());
							if (tmpFriendBean == null) {
								friendDBHelper.insertFriendBean(friendBean);
							} else {
								// Copying the stored keyId makes updateFriendBean target the
								// existing row. The same keyId is then used to match the friend's
								// user infos.
								friendBean.setKeyId(tmpFriendBean.getKeyId());
								friendDBHelper.updateFriendBean(friendBean);
							}
							for (UserInfo userInfo : friendBean.getUserinfo()) {
								// A user info is matched by the friend's keyId together with its
								// own id, so the same id under another friend is a separate row.
								UserInfo tmpUserInfo = friendUserInfoDBHelper.getUserInfoByFriendKeyIdAndId(friendBean.getKeyId(), userInfo.getId());
								if (tmpUserInfo == null) {
									friendUserInfoDBHelper.insertUserInfo(userInfo);
								} else {
									userInfo.setKeyId(tmpUserInfo.getKeyId());
									friendUserInfoDBHelper.updateUserInfo(userInfo);
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				setAdapter(friendList);
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(getActivity(), friendResponseBean != null ? friendResponseBean.getMsg():getString(com.fenvovan.hlj.R.string.fail_access));
			}
		} else {
			ToastUtil.showToast(getActivity(), getString(com.fenvovan.hlj.R.string.fail_access));
		}
	}

	/**
	 * Builds a new adapter on every call and wires the alphabetic bar to the inner ListView so the
	 * bar can scroll it. A tapped item is only printed.
	 */
	private void setAdapter(List<FriendBean> list) {
		mAdapter = new FriendAdapter(getActivity(), list, alpha);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		
		actualListView.setAdapter(mAdapter);
		
		alpha.init(this);
		alpha.setListView(actualListView);
		alpha.setVisibility(View.VISIBLE);
		
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendBean auser = (FriendBean) parent.getItemAtPosition(position);
				
				System.out.println(auser);
			}
		});
	}
}
