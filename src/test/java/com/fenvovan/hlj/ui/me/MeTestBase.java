package com.fenvovan.hlj.ui.me;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;

/** Signs a neighbour in and opens the me tab, as a phone user would. */
public abstract class MeTestBase extends ServerTestBase {
	protected JSONObject me;
	protected MainActivity main;

	/** the me tab's view, a new neighbour signed in */
	protected View meTab(String phone) {
		me = server.neighbour(phone, "123456", "老王");
		return meTabAgain();
	}

	/** the me tab's view after signing in again (as after a restart) */
	protected View meTabAgain() {
		main = signIn(me);
		return tab(main, R.id.btn_me, "me").getView();
	}
}
