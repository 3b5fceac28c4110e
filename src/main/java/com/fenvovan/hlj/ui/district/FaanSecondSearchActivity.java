/*
 * Lists a single category of items chosen by the digest extra: 保养 loads
 * BillNewsFragment.allnewsList, and any other value loads BillFalvFragment.allfalvlist. The query
 * box is prefilled from the searchText extra. onCreate filters once with that text, and each later
 * edit filters again. publishResults copies the matches into datalist and binds a new adapter to
 * it. A RESULT_OK from the detail screen is passed back with setResult, so the calling screen
 * closes as well.
 */
package com.fenvovan.hlj.ui.district;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.adapter.FaanzhiyinListViewAdapter;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普法维护列表点击更多查看更多
 */
public class FaanSecondSearchActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/** 返回 **/
	private TextView back;
	/** 清除 **/
	private ImageButton clear;
	/** 查询框 **/
	private EditText query;
	/** 分类 **/
	private TextView tv_classify;
	/** 没有记录 **/
	private TextView noList;
	/** listview列表 **/
	private ListView list_new;
	/** 过滤器 **/
	private MyFilter myFilter;

	/**
	 * Every item of the chosen category; this is the source that MyFilter searches.
	 */
	List<FaanItemBean> list = new ArrayList<FaanItemBean>();

	/**
	 * Current matches shown by the adapter; it is refilled in publishResults.
	 */
	List<FaanItemBean> datalist = new ArrayList<FaanItemBean>();

	// 从别的列表传过来的类名，标识类型
	private String digest;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faan_second_search_lisview);

		context = this;

		iniView();
		onClickListener();
		// Requires the launching intent to carry extras with digest and searchText; getString
		// returns null for a missing key, and calling toString on it would throw.
		digest = getIntent().getExtras().getString("digest").toString();

		if ("保养".equals(digest)) {
			list.addAll(BillNewsFragment.allnewsList);
			tv_classify.setText("保养");
		} else {

			list.addAll(BillFalvFragment.allfalvlist);
			tv_classify.setText("购车");
		}

		// Binds the still-empty datalist first, so the list shows nothing until the first filter
		// result arrives.
		iniData();

		// Needed because the prefill in onClickListener happens before the TextWatcher is added,
		// so that setText does not trigger a filter.
		getFilter().filter(query.getText().toString());
	}

	/**
	 * 单击事件监听
	 */
	private void onClickListener() {
		// 头部布局
		back.setOnClickListener(this);
		clear.setOnClickListener(this);

		// listview条目的点击事件
		list_new.setOnItemClickListener(this);

		// The text is set before the watcher is attached, so the clear button's visibility is not
		// updated for the prefilled query.
		query.setText(getIntent().getExtras().getString("searchText")
				.toString());
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤数据
				getFilter().filter(s);
				if ("".equals(s.toString())) {
					clear.setVisibility(View.GONE);
				} else {
					clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void iniData() {

		// A new adapter is created on every call instead of notifying the existing one.
		FaanzhiyinListViewAdapter listViewAdapter = new FaanzhiyinListViewAdapter(this,
				datalist);
		list_new.setAdapter(listViewAdapter);

	}

	/**
	 * 初始化布局
	 */
	private void iniView() {
		// 没有搜索到内容
		noList = (TextView) findViewById(R.id.no_search);
		// 头部布局
		back = (TextView) findViewById(R.id.title_back);
		query = (EditText) findViewById(R.id.query);
		clear = (ImageButton) findViewById(R.id.search_clear);
		// 分类布局
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		// 列表
		list_new = (ListView) findViewById(R.id.list);

	}

	/**
	 * listview条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView title = (TextView) view.findViewById(R.id.news_list_text_title);
		TextView data = (TextView) view.findViewById(R.id.news_list_text_data);
		TextView time = (TextView) view.findViewById(R.id.news_list_text_time);
		TextView cont = (TextView) view.findViewById(R.id.news_list_text_cont);
		TextView name = (TextView) view.findViewById(R.id.news_list_name);
		TextView id2 = (TextView) view.findViewById(R.id.news_list_id);
		TextView digest2 = (TextView) view.findViewById(R.id.news_list_digest);

		Intent intent = new Intent(this, FaanzhiyinXiangQing.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title.getText().toString());
		bundle.putString("data", data.getText().toString());
		bundle.putString("time", time.getText().toString());
		bundle.putString("cont", cont.getText().toString());
		bundle.putString("name", name.getText().toString());
		bundle.putString("id", id2.getText().toString());
		bundle.putString("digest", digest2.getText().toString());
		// Unlike FaanSearchAllActivity, no isSearchAll key is sent.
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);

	}

	/** context **/
	private Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按键
		case R.id.title_back:
			finish();
			break;
		case R.id.search_clear:
			query.setText("");
			break;

		default:
			break;
		}

	}

	/**
	 * 自定义过滤器
	 */
	private class MyFilter extends Filter {

		List<FaanItemBean> mOriginalList = null;

		public MyFilter(List<FaanItemBean> list) {
			this.mOriginalList = list;
		}

		@Override
		protected synchronized Filter.FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<FaanItemBean>();
			}
			if (prefix == null || prefix.length() == 0) {
				// if the search prefix is null or its length is 0, we return the whole list
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString();// the search prefix
				final int count = mOriginalList.size();
				final ArrayList<FaanItemBean> newValues = new ArrayList<FaanItemBean>();
				for (int i = 0; i < count; i++) {
					FaanItemBean item = mOriginalList.get(i);
					// match the subject, or any of its blank-separated words
					String title = item.getSubjects();
					if (title.contains(prefixString)) {
						newValues.add(item);
					} else {
						final String[] words = title.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(item);
								break;// one matching word is enough, the rest need not be checked
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			if (results.count <= 0) {
				noList.setText("没有查找到相关内容");
				noList.setVisibility(View.VISIBLE);
			} else {
				noList.setVisibility(View.GONE);
			}
			// results.values is always list or a newly built list, never datalist, so clearing
			// datalist first does not empty the data being copied.
			datalist.clear();
			datalist.addAll((List<FaanItemBean>) results.values);
			iniData();

		}

	}

	/**
	 * 获取过滤器
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(list);
		}

		return myFilter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Passing RESULT_OK on makes FaanSearchAllActivity's onActivityResult finish it too,
			// so the whole search stack closes.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

}
