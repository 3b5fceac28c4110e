/*
 * Hosts three consulting tabs (opinion, law, service) in a ViewPager and keeps a row of radio
 * buttons in step with the visible page. The three fragments are built with the activity and put
 * in a fixed list in that order. A FragmentPagerAdapter serves them, so pages 0, 1 and 2 match the
 * opinion, law and service buttons. A radio click moves the pager through setCurrentPage, and a
 * swipe checks the matching button through the page change listener; both use the same index
 * mapping. Tapping the search field opens ConsultingSearchAllActivity, and the back area closes
 * the screen.
 */
package com.fenvovan.hlj.ui.consulting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenvovan.hlj.ui.consulting.fragment.ConsultingLawFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingOpinionFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingServiceFragment;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class ConsultingActivity extends FragmentActivity implements OnClickListener {
	private LinearLayout llBack;
	private EditText search;
	private RadioButton rbOpinion, rbLaw, rbService;
	private ViewPager pager;
	private FragmentPagerAdapter fpadapter;
	private ConsultingOpinionFragment consultingOpinionFragment = new ConsultingOpinionFragment();
	private ConsultingLawFragment consultingLawFragment = new ConsultingLawFragment();
	private ConsultingServiceFragment consultingServiceFragment = new ConsultingServiceFragment();
	/**
	 * Fixed, ordered page list whose index is the pager position used by the switch statements
	 * below, so reordering the adds changes which button each page checks.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_main_activity);
		// initView must run first: initListener and setCurrentPage use the views and the pager
		// adapter it sets up.
		initView();
		initListener();
		setCurrentPage(0);
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.title_back);
		rbOpinion = (RadioButton) findViewById(R.id.rb_opinion);
		rbLaw = (RadioButton) findViewById(R.id.rb_law);
		rbService = (RadioButton) findViewById(R.id.rb_service);
		pager = (ViewPager) findViewById(R.id.consultingPager);
		search = (EditText) findViewById(R.id.query);
		// A limit of 2 keeps the pages on both sides of the current one alive, so with three pages
		// no fragment is torn down while swiping.
		pager.setOffscreenPageLimit(2);
		fragments.add(consultingOpinionFragment);
		fragments.add(consultingLawFragment);
		fragments.add(consultingServiceFragment);
		fpadapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the instance built with the activity rather than making a new one; an
				// index outside 0..2 would throw from the list.
				return fragments.get(arg0);
			}
		};
		pager.setAdapter(fpadapter);
	}

	private void initListener() {
		llBack.setOnClickListener(this);
		rbOpinion.setOnClickListener(this);
		rbLaw.setOnClickListener(this);
		rbService.setOnClickListener(this);
		search.setOnClickListener(this);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int id) {
				// setChecked does not fire the click listener, so checking a button here does not
				// call setCurrentPage back.
				switch (id) {
				case 0:
					rbOpinion.setChecked(true);
					break;
				case 1:
					rbLaw.setChecked(true);
					break;
				case 2:
					rbService.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.query:
			IntentUtil.startActivity(ConsultingActivity.this, ConsultingSearchAllActivity.class);
			break;
		case R.id.rb_opinion:
			setCurrentPage(0);
			break;
		case R.id.rb_law:
			setCurrentPage(1);
			break;
		case R.id.rb_service:
			setCurrentPage(2);
			break;
		}
	}

	public void setCurrentPage(int currentId) {
		// Moves the pager and checks the button directly; for example setCurrentPage(1) shows the
		// law page and checks rbLaw, while values other than 0 to 2 change no button.
		pager.setCurrentItem(currentId);
		switch (currentId) {
		case 0:
			rbOpinion.setChecked(true);
			break;
		case 1:
			rbLaw.setChecked(true);
			break;
		case 2:
			rbService.setChecked(true);
			break;
		}
	}
}
