/*
 * Hosts FriendFragment in fragment_container, under a back button that closes the screen.
 */
package com.fenvovan.hlj.ui.hlj.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvovan.hzd.R;

/**
 * 邻居（通讯录"邻居"行打开）：显示同包的 FriendFragment，即服务器上的邻居好友列表（带字母条）
 */
public class NeighborActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// On re-creation the fragment manager restores the existing fragment, so adding again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FriendFragment()).commit();
		}
	}
}
