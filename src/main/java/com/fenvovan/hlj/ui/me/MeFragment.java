/*
 * Builds the personal-center tab. onCreateView inflates the layout once, reuses the cached view
 * afterwards, and binds and wires each entry row. initData then shows the signed-in user's large
 * avatar, name and signature, and fetches PersonalInfo to fill the invite-code label. onResume
 * repeats initData whenever the view exists, so the header refreshes each time the tab returns.
 * onClick sends each row to its screen, reading the user's wkId from BaseApplication where the
 * target needs it.
 */
package com.fenvovan.hlj.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.circle.CircleMyDynamicActivity;
import com.fenvovan.hlj.ui.me.myinfo.HZDMyInfoActivity;
import com.fenvovan.hlj.ui.me.order.OrderActivity;
import com.fenvovan.hlj.ui.me.setting.SettingActivity;
import com.fenvovan.hlj.ui.store.MyMarketActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveActivity;
import com.fenvovan.hzd.ui.travel.MyTravelNotesActivity;
import com.fenvovan.hzd.ui.wallet.MyWalletActivity;

import org.json.JSONObject;

public class MeFragment extends Fragment implements OnClickListener {
	private View view;
	private LinearLayout myInfo;
	private LinearLayout setting;
	private LinearLayout apply,share;
	public static int isApply;
	private LinearLayout applyDistrict;
	private LinearLayout ll_share;
	/**
	 * Public static, so the last fetched code outlives this fragment instance. It is overwritten
	 * on every successful PersonalInfo response.
	 */
	public static String invite_code;

	private TextView invitation_friend;
	private ImageView faceImg;
	private TextView name;
	private TextView grqm;
	private LinearLayout ll_second;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LinearLayout ll_dizhi;//地址
	private LinearLayout ll_cheliang;//车辆
	private LinearLayout wallet;//钱包
	private LinearLayout driveLl;//代驾
	private LinearLayout orderLl;//我的订单

	private LinearLayout ll_travel_notes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// On first display onCreateView has already run initData, so the header loads twice. On
		// later resumes this call picks up changes to the stored user.
		if (view != null) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept in the field, so the same hierarchy is reused whenever the
		// fragment's view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_me, container, false);
		}
		// A reused view may still be attached to its previous container. It is detached because
		// Android refuses to add a view that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Views are re-bound and listeners re-set on every call, which leaves the cached view
		// unchanged since the ids and this listener stay the same.
		initView(view);
		initListener();
		initData();
		return view;
	}

	/**
	 * 设置标题和显示内容
	 */
	private void initData() {
		//头像
		Auser user = BaseApplication.getAuser();
		if(user != null){
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(getActivity(), user.getBigPicUrl()),
					faceImg,
					RoundedBitmapDisplayerUtil
							.getAvatarDisplayImageOptions(getActivity(), faceImg));
			name.setText(user.getName());
			Log.i("name", user.getName());
			// A null signature gets a placeholder text; an empty string is shown as it is.
			if(user.getSignature() == null){
				grqm.setText("这个人很懒，什么都没有留下~");
			}else{
				grqm.setText(user.getSignature());

			}
		}
		// Without a signed-in user the header keeps what it showed and no invite code is
		// requested.
		if (user == null) {
			return;
		}
		// The wkId is wrapped in single quotes, e.g. wkId 42 is sent as '42', as the names
		// argument of the PersonalInfo request.
		String names = "'"+user.getWkId()+"'";
		GetUserInfosApi.getUserInfos(getActivity(), "PersonalInfo", names, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject data, int tag) {
				// A tag of -1 signals a failed request and is ignored, leaving the label as it
				// was.
				if(tag != -1) {
					try {
						// org.json throws when invite_code is missing, and the empty catch leaves
						// the label unchanged. An empty code also leaves it unchanged.
						invite_code = data.getString("invite_code");
						if (!TextUtils.isEmpty(invite_code)) {
							// Fills the code into the label, e.g. ABC123 yields 邀请好友（邀请码：ABC123）.
							invitation_friend.setText(String.format("邀请好友（邀请码：%s）", invite_code));
						}
					} catch (Exception e) {

					}
				}
			}
		});
	}

	private void initView(View view) {
		driveLl = (LinearLayout) view.findViewById(R.id.ll_drive);
		ll_second = (LinearLayout) view.findViewById(R.id.ll_second);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_dizhi = (LinearLayout) view.findViewById(R.id.ll_dizhi);
        ll_cheliang = (LinearLayout) view.findViewById(R.id.ll_cheliang);
		apply = (LinearLayout) view.findViewById(R.id.identity_certification);
		myInfo = (LinearLayout) view.findViewById(R.id.ll_person_info);
		setting = (LinearLayout) view.findViewById(R.id.ll_setting);
		faceImg = (ImageView) view.findViewById(R.id.face_img_iv);
		name = (TextView) view.findViewById(R.id.name_tv);
		grqm = (TextView) view.findViewById(R.id.signature_tv);
		// 加盟社区
		applyDistrict = (LinearLayout) view.findViewById(R.id.district_apply);
		share = (LinearLayout) view.findViewById(R.id.invite_friend);
		wallet = (LinearLayout) view.findViewById(R.id.wallet);
		orderLl = (LinearLayout) view.findViewById(R.id.ll_order);
		invitation_friend = (TextView) view.findViewById(R.id.invitation_friend);//邀请好友
		ll_travel_notes = (LinearLayout) view.findViewById(R.id.ll_travel_notes);
	}

	private void initListener() {
		driveLl.setOnClickListener(this);
		ll_second.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		// 地址
        ll_dizhi.setOnClickListener(this);
        ll_cheliang.setOnClickListener(this);
		
		apply.setOnClickListener(this);
		myInfo.setOnClickListener(this);
		setting.setOnClickListener(this);
		applyDistrict.setOnClickListener(this);
		share.setOnClickListener(this);
		wallet.setOnClickListener(this);
		orderLl.setOnClickListener(this);
		ll_travel_notes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen through IntentUtil. Rows that need the current user read its
		// wkId from BaseApplication at click time, not when the fragment loads.
		switch (v.getId()) {
		case R.id.ll_person_info:
			IntentUtil.startActivity(getActivity(), HZDMyInfoActivity.class);
			break;
		case R.id.ll_setting:
			IntentUtil.startActivity(getActivity(), SettingActivity.class);
			break;
		case R.id.ll_share:
			Bundle bundle = new Bundle();
			// ll_share and ll_second hand the current user's wkId to their screens under the key
			// wkId. ll_travel_notes passes the same id under creater.
			bundle.putString("wkId", BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(getActivity(), CircleMyDynamicActivity.class,bundle);
			break;
		case R.id.ll_second:
			Bundle bundle2 = new Bundle();
			bundle2.putString("wkId", BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(getActivity(), MyMarketActivity.class,bundle2);
			break;

       case R.id.ll_cheliang:
            IntentUtil.startActivity(getActivity(), MyCarActivity.class);
		    break;
		case R.id.invite_friend:
			// Shares with the fixed title 好周道分享 and the signed-in user's wkId.
			ShareUtils.getShareInstance().postShare(getActivity(), true,"好周道分享",BaseApplication.getAuser().getWkId());
			break;
		case R.id.ll_order:
			IntentUtil.startActivity(getActivity(), OrderActivity.class);
			break;
		case R.id.ll_dizhi:
			IntentUtil.startActivity(getActivity(), MyPlaceActivity.class);
			break;
		case R.id.ll_drive:
			Bundle b = new Bundle();
			// DriveActivity receives entrance set to 1 when opened from this tab.
			b.putInt("entrance", 1);
			IntentUtil.startActivity(getActivity(), DriveActivity.class,b);
			break;
		case R.id.wallet:
			IntentUtil.startActivity(getActivity(), MyWalletActivity.class);
			break;
		case R.id.ll_travel_notes:
			Bundle bundle1 = new Bundle();
			bundle1.putString("creater",BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(getActivity(), MyTravelNotesActivity.class,bundle1);
			break;
		}
	}

}
