/*
 * Shows a menu screen with two icon grids filled from the parallel image and text arrays: entries
 * 0 to 3 go in the first grid and entries 4 to 6 in the second. Each grid's click handler switches
 * on the position within its own grid, so position 0 of the second grid is array entry 4. Some
 * positions open a screen and the rest do nothing. The title-bar back area closes the activity,
 * and district_button opens SendMessage.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DistrictItem extends Activity {
	private LinearLayout back;
	private GridView gridView1, gridView2;
	private SimpleAdapter gridItemAdapter;
	/**
	 * image and text are parallel: index i pairs an icon with its label, and both must hold seven
	 * entries for the two fill loops.
	 */
	private int[] image = new int[] { R.drawable.ggtz, R.drawable.gzgy,
			R.drawable.ta, R.drawable.tp, R.drawable.zb, R.drawable.hd,
			R.drawable.wxzj };
	private String[] text = new String[] { "公告通知", "规章公约", "提案", "投票", "账本",
			"活动", "维修资金" };
	ArrayList<Map<String, Object>> mData1 = new ArrayList<Map<String, Object>>();
	ArrayList<Map<String, Object>> mData2 = new ArrayList<Map<String, Object>>();
	private ArrayList<HashMap<String, Object>> data;
	private Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district_item);
		back = (LinearLayout) findViewById(R.id.title_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		button = (Button) findViewById(R.id.district_button);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DistrictItem.this, SendMessage.class);
				startActivity(intent);
			}
		});
		gridView1 = (GridView) findViewById(R.id.gridview1);

		// Indices 0 to 3 fill the first grid, so its positions 0 to 3 match the array indices
		// directly.
		for (int i = 0; i < 4; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", image[i]);
			map.put("tit", text[i]);
			mData1.add(map);
		}
		SimpleAdapter adapter1 = new SimpleAdapter(this, mData1,
				R.layout.gridiview_layout, new String[] { "img", "tit" },
				new int[] { R.id.imageView, R.id.textView });
		gridView1.setAdapter(adapter1);
		gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Positions 0 and 1 both open MoudulesDistrict, and position 3 has no case, so
				// tapping it does nothing.
				switch (position) {
				case 0:
					intent = new Intent();
					intent.setClass(DistrictItem.this, MoudulesDistrict.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent();
					intent.setClass(DistrictItem.this, MoudulesDistrict.class);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent();
					intent.setClass(DistrictItem.this, Proposal.class);
					startActivity(intent);
					break;

				}
			}
		});
		gridView2 = (GridView) findViewById(R.id.gridview2);
		// Indices 4 to 6 fill the second grid, whose positions start again at 0, so array index 4
		// is position 0.
		for (int i = 4; i < 7; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", image[i]);
			map.put("tit", text[i]);
			mData2.add(map);
		}
		SimpleAdapter gridItemAdapter = new SimpleAdapter(this, mData2,
				R.layout.gridiview_layout, new String[] { "img", "tit" },
				new int[] { R.id.imageView, R.id.textView });
		gridView2.setAdapter(gridItemAdapter);
		gridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent;
				// Only position 0, the entry from index 4, opens a screen (MarkMoney); positions 1
				// and 2 do nothing.
				switch (position) {
				case 0:
					intent = new Intent();
					intent.setClass(DistrictItem.this, MarkMoney.class);
					startActivity(intent);
					break;

				}
			}
		});
	}
}
