/*
 * Lets the user pick one member of a group as a reply target and returns the choice to the caller.
 * onCreate runs getBundle, initView, initListener and initData in that order. The group id comes
 * from the intent, the list gets a search-bar header, listeners are attached, and then members
 * load from GMemberDBHelper with the current user removed. Typing filters the SelectReplyAdapter,
 * and tapping a member finishes with RESULT_OK carrying replyId and replyName.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvovan.hlj.adapter.group.SelectReplyAdapter;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.List;

public class SelectSpecialReplyActivity extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * Stays null when the intent lacks "groupId", and then initData shows an error toast instead
     * of loading.
     */
    private String groupId = null;
    private List<GMember> groupMembers = null;

    private EditText queryEt;
    private LinearLayout backLl;
    private ListView listView;
    private ImageButton clearIb;// 清空按钮
    private SelectReplyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initView, because Android requires window features to
        // be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before initView, which inflates the search bar with it.
        context = this;
        getBundle();
        initView();
        initListener();
        initData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("groupId")) {
            groupId = bundle.getString("groupId");
        }
    }

    private void initView() {
        setContentView(R.layout.activity_groupmember_list);
        //返回按钮
        backLl = (LinearLayout) findViewById(R.id.ll_back);

        listView = (ListView) findViewById(R.id.listView);

        // 搜索框
        listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.search_bar, null));
        queryEt = (EditText) findViewById(R.id.query);
        // 搜索框的清空按钮
        clearIb = (ImageButton) findViewById(R.id.search_clear);
        queryEt.setHint(R.string.search);
    }

    private void initListener() {
        backLl.setOnClickListener(this);
        clearIb.setOnClickListener(this);

        queryEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter gets the trimmed keyword, but the clear button depends on the raw
                // length, so typing only spaces shows the button while the filter runs on an empty
                // keyword.
                String keyword = s.toString();
                // 过滤数据
                adapter.getFilter().filter(keyword.trim());
                if (keyword.length() <= 0) {
                    // clearIb可见性
                    clearIb.setVisibility(View.GONE);
                } else {
                    clearIb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断点击的是否是头部
                try {
                    // The header row gives null here, so tapping the search bar returns nothing;
                    // the catch guards the cast.
                    GMember member = (GMember) parent.getItemAtPosition(position);
                    if (member != null) {
                        Intent data = new Intent();
                        data.putExtra("replyId", member.getWkId());
                        data.putExtra("replyName", member.getName());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        if (groupId == null) {
            ToastUtil.showToast(context, "数据异常");
        } else {
            try {
                groupMembers = GMemberDBHelper.getInstance(context)
                        .getGMemberList(groupId);
            } catch (SQLException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, "获取数据异常");
            }

            if (groupMembers != null) {
                // Removes the current user so they can't pick themselves; break ends the for-each
                // loop right after the removal, since going on over the changed list would throw
                // ConcurrentModificationException.
                for (GMember member : groupMembers) {
                    if (member.getWkId().equals(BaseApplication.getAuser().getWkId())) {
                        groupMembers.remove(member);
                        break;
                    }
                }
                // The adapter is created only once and reused afterwards.
                if (adapter == null) {
                    adapter = new SelectReplyAdapter(context, groupMembers, groupId);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(context, "获取数据异常");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires onTextChanged with an empty keyword, which resets the
                // filter and hides this button.
                queryEt.getText().clear();
                break;
        }
    }
}
