/*
 * Hosts four insurance-order fragments in a ViewPager, with four radio buttons acting as tabs. The
 * two stay in sync in both directions. A tap calls setCurrentPage, which moves the pager and
 * checks the matching button. A swipe fires onPageSelected, which checks the button for the new
 * page. The position in fragments fixes the index each button maps to. A successful result for
 * request 200 jumps to the last tab.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenvovan.hlj.ui.carInsurance.fragment.AlreadyQuotationFragment;
import com.fenvovan.hlj.ui.carInsurance.fragment.AlreadySingleFragment;
import com.fenvovan.hlj.ui.carInsurance.fragment.WaitQuotationFragment;
import com.fenvovan.hlj.ui.carInsurance.fragment.WaitingSingleFragment;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceActivity extends FragmentActivity implements OnClickListener{

	private LinearLayout back;
	private ViewPager insurancePager;
	private RadioButton waitQuotation,alreadyQuotation,waitSingle,alreadySingle;
	/**
	 * The insertion order in initView fixes the page indexes 0 to 3 that onClick, onPageSelected
	 * and setCurrentPage all rely on.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private WaitQuotationFragment waitQuotationfragment = new WaitQuotationFragment();
	private AlreadyQuotationFragment alreadyQuotationfragment = new AlreadyQuotationFragment();
	private WaitingSingleFragment waitSinglefragment = new WaitingSingleFragment();
	private AlreadySingleFragment alreadySinglefragment = new AlreadySingleFragment();
	private FragmentPagerAdapter fpadapter;
	/**
	 * This public static flag is shared by every instance and is not read or written in this
	 * class.
	 */
	public static Boolean isEndOrder = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_insurance_layout);
		initView();
		initListener();
		// Opens on page 0 and checks its button explicitly.
		setCurrentPage(0);
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		waitQuotation = (RadioButton) findViewById(R.id.waiting_quotation);
		alreadyQuotation = (RadioButton) findViewById(R.id.already_quotation);
		waitSingle = (RadioButton) findViewById(R.id.waiting_single);
		alreadySingle = (RadioButton) findViewById(R.id.already_single);
		insurancePager = (ViewPager) findViewById(R.id.insurancePager);
		
		fragments.add(waitQuotationfragment);
		fragments.add(alreadyQuotationfragment);
		fragments.add(waitSinglefragment);
		fragments.add(alreadySinglefragment);
		
		// The adapter returns the pre-built fragment instances by position, so the list must not
		// change after it is set.
		fpadapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}
		};
		insurancePager.setAdapter(fpadapter);
	}

	private void initListener() {
		back.setOnClickListener(this);
		waitQuotation.setOnClickListener(this);
		alreadyQuotation.setOnClickListener(this);
		waitSingle.setOnClickListener(this);
		alreadySingle.setOnClickListener(this);
		insurancePager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Mirrors setCurrentPage's mapping so that a swipe updates the checked tab;
				// indexes outside 0 to 3 change nothing.
				switch (arg0) {
				case 0:
					waitQuotation.setChecked(true);
					break;
				case 1:
					alreadyQuotation.setChecked(true);
					break;
				case 2:
					waitSingle.setChecked(true);
					break;
				case 3:
					alreadySingle.setChecked(true);
					break;
				default:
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
		case R.id.ll_back:
			finish();
			break;
		case R.id.waiting_quotation:
			setCurrentPage(0);
			break;
		case R.id.already_quotation:
			setCurrentPage(1);
			break;
		case R.id.waiting_single:
			setCurrentPage(2);
			break;
		case R.id.already_single:
			setCurrentPage(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves the pager first, then checks the button; for indexes 0 to 3 the pager also fires
	 * onPageSelected, which checks the same button again.
	 */
	public void setCurrentPage(int i) {
		insurancePager.setCurrentItem(i);
		switch (i) {
		case 0:
			waitQuotation.setChecked(true);
			break;
		case 1:
			alreadyQuotation.setChecked(true);
			break;
		case 2:
			waitSingle.setChecked(true);
			break;
		case 3:
			alreadySingle.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK are ignored, and request 200 is the only code handled.
		if(Activity.RESULT_OK == resultCode)
		{
			switch (requestCode) {
				case 200:
					// Page 3 holds the fourth fragment, which the alreadySingle button selects.
					setCurrentPage(3);
					break;
				default:
					break;
			}
		}
	}
}
