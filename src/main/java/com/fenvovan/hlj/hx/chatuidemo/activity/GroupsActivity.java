/*
 * Hosts the group list fragment in a container and handles two header buttons: back closes the
 * screen, and new group opens the contact picker to create a group.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvovan.hzd.R;

/**
 * 群聊列表（通讯录"群聊"行打开）：显示 MyGroupsFragment；"发起群聊"选联系人建群
 */
public class GroupsActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_new_group).setOnClickListener(this);
		// On recreation the fragment manager restores the existing fragment, so one is added only
		// on first creation; adding it every time would stack two lists.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MyGroupsFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		} else if (v.getId() == R.id.tv_new_group) {
			startActivity(new Intent(this, GroupPickContactsActivity.class));
		}
	}
}
