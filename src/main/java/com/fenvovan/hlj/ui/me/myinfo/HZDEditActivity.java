/*
 * Lets the user edit one text value handed in by the launching screen, then either return it to
 * that screen or save it to the user's profile on the server. onCreate binds the views first, then
 * attaches listeners, then reads the intent extras. The boolean drive extra picks the mode. In
 * drive mode the screen shows a remaining-characters counter and hands the trimmed text back with
 * setResult. Otherwise it sends the text through MyInfoApi.alterMyInfo and closes only when the
 * callback reports success.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class HZDEditActivity  extends Activity implements OnClickListener{
	
	private TextView title_tv,confirm_tv;
	private EditText content_tv;
	private InputMethodManager inputMethodManager;
	private LinearLayout back;
	/**
	 * ACTION and KEY are passed unchanged to the save request; VALUE starts as the text loaded
	 * into the field and is replaced by the edited text before saving.
	 */
	String ACTION,KEY,VALUE,title; 
	private ProgressDialog dialog;
	private TextView textLenght;
	private LinearLayout textLenghtLin;
	private Boolean drive;
	private String type = "";
	/**
	 * Upper bound the counter subtracts from; intData sets it to match the length filter in drive
	 * mode.
	 */
	private int maxLeng = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hzd_edit_layout);
		// Views must be found before listeners are attached and before intData fills them, or
		// those calls would hit null fields.
		intView();
		setListener();
		intData();
		
	}
	private void intData() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在修改...");
		dialog.setCanceledOnTouchOutside(true);
		try {
			ACTION = this.getIntent().getExtras().getString("action");
			KEY = this.getIntent().getExtras().getString("key");
			VALUE = this.getIntent().getExtras().getString("value");
			title = this.getIntent().getExtras().getString("title");
			drive = this.getIntent().getExtras().getBoolean("drive", false);
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The drive flag decides both how the screen is set up here and what confirm does in
		// onClick.
		if (drive) {
			textLenghtLin.setVisibility(View.VISIBLE);
			// Both this type and item_trip cap input at 500 characters. Because setText comes
			// after the watcher is attached, the counter is filled at once: 120 loaded characters
			// show 380.
			if ("price_detail".equals(type)) {
				maxLeng = 500;
				content_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				content_tv.setText(VALUE);
				title_tv.setText("费用说明");
			}else if ("item_trip".equals(type)) {
				maxLeng = 500;
				content_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				content_tv.setText(VALUE);
				title_tv.setText("行程安排");
			}else if ("tours_detail".equals(type)) {
				maxLeng = 2000;
				content_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
				content_tv.setText(VALUE);
				title_tv.setText("出行必读");
			}else {
				maxLeng = 2000;
				content_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
				content_tv.setText(VALUE);
				title_tv.setText("添加一段文字");
			}
		}else {
			textLenghtLin.setVisibility(View.GONE);
			// Non-drive edits are capped at 30 characters and hide the counter, and maxLeng is
			// left at its default.
			content_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			content_tv.setText(VALUE);
			title_tv.setText(title);
			// This one title switches the keyboard to digits only.
			if ("年龄".equals(title)) {
				content_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}
	}
	private void setListener() {
		confirm_tv.setOnClickListener(this);
		back.setOnClickListener(this);
		
		content_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows maxLeng minus the current length on every edit; for example, 1990
				// characters against 2000 shows 10.
				textLenght.setText(String.valueOf(maxLeng - s.length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	private void intView() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		content_tv = (EditText) findViewById(R.id.content_tv);
		textLenght = (TextView) findViewById(R.id.text);
		textLenghtLin = (LinearLayout) findViewById(R.id.text_lenght_lin);
		back = (LinearLayout) findViewById(R.id.ll_back);
	}
	void hideSoftKeyboard() {
		// Only asks the input method to hide when the window is not already in the hidden
		// soft-input state and some view holds focus, since a window token is needed.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.confirm_tv:
			// The one title checked here may be saved empty; every other title needs non-blank
			// text after trimming.
			if (!"签名".equals(title) && TextUtils.isEmpty(content_tv.getText().toString().trim())) {
				ToastUtil.showToast(this, "内容不能为空");
				return;
			}
			if (drive) {
				// The trimmed text goes back to the caller under "value", and nothing is sent to
				// the server in this mode.
				Intent intent = new Intent();
				intent.putExtra("value", content_tv.getText().toString().trim());
				setResult(RESULT_OK,intent);
				hideSoftKeyboard();
				finish();
			}else {
				
				if (!dialog.isShowing()) {
					dialog.show();
				}
				// VALUE is overwritten with the trimmed text before being sent, so the request
				// carries the edited value.
				VALUE = content_tv.getText().toString().trim();
				MyInfoApi.alterMyInfo(HZDEditActivity.this, "EditPersonalInfo", BaseApplication.getAuser().getWkId(), ACTION, KEY, VALUE, new IApiCallBack() {
					
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// Only a result other than -1 closes the screen.
						if (errorCode != -1) {
							ToastUtil.showToast(HZDEditActivity.this, "修改成功");
							dialog.dismiss();
							finish();
						} else {
							// On failure the dialog is closed but the screen stays open, so the
							// user can retry.
							dialog.dismiss();
							ToastUtil.showToast(HZDEditActivity.this, "修改失败");
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
