/*
 * Shows the settings screen for one contact, named by the "userId" extra, where the user can
 * delete, rename, report, blacklist or share a card for that contact, and toggle two circle
 * checkboxes. onCreate wires the views and presets the shielding checkbox from the chat SDK's
 * local blacklist. It then calls getQxDetail, whose server reply sets both circle checkboxes and
 * the local isShield flag. Each checkbox click has already flipped the box when its handler runs;
 * the handler calls the server, and the callback flips the box back on failure. Deletion waits for
 * an AlertDialog started for result, and onActivityResult runs deleteFriend only when that dialog
 * returns RESULT_OK.
 */
package com.fenvovan.hlj.ui.homeland.neighbordetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.circle.NeighborCircleQXResponseBean;
import com.fenvovan.hlj.bean.circle.bean.QxDetailBean;
import com.fenvovan.hlj.db.HXFriendDBHelper;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.http.friend.BlackListApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.hx.chatuidemo.activity.EditActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.hlj.chat.report.ReportActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FriendSettingActivity extends BaseActivity {
	/**
	 * onActivityResult matches this code to run deleteFriend after the confirmation dialog.
	 */
	private static final int REQUEST_CODE_DELETE_FRIEND = 101;
	private Button delete;
	private LinearLayout nick;
	private LinearLayout back;
	private LinearLayout sendCard;
	private LinearLayout report;
	private String userId;
	/**
	 * Local copy of the SDK blacklist. After each successful server change it is added to or
	 * removed from, then written back whole through saveBlackList.
	 */
	private List<String> blackList = new ArrayList<String>();
	private CheckBox objMyCb;
	private CheckBox myObjCb;
	private CheckBox shielding;
	private Context context;
	/**
	 * Static, so it outlives this instance; it is set to 1 only after a successful delete, and
	 * nothing here resets it.
	 */
	public static int RESULT = 0;
	private int REQUEST_CODE = -1;

	private Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_setting_activity);
		context = this;
		// getExtras() must not be null, or this line throws; userId is null if the extra is
		// absent.
		userId = getIntent().getExtras().getString("userId");
		bundle = getIntent().getExtras();
		// When the optional "user" extra is present, sendCard builds the card from it rather than
		// looking up the contact.
		if(bundle.containsKey("user")){
			user = (FriendBean) bundle.getSerializable("user");
		}
		initView();
		initEvent();

		List<String> list = EMContactManager.getInstance().getBlackListUsernames();
		blackList.addAll(list);
		Collections.sort(blackList);
		// Presets the checkbox from the local list before any server reply arrives.
		if(blackList.contains(userId)){
			shielding.setChecked(true);
		}
		
		//获取权限详情
		getQxDetail();
		
	}

	private void initView() {
		objMyCb = (CheckBox) findViewById(R.id.obj_my_cb);
		myObjCb = (CheckBox) findViewById(R.id.my_obj_cb);
		shielding = (CheckBox) findViewById(R.id.shielding);
		delete = (Button) findViewById(R.id.btn_exit_grp);
		nick = (LinearLayout) findViewById(R.id.ll_change_nick);
		back = (LinearLayout) findViewById(R.id.ll_back);
		report = (LinearLayout)findViewById(R.id.report);
		sendCard = (LinearLayout)findViewById(R.id.ll_send_friend_card);
	}

	private void initEvent() {
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("titleIsCancel", true);
				bundle.putString("msg", getString(R.string.delete_friend_whether));
				bundle.putBoolean("cancel", true);
				// Nothing is deleted here: the dialog's result returns to onActivityResult under
				// REQUEST_CODE_DELETE_FRIEND.
				IntentUtil.startActivityForResultaNoAnim(context, AlertDialog.class, REQUEST_CODE_DELETE_FRIEND, bundle);
			}
		});

		nick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 备注昵称
				Intent intent = new Intent(FriendSettingActivity.this, EditActivity.class);
				intent.putExtra("userId",userId);
				// onActivityResult has no case for request code 1, but a RESULT_OK from the editor
				// still makes this screen set result 2.
				startActivityForResult(intent, 1);
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sendCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享名片
				//判断点击用户是否还在好友列表中
				CardExt cardExt=null;
				// Card source order: the passed FriendBean, then the in-memory contact list, then
				// the database. An empty userId, or no match in either store, ends the click
				// without opening the forward screen.
				if (user != null) {
					cardExt = new CardExt(1, user.getWkId(), user.getName(),
							user.getPicUrl());
				}else {
					if(TextUtils.isEmpty(userId)){
						return;
					}else {
						HXFriend hxFriend = null;
						if(BaseApplication.getInstance().getContactList().containsKey(userId)){
							hxFriend = (HXFriend) BaseApplication.getInstance().getContactList().get(userId);
							cardExt = new CardExt(1, hxFriend.getWkId(), hxFriend.getName(),
										hxFriend.getPicUrl());
						}else{
							try {
								hxFriend = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(userId);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							// A SQLException leaves hxFriend null, so this return also covers a
							// failed lookup.
							if(hxFriend==null) return;
							cardExt = new CardExt(1, hxFriend.getWkId(), hxFriend.getName(),
									hxFriend.getPicUrl());
						}
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardExt", cardExt);
				IntentUtil.startActivity(context, ForwardMessageActivity.class, bundle);
				
			}
		});	

		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 配置bundle，并跳转
				Bundle bundleNew = new Bundle();
				bundle.putString("userId", userId);
				// ReportActivity receives only bundleNew, which carries the userId.
				bundleNew.putString("userId", userId);
				IntentUtil.startActivity(FriendSettingActivity.this,
						ReportActivity.class, bundleNew);

			}
		});
		
		shielding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// isChecked already reflects the state after the click, so a checked box means add
				// to the blacklist.
				if (shielding.isChecked()) {
					moveToBlacklist(userId);
				} else {
					removeOutBlacklist(userId);
				}

			}
		});

		objMyCb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Type 0 always pairs with objMyCb and type 1 with myObjCb, and the callbacks
				// revert the same box on failure.
				if (objMyCb.isChecked()) {
					pullCircleBlack(userId, 0);
				}else {
					delCircleBlack(userId, 0);
				}

			}
		});

		myObjCb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (myObjCb.isChecked()) {
					pullCircleBlack(userId, 1);
				}else {
					delCircleBlack(userId, 1);
				}

			}
		});

	}

	/**
	 * Null unless the "user" extra was passed.
	 */
	FriendBean user;
	/**
	 * 获取权限详情
	 */
	private void getQxDetail() {
		//显示获取权限详情的进度
		DialogUtil.showProgressDialog(context, "获取权限详情中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// On success the reply resets both checkboxes and isShield to false, then walks the items:
		// type "0" checks objMyCb, type "1" checks myObjCb and sets isShield true, and other types
		// are ignored. Example: items of types ["1"] give objMyCb off, myObjCb on, isShield true;
		// an empty list leaves all three false. A null item list throws in the loop and lands in
		// the catch.
		CircleApi.getBlackDetail(context,BaseApplication.getAuser().getWkId(), userId, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl,
					JSONObject response, int errorCode) {
				try {
					NeighborCircleQXResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleQXResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						if (responseBean.getResponse() != null) {
							List<QxDetailBean> item = responseBean.getResponse().getItem();
							objMyCb.setChecked(false);
							myObjCb.setChecked(false);
							CircleDBHelper.getInstance(context).updateIsShield(userId, false);
							for (QxDetailBean qxDetailBean : item) {
								if ("0".equals(qxDetailBean.getType())) {
									objMyCb.setChecked(true);
								}else if ("1".equals(qxDetailBean.getType())) {
									CircleDBHelper.getInstance(context).updateIsShield(userId, true);
									myObjCb.setChecked(true);
								}
							}
						}
					}else {
						ToastUtil.showToast(context, "获取失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
				// Sits after the try/catch, so it runs on every path. The blacklist methods leave
				// their dialog open on success and call this method, so this is the only close on
				// that path.
				DialogUtil.closeProgressDialog();
			}
		});
	}
	
	/**
	 *  从鹰眼范围屏蔽的人中移除某个用户
	 * @param userId
	 */
	private void delCircleBlack(final String userId, final int type) {
		DialogUtil.showProgressDialog(context, "请稍候...");
		DialogUtil.setDialogCancelable(false);
		List<String> userIds = new ArrayList<String>();
		userIds.add(userId);
		CircleApi.batchDelCircleBlack(context,BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl,
					JSONObject response, int errorCode) {
				// The dialog closes before parsing, so it is gone even if parsing throws.
				if (DialogUtil.isProgressDialogShowing()) {
					DialogUtil.closeProgressDialog();
				}
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						// Only type 1 mirrors the change into the local isShield flag.
						if (type == 1) {
							CircleDBHelper.getInstance(context).updateIsShield(userId, false);
						}
						ToastUtil.showToast(context, getString(R.string.setting_success));
					}else {
						(type == 0 ? objMyCb : myObjCb).setChecked(true);
						ToastUtil.showToast(context, getString(R.string.setting_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					(type == 0 ? objMyCb : myObjCb).setChecked(true);
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
			}
		});
	}
	/**
	 *  往鹰眼范围屏蔽的人中添加某个用户
	 * @param userId
	 */
	private void pullCircleBlack(final String userId, final int type) {
		DialogUtil.showProgressDialog(context, "请稍候...");
		DialogUtil.setDialogCancelable(false);
		List<String> userIds = new ArrayList<String>();
		userIds.add(userId);
		// Like the delete call, it sends a one-element list to the batch API.
		CircleApi.batchPullCircleBlack(context,BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl,
					JSONObject response, int errorCode) {
				if (DialogUtil.isProgressDialogShowing()) {
					DialogUtil.closeProgressDialog();
				}
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						if (type == 1) {
							CircleDBHelper.getInstance(context).updateIsShield(userId, true);
						}
						ToastUtil.showToast(context, getString(R.string.setting_success));
					}else {
						(type == 0 ? objMyCb : myObjCb).setChecked(false);
						ToastUtil.showToast(context, getString(R.string.setting_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					(type == 0 ? objMyCb : myObjCb).setChecked(false);
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
			}
		});
	}
	
	//从好友列表里删除
	private void deleteFriend(final String userId) {
		DialogUtil.showProgressDialog(context, R.string.delete_friend_ing);
		DialogUtil.setDialogCancelable(true);
		ServiceApi.delete(context, BaseApplication.getAuser().getWkId(), userId, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						CMDMessageApi.sendContactMessages(context, "DeleteContact", userId, BaseApplication.getAuser().getWkId(), "", new IApiCallBack() {
							@Override
							public void onGetResult(String requestUrl,
									JSONObject response, int errorCode) {
							}
						});
						ToastUtil.showToast(context, getString(R.string.delete_friend_success));
						HXFriend hxFriend = (HXFriend) BaseApplication.getInstance().getContactList().get(userId);
						// The contact may already be missing from the in-memory list, so removal
						// is skipped then.
						if(hxFriend!=null){
							BaseApplication.getInstance().deleteContact(hxFriend);
						}
						
						if (MainActivity.instance != null) {
							((MainActivity) MainActivity.instance).refreshContactUI();
						}
						CircleDBHelper.getInstance(context).deleteCirlceByWkId(userId);
						
						// onActivityResult set result 2 before calling this method. This call
						// replaces it, so the caller gets RESULT_OK only after a successful delete
						// and 2 otherwise.
						setResult(RESULT_OK);
						REQUEST_CODE = 1;
						if(REQUEST_CODE == 1) {
							RESULT = 1;
							finish();
						}
						finish();
					} else {
						ToastUtil.showToast(context, getString(R.string.delete_friend_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
				// Also closes the dialog after a failure or exception; on success it runs after
				// finish has been requested.
				DialogUtil.closeProgressDialog();
			}
		});
	}

	/**
	 *  添加到黑名单
	 * @param username
	 */
	private void moveToBlacklist(final String username) {
		DialogUtil.showProgressDialog(context, R.string.add_user_to_blackList_ing);
		DialogUtil.setDialogCancelable(true);
		BlackListApi.addUserToBlackList(context, username, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl,
					JSONObject response, int errorCode) {
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						blackList.add(username);
						
						// Its reply first resets isShield to false and then applies the server's
						// items. If that reply arrives after the updateIsShield call below, the
						// server's type "1" entry decides the final flag.
						getQxDetail();
						EMContactManager.getInstance().saveBlackList(blackList);
						//删除聊天记录
						EMChatManager.getInstance().deleteConversation(username,false,false);
						//刷新鹰眼好友
						CircleDBHelper.getInstance(context).updateIsShield(username, true);
					}else {
						DialogUtil.closeProgressDialog();
						shielding.setChecked(false);
						ToastUtil.showToast(context, getString(R.string.add_user_to_blackList_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					shielding.setChecked(false);
					DialogUtil.closeProgressDialog();
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
			}
		});
	}
	/**
	 * 把user从黑名单移除
	 * @param tobeRemoveUser
	 */
	private void removeOutBlacklist(final String tobeRemoveUser) {
		DialogUtil.showProgressDialog(context, R.string.delete_user_from_blackList_ing);
		DialogUtil.setDialogCancelable(true);
		BlackListApi.deleteUserFromBlackList(context, tobeRemoveUser, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl,
					JSONObject response, int errorCode) {
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						blackList.remove(tobeRemoveUser);
						EMContactManager.getInstance().saveBlackList(blackList);
						getQxDetail();
					}else {
						DialogUtil.closeProgressDialog();
						// Re-checks the box, since the click that got here had unchecked it.
						shielding.setChecked(true);
						ToastUtil.showToast(context, getString(R.string.delete_user_from_blackList_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					shielding.setChecked(true);
					DialogUtil.closeProgressDialog();
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(2);
			switch (requestCode) {
			case REQUEST_CODE_DELETE_FRIEND:
				deleteFriend(userId);
				break;
			}
		}
	}
}
