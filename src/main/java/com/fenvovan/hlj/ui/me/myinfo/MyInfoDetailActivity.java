/*
 * Shows the signed-in user's profile: name, signature, age and sex badge, avatar, default address,
 * latest circle post and latest travel note. initData fills the profile fields from the user
 * cached in BaseApplication. The circle and travel requests start once in onCreate and each fills
 * its own section. getMyInfo runs on every resume, swaps the cached user for the server copy and
 * reruns initData. Taps open the large avatar, the travel note list or the circle post list, each
 * keyed by the user's wkId.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleDetailBean;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.bean.userinfos.MyAusersBean;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.circle.CircleMyDynamicActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.MyTravelNotesActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MyInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private LinearLayout myPicLl;// 我的照片
	private TextView totalTv;
	private TextView txtTv;
	private ImageView personIv;
	private ImageView faceImageIv;
	private LinearLayout ll_travel;

	private TextView age_tv, nameTv;
	private TextView sex_tv;
	private LinearLayout age_sex_tv;
	private TextView grqmTv;
	private TextView addressTv;

	private ImageView travel_img;
	private TextView travel_text, travel_count;

	private Activity activity;
	private ProgressDialog dialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_person_info_activity);
		activity = this;
		initView();
		initListener();
		initData();
		// These two requests are issued once per creation, so unlike the profile fields they are
		// not refreshed on resume.
		getCircleDetail();
		getPersonTravel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate always sets activity before the first onResume, so the profile is requested on
		// first display and again each time the screen returns.
		if (activity != null) {
			getMyInfo();
		}
	}

	/**
	 * Needs initView to have bound the views; getMyInfo calls it again after storing fresh data.
	 */
	private void initData() {
		Auser auser = BaseApplication.getAuser();
		nameTv.setText(auser.getName());
		// Only null gets the fallback text; an empty signature is shown as empty.
		if (auser.getSignature() == null) {
			grqmTv.setText("这个人很懒，什么都没有留下~");
		} else {
			grqmTv.setText(auser.getSignature());
		}
		age_tv.setText(auser.getAge());
		// Any value other than "1", including null, gets the female symbol and background.
		if ("1".equals(auser.getSex())) {// 男
			sex_tv.setText("♂");
			age_sex_tv.setBackgroundResource(R.drawable.age_sex_boy_color);
		} else {
			sex_tv.setText("♀");
			age_sex_tv.setBackgroundResource(R.drawable.age_sex_girl_color);
		}
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this,
				BaseApplication.getAuser().getPicUrl()), faceImageIv,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this,
						faceImageIv));
		// boy ends up 0 when the text is ♂ and -1 otherwise; girl the reverse.
		String sexSpan = sex_tv.getText().toString();
		boy = sexSpan.indexOf("♂");
		girl = sexSpan.indexOf("♀");

		// The loop stops at the first entry with isDefault 1 and shows its dept and parent names.
		// Each non-default entry before it writes the "not filled in" text, so a list with no
		// default ends on that text. An empty list leaves the previous address in place.
		List<UDeptBean> list = BaseApplication.getAuser().getUdept();
		for (UDeptBean bean : list) {
			if (bean.getIsDefault() == 1) {
				addressTv.setText(bean.getDeptName() + " " + bean.getParentName());
				break;
			}else {
				addressTv.setText("未填写");
			}
		}

	}

	/**
	 * The id is sent wrapped in single quotes, so a wkId of 42 goes out as '42'.
	 */
	private void getMyInfo() {
		String wkId = "'" + BaseApplication.getAuser().getWkId() + "'";

		GetUserInfosApi.getUserInfos(this, "PersonalInfo", wkId,
				new IApiCallBack() {
					@Override
					public void onGetResult(String sign, JSONObject response,
							int resultCode) {
						if (resultCode != -1) {
							MyAusersBean myAusersBean = FastJsonUtil
									.parseObject(response.toString(),
											MyAusersBean.class);
							// Only a successful reply with at least one item replaces the cached
							// user, and the first item is used. Any other reply leaves the screen
							// unchanged.
							if (myAusersBean != null
									&& myAusersBean.isSuccess()
									&& myAusersBean.getResponse() != null
									&& myAusersBean.getResponse().getItem() != null
									&& myAusersBean.getResponse().getItem()
											.size() > 0) {
								BaseApplication.setAuser(myAusersBean.getResponse().getItem()
										.get(0));
								initData();
							}
						}
					}
				});

	}

	private void initListener() {
		back.setOnClickListener(this);
		myPicLl.setOnClickListener(this);
		faceImageIv.setOnClickListener(this);
		ll_travel.setOnClickListener(this);
	}

	/**
	 * Binds every view used by the listeners and the request callbacks, so it must run before
	 * initListener and before any request starts.
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		faceImageIv = (ImageView) findViewById(R.id.iv_face_img);
		age_sex_tv = (LinearLayout) findViewById(R.id.age_sex_tv);
		age_tv = (TextView) findViewById(R.id.age_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		grqmTv = (TextView) findViewById(R.id.grqm_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		ll_travel = (LinearLayout) findViewById(R.id.ll_travel);
		travel_count = (TextView) findViewById(R.id.travel_count);
		travel_img = (ImageView) findViewById(R.id.travel_img);
		travel_text = (TextView) findViewById(R.id.travel_text);
		myPicLl = (LinearLayout) findViewById(R.id.ll_my_pic);
		totalTv = (TextView) findViewById(R.id.total_count_tv);
		personIv = (ImageView) findViewById(R.id.iv_pic_person);
		txtTv = (TextView) findViewById(R.id.tv_txt_content);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {// 返回
			finish();
		} else if (id == R.id.iv_face_img) {
			String[] imageUrls = new String[1];
			Auser user = BaseApplication.getAuser();
			// A null bigPicUrl also takes this branch; only an empty string falls through to the
			// small picture URL.
			if (!"".equals(user.getBigPicUrl())) {
				imageUrls[0] = UrlUtil.getImageDisplayUrl(this,
						user.getBigPicUrl());
			} else if (user.getPicUrl() != null
					&& user.getPicUrl().indexOf("http://") < 0) {
				imageUrls[0] = UrlUtil.getImageDisplayUrl(this,
						user.getPicUrl().replace("thumbnail", ""));
			} else {
				imageUrls[0] = UrlUtil.getImageDisplayUrl(this,
						user.getPicUrl());
			}
			Bundle bundle = new Bundle();
			bundle.putInt("image_index", 0);
			bundle.putBoolean("needIndicator", false);
			bundle.putStringArray("image_urls", imageUrls);
			IntentUtil.startActivity(this, ImagePagerActivity.class, bundle);
		} else if (id == R.id.ll_travel) {

			Intent intent = new Intent(this, MyTravelNotesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("creater", BaseApplication.getAuser().getWkId());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_my_pic) {
			Bundle bundle = new Bundle();
			bundle.putString("wkId", BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(this, CircleMyDynamicActivity.class,
					bundle);
		}
	}

	/**
	 * @Title: getCircleDetail
	 * @Description: 获取圈子动态
	 */
	private void getCircleDetail() {

		// The current user's wkId fills both user arguments, so the feed requested is the user's
		// own.
		CircleApi.getPersonNewDetail(this, BaseApplication.getAuser()
				.getWkId(), BaseApplication.getAuser().getWkId(),
				new IApiCallBack() {
					@Override
					public void onGetResult(String sign, JSONObject response,
							int resultCode) {

						// Success needs a code other than -1 and errorcode "00"; otherwise the
						// section keeps its layout defaults.
						if (resultCode != -1 && response != null) {
							NeighborCircleDetailBean ncdb = FastJsonUtil
									.parseObject(response.toString(),
											NeighborCircleDetailBean.class);
							if (ncdb != null
									&& "00".equals(ncdb.getErrorcode())) {
								NeighborCircleBean ncb = ncdb.getResponse();
								if (ncb != null) {
									myPicLl.setVisibility(View.VISIBLE);
									// Only the first post's picture is shown. With no posts the
									// thumbnail is hidden, but the section stays visible.
									if (ncb.getNeighborCircleContents() != null
											&& ncb.getNeighborCircleContents()
													.size() > 0) {
										imageLoader
												.displayImage(
														UrlUtil.getImageDisplayUrl(
																MyInfoDetailActivity.this,
																ncb.getNeighborCircleContents()
																		.get(0)
																		.getPicUrl()),
														personIv,
														RoundedBitmapDisplayerUtil
																.getDefaultDisplayImageOptions(
																		MyInfoDetailActivity.this,
																		personIv));
									} else {
										personIv.setVisibility(View.GONE);

									}
									// The total is read from the top level of the raw JSON, not
									// from the parsed bean. If the key is missing, the count text
									// is left as it was and the post text is still set.
									try {
										String totalCout = response
												.getString("totalCout");
										totalTv.setText(totalCout);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									txtTv.setText(SmileUtils.getSmiledText(
											MyInfoDetailActivity.this,
											ncb.getContent()));
								}

							}

						}
					}
				});
	}

	int boy, girl;

	/**
	 * 获取我的游记
	 */
	private void getPersonTravel() {
		TravelApi.getFriendTravelNotesList(this, BaseApplication.getAuser()
				.getWkId(), new IApiCallBack() {
			@Override
			public void onGetResult(String sign, JSONObject response,
					int resultCode) {
				// A code of -1 shows a toast, while an errorcode other than "00" shows nothing.
				if (resultCode != -1) {
					// Any exception in this block, such as a missing key or a parse failure, is
					// swallowed and leaves the travel row as it was.
					try {
						// 00是成功
						if ("00".equals(response.getString("errorcode"))) {

							Gson gson = new Gson();
							TravelNotesModel travelNotesModel = gson.fromJson(
									response.toString(),
									new TypeToken<TravelNotesModel>() {
									}.getType());
							List<TravelNotesModel.Item> items = travelNotesModel
									.getResponse().getItem();
							// Title and thumbnail come from the first note. The count is read
							// separately from response.count in the raw JSON rather than from the
							// list size.
							if (items.size() > 0) {
								travel_text.setText(items.get(0).getTitle());
								imageLoader
										.displayImage(
												UrlUtil.getImageDisplayUrl(
														MyInfoDetailActivity.this,
														items.get(0)
																.getThumbnail()),
												travel_img,
												RoundedBitmapDisplayerUtil
														.getDefaultDisplayImageOptions(
																MyInfoDetailActivity.this,
																travel_img));
								int count = response.getJSONObject("response")
										.getInt("count");
								travel_count.setText(String.valueOf(count));
								ll_travel.setVisibility(View.VISIBLE);
							} else {
								// An empty list hides the whole row, so it also stops taking taps.
								ll_travel.setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {
					}
				} else {
					ToastUtil.showToast(MyInfoDetailActivity.this, "获取游记失败");
				}
			}
		});
	}
}
