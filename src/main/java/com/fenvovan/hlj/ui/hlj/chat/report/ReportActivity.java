/*
 * Collects a chat report about the user whose id arrives as the "userId" extra. The user picks one
 * report type from five check boxes, and can edit a description in ReportDescriptionActivity and
 * pick evidence messages in ReportEvidenceActivity; both screens are started for a result.
 * onActivityResult stores what they return in the description text view and in reportMessages. The
 * report button converts those messages to maps and sends everything through ServiceApi.report,
 * with this activity as the callback. onGetResult then dismisses the progress dialog and closes
 * the screen on success.
 */
package com.fenvovan.hlj.ui.hlj.chat.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UserInfoUtil;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener,IApiCallBack,CompoundButton.OnCheckedChangeListener{

	private Context mContext;
	private Button btn_report;
	private View reportDescription;
	private View reportEvidence;
	private TextView descriptionTextView;
	private TextView evidenceTextView;
	private CheckBox seqing;
	private CheckBox zhapian;
	private CheckBox ruma;
	private CheckBox guanggao;
	private CheckBox zhengzhi;
	private List<CheckBox> checkBoxs;
	private ProgressDialog dialog;
	/**
	 * Evidence picked on the evidence screen; it stays null until that screen returns RESULT_OK,
	 * and msg2MapList then yields null.
	 */
	ArrayList<EMMessage> reportMessages;
	private String toChatUsername;
	private String showName;

	private static final int REQUESTCODE_DESCRIPTION = 1;
	private static final int REQUESTCODE_EVIDENCE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report);

		this.mContext = this;

		initView();
	}

	private void initView() {
		
		toChatUsername = getIntent().getStringExtra("userId");
		// The display name is looked up once here and is only handed on to the evidence screen.
		showName = UserInfoUtil.getUserInfo(this, toChatUsername, null).getShowName();
		
		this.reportDescription = findViewById(R.id.ll_report_description);
		this.reportEvidence = findViewById(R.id.ll_report_evidence);
		this.descriptionTextView = (TextView) findViewById(R.id.tv_report_description);
		this.evidenceTextView = (TextView) findViewById(R.id.tv_report_evidence);
		this.btn_report = (Button) findViewById(R.id.btn_report);

		seqing = (CheckBox) findViewById(R.id.cb_seqing);
		zhapian = (CheckBox) findViewById(R.id.cb_zhapian);
		ruma = (CheckBox) findViewById(R.id.cb_ruma);
		guanggao = (CheckBox) findViewById(R.id.cb_guanggao);
		zhengzhi = (CheckBox) findViewById(R.id.cb_zhengzhi);

		// The five boxes are kept in a list so that the any-checked test, the single-selection
		// logic and the listener wiring can all loop over them.
		checkBoxs = new ArrayList<CheckBox>();
		checkBoxs.add(seqing);
		checkBoxs.add(zhapian);
		checkBoxs.add(ruma);
		checkBoxs.add(guanggao);
		checkBoxs.add(zhengzhi);

		this.reportDescription.setOnClickListener(this);
		this.reportEvidence.setOnClickListener(this);
		this.btn_report.setOnClickListener(this);
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.report_waiting));
		// The dialog can't be dismissed by an outside touch, which matters because onGetResult
		// only acts while the dialog is still showing.
		dialog.setCanceledOnTouchOutside(false);

		for(CheckBox checkBox : checkBoxs){
			checkBox.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Gate for submitting: true once any type box is checked.
	 */
	private boolean hasCheckeEvidence(){//Accusation_type
		for(CheckBox checkBox : checkBoxs){
			if(checkBox.isChecked()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks only c and clears every other box, which gives the boxes radio-button behaviour.
	 */
	private void changeCheckeEvidence(CheckBox c){
		for(CheckBox checkBox : checkBoxs){
			if(checkBox == c){
				checkBox.setChecked(true);
			}
			else{
				checkBox.setChecked(false);
			}
		}
	}

	/**
	 * Maps the checked box to a type code by position: seqing gives "1" through zhengzhi "5", so
	 * with only ruma checked the result is "3". With none checked it falls back to "1", but the
	 * submit path calls this only after hasCheckeEvidence.
	 */
	private String  getAccusationType(){
		String i = "1";
		if(seqing.isChecked()){
			i = "1";
		}else if(zhapian.isChecked()){
			i = "2";
		}else if(ruma.isChecked()){
			i = "3";
		}else if(guanggao.isChecked()){
			i = "4";
		}else if(zhengzhi.isChecked()){
			i = "5";
		}
		return i;
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_report_description:
				//输入举报描述
				Bundle bundle = new Bundle();
				// This may be the placeholder string, which the description screen blanks out
				// before editing.
				bundle.putString("description", descriptionTextView.getText()
						.toString().trim());
				IntentUtil.startActivityForResult(mContext,
						ReportDescriptionActivity.class, REQUESTCODE_DESCRIPTION,
						bundle);
				break;
			case R.id.ll_report_evidence:
				startActivityForResult(
					new Intent(this, ReportEvidenceActivity.class)
					.putExtra("userId", toChatUsername)
					.putExtra("showName", showName),
					REQUESTCODE_EVIDENCE);
				break;
			case R.id.btn_report:
				if (hasCheckeEvidence()) {

					// Checking first keeps repeated taps from showing the dialog again.
					if(!dialog.isShowing()){
						dialog.show();
					}
					
					// This is null when no evidence was picked.
					List<Map<String,String>> chatContents  = msg2MapList(reportMessages);
					
					String description = descriptionTextView.getText().toString().trim();
					// The placeholder resource stands in for an empty description, so it is sent
					// as an empty string rather than as report text.
					if (description.equals(getString(R.string.report_description_content).trim())) {
						description = "";
					}
			        ServiceApi.report(mContext, BaseApplication.getAuser().getWkId(),
			        		getAccusationType(), description,
			        		"0", 
			        		toChatUsername, chatContents, "add_accusation", this);
			        
					
				} else {
					ToastUtil.showToast(mContext, "请先选择举报类型");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_DESCRIPTION: {
				if (resultCode == RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					String descriptionResult = bundle.getString("result");
					// An empty result puts the placeholder back, so the view is never blank and
					// the submit path can recognise it.
					if("".equals(descriptionResult)){
						descriptionResult = getString(R.string.report_description_content);
					}
					descriptionTextView.setText(descriptionResult);

				}
			}
			break;
			case REQUESTCODE_EVIDENCE: {
				if (resultCode == RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					reportMessages = bundle.getParcelableArrayList("reportMessages");
					// A null or empty selection shows fixed text; otherwise the count is shown
					// with a suffix, e.g. 3 messages give "3" followed by that suffix.
					if(null == reportMessages || reportMessages.size() == 0){
						evidenceTextView.setText("无");
					}else{
						evidenceTextView.setText(reportMessages.size() + "条消息");
					}
					
					
					
				}
			}
			break;
			default:
				break;
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onGetResult(String url, JSONObject o, int ret) {

		// A response that arrives when the dialog is no longer showing is dropped without any
		// toast.
		if(dialog.isShowing()){
			dialog.dismiss();
			if(ret != -1){
				
				ResponseBean bean = FastJsonUtil.parseObject(o.toString(), ResponseBean.class);
				
		        if(bean != null && bean.isSuccess()){
		        	ToastUtil.showToast(mContext, "举报成功");
		        	finish();
		        }else{
		        	// If parsing gave no bean, the generic failure string is shown; otherwise the
		        	// server's message is shown.
		        	ToastUtil.showToast(mContext, bean != null ?bean.getMsg():getString(R.string.fail_access));
		        }
			}else{
	        	ToastUtil.showToast(mContext, getString(R.string.fail_access));
	        }
		}	
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// setChecked inside changeCheckeEvidence would fire this listener again for every box.
		// Detaching the listeners first stops that re-entry, and they are restored afterwards.
		for(CheckBox checkBox : checkBoxs){
			checkBox.setOnCheckedChangeListener(null);
		}
		// The tapped box is re-checked even when b is false, so a tap never clears the selection;
		// after the first tap exactly one box stays checked.
		changeCheckeEvidence((CheckBox)compoundButton);
		for(CheckBox checkBox : checkBoxs){
			checkBox.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Builds one map per message with the keys chatContent, chatwkId and chatTime. Null input
	 * gives null and an empty list gives an empty list.
	 */
	private List<Map<String, String>> msg2MapList(List<EMMessage> msgs) {
		
		List<Map<String, String>> list = null;
		if(msgs==null){
			return list ;
		}
		list = new ArrayList<Map<String, String>>();
		for(EMMessage msg : msgs){
			Map<String, String> m = new HashMap<String, String>();
			// The cast requires every evidence message to carry a text body; any other body type
			// throws ClassCastException.
			TextMessageBody textBody = (TextMessageBody) msg.getBody();
			m.put("chatContent", textBody.getMessage());
			m.put("chatwkId", msg.getUserName());
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getMsgTime is in milliseconds and is formatted in the device's default time zone.
			m.put("chatTime", sf.format(new Date(msg.getMsgTime())));
			list.add(m);
		}
		return list;
	}
}
