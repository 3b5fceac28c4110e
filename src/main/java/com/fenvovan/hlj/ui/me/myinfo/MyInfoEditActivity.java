/*
 * Edits a single personal-info field and saves it to the server. onCreate binds the views first,
 * because intData writes the incoming value into content_tv. intData reads the field key, its
 * current value, the title and other profile extras from the launching Intent. On confirm, onClick
 * checks the input according to the title and then calls MyInfoApi.alterMyInfo, or alterMyDept
 * when the title is the room-number label. Both callbacks close the screen only when the reply's
 * "errorcode" is "00"; otherwise they show a toast and stay open.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.easemob.util.NetUtils;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoEditActivity extends Activity implements View.OnClickListener{

	private Activity activity;
	private Context context;
	private TextView title_tv,confirm_tv;
	private EditText content_tv;
	
	/**
	 * KEY and VALUE are the field name and its starting text, taken from the "key" and "value"
	 * extras. Before sending, VALUE is replaced with the trimmed input, but only when that input
	 * is not empty.
	 */
	String ACTION,KEY,VALUE;
	String id,name,sex,grqm,jzsf,hometown,job,fh;
	
	 String aihao;
	 String cw;
	 String nsc;
	 String birth;
	 String title,deptId;
	/**输入法管理*/
	private InputMethodManager inputMethodManager;
	private LinearLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_edit_person_info_activity);
		activity = this;
		context = this;
		// intView must run before setListener and intData, because both of them use the views it
		// looks up.
		intView();
		setListener();
		intData();
	}
	
	private void intData() {
		// getExtras() must return a Bundle here. Any extra that is absent comes back as null from
		// getString.
		ACTION = this.getIntent().getExtras().getString("action");
		KEY = this.getIntent().getExtras().getString("key");
		VALUE = this.getIntent().getExtras().getString("value");
		title = this.getIntent().getExtras().getString("title");
		id = this.getIntent().getExtras().getString("id");
		name= this.getIntent().getExtras().getString("name");
		sex= this.getIntent().getExtras().getString("sex");
		grqm= this.getIntent().getExtras().getString("grqm");
		jzsf= this.getIntent().getExtras().getString("jzsf");
		hometown= this.getIntent().getExtras().getString("hometown");
		aihao= this.getIntent().getExtras().getString("aihao");
		cw= this.getIntent().getExtras().getString("cw");
		nsc= this.getIntent().getExtras().getString("nsc");
		birth= this.getIntent().getExtras().getString("birth");
		job= this.getIntent().getExtras().getString("job");
		fh= this.getIntent().getExtras().getString("fh");
		deptId= this.getIntent().getExtras().getString("deptId");
		// A name still holding the "未命名" placeholder starts as an empty box, so the placeholder is
		// not shown as editable text.
		if ("name".equals(KEY)&& "未命名".equals(VALUE)) {
			content_tv.setText("");
		}else {
			content_tv.setText(VALUE);
		}
		title_tv.setText(title);
		// The age title switches the keyboard to digits only. onClick still parses the text and
		// guards the parse, because the input type limits the keyboard, not every way text can
		// arrive.
		if ("年龄".equals(title)) {
			content_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	private void intView() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		content_tv = (EditText) findViewById(R.id.content_tv);
		back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
	}
	private void setListener() {
		confirm_tv.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	void hideSoftKeyboard() {
		// The keyboard is hidden only when the window's soft-input mode is not already the hidden
		// state and some view has focus. The focused view is needed because its window token is
		// what hideSoftInputFromWindow takes.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.ll_back:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.confirm_tv:
			// The room-number title skips all length and age checks and goes to alterMyDept, which
			// also receives id.
			if(!"房号".equals(title)){
			// s and age stay 0 for titles other than nickname and age, so the two range checks
			// below let those fields through.
			int s = 0;
			int age = 0;
			if ("昵称".equals(title)) {
				s = content_tv.getText().toString().trim().length();
				if (s == 0) {
					ToastUtil.showToast(context, "请输入昵称！");
					break;
				}
			}
			if ("年龄".equals(title)) {
				if ("".equals(content_tv.getText().toString())) {
					ToastUtil.showToast(context, "请输入年龄！");
					break;
				}else {
					try {
						// For example, "25" gives 25. Text that is not a number, or a number too
						// large for an int, throws and shows the "correct age" toast.
						age = Integer.parseInt(content_tv.getText().toString());
					} catch (NumberFormatException e) {
						ToastUtil.showToast(context, "请输入正确的年龄！");
						break;
					}
				}
			}
			// The limit counts trimmed characters: a nickname of 11 characters is rejected, while
			// one of 10 is accepted.
			if (s != 0 && s > 10) {
				ToastUtil.showToast(context, "昵称过长！");
				break;
			}
			// An age of 0 skips this check because of the age != 0 test. An age of 101 is
			// rejected.
			if (age!=0&&age>100) {
				ToastUtil.showToast(context, "请输入正确的年龄！");
				break;
			}
			if(!TextUtils.isEmpty(content_tv
						.getText().toString().trim())){VALUE=content_tv
								.getText().toString().trim();}
			// The user id comes from BaseApplication's current user. Empty input sends null as the
			// value, not the old VALUE.
			MyInfoApi.alterMyInfo(this,"EditPersonalInfo",BaseApplication.getAuser().getWkId(),ACTION,KEY,TextUtils.isEmpty(content_tv
					.getText().toString().trim()) ? null : VALUE, new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					// An errorCode of -1 means no usable reply arrived. Any other code is read
					// from the JSON "errorcode" string.
					if(errorCode!=-1){
						try {
							String errcode = response.getString("errorcode");
							if ("00".equals(errcode)) {
								ToastUtil.showToast(MyInfoEditActivity.this, "修改成功");
								hideSoftKeyboard();
								finish();
							} else {
								ToastUtil.showToast(MyInfoEditActivity.this, "修改失败");
							}
							
						} catch (JSONException e) {
							// A reply without "errorcode" is only printed, so the screen stays
							// open and shows no toast.
							e.printStackTrace();
						}
					}else{
						// On a failed call, the toast depends on the network state: a generic
						// access-failure text when a network is present, and a check-your-network
						// text when it is not.
						if (NetUtils.hasNetwork(context)) {
							ToastUtil.showToast(MyInfoEditActivity.this, getString(com.fenvovan.hlj.R.string.fail_access));
						} else {
							ToastUtil.showToast(MyInfoEditActivity.this, "修改失败，请检查网络设置！");
						}
					}
				}
			});
			break;
			}else{
				if(!TextUtils.isEmpty(content_tv
						.getText().toString().trim())){VALUE=content_tv
								.getText().toString().trim();}
				// This is the same submit and reply handling as alterMyInfo, except that the room
				// number is sent together with the id extra.
				MyInfoApi.alterMyDept(this,"EditPersonalInfo",BaseApplication.getAuser().getWkId(),ACTION,id,KEY,TextUtils.isEmpty(content_tv
						.getText().toString().trim()) ? null : VALUE,new IApiCallBack() {
							
							@Override
							public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
								if(errorCode!=-1){
									try {
										String errcode = response.getString("errorcode");
										if ("00".equals(errcode)) {
											ToastUtil.showToast(MyInfoEditActivity.this, "修改成功");
											hideSoftKeyboard();
											finish();
											
										} else {
											ToastUtil.showToast(MyInfoEditActivity.this, "修改失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									if (NetUtils.hasNetwork(context)) {
										ToastUtil.showToast(MyInfoEditActivity.this, getString(com.fenvovan.hlj.R.string.fail_access));
									} else {
										ToastUtil.showToast(MyInfoEditActivity.this, "修改失败，请检查网络设置！");
									}
								}
							}});
				break;
			}
		default:
			break;
		}
	}
	
}
