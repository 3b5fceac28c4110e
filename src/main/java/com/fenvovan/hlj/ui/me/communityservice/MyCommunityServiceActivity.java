/*
 * Shows the community service record for one of the logged-in user's departments and lets the user
 * like or dislike it. setDepts fills parallel name and id lists from the logged-in user. The
 * chooser is started for a result with request code 1000, and onActivityResult turns the returned
 * index into a dept id and calls checkService. checkService fills the panel and stores id, isZan,
 * isCai, score and user, which the like, dislike and profile handlers read later. GoodOrBad posts
 * an evaluation for the stored id and, on success, updates the flags and the shown score.
 */
package com.fenvovan.hlj.ui.me.communityservice;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.community.CommunitySerDetailBean;
import com.fenvovan.hlj.http.communityservice.CommunityServiceApi;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.ui.me.MeFragment;
import com.fenvovan.hlj.util.DXDialogUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommunityServiceActivity extends Activity implements
		OnClickListener {
	private LinearLayout back;
	private RelativeLayout choose;
	private TextView communityTv, name, signature, userNum, storeNum, scoreTv, stateTv;
	private Button applyBut;
	private Context context;
	private String deptId, id;
	/**
	 * deptSw is the chosen index into depts and deptIds, and -1 until a choice comes back. isZan
	 * and isCai are 1 when this user has already liked or disliked the service.
	 */
	private int deptSw = -1, isZan, isCai, score;
	/**
	 * depts and deptIds are filled together, so the same index gives a department's name and its
	 * id.
	 */
	private List<String> depts = new ArrayList<String>();
	private List<String> deptIds = new ArrayList<String>();
	private LinearLayout viewShow;
	private RelativeLayout viewShow2;
	private LinearLayout good, bad, personInfo;
	private ImageView goodImg, badImg, face;
	Auser user;
	/**
	 * Set only by the profile lookup in onClick, just before godetail passes it on.
	 */
	FriendBean friend;
	private ProgressDialog dialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_community_service_layout);
		context = this;
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(true);
		intView();
		setListener();
		setDepts();
	}
	
	/**
	 * A flag of exactly 1 shows the marked image, and any other value shows the plain one.
	 */
	private void setImg(){
		if(isZan==1){
			goodImg.setImageResource(R.drawable.good_img_2);
		}else{
			goodImg.setImageResource(R.drawable.good_img);
		}
		if(isCai==1){
			badImg.setImageResource(R.drawable.bad_img_2);
		}else{
			badImg.setImageResource(R.drawable.bad_img);
		}
	}

	/**
	 * A count of 0 shows the empty view. Otherwise only the first item is shown. The dialog is
	 * also dismissed, with a message, when the request fails.
	 */
	private void checkService(final String id) {
	// The evaluator is the logged-in user from BaseApplication, not the person who owns the
	// service.
	String userId=BaseApplication.getAuser().getWkId();
		// The same dialog is reused when the department changes, so it is only shown if it isn't
		// already up.
		if(!dialog.isShowing()){
			dialog.show();
		}
		CommunityServiceApi.SocialServeUsers(context, id, userId, 3,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						try {
							// An errorCode of -1 is taken as a failed request and handled like a
							// bad server code.
							if (errorCode != -1) {
								String code = response.getString("errorcode");
								// Only the string "00" counts as success, and any other value
								// falls through to the failure toast.
								if ("00".equals(code)) {
									int count = response.getJSONObject(
											"response").getInt("count");
									if (count == 0) {
										dialog.dismiss();
										viewShow.setVisibility(View.GONE);
										viewShow2
												.setVisibility(View.VISIBLE);
									} else {
										JSONArray array = response.getJSONObject(
												"response").getJSONArray("item");
										if (array.length() > 0) {
											String json = array.get(0).toString();
											CommunitySerDetailBean bean = FastJsonUtil
													.parseObject(json,
															CommunitySerDetailBean.class);
											// This stores the service record's own id in the
											// field, not the dept id passed in as the parameter;
											// GoodOrBad later sends this field.
											MyCommunityServiceActivity.this.id=bean.getId();
											isZan = bean.getIsZan();
											isCai = bean.getIsCai();
											setImg();
											user = bean.getAuser();
											// The score is kept as the base for the +1 or -1 that
											// GoodOrBad shows.
											score=bean.getScore();
											if(bean.getState()==1){
												stateTv.setVisibility(View.VISIBLE);
											}else{
												stateTv.setVisibility(View.GONE);
											}
											if(user!=null){
												imageLoader
														.displayImage(
																UrlUtil.getImageDisplayUrl(
																		context,
																		user.getPicUrl()),
																face,
																RoundedBitmapDisplayerUtil
																		.getAvatarDisplayImageOptions(
																				context,
																				face));
												name.setText(user.getName());
												// A null signature is replaced by fixed placeholder
												// text. An empty string is shown as it is.
												if (user.getSignature() == null) {
													signature
															.setText("这个人很懒，什么都没有留下~");
												} else {
													signature.setText(user
															.getSignature());
												}
											}
											userNum.setText(String.valueOf(bean.getUsersNumber()));
											storeNum.setText(String.valueOf(bean.getStoreNumber()));
											scoreTv.setText(String.valueOf(bean.getScore()));
											viewShow
													.setVisibility(View.VISIBLE);
											viewShow2
													.setVisibility(View.GONE);
											dialog.dismiss();
										}
									}
								} else {
									dialog.dismiss();
									ToastUtil.showToast(context, "加载失败");
								}
							} else {
								dialog.dismiss();
								ToastUtil.showToast(context, "加载失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtil.showToast(context, "加载失败");
						}
					}
				});
	}

	private void setDepts() {
		// Names and ids are appended in the same order, so the index the chooser returns lines up
		// with both lists.
		for (int j = 0; j < BaseApplication.getAuser().getUdept().size(); j++) {
			UDeptBean uDeptBean = BaseApplication.getAuser().getUdept().get(j);
			depts.add(uDeptBean.getDeptName());
			deptIds.add(uDeptBean.getDeptId());
		}
	}

	private void chooseCommunity() {
		// The current deptSw is passed as "num" along with the names, and the chooser sends its
		// pick back under the same key.
		String[] arr = depts.toArray(new String[depts.size()]);
		startActivityForResult(
				new Intent(context, DXDialogUtil.class).putExtra("value", arr)
						.putExtra("num", deptSw), 1000);
	}

	private void intView() {
		back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		communityTv = (TextView) findViewById(R.id.community_tv);
		applyBut = (Button) findViewById(R.id.applyBut);
		choose = (RelativeLayout) findViewById(R.id.choose_community);
		// 有社区服务时显示
		viewShow = (LinearLayout) findViewById(R.id.viewShow);
		// 没有社区服务时显示
		viewShow2 = (RelativeLayout) findViewById(R.id.viewShow2);
		personInfo = (LinearLayout) findViewById(R.id.ll_person_info);
		good = (LinearLayout) findViewById(R.id.good_ll);
		bad = (LinearLayout) findViewById(R.id.bad_ll);
		goodImg = (ImageView) findViewById(R.id.good_img);
		badImg = (ImageView) findViewById(R.id.bad_img);
		face = (ImageView) findViewById(R.id.face_img_iv);
		name = (TextView) findViewById(R.id.name_tv);
		signature = (TextView) findViewById(R.id.signature_tv);
		userNum=(TextView) findViewById(R.id.userNum);
		storeNum=(TextView) findViewById(R.id.storeNum);
		scoreTv=(TextView) findViewById(R.id.score);
		stateTv=(TextView) findViewById(R.id.stateTv);
	}

	private void setListener() {
		back.setOnClickListener(this);
		personInfo.setOnClickListener(this);
		good.setOnClickListener(this);
		bad.setOnClickListener(this);
		applyBut.setOnClickListener(this);
		choose.setOnClickListener(this);
	}
	
	private void godetail(){
		Bundle bundle=new Bundle();
		// The profile fetched in onClick is passed under the key "user".
		bundle.putSerializable("user", friend);
		IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);		
	}
	
	/**
	 * type 0 is a like and 1 is a dislike. The score field itself is never changed, so the label
	 * always shows base ± 1. For example, with a base of 5, a like shows 6 and a later dislike
	 * shows 4.
	 */
	private void GoodOrBad(final int type){
		CommunityServiceApi.UsrSocialEvaluation(context, id, type, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					if (errorCode != -1) {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							// If the user had disliked before, a like clears isCai so that only
							// one of the two flags is 1.
							if(type==0){
								if(isZan==0&&isCai==0){
									isZan=1;
								}else if(isZan==0&&isCai==1){
									isZan=1;
									isCai=0;
								}
								scoreTv.setText(String.valueOf(score+1));
							}
							// This mirrors the like branch: a dislike sets isCai and clears any
							// earlier like.
							if(type==1){
								if(isCai==0&&isZan==0){
									isCai=1;
								}else if(isCai==0&&isZan==1){
									isCai=1;
									isZan=0;
								}
								scoreTv.setText(String.valueOf(score-1));
							}
							setImg();
							ToastUtil.showToast(context, "评价成功！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case com.fenvovan.hlj.R.id.ll_back:
			finish();
			break;
		case R.id.choose_community:
			chooseCommunity();
			break;
		case R.id.ll_person_info:
			// Taps are ignored until checkService has loaded a service owner.
			if (user == null) {
				break;
			}
			// The owner's wkId is wrapped in single quotes before it is sent as the lookup value.
			GetUserInfosApi.getUserInfos(context, "PersonalInfo",
					"'" + user.getWkId() + "'", new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl,
								JSONObject response, int errorCode) {
							if (errorCode != -1) {
								ResponseBean resp = FastJsonUtil.parseObject(
										response.toString(), ResponseBean.class);
								if (resp.getErrorcode().equals("00")) {

									try {
										// Only the first returned item is parsed. A parse or JSON
										// error is caught, and then no detail screen opens.
										friend = FastJsonUtil.parseObject(
												response.getJSONObject(
														"response").getJSONArray(
														"item").get(0)
														.toString(),
												FriendBean.class);
										godetail();
									} catch (Exception e) {

										e.printStackTrace();
									}
								}
							}

						}
					});
			break;
		case R.id.good_ll:
			// A like is only sent when none is recorded yet, so repeated taps do nothing.
			if(isZan==0){
				GoodOrBad(0);
			}
			break;
		case R.id.bad_ll:
			// A dislike is likewise only sent when isCai is still 0.
			if(isCai==0){
				GoodOrBad(1);
			}
			break;
		case R.id.applyBut:
			// This reads a static status held on MeFragment. 0 opens the application form, 1 to 3
			// show a status toast, and any other value does nothing.
			if (MeFragment.isApply == 0) {
				IntentUtil.startActivity(context,ApplyForCommunityActivity.class);
			} else if (MeFragment.isApply == 1) {
				ToastUtil.showToast(context, "您已递交过申请");
			} else if (MeFragment.isApply == 2) {
				ToastUtil.showToast(context, "您已是准社服");
			} else if(MeFragment.isApply == 3){
				ToastUtil.showToast(context, "您已是社服");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser, or any other request code, leaves the current department and panel
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			// The returned index selects both the shown name and the id that checkService loads.
			deptSw = data.getIntExtra("num", -1);
			communityTv.setText(depts.get(deptSw));
			deptId = deptIds.get(deptSw);
			checkService(deptId);
		}
	}

}
