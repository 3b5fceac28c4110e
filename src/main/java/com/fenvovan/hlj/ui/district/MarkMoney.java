/*
 * Shows the current user's committee balance and its ledger entries. It reuses the committee books
 * layout with its administration control hidden, and adds a list and an empty-text view in code.
 * Nothing is requested until MoudulesDistrict.findComId yields a committee id. Then the balance is
 * fetched once, the list for the checked tab is fetched, and each later tab change refetches the
 * list. listSeq numbers the list requests so only the newest reply fills the shared list.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.adapter.committee.HomeNoticeAdapter;
import com.fenvovan.hlj.bean.committee.HomeNoticeBean;
import com.fenvovan.hlj.http.committee.books.CommitteeBooksApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 小区的账本（DistrictItem 的“账本”）：当前用户所在业委会的余额（GetAccountsBalance）和
 * 支出、收入两栏的账目（GetAccountsLists，type 0 支出，1 收入）。
 */
public class MarkMoney extends Activity {
	private TextView money, empty;
	private List<HomeNoticeBean> list = new ArrayList<HomeNoticeBean>();
	private HomeNoticeAdapter adapter;
	private String comId;
	/**
	 * Counter of list requests; a reply whose number is no longer the latest is dropped.
	 */
	private int listSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.committee_books_activity);
		((TextView) findViewById(R.id.committee_books_title)).setText("账本");
		((TextView) findViewById(R.id.accounts_num)).setText("业委会余额 (元)");
		findViewById(R.id.committee_books_administration).setVisibility(View.GONE);
		money = (TextView) findViewById(R.id.committee_books_money);
		findViewById(R.id.committee_books_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 账目列表放在内容区里
		FrameLayout content = (FrameLayout) findViewById(R.id.committee_books_content);
		ListView listView = new ListView(this);
		empty = new TextView(this);
		empty.setText("暂无账目");
		empty.setPadding(0, 60, 0, 0);
		empty.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		// Both views go into the same FrameLayout, so the empty text draws over the list;
		// MoudulesDistrict.show toggles its visibility.
		content.addView(listView);
		content.addView(empty);
		adapter = new HomeNoticeAdapter(this, list);
		listView.setAdapter(adapter);

		final RadioGroup rg = (RadioGroup) findViewById(R.id.committee_books_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The income button means type 1; every other checked id means type 0.
				loadList(checkedId == R.id.committee_books_income ? 1 : 0);
			}
		});
		MoudulesDistrict.findComId(this, new MoudulesDistrict.ComIdCallback() {

			@Override
			public void onComId(String id) {
				comId = id;
				loadMoney();
				// The tab checked at this moment decides the first list, because loadList ignored
				// any tab change made before the id arrived.
				loadList(rg.getCheckedRadioButtonId() == R.id.committee_books_income ? 1 : 0);
			}
		});
	}

	/** 回复的 sum 为余额 */
	private void loadMoney() {
		CommitteeBooksApi.getBooksMoney(this, comId, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))) {
					// A reply without sum shows "0.00"; a failed reply leaves the previous text.
					money.setText(response.optString("sum", "0.00"));
				}
			}
		});
	}

	/** 回复的每一项：id、subject、sum、managers、time（毫秒） */
	private void loadList(final int type) {
		// Tab changes before the committee id is known do nothing.
		if (comId == null) {
			return;
		}
		// E.g. switching tabs twice quickly sends requests 1 and 2. If reply 1 arrives last it is
		// ignored, so the list cannot show the other tab's entries.
		final int seq = ++listSeq;
		CommitteeBooksApi.getBooksList(this, BaseApplication.getAuser().getWkId(), comId, type, 1, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (seq != listSeq) {
					return;
				}
				// A failed reply yields no items, so it clears the list and the empty text
				// appears.
				list.clear();
				for (JSONObject item : MoudulesDistrict.items(response, errorCode)) {
					// E.g. an income item with sum 20 and managers A becomes "收入 20 元，经手人：A"; with
					// empty managers the handler part is left out.
					String text = (type == 1 ? "收入 " : "支出 ") + item.optString("sum") + " 元";
					if (item.optString("managers").length() > 0) {
						text += "，经手人：" + item.optString("managers");
					}
					// Type code "5" is the adapter's ledger row.
					list.add(MoudulesDistrict.row("5", item.optString("id"), item.optString("subject"), text,
							item.optLong("time")));
				}
				MoudulesDistrict.show(adapter, empty, list);
			}
		});
	}
}
