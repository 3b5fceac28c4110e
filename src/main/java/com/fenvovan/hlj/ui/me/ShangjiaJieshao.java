/*
 * Shows the shangjia_layout screen with the title bar removed. Its only behaviour is the back
 * view, which finishes the activity.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenvovan.hzd.R;

public class ShangjiaJieshao extends Activity {

    private LinearLayout back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, because Android throws if a feature
        // is requested after content has been added.
        setContentView(R.layout.shangjia_layout);

        back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);//返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
