/*
 * Hosts the five bottom tabs in one container and keeps the Messages tab's unread badge current.
 * onCreate restores or creates the fragments, shows the first tab and fetches the wallet binding
 * flags into static fields; showTab adds each fragment the first time it is shown and afterwards
 * only shows or hides it. Between onResume and onPause a chat event listener refreshes the badge
 * and, when it is visible, the conversation list. Attached fragments are collected so that results
 * of requests the activity started itself can be passed on to them.
 */
package com.fenvovan.hlj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.fenvovan.hlj.bean.wallet.CheckBindingResponBean;
import com.fenvovan.hlj.db.IllegalDBHelper;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.db.wallet.WalletDBHelper;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.fenvovan.hlj.ui.homeland.HomelandFragment;
import com.fenvovan.hlj.ui.me.MeFragment;
import com.fenvovan.hzd.ui.travel.TravelFragmet;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部五个标签（消息、通讯录、家园、旅游、我），各是一个 Fragment，用 hide/show 切换。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/** 当前的主界面；退出登录等处用它关闭主界面 */
	public static Activity instance;
	/** 钱包：已绑定手机、已设支付密码时为 1 */
	public static int is_mobile_binding;
	/**
	 * Set from the wallet check in onCreate; keeps its last value, initially 0, when that request
	 * fails.
	 */
	public static int is_password_binding;

	/** 账号在别处登录 */
	public boolean isConflict = false;
	/** 账号已被移除 */
	private boolean isCurrentAccountRemoved = false;

	/**
	 * Tag order matches fragments and tabs index by index; the tags let onCreate find restored
	 * fragments.
	 */
	private static final String[] TAGS = { "chat", "contact", "homeland", "travel", "me" };
	private final Fragment[] fragments = new Fragment[TAGS.length];
	private Button[] tabs;
	private TextView unreadLabel;
	private ChatAllHistoryFragment chatHistoryFragment;
	private ContactlistFragment contactListFragment;
	/** 挂到本界面的 Fragment（含旅游页里的子页），界面结果转给它们 */
	private final List<Fragment> attached = new ArrayList<Fragment>();

	/** 新消息：刷新未读数和会话列表（事件在发送方线程到达） */
	private final EMEventListener messageListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// Views may only be touched on the main thread, so the update is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUnreadLabel();
					// The list refreshes only while its fragment is added and visible; a hidden
					// list is left as it is.
					if (chatHistoryFragment.isAdded() && !chatHistoryFragment.isHidden()) {
						chatHistoryFragment.refreshByHandle();
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		// Conversations are loaded only when the starting intent sets getloadAllConversations to
		// true.
		if (getIntent().getBooleanExtra("getloadAllConversations", false)) {
			EMChatManager.getInstance().loadAllConversations();
		}

		unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		tabs = new Button[] { (Button) findViewById(R.id.btn_conversation), (Button) findViewById(R.id.btn_address_list),
				(Button) findViewById(R.id.btn_homeland), (Button) findViewById(R.id.btn_travel),
				(Button) findViewById(R.id.btn_me) };
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
		// 界面重建时 FragmentManager 已恢复原来的 Fragment，按 tag 取回
		for (int i = 0; i < TAGS.length; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
		}
		// Any tag not restored gets a fresh fragment, so every slot is non-null before showTab
		// runs.
		fragments[0] = fragments[0] != null ? fragments[0] : new ChatAllHistoryFragment();
		fragments[1] = fragments[1] != null ? fragments[1] : new ContactlistFragment();
		fragments[2] = fragments[2] != null ? fragments[2] : new HomelandFragment();
		fragments[3] = fragments[3] != null ? fragments[3] : new TravelFragmet();
		fragments[4] = fragments[4] != null ? fragments[4] : new MeFragment();
		chatHistoryFragment = (ChatAllHistoryFragment) fragments[0];
		contactListFragment = (ContactlistFragment) fragments[1];
		// Each onCreate, including one after recreation, starts on the first tab.
		showTab(0);
		// 钱包绑定状态（聊天里转账要用），同 MyWalletActivity.checkBinding
		AppToPayApi.checkBinding(this, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// A failed request leaves bean null and the static flags unchanged.
				CheckBindingResponBean bean = errorCode == -1 ? null
						: FastJsonUtil.parseObject(response.toString(), CheckBindingResponBean.class);
				if (bean != null && bean.isSuccess()) {
					is_mobile_binding = bean.getIs_mobile_binding();
					is_password_binding = bean.getIs_password_binding();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view to its tab index by identity; clicks on other views do nothing.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	/** 显示第 index 个标签，其余的隐藏；标签第一次显示时才加入 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				if (!fragments[i].isAdded()) {
					// Adding with the tag is what lets findFragmentByTag return it after
					// recreation; a fragment never shown is never added.
					ft.add(R.id.fragment_container, fragments[i], TAGS[i]);
				}
				ft.show(fragments[i]);
			} else if (fragments[i].isAdded()) {
				ft.hide(fragments[i]);
			}
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? getResources().getColor(R.color.app_theme_color) : 0xFF666666);
		}
		ft.commit();
	}

	/** 消息标签上的未读数：聊天消息，加上车险、报价、违章、钱包小助手行的未读（同 ChatAllHistoryAdapter） */
	public void updateUnreadLabel() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		try {
			// The sum is computed before += applies, so if any helper throws, count keeps only the
			// chat unread count.
			count += NoticeInsuranceDBHelper.getInstance(this).getAllUnreadCount()
					+ IllegalDBHelper.getInstance(this).getUnreadCount(BaseApplication.getAuser().getWkId())
					+ WalletDBHelper.getInstance(this).getUnreadCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	/** 刷新通讯录 */
	public void refreshContactUI() {
		contactListFragment.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badge refresh is skipped once isConflict or the removed flag is set; the listener is
		// registered regardless.
		if (!isConflict && !isCurrentAccountRemoved) {
			updateUnreadLabel();
		}
		EMChatManager.getInstance().registerEventListener(messageListener, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage });
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so events reach this activity only between
		// onResume and onPause.
		EMChatManager.getInstance().unregisterEventListener(messageListener);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (!attached.contains(fragment)) {
			attached.add(fragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fragment 自己发起的请求（高 16 位为其序号）已由上面交给它；以 getActivity() 发起的转给各 Fragment
		if ((requestCode >> 16) == 0) {
			// Iterates a copy so a fragment attached while results are delivered doesn't change
			// the list being walked; fragments no longer added are skipped.
			for (Fragment fragment : new ArrayList<Fragment>(attached)) {
				if (fragment.isAdded()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer MainActivity created before
		// this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
