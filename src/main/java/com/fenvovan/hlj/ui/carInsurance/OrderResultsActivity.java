/*
 * A confirmation screen shown after an order is placed. Tapping the confirm text returns
 * RESULT_OK, and SendOrderActivity, which waits on request code 101, then closes itself as well.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fenvovan.hzd.R;

public class OrderResultsActivity extends Activity {
	
	private TextView confirm_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_results_layout);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		confirm_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
