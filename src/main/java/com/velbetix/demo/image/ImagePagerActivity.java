/*
 * Displays image URLs passed in the launching intent as swipeable full-screen pages, with a page
 * counter and an optional selection mode. When hasTop is non-zero, top and bottom bars appear, and
 * a checkbox marks the current image as kept or removed. check holds one flag per image and
 * picCount holds the number kept. The confirm button drops the removed URLs and returns the rest
 * to the caller under the urls extra.
 */
package com.velbetix.demo.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.other.StringUtil;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private RelativeLayout topRl;
    private RelativeLayout bottomRl;
    int hasTop = 0;
    private boolean needIndicator = true;
    private LinearLayout back;
    private ArrayList<String> imgUrls = new ArrayList<String>();
    private CheckBox cb;
    private TextView qd;
    /**
     * One flag per image: 0 means kept and 1 means marked for removal; all start at 0.
     */
    private int[] check;
    /**
     * Cleared while onPageSelected sets the checkbox from check, so that programmatic change is
     * not counted as a user toggle.
     */
    private boolean canCheck = true;
    /**
     * Number of images still kept; it starts at the total and moves by one per user toggle of the
     * checkbox.
     */
    private int picCount = 0;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);

        // The intent must carry extras and a URL array, since both are read without checks.
        pagerPosition = getIntent().getExtras().getInt(EXTRA_IMAGE_INDEX, 0);
        String[] urls = getIntent().getExtras().getStringArray(EXTRA_IMAGE_URLS);
        for(int i = 0; i < urls.length; i++) {
        	imgUrls.add(urls[i]);
        }
        picCount = urls.length;
        check = new int[urls.length];
        id = getIntent().getExtras().getString("id");
        hasTop = getIntent().getExtras().getInt("hasTop");
        needIndicator = getIntent().getExtras().getBoolean("needIndicator", true);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        cb = (CheckBox) findViewById(R.id.cb_show);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The counter starts at page 1 of the adapter's count, and onPageSelected keeps it current
        // afterwards.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        back = (LinearLayout) findViewById(R.id.title_back);
        topRl = (RelativeLayout) findViewById(R.id.sell_release_title);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        qd = (TextView) findViewById(R.id.tv_clear);
        // The label shows the kept count and nine minus it, so 3 images give 3/6.
        qd.setText("确定("+urls.length+"/"+(9-urls.length)+")");
        // Zero hides both the title bar and the bottom bar; any other value shows them.
        if(hasTop == 0) {
        	topRl.setVisibility(View.GONE);
        	bottomRl.setVisibility(View.GONE);
        } else {
        	topRl.setVisibility(View.VISIBLE);
        	bottomRl.setVisibility(View.VISIBLE);
        }

        if (!needIndicator) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 // walk backwards so removals don't shift the indices still to be checked
                 for(int i = check.length - 1; i >= 0; i--) 
                 	if(check[i] == 1) 
                 		imgUrls.remove(i);
                 // For example, urls a, b, c with check 0, 1, 1 remove index 2 and then index 1,
                 // leaving only a to return.
                 Intent mIntent = new Intent();
                 mIntent.putStringArrayListExtra("urls", imgUrls);
				 setResult(RESULT_OK, mIntent);
                 finish();
             }
         });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                canCheck = false;
                // A checked box means the image is kept, so a 0 flag checks it.
                if(check[mPager.getCurrentItem()] == 0)
                	cb.setChecked(true);
                else
                	cb.setChecked(false);
                canCheck = true;
            }

        });
        // A position saved by a recreated activity takes priority over the index in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
        
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ignores changes made by onPageSelected. A user check keeps the current image and
				// an uncheck marks it for removal, and both update the count label.
				if(canCheck) {
					int index = mPager.getCurrentItem();
					if(isChecked) {
						picCount ++;
						check[index] = 0;
					} else {
						picCount --;
						check[index] = 1;
					}
					qd.setText("确定("+picCount+"/"+(9-picCount)+")");
				}
			}
		});
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Creates a detail fragment per URL on demand; FragmentStatePagerAdapter may destroy and later
     * rebuild fragments for pages away from the current one.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

    	public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList[position];
            // The fragment also receives id, but only when id is non-empty.
            return !StringUtil.isEmpty(id) ? ImageDetailFragment.newInstance(url,id) : ImageDetailFragment.newInstance(url);
        }

    }
}
