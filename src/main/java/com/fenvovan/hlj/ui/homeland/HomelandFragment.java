package com.fenvovan.hlj.ui.homeland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.db.circle.CircleMsgDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.carInsurance.CarInsuranceActivity;
import com.fenvovan.hlj.ui.circle.CircleMainActivity;
import com.fenvovan.hlj.ui.consulting.ConsultingActivity;
import com.fenvovan.hlj.ui.district.BillGuidance;
import com.fenvovan.hlj.ui.me.IllegalQueryActivity;
import com.fenvovan.hlj.ui.news.MyNewsCategaryActivity;
import com.fenvovan.hlj.ui.store.SecondaryMarketActivity;
import com.fenvovan.hlj.ui.supermarket.SupermarketActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveActivity;
import com.fenvovan.hzd.ui.server.bidding.MyBiddingActivity;
import com.fenvovan.hzd.ui.travel.TravelNotesActivity;

import java.sql.SQLException;

/**
 * 家园模块
 *
 */
public class HomelandFragment extends Fragment implements View.OnClickListener{
	
	private View neighbor;
	private TextView unReadCount;
	private LinearLayout unReadLl;
	private LinearLayout storeLl;
	private ImageView faceIv;
	private LinearLayout driveLl;
	private LinearLayout ll_news;
	private LinearLayout ll_supermarket;
	private LinearLayout linearLayoutTravelNotes;
	private LinearLayout illegal_check;
	private LinearLayout faanzhiyin;
	private LinearLayout consulting;
	private LinearLayout insurance;
	private LinearLayout quotation;
	
	private int[] OrgId;
	private String[] deptId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View view;
	private BroadcastReceiver cmdReceiver;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls so the page is inflated once. It must be
		// removed from its old parent before being returned, or adding it again throws
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_homeland, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// These run on every onCreateView, including when the cached view is reused, so listeners
		// and data are bound again each time.
		initView(view);
		initListener();
		initUnreadCount();
		intDept();
		getBroacast();
		return view;
	}
	
	/**
	 * Returns null until onCreateView has bound the views.
	 */
	public TextView getUnReadCount() {
		return unReadCount;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Department ids and the unread badge are rebuilt each time the fragment resumes, so
		// returning from another screen shows current data.
		intDept();
		initUnreadCount();
	}

	private void intDept() {
		// deptId is sized to the current user's department list; an empty list gives an empty
		// array.
		int dept_num = BaseApplication.getAuser().getUdept().size();
		deptId = new String[dept_num];
		for (int i = 0; i < dept_num; i++) {
			UDeptBean uDeptBean = (UDeptBean) BaseApplication.getAuser().getUdept().get(i);
			deptId[i] = uDeptBean.getDeptId();
		}
	}
	
	private void initView(View v){

		neighbor = v.findViewById(R.id.homeland_neighbor_layout);
		storeLl = (LinearLayout) v.findViewById(R.id.ll_store);
		unReadCount = (TextView)v.findViewById(R.id.unread_msg_number_circle);
		unReadLl = (LinearLayout) v.findViewById(R.id.ll_unread_cirlce);
		faceIv = (ImageView) v.findViewById(R.id.iv_face);
		driveLl = (LinearLayout) v.findViewById(R.id.ll_drive);
		ll_news = (LinearLayout)v.findViewById(R.id.ll_news);
		ll_supermarket = (LinearLayout)v.findViewById(R.id.ll_supermarket);
		linearLayoutTravelNotes = (LinearLayout)v.findViewById(R.id.travel_notes);
		illegal_check = (LinearLayout)v.findViewById(R.id.illegal_check);
		faanzhiyin = (LinearLayout)v.findViewById(R.id.faanzhiyin);
		consulting = (LinearLayout)v.findViewById(R.id.consulting);
		insurance = (LinearLayout)v.findViewById(R.id.insurance);
		quotation = (LinearLayout)v.findViewById(R.id.insurance_quotation);
		
		// The quotation entry is shown only for user type "1" and removed from the layout
		// otherwise.
		if("1".equals(BaseApplication.getAuser().getUsrType())){
			quotation.setVisibility(View.VISIBLE);
		}else{
			quotation.setVisibility(View.GONE);
		}
	}
	
	private void initListener(){
		neighbor.setOnClickListener(this);
		storeLl.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		driveLl.setOnClickListener(this);
		ll_supermarket.setOnClickListener(this);
		illegal_check.setOnClickListener(this);
		faanzhiyin.setOnClickListener(this);
		consulting.setOnClickListener(this);
		insurance.setOnClickListener(this);
		quotation.setOnClickListener(this);
		linearLayoutTravelNotes.setOnClickListener(this);
	}
	
	private void initUnreadCount(){
		//未读帖子
		int count = 0;
		try {
			count = CircleMsgDBHelper.getInstance(getActivity()).getUnreadCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The badge is visible only for a positive count; a database error leaves count at 0 and
		// hides it.
		if(count > 0 && getUnReadCount() != null){
			getUnReadCount().setVisibility(View.VISIBLE);
			getUnReadCount().setText(count + "");
		}else{	
			getUnReadCount().setVisibility(View.GONE);
			getUnReadCount().setText(count + "");
		}
	
		NeighborCircleBean bean = null;
		try {
			bean = CircleDBHelper.getInstance(getActivity()).getCirlceListNew();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
		// The avatar row shows only when the newest post exists and is from someone other than the
		// signed-in user; otherwise it is hidden.
		if(bean != null && !bean.getWkId().equals(BaseApplication.getAuser().getWkId())) {
			// 以圆形头像显示最新动态发布者
			imageLoader.displayImage(  UrlUtil.getImageDisplayUrl(getActivity(), bean.getPicurl()), faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(getActivity(), faceIv));
			unReadLl.setVisibility(View.VISIBLE);
		}else{
			unReadLl.setVisibility(View.GONE);
		}
		
	}
	
	private void getBroacast(){
		// Any broadcast with this action refreshes the unread badge and avatar, whatever its
		// extras hold.
		IntentFilter filter = new IntentFilter("com.fenvovan.hzd.cmd.toast.broadcast");
		getActivity().registerReceiver(cmdReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action=intent.getStringExtra("action");
				
				initUnreadCount();
			}
		}, filter);
	}

	@Override
	public void onDestroyView() {
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		if(v == neighbor){
			IntentUtil.startActivity(getActivity(), CircleMainActivity.class);
			// updateUnreadCircle runs after the screen is launched; a failure is only logged, so
			// the screen opens either way.
			try {
				CircleDBHelper.getInstance(getActivity()).updateUnreadCircle();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else if(v == storeLl){
			IntentUtil.startActivity(getActivity(), SecondaryMarketActivity.class);
		}else if(v == ll_news){
			IntentUtil.startActivity(getActivity(), MyNewsCategaryActivity.class);
		}else if(v == driveLl){
			Bundle b = new Bundle();
			b.putInt("entrance", 2);
			IntentUtil.startActivity(getActivity(), DriveActivity.class, b);
		}else if(v == ll_supermarket){
			IntentUtil.startActivity(getActivity(), SupermarketActivity.class);
		}else if(v == illegal_check){
			Bundle bundle1 = new Bundle();
			bundle1.putString("Where", "district");
			IntentUtil.startActivity(getActivity(), IllegalQueryActivity.class,bundle1);
		}else if(v == faanzhiyin){
			IntentUtil.startActivity(getActivity(), BillGuidance.class);
		}else if(v == consulting){
			IntentUtil.startActivity(getActivity(), ConsultingActivity.class);
		}else if(v == insurance){
			IntentUtil.startActivity(getActivity(), MyBiddingActivity.class);
		}else if(v.equals(quotation)){
			IntentUtil.startActivity(getActivity(),CarInsuranceActivity.class);
		}else if(v == linearLayoutTravelNotes){
			IntentUtil.startActivity(getActivity(), TravelNotesActivity.class);
		}
	}
}
