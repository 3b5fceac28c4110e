/*
 * Lets the user pick a place in two steps. The first list shows nine fixed names, and tapping any
 * of them fills the second list with the same eight fixed names whichever entry was tapped.
 * Tapping a second-level entry returns its name under "place_list_second" with RESULT_OK and
 * finishes. The back image finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellPlaceList extends Activity {
	private ListView place_list_first, place_list_second;
	private ImageView backtl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_sell_place);
		place_list_first = (ListView) findViewById(R.id.place_list_first);
		place_list_second = (ListView) findViewById(R.id.place_list_second);
		backtl = (ImageView)findViewById(com.fenvovan.hlj.R.id.title_back);
		initView_first();
		initOnClick();
	}

	private void initOnClick() {
		backtl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Each name goes into a one-entry map under "place_list_first", which SimpleAdapter binds to
	 * R.id.place_item in the item layout.
	 */
	private void initView_first() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] mListStr = { "萝岗", "天河", "白云", "番禺", "海珠", "增城", "新塘", "从化", "广州周边"};
		for (int i = 0; i < mListStr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("place_list_first", mListStr[i]);
			list.add(map);
		}
		ListAdapter adpater = new SimpleAdapter(this, list,
				R.layout.store_sell_palce_item,
				new String[] { "place_list_first" }, new int[] { R.id.place_item });
		place_list_first.setAdapter(adpater);
		place_list_first.setFocusable(false);
		// The tapped position is not used; any entry fills the second list.
		place_list_first.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				initView_second();
			}
		});
	}

	/**
	 * listPlace is final so the click listener can read it, and the list is rebuilt on every tap
	 * in the first list.
	 */
	private void initView_second() {
		final List<Map<String, Object>> listPlace = new ArrayList<Map<String, Object>>();
		String[] mListStr = { "车陂", "天朗明居", "棠下", "棠东", "华景新城", "岗顶", "石牌桥", "体育中心" };
		for (int i = 0; i < mListStr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("place_list_second", mListStr[i]);
			listPlace.add(map);
		}
		ListAdapter adpater = new SimpleAdapter(this, listPlace,
				R.layout.store_sell_palce_item,
				new String[] { "place_list_second" }, new int[] { R.id.place_item });
		place_list_second.setAdapter(adpater);
		place_list_second.setFocusable(false);
		place_list_second.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intentPlace = new Intent();
				// The name is read back from the map at the tapped position, so it always matches
				// the displayed text.
				String placeName = listPlace.get(position).get("place_list_second").toString();
				intentPlace.putExtra("place_list_second", placeName);
				setResult(RESULT_OK, intentPlace);
				finish();
			}
		});
	}
	
}
