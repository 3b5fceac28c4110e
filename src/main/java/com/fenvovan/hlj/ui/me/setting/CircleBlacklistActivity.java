/*
 * Builds the list by asking the server for every contact's permission detail in parallel and
 * counting replies in pending. When the last reply arrives, it keeps the friends with a detail
 * item whose type equals the tag. Additions come back from the contact picker as usernames, and
 * removals come from each row's button. Both go through change, which calls the batch add or
 * delete API and edits the local list only after a successful reply. For tag 1, each changed
 * username is also flagged in the local circle database.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.circle.NeighborCircleQXResponseBean;
import com.fenvovan.hlj.bean.circle.bean.QxDetailBean;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.GroupPickContactsActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 圈子权限名单。TAG 0：不让他（她）看我的动态；TAG 1：不看他（她）的动态（与 FriendSettingActivity 的两个开关同一类型）。
 * 名单由逐个好友的权限详情（"CircleBlackDetail"）得出；添加走 GroupPickContactsActivity 的圈子选人模式。
 */
public class CircleBlacklistActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult to pick out the picker's reply.
	 */
	private static final int PICK_CONTACTS = 1;

	/**
	 * Read from the TAG extra, with 0 as the default. It is matched as a string against detail
	 * item types and sent to the batch APIs.
	 */
	private int tag;
	private String wkId;
	/**
	 * Filled in contact-list order on load; additions are appended at the end.
	 */
	private List<HXFriend> list = new ArrayList<HXFriend>();
	private BlackAdapter adapter;
	private TextView emptyTv;
	/** 还没回复的权限详情请求数 */
	private int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_circle_blacklist_activity);
		tag = getIntent().getIntExtra("TAG", 0);
		wkId = BaseApplication.getAuser().getWkId();
		((TextView) findViewById(R.id.tv_title)).setText(tag == 0 ? "不让他（她）看我的动态" : "不看他（她）的动态");
		emptyTv = (TextView) findViewById(R.id.empty_tv);
		ListView listView = (ListView) findViewById(R.id.blacklist_lv);
		adapter = new BlackAdapter();
		listView.setAdapter(adapter);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);
		loadList();
	}

	/** 通讯录里的好友（去掉三个固定行） */
	private List<HXFriend> friends() {
		List<HXFriend> friends = new ArrayList<HXFriend>();
		for (HXFriend friend : BaseApplication.getInstance().getContactList().values()) {
			if (FriendUtil.isPersion(friend)) {
				friends.add(friend);
			}
		}
		return friends;
	}

	private HXFriend friend(String username) {
		HXFriend friend = BaseApplication.getInstance().getContactList().get(username);
		// A username missing from the contacts gets a placeholder that holds only the username, so
		// its row shows the username as the name.
		if (friend == null) {
			friend = new HXFriend();
			friend.setUsername(username);
		}
		return friend;
	}

	private void loadList() {
		final List<HXFriend> friends = friends();
		list.clear();
		// No requests are sent for an empty contact list. showList otherwise runs only from a
		// reply, so without this branch the empty label would never appear.
		if (friends.isEmpty()) {
			showList();
			return;
		}
		DialogUtil.showProgressDialog(this, "获取权限详情中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// A set, so a friend with several matching items is listed once.
		final Set<String> hits = new HashSet<String>();
		// Decremented once per reply, success or failure; the list is built only when it reaches
		// zero.
		pending = friends.size();
		for (final HXFriend f : friends) {
			CircleApi.getBlackDetail(this, wkId, f.getUsername(), new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					// A failed request still counts toward pending, and that friend is simply left
					// off the list.
					if (errorCode != -1) {
						NeighborCircleQXResponseBean bean = FastJsonUtil.parseObject(response.toString(), NeighborCircleQXResponseBean.class);
						if (bean != null && bean.isSuccess() && bean.getResponse() != null && bean.getResponse().getItem() != null) {
							for (QxDetailBean item : bean.getResponse().getItem()) {
								// The tag is compared as a string, so tag 0 matches type "0" and a
								// null type never matches.
								if (String.valueOf(tag).equals(item.getType())) {
									hits.add(f.getUsername());
								}
							}
						}
					}
					// The list is built from friends, not from reply order, so rows follow contact
					// order however the replies arrive.
					if (--pending == 0) {
						// 全部回复后按通讯录顺序列出
						for (HXFriend friend : friends) {
							if (hits.contains(friend.getUsername())) {
								list.add(friend);
							}
						}
						DialogUtil.closeProgressDialog();
						showList();
					}
				}
			});
		}
	}

	private void showList() {
		emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private ArrayList<String> usernames() {
		ArrayList<String> names = new ArrayList<String>();
		for (HXFriend f : list) {
			names.add(f.getUsername());
		}
		return names;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_add:
				Intent intent = new Intent(this, GroupPickContactsActivity.class);
				intent.putExtra("isCricleBlack", true);
				// The picker receives the current usernames and the tag; its reply is read in
				// onActivityResult.
				intent.putStringArrayListExtra("existStringList", usernames());
				intent.putExtra("cricleBlackTag", tag);
				startActivityForResult(intent, PICK_CONTACTS);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, a null intent or an empty list makes no request.
		if (requestCode == PICK_CONTACTS && resultCode == RESULT_OK && data != null) {
			List<String> added = data.getStringArrayListExtra("addMembersList");
			if (added != null && !added.isEmpty()) {
				change(added, true);
			}
		}
	}

	/** 加入（add 为 true）或移出名单，服务器成功后再改本地 */
	private void change(final List<String> usernames, final boolean add) {
		DialogUtil.showProgressDialog(this, "请稍候...");
		// Not cancellable here, unlike the loading dialog, so the user cannot leave while a change
		// is in flight.
		DialogUtil.setDialogCancelable(false);
		IApiCallBack callBack = new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// -1 marks a failed request; a failed or unsuccessful reply leaves the local list
				// unchanged.
				ResponseBean bean = errorCode == -1 ? null : FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
				if (bean == null || !bean.isSuccess()) {
					ToastUtil.showToast(CircleBlacklistActivity.this, getString(R.string.setting_failure));
					return;
				}
				for (String username : usernames) {
					if (add) {
						list.add(friend(username));
					} else {
						// Walks backwards so that removing an entry does not skip the next one;
						// every entry with that username is removed.
						for (int i = list.size() - 1; i >= 0; i--) {
							if (username.equals(list.get(i).getUsername())) {
								list.remove(i);
							}
						}
					}
					// 不看他的动态时，本地圈子也屏蔽他的动态
					if (tag == 1) {
						try {
							// Runs once per username. A database error is logged and the rest of
							// the usernames are still processed.
							CircleDBHelper.getInstance(CircleBlacklistActivity.this).updateIsShield(username, add);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				showList();
				ToastUtil.showToast(CircleBlacklistActivity.this, getString(R.string.setting_success));
			}
		};
		// Add and delete share one callback, which uses the add flag to choose how to edit the
		// list.
		if (add) {
			CircleApi.batchPullCircleBlack(this, wkId, usernames, tag, callBack);
		} else {
			CircleApi.batchDelCircleBlack(this, wkId, usernames, tag, callBack);
		}
	}

	private class BlackAdapter extends CommonAdapter<HXFriend> {
		BlackAdapter() {
			super(CircleBlacklistActivity.this, list, R.layout.circle_blacklist_item);
		}

		@Override
		public void convert(ViewHolder helper, final HXFriend f, int position) {
			ImageView avatar = (ImageView) helper.getView(R.id.avatar_iv);
			// The name falls back from showName to name to username, skipping empty values.
			String name = !TextUtils.isEmpty(f.getShowName()) ? f.getShowName()
					: !TextUtils.isEmpty(f.getName()) ? f.getName() : f.getUsername();
			((TextView) helper.getView(R.id.name_tv)).setText(name);
			ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(CircleBlacklistActivity.this, f.getPicUrl()),
					avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(CircleBlacklistActivity.this, avatar));
			// The listener is replaced on each bind, so a recycled row removes the friend it
			// currently shows.
			helper.getView(R.id.remove_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String> one = new ArrayList<String>();
					one.add(f.getUsername());
					change(one, false);
				}
			});
		}
	}
}
