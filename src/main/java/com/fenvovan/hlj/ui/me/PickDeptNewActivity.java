/*
 * Shows the signed-in user's departments from BaseApplication.getAuser().getUdept() and returns
 * the tapped one to the caller with RESULT_OK. onCreate finds the views first, hiding the add and
 * manage controls, then binds the adapter and the back handler, since both need views that intView
 * has already found. What is returned depends on the launching intent's is_dept_choose extra.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.adapter.me.PickMyDeptAdapter;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import java.util.List;

public class PickDeptNewActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;

    private ImageView add;
    private TextView manage;
    private ListView conservationCommunityLv;
    private PickMyDeptAdapter conservationCommunityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.me_conservation_community_activity);
        intView();
        setAdapter();
        setOnClickListener();
    }

    private void setOnClickListener() {
        back.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void intView() {
        add = (ImageView) findViewById(R.id.add);//添加
        add.setVisibility(View.GONE);
        manage = (TextView) findViewById(R.id.manage);//管理
        manage.setVisibility(View.GONE);
        back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);//返回
        conservationCommunityLv = (ListView) findViewById(R.id.cc_lv);//列表
    }

    /**
     * 单位信息
     */
    List<UDeptBean> beans;

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        beans = BaseApplication.getAuser().getUdept();
        conservationCommunityAdapter = new PickMyDeptAdapter(this, R.layout.me_conservation_community_item, beans);
        conservationCommunityLv.setAdapter(conservationCommunityAdapter);

        conservationCommunityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With is_dept_choose 1, the caller gets the bean's id and name under "id" and
                // "name". Otherwise only the row's displayed text comes back under "deptName", so
                // a caller must read the key that matches the flag it sent.
                if (getIntent().getIntExtra("is_dept_choose", 0) == 1){
                    Intent retIntent = new Intent();
                    retIntent.putExtra("id", beans.get(i).getId());
                    retIntent.putExtra("name",beans.get(i).getDeptName());
                    setResult(RESULT_OK, retIntent);
                    finish();
                }else {
                    TextView dept = (TextView) view.findViewById(R.id.community_name_tv);
                    String pick = dept.getText().toString();
                    Intent retDeptIntent = new Intent();
                    retDeptIntent.putExtra("deptName", pick);
                    setAdapter();
                    setResult(RESULT_OK, retDeptIntent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so ll_back is the only case that
        // acts.
        switch (v.getId()) {
            case com.fenvovan.hlj.R.id.ll_back://返回
                finish();
                break;
            default:
                break;
        }
    }
}
