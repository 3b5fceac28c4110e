/*
 * Edits the report description and hands it back to the caller. It receives the current text as
 * the "description" extra and turns the placeholder string into an empty field. A watcher shows
 * how many characters are left under MAX_COUNT. Confirm returns the trimmed text as "result" with
 * RESULT_OK; the other buttons just close the screen.
 */
package com.fenvovan.hlj.ui.hlj.chat.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

public class ReportDescriptionActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private EditText description;
	private Button back;
	private TextView save;
	private TextView limitTextView; //剩余可输入字数
	/**
	 * This limit drives both the confirm check and the remaining-count display.
	 */
	private int MAX_COUNT = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_description);
		
		this.mContext = this;
		
		initView();
		Bundle b = getIntent().getExtras();
		// getExtras assumes the caller supplied a bundle; ReportActivity always passes one.
		String de = b.getString("description");
		if(getString(R.string.report_description_content).equals(de)){
			de = "";
		}
		// setText fires the watcher, so the counter is right from the start, e.g. 12 characters
		// show 38.
		description.setText(de);
	}

	private void initView(){
		this.description = (EditText) findViewById(R.id.et_description);
		this.back = (Button) findViewById(R.id.report_description_sure);
		this.save = (TextView) findViewById(R.id.confirm_tv);
		this.limitTextView = (TextView) findViewById(R.id.tv_text_limit);
		this.description.addTextChangedListener(new SimpleTextWatcher());
		
		this.back.setOnClickListener(this);
		this.save.setOnClickListener(this);
		
		
		
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both of these buttons finish without setResult, so the caller gets RESULT_CANCELED and
		// keeps its previous text.
		if(v.getId() == R.id.report_description_sure){
			finish();
		}else if(v.getId() == R.id.ll_back){
			finish();
		}else if(v.getId() == R.id.confirm_tv){
			// The trimmed length must be from 1 to 49, so exactly 50 characters are rejected even
			// though the counter then shows 0.
			if(description.getText().toString().trim().length()>0&&MAX_COUNT > description.getText().toString().trim().length()){
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// The value is stored as a Serializable String, and ReportActivity reads it back
				// with getString.
				bundle.putSerializable("result", description.getText().toString().trim());
				data.putExtras(bundle);
				setResult(RESULT_OK, data); 
				finish();
			}else{
				ToastUtil.showToast(mContext, "请输入0~"+MAX_COUNT+"的文字");
			}
		}
	}
	
	
	public class SimpleTextWatcher implements TextWatcher {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			//显示剩余可输入字数
			limitTextView.setText(""+ (MAX_COUNT - s.length()));
		}
	} 
	
	
	
}
