/*
 * Full-screen reader for one chat text passed in the "text" extra. A TextView built in code shows
 * it with SmileUtils emoji spans and scrolls when the text is long. A pre-draw listener centres
 * single-line text and left-aligns longer text. A tap without movement closes the screen with a
 * short fade.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.util.DisplayUtil;
import com.fenvovan.hzd.R;

public class ChatShowTextActivity extends Activity {
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView = new TextView(this);
		textView.setTextSize(25);
		textView.setTextColor(0xff000000);
		textView.setBackgroundColor(0xffffffff);
		textView.setLineSpacing(DisplayUtil.dip2px(this, 2), 1.0f);
		textView.setPadding(
				DisplayUtil.dip2px(this, 15), 
				DisplayUtil.dip2px(this, 15), 
				DisplayUtil.dip2px(this, 15), 
				DisplayUtil.dip2px(this, 15));
		setContentView(textView);
		// getExtras() returns null when the intent carries no extras, so launching this screen
		// without them fails here.
		String text = getIntent().getExtras().getString("text");
		Spannable span = SmileUtils.getSmiledText(this, text);
		textView.setText(span, BufferType.SPANNABLE);
		textView.setMovementMethod(new ScrollingMovementMethod());
		
		ViewTreeObserver vto = textView.getViewTreeObserver(); 
		// The line count is only known after layout, so gravity is chosen just before each draw.
		// Returning true lets that draw proceed.
		vto.addOnPreDrawListener(new OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				int lineCount= textView.getLineCount();
				if(lineCount==1){
					textView.setGravity(Gravity.CENTER);
				}else{
					textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
				return true;
			}
		});
		
		// A tap without noticeable movement closes the activity
		textView.setOnTouchListener(new OnTouchListener() {
			// These hold the ACTION_DOWN position so that ACTION_UP can measure how far the finger
			// moved.
			private float x,y;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// The 20 limit is in raw pixels, not dp. For example, down at (100,100) and up
					// at (110,115) closes the screen, while up at (100,125) does not.
					if(Math.abs(event.getX() - x) < 20 && Math.abs(event.getY() - y) < 20){
						finish();
						overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
					}
					break;
				}
				// Returning false passes every event on to the TextView, so
				// ScrollingMovementMethod can still scroll long text.
				return false;
			}
		});
	}
}
