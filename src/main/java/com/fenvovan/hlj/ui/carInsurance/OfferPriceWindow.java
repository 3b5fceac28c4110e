/*
 * A dialog-style screen that asks for one value and returns it to the caller in the "value" extra.
 * The caller's "title" extra sets both the heading and the input rules. OK formats the text and
 * returns RESULT_OK, Cancel only closes, and finish plays the theme's close animations.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovan.hzd.R;

public class OfferPriceWindow extends Activity implements OnClickListener{

	/**
	 * Close animation resources are read from the theme in onCreate and applied in finish, and
	 * each is 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;  
    protected int activityCloseExitAnimation;

    private Button cancle;
    private Button ok;
    private TextView  title;
    private EditText edit;
    private String titleText;
    private Context context;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offer_price_window);
		context = this;
		// This must be read before initView, which uses titleText for the heading and to choose
		// the input rules.
		titleText = this.getIntent().getStringExtra("title");
		initView();
		initListener();
		// Looks up the theme's window animation style, then reads its two close animations from
		// that style, recycling each TypedArray after use.
		TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] {   
				android.R.attr.windowAnimationStyle });  
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);  
		activityStyle.recycle();  
		activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,  
				new int[] { android.R.attr.activityCloseEnterAnimation,  
				android.R.attr.activityCloseExitAnimation });  
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);  
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);  
		activityStyle.recycle();  
	}
	
	private void initListener() {
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(titleText);
		edit = (EditText) findViewById(R.id.edit);
		// The three listed titles get plain text input. Every other title keeps the input type
		// from the layout and is capped at six characters.
		if("缴费单号".equals(titleText)||"保单号".equals(titleText)||"身份证号码".equals(titleText)){
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}else{
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });   
		}
		cancle = (Button) findViewById(R.id.cancle);
		ok = (Button) findViewById(R.id.ok);
	}
	
	@Override  
	public void finish() {  
		super.finish();  
		// This runs after super.finish, so both Cancel and OK leave with the theme's close
		// animation instead of the default one.
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.cancle:
			// No result is set here, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.ok:
			String priceText = null ; 
			// The ID title returns the text as typed. Other titles get a currency prefix, so
			// typing 1200 returns "￥ 1200". In both cases an empty field returns a single space.
			if("身份证号码".equals(titleText)){
				if(!TextUtils.isEmpty(edit.getText().toString())){
					priceText = edit.getText().toString();
				}else{
					priceText = " ";
				}
			}else{
				if(!TextUtils.isEmpty(edit.getText().toString())){
					priceText = "￥ " + edit.getText().toString();
				}else{
					priceText = " ";
				}
			}
			Intent intent = new Intent();
			intent.putExtra("value", priceText);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
