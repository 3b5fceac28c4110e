/*
 * Lists the chat SDK's blocked usernames and unblocks one after the user confirms. The adapter and
 * the click handler share the list returned by the SDK, so an unblock edits that list in place.
 * The SDK's saved block list, the local circle table and the view change only after the server
 * confirms. Rows show the contact's name when the user is a contact, and otherwise the raw
 * account.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMContactManager;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.http.friend.BlackListApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ContactAdapter;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 聊天黑名单（隐私设置打开）：列出被拉黑的人，点一个确认后移出黑名单（UsrFriendBlackDel）
 */
public class BlacklistActivity extends BaseActivity {
	private List<String> blackList;
	private ArrayAdapter<String> adapter;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		emptyTv = (TextView) findViewById(R.id.tv_empty);
		// ArrayAdapter keeps this same list object, so removing items from it later changes what
		// is shown once notifyDataSetChanged runs.
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		adapter = new ArrayAdapter<String>(this, R.layout.row_contact, blackList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.row_contact, parent, false);
					// Only new rows need the header hidden; recycled rows came through this
					// branch, so their header is already gone.
					convertView.findViewById(R.id.header).setVisibility(View.GONE);
				}
				((TextView) convertView.findViewById(R.id.name)).setText(showName(getItem(position)));
				return convertView;
			}
		};
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The username is read now and captured for the dialog, so the confirm action
				// removes the row that was tapped.
				final String username = blackList.get(position);
				new AlertDialog.Builder(BlacklistActivity.this).setMessage("把 " + showName(username) + " 移出黑名单？")
						.setPositiveButton("移出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								removeOutBlacklist(username);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		showEmpty();
	}

	/** 联系人里有此人时显示其名字，否则显示账号 */
	private String showName(String username) {
		HXFriend friend = BaseApplication.getInstance().getContactList().get(username);
		return friend != null ? ContactAdapter.showName(friend) : username;
	}

	private void showEmpty() {
		emptyTv.setVisibility(blackList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void removeOutBlacklist(final String username) {
		DialogUtil.showProgressDialog(this, R.string.delete_user_from_blackList_ing);
		BlackListApi.deleteUserFromBlackList(this, username, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// A transport error (errorCode -1) or a null response is treated the same as an
				// unsuccessful server reply.
				ResponseBean bean = errorCode == -1 || response == null ? null
						: FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
				if (bean != null && bean.isSuccess()) {
					// Local state follows the server. The user is dropped from the shared list
					// first, and the SDK's block list is then saved from it so the two match.
					blackList.remove(username);
					EMContactManager.getInstance().saveBlackList(blackList);
					try {
						// Clearing the shield flag is secondary; if it throws, the error is logged
						// and the list still refreshes.
						CircleDBHelper.getInstance(BlacklistActivity.this).updateIsShield(username, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					showEmpty();
				} else {
					// Shows the server's message when there is one; with no parsed reply, or no
					// message in it, the generic failure string is shown instead.
					ToastUtil.showToast(BlacklistActivity.this, bean != null && bean.getMsg() != null ? bean.getMsg()
							: getString(R.string.delete_user_from_blackList_failure));
				}
			}
		});
	}
}
