/*
 * Shows one identity certification's details. onCreate reads type, phone and the optional doc and
 * deptId extras from the launching intent, binds the views in iniView, wires clicks in
 * setListener, then fills the screen in iniData. iniData shows the signed-in user's avatar and
 * name from BaseApplication and asynchronously requests that user's resume for the mapped
 * usertype. The callback stores consultingUser and jsonArr and previews the first certification
 * image. onClick later reads those two fields to open ImagePagerActivity with every image, so the
 * pager path relies on the request having completed.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.bean.consulting.ConsultingResponseBean;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class IdentityDetailsActivity extends Activity implements OnClickListener {

	private int imgNum = 0;
	private LinearLayout back;
	private LinearLayout count_ll;
	String type;// 身份类型
	String phoneNum;// 电话号码
	private ImageView faceImg;// 头像
	private TextView title;// 标题:*认证
	private TextView name;// 姓名
	private TextView phone;// 电话
	private ImageView identity_detail_img;// 第一张认证图片
	private ImageView more_photo_iv;// 可查看多图标志
	private FrameLayout img_fram;// 第一张认证框
	private TextView jianjie_tv;// 简介或者长度

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**部门编号**/
	private TextView deptid_name;
	/**所有图片**/
	JSONArray jsonArr;
	/**
	 * Empty-string defaults let iniData test for presence with equals("") instead of null checks.
	 */
	String doc = "";// 简介
	String deptId = "";// 部门编号
	int usertype;
	private static ConsultingBean user;//单个用户实体
	ConsultingBean consultingUser;
	private LinearLayout ll_deptId;//部门编号

	/**
	 * 页面启动
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.identity_details_layout);
		// 获取传值
		type = this.getIntent().getExtras().getString("type");
		phoneNum = this.getIntent().getExtras().getString("phone");
		// doc and deptId are optional extras. When absent they keep their empty defaults, and
		// iniData then leaves their rows untouched.
		if (this.getIntent().getExtras().getString("doc") != null) {
			doc = this.getIntent().getExtras().getString("doc");
		}
		if (this.getIntent().getExtras().getString("deptId")!=null) {
			deptId = this.getIntent().getExtras().getString("deptId");
		}
		// Order matters: iniView must bind every view before setListener and iniData touch them,
		// or those fields would still be null.
		iniView();
		setListener();
		iniData();
	}

	/**
	 * 数据加载
	 */
	private void iniData() {
		title.setText(type);
		phone.setText(phoneNum);
		// 有简介就显示简介
		if (!"".equals(doc)) {
			jianjie_tv.setText(doc);
			count_ll.setVisibility(View.VISIBLE);
		}
		// 部门编号有值就加载，没有就不显示
			if (!"".equals(deptId)) {
				deptid_name.setText(deptId);
				ll_deptId.setVisibility(View.VISIBLE);
			}
		//根据不同类型找出usertype
		
		if ("业主".equals(type)) {
			// Maps the type label from the intent to the numeric usertype sent to getResume, e.g.
			// 租户 gives 3 and 律师 gives 6. A label outside these six leaves usertype at its default
			// 0.
			usertype= 1;
		}else if("租户".equals(type)){
			usertype = 3;
		}else if("商家".equals(type)) {
			usertype = 4;
		}else if ("意见领袖".equals(type)) {
			usertype = 5;
		}else if ("律师".equals(type)) {
			usertype = 6;
		}else if ("服务机构".equals(type)) {
			usertype = 7;
		}
		Auser auser = BaseApplication.getAuser();
		if (auser != null) {
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(this, auser.getPicUrl()),
					faceImg,
					RoundedBitmapDisplayerUtil
							.getAvatarDisplayImageOptions(this, faceImg));
			name.setText(auser.getName());
		}
			// Without a signed-in user no resume request is made, so consultingUser and jsonArr
			// stay null.
			if (auser != null)
			ConsultingApi.getResume(this, usertype, auser.getWkId(),1, new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestUrl, JSONObject data, int tag) {
					// A tag of -1 marks a failed request and ends in the toast below. Any other
					// tag is parsed as a ConsultingResponseBean.
					if(tag != -1){
						ConsultingResponseBean fromJson = FastJsonUtil.parseObject(data.toString(),ConsultingResponseBean.class);
						 
						if(fromJson!=null&&fromJson.isSuccess()&&!fromJson.getResponse().getItem().isEmpty()){
							// Only the first item of the response is used as the user whose
							// certification images are shown.
							consultingUser = (ConsultingBean) fromJson.getResponse().getItem().get(0);
							// 显示第一张认证图片
							if (consultingUser.getFiles().length()!=0) {
								// files holds a JSON array of objects whose imgId field names each
								// image. It is parsed here and kept in jsonArr for the click
								// handler.
								jsonArr = JSONArray.parseArray(consultingUser.getFiles());
								if (!jsonArr.equals("")&&jsonArr.size()>0) {
									if (jsonArr.size()==1) {
										// With exactly one image the multi-photo marker is hidden;
										// two or more leave it as laid out.
										more_photo_iv.setVisibility(View.GONE);
									}
									img_fram.setVisibility(View.VISIBLE);
									identity_detail_img.setVisibility(View.VISIBLE);
									// Only the first image is loaded into the preview;
									// ImagePagerActivity shows the full set.
									imageLoader.displayImage(
											UrlUtil.getImageDisplayUrl(IdentityDetailsActivity.this, jsonArr.getJSONObject(0).getString("imgId")), 
											identity_detail_img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
								}
							}
						}
						}else{
							ToastUtil.showToast(IdentityDetailsActivity.this, "获取最新详情失败");
					}
				}
			});
		
	}

	/**
	 * 加载监听事件
	 */
	private void setListener() {
		back.setOnClickListener(this);
		count_ll.setOnClickListener(this);
		img_fram.setOnClickListener(this);
	}

	/**
	 * 初始化控件并为控件定义好方式类型
	 */
	private void iniView() {
		deptid_name = (TextView) findViewById(R.id.deptid_name);
		identity_detail_img = (ImageView) findViewById(R.id.identity_detail_img);
		more_photo_iv = (ImageView) findViewById(R.id.more_photo_iv);
		img_fram = (FrameLayout) findViewById(R.id.img_fram);
		count_ll = (LinearLayout) findViewById(R.id.count_ll);
		jianjie_tv = (TextView) findViewById(R.id.jianjie_tv);
		phone = (TextView) findViewById(R.id.phone);
		name = (TextView) findViewById(R.id.name);
		faceImg = (ImageView) findViewById(R.id.face_img_iv);
		title = (TextView) findViewById(R.id.title);
		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_deptId = (LinearLayout) findViewById(R.id.ll_deptId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;
		
		case R.id.img_fram:// 查看多图
			if (consultingUser.getFiles().length()!=0) {
				Bundle bundle = new Bundle();
				bundle.putInt("image_index", 0);
				// The array is sized from the jsonArr stored by the callback, while the loop
				// re-parses files into jsonArr2. Both must hold the same list for every slot to be
				// filled.
				String[] urlList  = new String[jsonArr.size()];
				JSONArray jsonArr2 = JSONArray.parseArray(consultingUser.getFiles());
				for (int i = 0; i < jsonArr2.size(); i++) {
					// Each imgId becomes a full display URL, e.g. three images give a three-entry
					// image_urls array that opens at image_index 0.
					urlList[i] = UrlUtil.getImageDisplayUrl(IdentityDetailsActivity.this,jsonArr2.getJSONObject(i).getString("imgId"));
				}
				bundle.putStringArray("image_urls", urlList);
				IntentUtil.startActivity(IdentityDetailsActivity.this,
						ImagePagerActivity.class, bundle);
			}
			
			break;
		default:
			break;
		}
	}

}
