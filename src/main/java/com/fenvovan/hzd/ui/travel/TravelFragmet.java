/*
 * Hosts the travel tab: four child fragments in a ViewPager, four radio buttons that pair with
 * them, and add and search entries that open other activities. Tapping a radio button calls
 * setCurrentPage, and swiping arrives in onPageSelected. Both record the shown index in position
 * and check a button. A receiver on the travel broadcast action answers any intent flagged
 * is_time_to_refresh by sending a broadcast on that same action, with position as
 * which_should_refresh, so whichever listener handles refreshes learns which page is in view.
 * onCreateView must run before the click, page and broadcast paths work, since it inflates the
 * views they use.
 */
package com.fenvovan.hzd.ui.travel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.travelNotesFragmentPack.LiveFragment;
import com.fenvovan.hzd.ui.travel.travelNotesFragmentPack.NewsFragment;
import com.fenvovan.hzd.ui.travel.travelNotesFragmentPack.RoadBookFragment;
import com.fenvovan.hzd.ui.travel.travelNotesFragmentPack.TravelFragment;

import java.util.ArrayList;
import java.util.List;

public class TravelFragmet extends Fragment implements View.OnClickListener{

	/**
	 * Static handle set in onCreateView to the most recently created instance. It is never cleared
	 * here, so it still points at that instance after onDestroy.
	 */
	public static TravelFragmet instant=null;
	private LinearLayout add_ll;
	private LinearLayout search_ll;
	
	private RadioButton newsRB;
	private RadioButton recommendRB;
	private RadioButton roadBookRB;
	private RadioButton liveRB;
	
	private ViewPager pager;
	private FragmentPagerAdapter fpadapter;
	private NewsFragment newsFragment=new NewsFragment();
	private TravelFragment travelFragment = new TravelFragment();
	private RoadBookFragment roadBookFragment=new RoadBookFragment();
	private LiveFragment liveFragment=new LiveFragment();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private View rootView;
	private BroadcastReceiver receiver = null;
	/**
	 * Index of the page last chosen by tap or swipe, from 0 to 3. It stays 0 until the user
	 * changes page, and it is the value the receiver broadcasts.
	 */
	private int position=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.travel_main_layout, container, false);
		instant = this;
		findView();
		initView();
		getBroacast();
		return rootView;
	}
	/**
	 * A receiver left from an earlier view creation is unregistered before the new one replaces
	 * it, so repeated onCreateView calls keep a single registration.
	 */
	private void getBroacast() {
		IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.travel.adapter.toast.broadcast");
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		// 广播接收者
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 获取intent中的附带的数据

				Boolean is_time_to_refresh=false;
				try {
					is_time_to_refresh = intent.getBooleanExtra("is_time_to_refresh", false);
				}catch(Exception e){}
			
				// The reply carries which_should_refresh but not is_time_to_refresh, so when it
				// reaches this same receiver the flag reads false and no further reply is sent.
				if(is_time_to_refresh){
					Intent inte=new Intent();
					inte.putExtra("which_should_refresh",position);
					Intent broadcastIntent = new Intent("com.fenvovan.hzd.travel.adapter.toast.broadcast");
					// 将数据添加到intent中
					broadcastIntent.putExtra("which_should_refresh", position);
					context.sendBroadcast(broadcastIntent);
				}
			}

		};
		getActivity().registerReceiver(receiver, cmdFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered with the activity in getBroacast, so it is removed from the
		// activity as well.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}


	private void findView()
	{
		add_ll = (LinearLayout) rootView.findViewById(R.id.add_ll);
		search_ll = (LinearLayout) rootView.findViewById(R.id.search_ll);
		recommendRB = (RadioButton) rootView.findViewById(R.id.recommendRB);
		newsRB = (RadioButton) rootView.findViewById(R.id.newsRB);
		roadBookRB=(RadioButton) rootView.findViewById(R.id.roadBookRB);
		liveRB=(RadioButton) rootView.findViewById(R.id.liveRB);
		pager=(ViewPager) rootView.findViewById(R.id.mViewPager);
	}
	
	private void initView()
	{
		add_ll.setOnClickListener(this);
		search_ll.setOnClickListener(this);
		recommendRB.setOnClickListener(this);
		newsRB.setOnClickListener(this);
		roadBookRB.setOnClickListener(this);
		liveRB.setOnClickListener(this);
		
		// Keeps up to two pages on each side of the current one alive, so with four pages at most
		// one is torn down at a time (from page 0, page 3 is torn down).
		pager.setOffscreenPageLimit(2);
		// Adapter positions follow this add order, so pager index n always shows fragments.get(n).
		fragments.add(newsFragment);
		fragments.add(travelFragment);
		fragments.add(roadBookFragment);
		fragments.add(liveFragment);
		// Pages are managed by the activity's fragment manager rather than this fragment's child
		// manager.
		fpadapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public android.support.v4.app.Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		pager.setAdapter(fpadapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int id) {
				// Uses the same index-to-button mapping as setCurrentPage. Indexes outside 0 to 3
				// leave position and the buttons unchanged.
				switch (id) {
				case 0:
					position=0;
					recommendRB.setChecked(true);
					break;
				case 1:
					position=1;
					newsRB.setChecked(true);
					break;
				case 2:
					position=2;
					roadBookRB.setChecked(true);
					break;
				case 3:
					position=3;
					liveRB.setChecked(true);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_ll:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isMain", true);
			IntentUtil.startActivity(getActivity(), CreateTravelActivity.class, bundle);
			break;
		case R.id.recommendRB:
			setCurrentPage(0);
			break;
		case R.id.newsRB:
			setCurrentPage(1);
			break;
		case R.id.roadBookRB:
			setCurrentPage(2);
			break;
		case R.id.liveRB:
			setCurrentPage(3);
			break;
		case R.id.search_ll:
			IntentUtil.startActivity(getActivity(), TravelSearchActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Called from onClick with 0 to 3. When the page actually changes, setCurrentItem also fires
	 * onPageSelected, which repeats the same position and button update, so both paths end in the
	 * same state.
	 */
	public void setCurrentPage(int currentId){
		pager.setCurrentItem(currentId);
		switch (currentId) {
		case 0:
			position=0;
			recommendRB.setChecked(true);
			break;
		case 1:
			position=1;
			newsRB.setChecked(true);
			break;
		case 2:
			position=2;
			roadBookRB.setChecked(true);
			break;
		case 3:
			position=3;
			liveRB.setChecked(true);
			break;

		default:
			break;
		}
	}


}
