/*
 * Single-field editor opened for a result. It reads "title" and "value" from the intent, shows the
 * title and puts the value in the edit box. Confirm returns RESULT_OK with the title and the
 * edited text. Back hides the soft keyboard and finishes without setting a result, so the caller
 * gets no value.
 */
package com.fenvovan.hlj.ui.me.communityservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hzd.R;

/**
 * 编辑个人信息
 *
 */
public class EditValueActivity extends Activity implements View.OnClickListener {
    private Context context;
    private LinearLayout back;
    private EditText content_tv;
    private TextView confirm_tv;
    private TextView title_tv;

    private String title;
    private String value;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.me_edit_person_info_activity);
        context = this;
        // Missing extras come back as null, which leaves the title and the edit box empty.
        try {
            title = getIntent().getStringExtra("title");
            value = getIntent().getStringExtra("value");
        } catch (Exception e) {
        }

        intView();

        setListener();
    }

    private void intView() {
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
        content_tv = (EditText) findViewById(R.id.content_tv);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);

        title_tv.setText(title);

        content_tv.setText(value);

        // Only an exact match on the phone title gives a number-only keyboard; every other field
        // keeps the layout's input type.
        if("联系电话".equals(title)) {
            content_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    private void setListener() {
        // 设置监听器

        back.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case com.fenvovan.hlj.R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.confirm_tv:
                Intent intent = new Intent();
                intent.putExtra("title", title);
                // The text may be empty; the caller treats an empty value as clearing the field.
                intent.putExtra("value", content_tv.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    void hideSoftKeyboard() {
        // The keyboard is hidden only when a view has focus, because hiding needs that view's
        // window token.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
