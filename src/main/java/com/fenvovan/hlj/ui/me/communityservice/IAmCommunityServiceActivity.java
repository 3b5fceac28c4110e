/*
 * Shows a community service summary for the logged-in user. One SocialServeUsers request is sent
 * with an empty first argument, the user's wkId and 1. The first element of the response's item
 * array is parsed into CommunitySerDetailBean, and its key value, user count, store count and
 * score fill four text views. Any failed, empty or non-"00" reply leaves the views as the layout
 * defines them.
 */
package com.fenvovan.hlj.ui.me.communityservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.community.CommunitySerDetailBean;
import com.fenvovan.hlj.http.communityservice.CommunityServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的社区服务
 *
 */
public class IAmCommunityServiceActivity extends Activity implements View.OnClickListener {

    private Context context;
    private LinearLayout back;
    private TextView deptTv, userNum, storeNum, scoreTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.i_am_community_service);
        context = this;
        intView();
        setListener();
        // Data is loaded after the views are bound, since the callback writes straight into them.
        intData();
    }


    private void intView() {
        back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
        deptTv = (TextView) findViewById(R.id.deptTv);
        userNum = (TextView) findViewById(R.id.userNum);
        storeNum = (TextView) findViewById(R.id.storeNum);
        scoreTv = (TextView) findViewById(R.id.score);
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void intData() {
        CommunityServiceApi.SocialServeUsers(context, "", BaseApplication.getAuser().getWkId(), 1, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                // The reply must pass three checks to change the screen: errorCode is not -1,
                // "errorcode" is "00", and response.item is not empty. Otherwise nothing on screen
                // changes; a malformed body throws JSONException, which is only printed.
                if (errorCode != -1) {
                    try {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            JSONObject jsonObject = response.getJSONObject("response");
                            JSONArray jsonArray = jsonObject.getJSONArray("item");
                            if (jsonArray.length() > 0) {
                                // Only the first item is shown; any further items are ignored.
                                String temp = jsonArray.get(0).toString();
                                CommunitySerDetailBean bean = FastJsonUtil.parseObject(temp, CommunitySerDetailBean.class);
                                deptTv.setText(bean.getKeySig().toString());
                                // The counts and the score are converted with String.valueOf
                                // before setText, because setText would treat an int as a resource
                                // id.
                                userNum.setText(String.valueOf(bean.getUsersNumber()));
                                storeNum.setText(String.valueOf(bean.getStoreNumber()));
                                scoreTv.setText(String.valueOf(bean.getScore()));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case com.fenvovan.hlj.R.id.ll_back:
                finish();
                break;
        }
    }

}
