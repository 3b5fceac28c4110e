/*
 * Hosts the five list fragments in a ViewPager, with a row of tab labels kept in step with it, and
 * opens search or publishing from the title bar. Tab child i and fragments[i] are matched only by
 * position, so both must keep the same order and count.
 */
package com.fenvovan.hlj.ui.district;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

/**
 * 法案指引（首页“法案指引”打开）：保养、购车、物业、地产、筹委会五个列表页，标题栏上是搜索
 * （FaanSearchAllActivity）和发布（ReleaseActivity）。发布后的刷新由列表页的 HASSEND 完成。
 */
public class BillGuidance extends FragmentActivity implements OnClickListener {
	private ViewPager pager;
	private LinearLayout tabs;
	/**
	 * The instances are built with the activity and returned by getItem. FragmentPagerAdapter
	 * calls getItem only when no fragment for that position is already attached.
	 */
	private final Fragment[] fragments = { new BillNewsFragment(), new BillFalvFragment(),
			new BillWuyeFragment(), new BillDichanFragment(), new BillChouFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_guidance);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.bill_search).setOnClickListener(this);
		findViewById(R.id.bill_release).setOnClickListener(this);
		tabs = (LinearLayout) findViewById(R.id.bill_tabs);
		pager = (ViewPager) findViewById(R.id.bill_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Swiping recolours the tabs. Tapping a tab moves the pager, which in turn fires this
		// listener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		for (int i = 0; i < tabs.getChildCount(); i++) {
			final int position = i;
			tabs.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		// Colours the first tab, because onPageSelected is not called for the initial page.
		selectTab(0);
	}

	private void selectTab(int position) {
		// Every child of the tab row is cast to TextView; the selected one gets the blue colour
		// and the rest grey.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#3C8DDE")
					: Color.parseColor("#666666"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bill_search:
			IntentUtil.startActivity(this, FaanSearchAllActivity.class);
			break;
		case R.id.bill_release:
			IntentUtil.startActivity(this, ReleaseActivity.class);
			break;
		default:
			break;
		}
	}
}
