/*
 * Shows one trip's details and lets the viewer act on it. The trip comes from a DriveBean passed
 * in the launching intent or is fetched by id. All rendering happens in initData, which rebuilds
 * the texts, image grids and button set from the bean field. Each callback that changes the trip
 * (join or quit, stop sign-up or cancel, refresh after payment) updates or replaces bean and then
 * calls initData again. Leaving by the back row or the back key returns the current bean as
 * RESULT_OK, so the caller sees the local changes. initView and initListener must run before any
 * render, because initData writes to the views they look up.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.adapter.drive.DriveDetailHttpAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesFaceGridAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesGridAdapter;
import com.fenvovan.hlj.bean.GoupResponseListBean;
import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.DriveBean;
import com.fenvovan.hlj.bean.drive.DriveResponseBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforsBean;
import com.fenvovan.hlj.bean.drive.MemberBean;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 去哪玩详情界面
 */
public class DriveDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for DrivePayActivity; onActivityResult matches it to decide whether to refresh
	 * the trip after payment.
	 */
	public static final int REQUEST_CODE_PAY = 10000001;
	
	/**
	 * Request code used when opening CreateDriveActivity to re-publish; onActivityResult has no
	 * case for it, so its result falls to the default branch.
	 */
	private static final int RESUBMIT = 100;
	
	private Context context;
	/**
	 * Created on the first render only; later renders reuse it and just notify it of changes to
	 * infors.
	 */
	private DriveDetailHttpAdapter adapter;
	/** ListView */
	private ListView driveDetail;
	
	/** 返回按钮 */
	private LinearLayout backLl;
	/** 分享按钮 */
	private LinearLayout shareLl;
	/** 标题item */
	private TextView titleTv;
	/** 创建人layout */
	private LinearLayout creatorLl;
	/** 创建人头像 */
	private ImageView creatorFaceIv;
	/** 创建人名称 */
	private TextView creatorNameTv;
	/** 创建时间 */
	private TextView createTimeTv;
	/** 说明 */
	private TextView explainTv;
	/** 出发城市 */
	private TextView startCityTv;
	/** 目的地城市 */
	private TextView endCityTv;
	/** 出发时间 */
	private TextView startTimeTv;
	/** 返回时间 */
	private TextView returnTimeTv;
	/** 费用概算 */
	private TextView costEstimateTv;
	/** 费用说明 */
	private TextView costDescriptionTv;
	/** 行程安排 */
	private TextView routeTv;
	/** 出行必读 */
	private TextView travelNotesTv;
	/** 图片列表 */
	private NoScrollGridView fileGv;
	/** 已报名人数 */
	private TextView memberNumTv;
	/** 已报名成员表 */
	private NoScrollGridView memberGv;
	
	/** 参加活动并聊天 */
	private Button chatAndJoinBtn;
	/** 支付 */
	private Button payBtn;
	/**取消参与 */
	private Button cancelJoinBtn;
	/** 截止报名按钮 */
	private Button stopJoinBtn;
	/** 结束行程按钮 */
	private Button closeTripBtn;
	/** 是否已支付 */
	private ImageView isPaidIv;
	/** 封面图片 */
	private ImageView coverPhoto;
	private Button reRelease;
	
	/**
	 * Used only for the initial load by id; the other requests use DialogUtil's shared progress
	 * dialog instead.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Trip id from the "id" extra; when it is non-empty, onCreate loads over the network instead
	 * of rendering the passed bean.
	 */
	private String id;
	private Gson gson = new Gson();
	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll rather
	 * than reassigned, which would leave the adapter on a stale list.
	 */
	private List<InforsBean> infors = new ArrayList<InforsBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Bundle bundle = null;
	/**
	 * Current trip state: replaced by the fetches, changed in place by the join and operate
	 * callbacks, and handed back to the caller on exit.
	 */
	private DriveBean bean = null;
	/**
	 * Written by toGroupChatActivity and read by toChat, so it must be set before toChat runs.
	 */
	private UGroup group = null;
	/**当前时间*/
	private Long nowTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drive_detail_activity);
		context = this;
		// A bean extra is read first; if an id is also present, a successful fetch later
		// overwrites that bean. With neither extra, initData finds bean null and shows the data
		// error toast.
		bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("bean")) {
			bean = (DriveBean) getIntent().getSerializableExtra("bean");
		}
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
		}
		initView();
		initListener();
		if (!TextUtils.isEmpty(id)) {
			initHttpData();
		} else {
			initData();
		}
	}
	
	/**
	 * @Description 初始化界面
	 */
	private void initView() {
		dialog = new ProgressDialog(context);
		driveDetail = (ListView) findViewById(R.id.drive_detail);
		// Header and footer are added before any adapter is set; the detail fields below are
		// looked up in the activity's view rather than in these inflated layouts.
		driveDetail.addHeaderView(LayoutInflater.from(context).inflate(R.layout.new_drive_detail_top, null));
		driveDetail.addFooterView(LayoutInflater.from(context).inflate(R.layout.new_drive_detail_bottom, null));
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		shareLl = (LinearLayout) findViewById(R.id.ll_share);
		titleTv = (TextView) findViewById(R.id.drive_item_title);
		creatorLl = (LinearLayout) findViewById(R.id.drive_item_creator);
		creatorFaceIv = (ImageView) findViewById(R.id.drive_item_creator_face);
		creatorNameTv = (TextView) findViewById(R.id.drive_item_creator_name);
		createTimeTv = (TextView) findViewById(R.id.drive_item_create_time);
		explainTv = (TextView) findViewById(R.id.drive_item_explain);
		startCityTv = (TextView) findViewById(R.id.drive_item_start_city);
		endCityTv = (TextView) findViewById(R.id.drive_item_end_city);
		startTimeTv = (TextView) findViewById(R.id.drive_item_start_time);
		returnTimeTv = (TextView) findViewById(R.id.drive_item_return_time);
		costEstimateTv = (TextView) findViewById(R.id.drive_item_cost_estimate);
		costDescriptionTv = (TextView) findViewById(R.id.drive_item_cost_description);
		routeTv = (TextView) findViewById(R.id.drive_item_route);
		travelNotesTv = (TextView) findViewById(R.id.drive_item_travel_notes);
		fileGv = (NoScrollGridView) findViewById(R.id.drive_item_pics);
		memberNumTv = (TextView) findViewById(R.id.drive_item_member_num);
		memberGv = (NoScrollGridView) findViewById(R.id.drive_item_sign_menbers);
		chatAndJoinBtn = (Button) findViewById(R.id.btn_chat_and_join);
		payBtn = (Button) findViewById(R.id.btn_pay);
		cancelJoinBtn = (Button) findViewById(R.id.btn_cancel_join);
		stopJoinBtn = (Button) findViewById(R.id.btn_stop_join);
		closeTripBtn = (Button) findViewById(R.id.btn_close_trip);
		isPaidIv = (ImageView) findViewById(R.id.drive_item_paid_tag);
		coverPhoto = (ImageView) findViewById(R.id.cover_photo_imgView);
		reRelease = (Button) findViewById(R.id.re_release);
	}
	
	/**
	 * @Description 网络请求数据
	 */
	@SuppressWarnings("serial")
	private void initHttpData() {
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(true);
		// Checking isShowing avoids calling show on a dialog that is already visible.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		DriveApi.TourDetails(context, id, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						// Only errorcode "00" replaces the bean and renders. Any other code leaves
						// the screen as it was with no message. A parse exception or a
						// transport failure (-1) shows a toast.
						if ("00".equals(code)) {
							// The "response" object is deserialized whole into a new DriveBean,
							// replacing whatever came in the intent, before the screen is rebuilt.
							bean = gson.fromJson(response.getJSONObject("response").toString(), new TypeToken<DriveBean>() {
							}.getType());
							initData();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(context, "获取数据失败");
					}
				} else {
					ToastUtil.showToast(context, "获取数据失败");
				}
				// Runs after every branch, success or failure, so the loading dialog never stays
				// up after the callback.
				if(dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	private void initData() {
		Date time = new Date();
		nowTime = time.getTime();
		if (bean == null) {
			ToastUtil.showToast(context, "数据异常");
		} else {
			// 重新加载时避免重复追加
			infors.clear();
			// A null or empty infors list leaves the shared list empty after the clear, so the
			// adapter shows no rows.
			if (bean.getInfors() != null && bean.getInfors().size() > 0) {
				infors.addAll(bean.getInfors());		
			}
			if (adapter == null) {
				adapter = new DriveDetailHttpAdapter(context, infors);
				driveDetail.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
				
			if (bean.getPics() != null ) {
				String covePicUrl = bean.getPics().getThumbnail();
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, covePicUrl), coverPhoto, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, coverPhoto));
			}
				
			titleTv.setText(bean.getActivityTitle());
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicUrl()), creatorFaceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, creatorFaceIv));
			creatorNameTv.setText(bean.getName());
			// createTime is treated as epoch milliseconds and turned into a relative display
			// string by DateUtil.
			createTimeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime())));
			
			startCityTv.setText(bean.getStartingPlace());
			endCityTv.setText(bean.getTerminus());
			
			// "%tF" prints the date as year-month-day with a four-digit year; the getter must
			// return a Date, Calendar or long millis, or formatting throws.
			startTimeTv.setText(String.format("%tF", bean.getStartTime()));
			returnTimeTv.setText(String.format("%tF", bean.getReturnTime()));
			costEstimateTv.setText("费用概算   " + String.format("%s元/人", bean.getCostEstimate()));
			costEstimateTv.setTextSize(16);
			
			// One span object is applied to all three builders below to color their labels.
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#57a8ea"));
			
			SpannableStringBuilder coseBuilder = new SpannableStringBuilder("费用说明   " + " " + (!TextUtils.isEmpty(bean.getCostDescription()) ? bean.getCostDescription() : "未填写费用说明"));
			// Each label is four characters, so the span 0..4 colors only the label, e.g. "费用说明"
			// in "费用说明    包车", and leaves the four spaces and the text plain.
			coseBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			costDescriptionTv.setText(coseBuilder);
			costDescriptionTv.setTextSize(16);
			
			SpannableStringBuilder traveBuilder = new SpannableStringBuilder("出行必读   " + " " + (!TextUtils.isEmpty(bean.getTravelTip()) ? bean.getTravelTip() : "未填写出行必读事项"));
			traveBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			travelNotesTv.setText(traveBuilder);
			travelNotesTv.setTextSize(16);

			SpannableStringBuilder routeBuilder = new SpannableStringBuilder("行程安排   " + " " + (!TextUtils.isEmpty(bean.getStrokeDescription()) ? bean.getStrokeDescription() : "未填写行程安排"));
			routeBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			routeTv.setText(routeBuilder);
			routeTv.setTextSize(16);
			// Without files the grid keeps its layout state and gets no adapter or click listener.
			if (bean.getFiles() != null
					&& bean.getFiles().size() > 0) {
				final String[] urls = new String[bean.getFiles().size()];
				final String[] thumbUrls = new String[bean.getFiles().size()];
				// urls and thumbUrls share indexes: the grid shows thumbnails, and a click at
				// position i opens the full picture at the same index.
				for (int i = 0; i < urls.length; i++) {
					urls[i] = bean.getFiles().get(i).getPic();
					thumbUrls[i] = bean.getFiles().get(i).getThumbnail();
				}
				fileGv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				fileGv.setAdapter(new ImagesGridAdapter(thumbUrls, context));
				fileGv.setVisibility(View.VISIBLE);
				fileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Display URLs are built at click time, and the clicked position is passed
						// as image_index so the pager opens on that picture.
						String[] urlList = new String[urls.length];
						for (int i = 0; i < urls.length; i++) {
							urlList[i] = UrlUtil.getImageDisplayUrl(context, urls[i]);
						}
						Bundle bundle = new Bundle();
						bundle.putInt("image_index", position);
						bundle.putStringArray("image_urls", urlList);
						IntentUtil.startActivity(context,
								ImagePagerActivity.class, bundle);
					}
				});
			}
			if (bean.getMembers() != null) {
				// Member ids are kept in the same order as the faces, so a grid position maps
				// straight to the user to open.
				final String[] wkIdUrls = new String[bean.getMembers().size()];
				String[] faceUrls = new String[bean.getMembers().size()];
				for (int i = 0; i < faceUrls.length; i++) {
					wkIdUrls[i] = bean.getMembers().get(i).getWkId();
					faceUrls[i] = bean.getMembers().get(i).getPicUrl();
				}
				// The count is the list size, e.g. three members show as "已报名（3人）" even when the
				// grid is empty.
				memberNumTv.setText(String.format("已报名（%d人）", bean.getMembers().size()));
				memberGv.setAdapter(new ImagesFaceGridAdapter(faceUrls, context));
				if (faceUrls.length > 0) {
					memberGv.setVisibility(View.VISIBLE);
				} else {
					memberGv.setVisibility(View.GONE);
				}
				memberGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						PageJumplUtil.getInstance(context).toUserDetailActivity(wkIdUrls[position]);
					}
				});
			}
			// isPay is a nullable Integer; null is treated as unpaid, the same as any value other
			// than 1.
			if (bean.getIsPay() != null && bean.getIsPay() == 1) {
				isPaidIv.setVisibility(View.VISIBLE);
			} else {
				isPaidIv.setVisibility(View.GONE);
			}
			chatAndJoinBtn.setVisibility(View.VISIBLE);
			// The owner sees the owner controls. For state 1 only sign-up is shown as closed; for
			// state 2 both controls are shown as closed and disabled. Any other state leaves their
			// text and enabled flag as they were.
			if (bean.getIsmine()) {
				payBtn.setVisibility(View.GONE);
				cancelJoinBtn.setVisibility(View.GONE);
				stopJoinBtn.setVisibility(View.VISIBLE);
				closeTripBtn.setVisibility(View.VISIBLE);
				reRelease.setVisibility(View.VISIBLE);
				
				switch (bean.getState()) {
				case 1:
					stopJoinBtn.setText("已截止报名");
					stopJoinBtn.setEnabled(false);
					break;
				case 2:
					stopJoinBtn.setText("已截止报名");
					stopJoinBtn.setEnabled(false);
					closeTripBtn.setText("活动已取消");
					closeTripBtn.setEnabled(false);
					break;

				default:
					break;
				}
			} else {
				reRelease.setVisibility(View.GONE);
				// A joined non-owner who has paid sees neither pay nor cancel. Otherwise cancel is
				// shown, and pay only while state is 0 or 1.
				if (bean.getIsJoin() == 1) {
					chatAndJoinBtn.setText("队友群聊");
					if(bean.getIsPay() != null && bean.getIsPay() == 1){
						payBtn.setVisibility(View.GONE);
						cancelJoinBtn.setVisibility(View.GONE);
						
					}else{
						cancelJoinBtn.setVisibility(View.VISIBLE);
						if(bean.getState() == 0 ||bean.getState()==1){

							payBtn.setVisibility(View.VISIBLE);
						}else{

							payBtn.setVisibility(View.GONE);
						}
					}
				} else {
					// A non-member can sign up only in state 0; any other state disables the
					// button with the closed label.
					if (bean.getState() == 0) {
						chatAndJoinBtn.setText("报名");
						chatAndJoinBtn.setEnabled(true);
					} else {
						chatAndJoinBtn.setText("已截止报名");
						chatAndJoinBtn.setEnabled(false);
					}
					payBtn.setVisibility(View.GONE);
					cancelJoinBtn.setVisibility(View.GONE);
				}
				stopJoinBtn.setVisibility(View.GONE);
				closeTripBtn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * @Description 初始化监听器
	 */
	private void initListener() {
		backLl.setOnClickListener(this);
		shareLl.setOnClickListener(this);
		creatorLl.setOnClickListener(this);
		chatAndJoinBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		cancelJoinBtn.setOnClickListener(this);
		stopJoinBtn.setOnClickListener(this);
		closeTripBtn.setOnClickListener(this);
		reRelease.setOnClickListener(this);
	}
	
	/**
	 * 用来重新发布的接口
	 */
	private void reSubmit() {
		// Copies the shown trip into a CreateDriveShowBean so the create screen opens pre-filled.
		// Each infor contributes only its type and content, and costEstimate is parsed from its
		// string form into a double.
		if(bean != null) {
			List<EditDetailBean> mData = new ArrayList<EditDetailBean>();
			for(int i = 0; bean.getInfors() != null && i < bean.getInfors().size(); i ++) {
				EditDetailBean inforDetails = new EditDetailBean();
				inforDetails.setType(bean.getInfors().get(i).getType());
				inforDetails.setContent(bean.getInfors().get(i).getContent());
				mData.add(inforDetails);
			}
			CreateDriveShowBean showBean = new CreateDriveShowBean();
			if (bean.getPics() != null) {
				showBean.setPicUrl(bean.getPics().getPicUrl());
			}
			showBean.setTitle(bean.getActivityTitle());
			showBean.setStartCity(bean.getStartingPlace());
			showBean.setEndCity(bean.getTerminus());
			showBean.setStartTime(bean.getStartTime());
			showBean.setReturnTime(bean.getReturnTime());
			showBean.setCostEstimate(Double.parseDouble(bean.getCostEstimate()));
			showBean.setCostDescription(bean.getCostDescription());
			showBean.setStrokeDescription(bean.getStrokeDescription());
			showBean.setTravelTip(bean.getTravelTip());
			showBean.setInforDetails(mData);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("CreateDriveShowBean", showBean);
			IntentUtil.startActivityForResult(context, CreateDriveActivity.class, RESUBMIT, bundle);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// The possibly changed bean is returned so the caller can update its own copy of this
			// trip.
			Intent intent = new Intent();
			intent.putExtra("bean", bean);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_share:
			// Type 4 marks the card as a trip share; with no bean it is shared with an empty id
			// and no name or picture.
			CardExt cardExt = new CardExt();
			cardExt.setType(4);
			if (bean != null) {
				cardExt.setName(bean.getActivityTitle());
				cardExt.setObjId(bean.getId());
				if (bean.getPics() != null) {
					cardExt.setPic(bean.getPics().getPicUrl());
				}
			}
			ShareUtils.getShareInstance().postShare(this, "去哪玩详情", bean!=null?bean.getId():"", cardExt, "去哪玩");
			break;
		case R.id.btn_chat_and_join:
			// Owners and members go to the group chat; anyone else triggers a join request with
			// type 0.
			if (bean.getIsmine() || bean.getIsJoin() != 0) {
				toGroupChatActivity(bean.getGroupId());
			} else {
				joinDrive(0);
			}
			break;
		case R.id.btn_pay:
			//判断如果内容是0就不支付跳转支付页面
			if(Double.valueOf(bean.getCostEstimate()) <= 0){
				ToastUtil.showToast(context, "无需支付任何费用！");
			}else{
				// The pay screen gets the trip as shown, also when this screen was opened by id.
				Bundle payBundle = new Bundle();
				payBundle.putSerializable("bean", bean);
				IntentUtil.startActivityForResult(context, DrivePayActivity.class, REQUEST_CODE_PAY, payBundle);
			}
			break;
		case R.id.btn_cancel_join:
			joinDrive(1);
			break;
		case R.id.btn_stop_join:
			operateDrive(0);
			break;
		case R.id.btn_close_trip:
			operateDrive(1);
			break;
		case R.id.re_release:
			reSubmit();
			break;
		case R.id.drive_item_creator:
			if(bean != null) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(bean.getWkId());
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed, returning the bean the same way as the back row; any
		// other key returns false without reaching super.
		boolean consum = false;
		// 建议是将返回键处理为退回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.putExtra("bean", bean);
			setResult(Activity.RESULT_OK, intent);
			finish();
			consum = true;
		}
		return consum;
	}
	
	/** 参与接口*/
	private void joinDrive(final int type) {
		DialogUtil.showProgressDialog(context, "正在提交请求，请稍候...");
		// type 0 joins and type 1 quits. On success the bean is patched locally and redrawn, with
		// no reload from the server.
		DriveApi.NewJoinDrive(context, BaseApplication.getAuser().getWkId(), String.valueOf(bean.getId()), type, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					ResponseBean responsebean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responsebean != null && responsebean.isSuccess()) {
						if (type == 0) {
							// The current user is appended as a member only if the list exists,
							// but isJoin is set to 1 either way.
							MemberBean newMember = new MemberBean();
							newMember.setPicUrl(BaseApplication.getAuser().getPicUrl());
							newMember.setWkId(BaseApplication.getAuser().getWkId());
							newMember.setName(BaseApplication.getAuser().getName());
							if (bean.getMembers() != null) {
								bean.getMembers().add(newMember);
							}
							bean.setIsJoin(1);
						} else if(type == 1) {
							// Removes each member whose wkId equals the current user's id.
							for (int i = 0; bean.getMembers() != null && i < bean.getMembers().size(); i++) {
								if (bean.getMembers().get(i).getWkId().equals(BaseApplication.getAuser().getWkId())) {
									bean.getMembers().remove(i);
								}
							}
							bean.setIsJoin(0);
						}
						initData();
						ToastUtil.showToast(context, responsebean.getMsg());
					} else {
						// A null parse result falls back to the generic failure string; a thrown
						// exception, such as a null response, shows the client error toast.
						ToastUtil.showToast(context, responsebean != null ? responsebean.getMsg() : getResources().getString(R.string.fail_access));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "客户端异常");
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}

	/** 截止报名或取消活动接口*/
	private void operateDrive(final int type) {
		DialogUtil.showProgressDialog(context, "正在提交请求，请稍候...");
		// type 0 stops sign-up and type 1 cancels the trip; on success state becomes 1 or 2
		// locally, matching the cases initData checks.
		DriveApi.NewOperateDrive(context, BaseApplication.getAuser().getWkId(), String.valueOf(bean.getId()), type, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					ResponseBean responsebean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responsebean != null && responsebean.isSuccess()) {
						if (type == 0) {
							bean.setState(1);
						} else if(type == 1) {
							bean.setState(2);
						}
						initData();
						ToastUtil.showToast(context, responsebean.getMsg());
					} else {
						ToastUtil.showToast(context, responsebean != null ? responsebean.getMsg() : getResources().getString(R.string.fail_access));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "客户端异常");
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}

	private void toGroupChatActivity(String groupId) {
		try {
			// The local group table is tried first; a SQL error is only printed and leaves group
			// as it was, so the server lookup follows.
			group = GroupDBHelper.getInstance(context).getGroup(groupId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A stored group with tag 0 or 1 opens chat right away; any other case asks the server.
		if (group != null && (group.getTag() == 0 || group.getTag() == 1)) {
			toChat();
		} else {
			DialogUtil.showProgressDialog(context, "加载数据中，请稍候...");
			GroupApi.getGroupsByIds(context, groupId, new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					if (errorCode != -1) {
						if (response != null) {
							GoupResponseListBean groupBean = FastJsonUtil.parseObject(response.toString(), GoupResponseListBean.class);
							try {
								// Only the first returned group is used; with tag 0 or 1 it is
								// cached locally before opening chat, otherwise the user is told
								// they have not joined.
								if (groupBean.isSuccess() && groupBean.getResponse().getItem() != null && groupBean.getResponse().getItem().size() > 0) {
										group = groupBean.getResponse().getItem().get(0);
										if(group.getTag() == 1 || group.getTag() == 0) {
											GroupDBHelper.getInstance(context).insertOrUpdataGroup(group);
											toChat();
										} else {
											ToastUtil.showToast(context, "尚未加入群聊");
										}
								} else {
									ToastUtil.showToast(context, groupBean.getMsg());
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
						}
					} else {
						ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
					}
					DialogUtil.closeProgressDialog();
				}
			});
		}
	}
	
	private void toChat() {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		// Reads the shared group field, so this must run only after group has been set.
		intent.putExtra("groupId", group.getGroupId());
		startActivity(intent);
	}
	
	
	/**
	 * Refreshes the trip after a payment. Unlike initHttpData, it parses with FastJson and checks
	 * isSuccess, replacing bean only when the response body is present.
	 */
	private void getDriveDetail() {
		DialogUtil.showProgressDialog(context, "加载数据中，请稍候...");
		DriveApi.getDriveDetail(context, String.valueOf(bean.getId()), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DriveResponseBean responsebean;
				try {
					responsebean = FastJsonUtil.parseObject(response.toString(), DriveResponseBean.class);
					if (responsebean != null && responsebean.isSuccess()) {
						if (responsebean.getResponse() != null) {
							bean = responsebean.getResponse();
							initData();
						} else {
							ToastUtil.showToast(context, "刷新数据失败");
						}
					} else {
						ToastUtil.showToast(context, responsebean != null ? responsebean.getMsg() : "刷新数据失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "客户端异常");
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PAY:
			//支付业务
			if(data !=null){

				// This local id shadows the field; the trip is reloaded only when the pay screen
				// reports this trip's id with isPaid true.
				String id = data.getStringExtra("id");
				Boolean isPaid  = data.getBooleanExtra("isPaid", false);
				if(bean != null && id.equals(bean.getId()) && isPaid){
					getDriveDetail();	
				}
			}
			break;
		default:
			// Any other request code, RESUBMIT included, is offered to the social SDK's SSO
			// handler; nothing happens if none is registered for that code.
			UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}

	}
}
