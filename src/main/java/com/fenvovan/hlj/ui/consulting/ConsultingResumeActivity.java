/*
 * Shows a consulting profile screen for the ConsultingBean passed in the launching Intent under
 * "user": avatar, name, introduction and a bottom button that sends a message, adds a friend, or
 * is hidden. onCreate finds the views and sets listeners before initData, which draws from them,
 * and then getResume fetches the latest profile. When the picture, name or introduction differs,
 * getResume copies the new values into user, redraws, and updates the matching entry in one of
 * three static fragment lists so those lists show them too. The settings screen can hand back a
 * replacement user through onActivityResult, and onResume redraws from user each time the screen
 * comes to the front.
 */
package com.fenvovan.hlj.ui.consulting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.bean.consulting.ConsultingResponseBean;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingLawFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingOpinionFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingServiceFragment;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class ConsultingResumeActivity extends BaseActivity implements OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LinearLayout llMore, llBack, llButton, ll_person;
	/**
	 * Static, so every instance of this screen shares one profile, and opening a new one with a
	 * "user" extra replaces it for all of them.
	 */
	private static ConsultingBean user;
	private Bundle bundle;
	private Context context;
	private ImageView avatar;
	private TextView name, resume;
	private Button button;
	/**
	 * Filled by the first successful user-info lookup, so later taps on the person area open the
	 * detail screen without another request.
	 */
	private FriendBean creater;

	private TextView show_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_resume_activity);
		context = this;
		bundle = getIntent().getExtras();
		// Without a "user" extra the earlier static value stays in use; getExtras() is
		// dereferenced directly, so the Intent must carry extras.
		if (bundle.containsKey("user")) {
			user = (ConsultingBean) bundle.getSerializable("user");
		}
		// initView must run first, because initData and initListener use the views it looks up.
		initView();
		initListener();
		initData();
		getResume();
	}

	private void initData() {
		// An empty picUrl passes a null URI, so the loader fetches no remote picture.
		if (!user.getPicUrl().equals("")) {
			String faceUrl = UrlUtil.getImageDisplayUrl(context, user.getPicUrl());
			imageLoader.displayImage(faceUrl, avatar, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, avatar));
		} else {
			imageLoader.displayImage(null, avatar, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, avatar));
		}
		name.setText(user.getName());
		if (!user.getDoc().equals("")) {
			resume.setText(user.getDoc());
		} else {
			resume.setText("没有填写个人介绍");
		}

		// Your own profile hides the button. For anyone else its label depends on whether their
		// wkId is a key in the contact list, which is the same check the btn case in onClick uses
		// to choose its action.
		if (BaseApplication.getAuser().getWkId().equals(user.getWkId())) {
			llButton.setVisibility(View.GONE);
		} else {
			if (BaseApplication.getInstance().getContactList().containsKey(user.getWkId())) {
				llButton.setVisibility(View.VISIBLE);
				button.setText("发送消息");
			} else {
				llButton.setVisibility(View.VISIBLE);
				button.setText("加为好友");
			}
		}

	}

	private void initView() {
		show_tv = (TextView) findViewById(R.id.show_tv);
		ll_person = (LinearLayout) findViewById(R.id.ll_person);
		llBack = (LinearLayout) findViewById(R.id.title_back);
		llMore = (LinearLayout) findViewById(R.id.title_more);
		avatar = (ImageView) findViewById(R.id.avatar);
		name = (TextView) findViewById(R.id.name);
		resume = (TextView) findViewById(R.id.resume);
		llButton = (LinearLayout) findViewById(R.id.ll_btn);
		button = (Button) findViewById(R.id.btn);

	}

	private void initListener() {
		llBack.setOnClickListener(this);
		llMore.setOnClickListener(this);
		button.setOnClickListener(this);
		ll_person.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_more:
			// This local Bundle hides the field of the same name.
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			// Request code 0; the settings screen's result arrives in onActivityResult, which may
			// replace user.
			IntentUtil.startActivityForResult(ConsultingResumeActivity.this, ConsultingSettingActivity.class, 0, bundle);
			break;
		case R.id.ll_person:
			if (creater != null) {
				go2detail();
			} else {
				// The wkId is wrapped in single quotes before sending. An errorCode of -1 is
				// ignored silently. Only the first element of response.item is parsed. A missing
				// key or an empty array throws, the exception is printed, and no navigation
				// happens.
				GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + user.getWkId() + "'", new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode == -1) {
							return;
						} else {
							ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
							if (resp.getErrorcode().equals("00")) {
								try {
									creater = FastJsonUtil.parseObject(response.getJSONObject("response").getJSONArray("item").get(0).toString(), FriendBean.class);
									go2detail();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
			}
			break;
		case R.id.btn:
			// Existing contacts open the chat with their wkId and display name; anyone else goes
			// to the add-friend screen with the wkId under "ADDID".
			if (BaseApplication.getInstance().getContactList().containsKey(user.getWkId())) {
				startActivity(new Intent(ConsultingResumeActivity.this, ChatActivity.class).putExtra("userId", user.getWkId()).putExtra("showName", user.getName()));
			} else {
				Intent intent = new Intent(ConsultingResumeActivity.this, ConsultingAddFriend.class);
				intent.putExtra("ADDID", user.getWkId());
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 添加contact
	 * 
	 * @param wkId
	 */
	public void addContact(final String wkId) {
		// The dialog is shown on the UI thread, and the request then runs on a new thread. Both
		// outcomes post back with runOnUiThread, because the dialog and toast must be touched on
		// the main thread.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {

				try {
					// demo写死了个reason，实际应该让用户手动填入
					String s = getResources().getString(R.string.Add_a_friend);
					EMContactManager.getInstance().addContact(wkId, s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(R.string.send_successful);
							ToastUtil.showToast(context, s1);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(R.string.Request_add_buddy_failure);
							// On failure the exception's message is appended to the localized
							// failure text.
							ToastUtil.showToast(context, s2 + e.getMessage());
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Passes the cached creater, so callers must set it first.
	 */
	public void go2detail() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", creater);
		IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first display draws twice. After the settings
		// screen it redraws with the user set in onActivityResult, which Android delivers before
		// onResume.
		initData();
	}

	public void getResume() {
		ConsultingApi.getResume(context, user.getUsrtype(), user.getWkId(), 1, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {

					ConsultingResponseBean consultingResponse = FastJsonUtil.parseObject(response.toString(), ConsultingResponseBean.class);
					if (consultingResponse.isSuccess()) {
						if (consultingResponse != null) {
							// Only the first item of the response list is used.
							ConsultingBean consultingUser = consultingResponse.getResponse().getItem().get(0);
							if (consultingUser != null) {

								// usrtype 7 gets the institution-introduction heading; every other
								// type gets the personal one.
								if (consultingUser.getUsrtype() == 7) {

									show_tv.setText("机构简介");
								} else {
									show_tv.setText("个人简介");
								}

								// Nothing is copied or redrawn unless at least one of picture,
								// name or introduction changed.
								if (!user.getDoc().equals(consultingUser.getDoc()) || !user.getName().equals(consultingUser.getName()) || !user.getPicUrl().equals(consultingUser.getPicUrl())) {
									user.setPicUrl(consultingUser.getPicUrl());
									user.setName(consultingUser.getName());
									user.setDoc(consultingUser.getDoc());
									initData();

									// The first condition wins. For example, usrtype 6 with status
									// "意见领袖" updates the opinion list, not the law list. Anything
									// matching neither pair falls to the service list.
									if (user.getUsrtype() == 5 || user.getStatus().equals("意见领袖")) {
										// The loop stops at the first entry with the same wkId, so
										// only that entry is updated.
										for (int i = 0; i < ConsultingOpinionFragment.opinionList.size(); i++) {
											if (ConsultingOpinionFragment.opinionList.get(i).getWkId().equals(user.getWkId())) {
												ConsultingOpinionFragment.opinionList.get(i).setPicUrl(user.getPicUrl());
												ConsultingOpinionFragment.opinionList.get(i).setName(user.getName());
												ConsultingOpinionFragment.opinionList.get(i).setDoc(user.getDoc());
												ConsultingOpinionFragment.opinionAdapter.notifyDataSetChanged();
												break;
											}
										}
									} else if (user.getUsrtype() == 6 || user.getStatus().equals("法律咨询")) {
										for (int i = 0; i < ConsultingLawFragment.lawList.size(); i++) {
											if (ConsultingLawFragment.lawList.get(i).getWkId().equals(user.getWkId())) {
												ConsultingLawFragment.lawList.get(i).setPicUrl(user.getPicUrl());
												ConsultingLawFragment.lawList.get(i).setName(user.getName());
												ConsultingLawFragment.lawList.get(i).setDoc(user.getDoc());
												ConsultingLawFragment.lawAdapter.notifyDataSetChanged();
												break;
											}
										}
									} else {
										for (int i = 0; i < ConsultingServiceFragment.serviceList.size(); i++) {
											if (ConsultingServiceFragment.serviceList.get(i).getWkId().equals(user.getWkId())) {
												ConsultingServiceFragment.serviceList.get(i).setPicUrl(user.getPicUrl());
												ConsultingServiceFragment.serviceList.get(i).setName(user.getName());
												ConsultingServiceFragment.serviceList.get(i).setDoc(user.getDoc());
												// The service adapter is null-checked before use,
												// unlike the other two adapters.
												if (ConsultingServiceFragment.serviceAdapter != null) {
													ConsultingServiceFragment.serviceAdapter.notifyDataSetChanged();
												}
												break;
											}
										}
									}

								}
							}
						}
					}
				} else {
					// Shown only when the request itself fails; a reply that is not a success is
					// ignored silently.
					ToastUtil.showToast(context, "获取最新详情失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replaces user, and it then reads data's extras without a null check.
		if (resultCode == RESULT_OK) {
			user = (ConsultingBean) data.getExtras().getSerializable("user");
		}
	}
}
