/*
 * Shows a group's ledger entries of one type, with pull-down refresh and pull-up paging, taking
 * the group id from the "comId" argument. load(page) fetches a page, replaces items on page 1 or
 * appends on later pages, and advances page only when something came back, so a failed or empty
 * next page can be pulled again. The static isShow flag is read and cleared by takeShow once when
 * the view is built and again on each resume, where a set flag triggers a reload. Subclasses
 * change the type through getType and the flag through takeShow.
 */
package com.fenvovan.hlj.ui.group.accounts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群经费的支出明细（type 0，GroupAccountsLists），下拉刷新、上拉翻页。
 * 记了一笔支出后 AccountsActivity 把 isShow 置为 true，回到本页时重新加载。
 */
public class ExpenditureFragment extends Fragment {
	/**
	 * Set from outside to ask for a reload on the next resume; being static, it is shared by every
	 * instance of this class.
	 */
	public static boolean isShow = false;

	private PullToRefreshListView listView;
	private TextView emptyTv;
	private final List<JSONObject> items = new ArrayList<JSONObject>();
	private AccountsAdapter adapter;
	private int page = 1;

	/**
	 * Fragments are re-created through the no-argument constructor; comId survives because the
	 * other constructor stores it in the arguments.
	 */
	public ExpenditureFragment() {
	}

	public ExpenditureFragment(String comId) {
		Bundle args = new Bundle();
		args.putString("comId", comId);
		setArguments(args);
	}

	/** 账目类型：0 支出，1 收入 */
	protected int getType() {
		return 0;
	}

	/** 读出并清掉本页的 isShow */
	protected boolean takeShow() {
		boolean show = isShow;
		isShow = false;
		return show;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.accounts_list_fragment, container, false);
		emptyTv = (TextView) view.findViewById(R.id.tv_empty);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down refresh and pull-up paging together.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AccountsAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that returned data.
				load(page + 1);
			}
		});
		// Clears a pending flag before the first load, so the onResume that follows does not load
		// page 1 a second time.
		takeShow();
		load(1);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (takeShow()) {
			load(1);
		}
	}

	private void load(final int toPage) {
		// Without arguments an empty comId is sent.
		String comId = getArguments() != null ? getArguments().getString("comId") : "";
		GroupApi.getGroupAccountsLists(getActivity(), BaseApplication.getAuser().getWkId(), comId, getType(), toPage,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// The reply can arrive after the fragment has left its activity; then
						// nothing is touched.
						if (getActivity() == null) {
							return;
						}
						// Stops the refresh indicator for every reply, including failures.
						listView.onRefreshComplete();
						if (errorCode == -1 || response == null) {
							ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
							return;
						}
						if (!"00".equals(response.optString("errorcode"))) {
							ToastUtil.showToast(getActivity(), response.optString("msg"));
							return;
						}
						JSONObject body = response.optJSONObject("response");
						JSONArray array = body != null ? body.optJSONArray("item") : null;
						// Page 1 replaces the list; a later page with no items only shows the
						// end-of-list toast.
						if (toPage == 1) {
							items.clear();
						} else if (array == null || array.length() == 0) {
							ToastUtil.showToast(getActivity(), "已经到底了！");
						}
						for (int i = 0; array != null && i < array.length(); i++) {
							items.add(array.optJSONObject(i));
						}
						// E.g. at page 2, pulling up asks for 3. If page 3 is empty, page stays 2
						// and the next pull asks for 3 again.
						if (toPage == 1 || (array != null && array.length() > 0)) {
							page = toPage;
						}
						adapter.notifyDataSetChanged();
						emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	private class AccountsAdapter extends CommonAdapter<JSONObject> {
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		AccountsAdapter() {
			super(getActivity(), items, R.layout.accounts_list_item);
		}

		@Override
		public void convert(ViewHolder helper, JSONObject item, int position) {
			((TextView) helper.getView(R.id.tv_subject)).setText(item.optString("subject"));
			((TextView) helper.getView(R.id.tv_sum)).setText((getType() == 0 ? "-" : "+") + item.optString("sum"));
			((TextView) helper.getView(R.id.tv_managers)).setText("经办人：" + item.optString("managers"));
			// A numeric time is treated as milliseconds and formatted; any other value is shown as
			// its text.
			Object time = item.opt("time");
			((TextView) helper.getView(R.id.tv_time)).setText(time instanceof Number
					? format.format(new Date(((Number) time).longValue())) : item.optString("time"));
			TextView remarks = (TextView) helper.getView(R.id.tv_remarks);
			remarks.setText(item.optString("remarks"));
			// The remarks line is hidden when there are no remarks.
			remarks.setVisibility(TextUtils.isEmpty(item.optString("remarks")) ? View.GONE : View.VISIBLE);
		}
	}
}
