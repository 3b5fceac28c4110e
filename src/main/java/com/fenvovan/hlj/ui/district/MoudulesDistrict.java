/*
 * Lists the current user's committee notices and conventions together, and holds static helpers
 * that the other district screens share. After findComId gives the committee id, two list requests
 * run at once. Each NoticeCallback fills its own list, then rebuilds the shown list as all notices
 * followed by all conventions, so the order stays the same whichever reply comes last. The helpers
 * set up the title bar, find the committee id, pull items out of a reply, build an adapter row and
 * toggle the empty text.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.committee.HomeNoticeAdapter;
import com.fenvovan.hlj.bean.committee.HomeNoticeBean;
import com.fenvovan.hlj.bean.district.CommitteeBean;
import com.fenvovan.hlj.bean.district.CommitteeResponse;
import com.fenvovan.hlj.http.committee.notice.CommitteeNoticeApi;
import com.fenvovan.hlj.http.district.DistrictApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小区的公告通知和规章公约（DistrictItem 的“公告通知”“规章公约”都打开这里，不带 extra）：
 * 当前用户所在业委会的两种列表，合在一起，每行标明类型。
 */
public class MoudulesDistrict extends Activity {
	private TextView empty;
	/**
	 * Filled only by the type "1" callback.
	 */
	private List<HomeNoticeBean> notices = new ArrayList<HomeNoticeBean>();
	/**
	 * Filled only by the type "2" callback.
	 */
	private List<HomeNoticeBean> conventions = new ArrayList<HomeNoticeBean>();
	/**
	 * Backing list of the adapter. It is rebuilt in place and never replaced, since the adapter
	 * was given this instance.
	 */
	private List<HomeNoticeBean> list = new ArrayList<HomeNoticeBean>();
	private HomeNoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district_module_list);
		empty = initTitle(this, "公告通知");
		adapter = new HomeNoticeAdapter(this, list);
		((ListView) findViewById(R.id.module_list)).setAdapter(adapter);
		findComId(this, new ComIdCallback() {

			@Override
			public void onComId(String comId) {
				String wkId = BaseApplication.getAuser().getWkId();
				// type 1 公告（NoticeJsonList），2 公约（ConventionRuleList）
				CommitteeNoticeApi.getNoticeList(MoudulesDistrict.this, null, wkId, 1, comId, 1, new NoticeCallback(notices, "1"));
				CommitteeNoticeApi.getNoticeList(MoudulesDistrict.this, null, wkId, 1, comId, 2, new NoticeCallback(conventions, "2"));
			}
		});
	}

	/** 回复的每一项：id、subjects、content、time（毫秒） */
	private class NoticeCallback implements IApiCallBack {
		private List<HomeNoticeBean> target;
		private String type;

		NoticeCallback(List<HomeNoticeBean> target, String type) {
			this.target = target;
			this.type = type;
		}

		@Override
		public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			// Clears only its own list, so a failed reply empties that half while the other half
			// stays.
			target.clear();
			for (JSONObject item : items(response, errorCode)) {
				target.add(row(type, item.optString("id"), item.optString("subjects"),
						item.optString("content"), item.optLong("time")));
			}
			// Rebuilt from both lists on every reply, so the result does not depend on which
			// request finishes first.
			list.clear();
			list.addAll(notices);
			list.addAll(conventions);
			show(adapter, empty, list);
		}
	}

	// ---- 以下几个小方法供 DistrictItem 的四个页面共用 ----

	interface ComIdCallback {
		/**
		 * Receives the committee id. findComId calls it at most once per lookup, and not at all
		 * when no committee qualifies.
		 */
		void onComId(String comId);
	}

	/** 标题栏：返回键和标题；返回“暂无内容”那一行 */
	static TextView initTitle(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.module_title)).setText(title);
		activity.findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// Any layout passed here must contain module_title, title_back and module_empty.
		return (TextView) activity.findViewById(R.id.module_empty);
	}

	/**
	 * 当前用户创建或已加入（isJoin > 1）的第一个组织（OrganizationList）；没有就提示，不回调。
	 */
	static void findComId(final Context context, final ComIdCallback callback) {
		DistrictApi.getCommitteeList(context, BaseApplication.getAuser().getWkId(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// A failed request only shows a toast and never calls the callback, so the calling
				// screen stays empty.
				if (errorCode == -1 || response == null) {
					ToastUtil.showToast(context, "网络连接失败");
					return;
				}
				CommitteeResponse bean = FastJsonUtil.parseObject(response.toString(), CommitteeResponse.class);
				if (bean != null && bean.isSuccess() && bean.getResponse() != null
						&& bean.getResponse().getItem() != null) {
					for (CommitteeBean com : bean.getResponse().getItem()) {
						// The first committee with isJoin above 1 wins, e.g. items with isJoin 1
						// then 2 give the second item's id.
						if (com.getIsJoin() > 1) {
							callback.onComId(com.getId());
							return;
						}
					}
				}
				// Reached when parsing fails, the reply is not a success, or no item qualifies.
				ToastUtil.showToast(context, "您还没有加入业委会");
			}
		});
	}

	/** 成功回复里 response.item 的各项；失败或没有时为空 */
	static List<JSONObject> items(JSONObject response, int errorCode) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		// Never returns null, so callers can loop over the result directly.
		if (errorCode == -1 || response == null || !"00".equals(response.optString("errorcode"))) {
			return items;
		}
		JSONObject res = response.optJSONObject("response");
		JSONArray arr = res == null ? null : res.optJSONArray("item");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			// Entries that are not JSON objects are skipped.
			if (arr.optJSONObject(i) != null) {
				items.add(arr.optJSONObject(i));
			}
		}
		return items;
	}

	/** HomeNoticeAdapter 的一行；type 为它的类型码（"1" 公告，"2" 公约，"4" 提案，"5" 账本） */
	static HomeNoticeBean row(String type, String id, String title, String content, long time) {
		HomeNoticeBean bean = new HomeNoticeBean();
		bean.setType(type);
		bean.setId(id);
		bean.setTitle(title);
		bean.setContent(content);
		bean.setTime(time);
		return bean;
	}

	static void show(HomeNoticeAdapter adapter, TextView empty, List<HomeNoticeBean> list) {
		// Callers change the list first and then call this; the empty text follows the list's
		// size.
		adapter.notifyDataSetChanged();
		empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
