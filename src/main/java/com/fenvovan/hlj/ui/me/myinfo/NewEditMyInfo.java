/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, signature, age, extended
 * fields such as job and hometown, community and room, and a resident-status label. Values come
 * from the shared user held by BaseApplication; initData copies it into the views, and onResume
 * refetches it from the server, stores it back in BaseApplication and runs initData again. Most
 * fields are edited in MyInfoEditActivity or ConservationCommunityActivity, opened for a result,
 * while sex and birthday are sent straight to MyInfoApi from dialogs here. A new avatar goes from
 * camera or gallery through the system crop screen, onto external storage as a PNG, up through
 * OssUploader, and then to alterMyFaceImg, which updates the shared user's picture links.
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleDetailBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StoreResponseBean;
import com.fenvovan.hlj.bean.userinfos.MyAusersBean;
import com.fenvovan.hlj.http.apply.ApplyApi;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
import com.fenvovan.hlj.ui.circle.CircleMyDynamicActivity;
import com.fenvovan.hlj.ui.me.HasApplyActivity;
import com.fenvovan.hlj.ui.store.MyMarketActivity;
import com.fenvovan.hlj.util.ContentUriToFileUriUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.SDCardTools;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料设置界面
 *
 */
public class NewEditMyInfo extends Activity implements View.OnClickListener{
	/**
	 * Request codes matched in onActivityResult: RESULT_REQUEST_CODE marks the crop screen's
	 * result and CZXQ_REQUEST_CODE the community picker's.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int CZXQ_REQUEST_CODE = 3;
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	AlertDialog dialogexit;
	/**
	 * Holds the cropped avatar as a drawable, set in getImageToView.
	 */
	Drawable drawable;
	
	
	private LinearLayout ll_back;
	private LinearLayout ll_my_pic;
	private ImageView personIv;
	private TextView totalTv;
	private TextView txtTv;
	
	private LinearLayout lin_sex;
	private LinearLayout juzhushenfen;
	private TextView text_sex;
	
	private TextView edit_job;
	private TextView edit_grqm;
	private TextView edit_aihao;
	private TextView edit_name;
	private TextView edit_hometown;
	private TextView edit_cw;
	private TextView edit_nsc;
	private TextView address;
	
	private ImageView new_iv_face_img;
	private TextView countTv;
	private ImageView ershouIv;
	private TextView ershoutxtTv;
	private TextView edit_data;
	private TextView baocun_but;
	private TextView edit_jzsf;
	
	private RelativeLayout  new_ll_person_info;
	private ProgressDialog dialog;
	
	private LinearLayout address_choose;// 地址
	
	private LinearLayout date_choose;//出生年月日
	
	private LinearLayout ll_name,ll_job,ll_aihao,ll_lj,ll_qm,ll_pet,ll_nsc,ll_fh,ll_ershou;
	
	private Activity activity;
	
	private TextView edit_fh;
	
	
	PopupWindow menuWindow;
	
	/**
	 * "1" for male and "0" for female, which is both the index in the sex dialog's {"女","男"} array
	 * and the value sent to the server.
	 */
	String Sex;
	
	/* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Request code for the gallery pick.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Shares the value 0 with IMAGE_REQUEST_CODE without conflict: this one is a dialog id for
	 * onCreateDialog, the other an activity request code.
	 */
	private static final int DATE_DIALOG = 0;//初始化日期对话框
	private boolean isCreated = false;
	 /**
	  * Written by the apply-status callback: length is the item count of the last response and
	  * bounds the loop that joins the statuses.
	  */
	 int length, i;
	 private Calendar c = null;
	private String gexingqm;
	/**
	 * Starts as "sxkjadmin" and is replaced by the default community's id whenever initData or the
	 * community picker result finds an entry with isDefault 1.
	 */
	private String deptId = "sxkjadmin";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * tableid is the id of the default community entry as a string; it is passed as "id" when the
	 * room number is edited.
	 */
	String key = "", tableid = "";
	/**
	 * Becomes true only when getMyMarket sees at least one item; nothing here sets it back to
	 * false.
	 */
	private Boolean hasMarket = false;// 是否有开店
	/**
	 * Preselected index for the sex dialog: 1 for male, 0 for female, matching {"女","男"}.
	 */
	private int sexSwitch = 0;// 性别
    /**
     * Status strings from the apply response; starts with ten slots and is replaced by a larger
     * array when more items arrive. A null slot 0 means no status has been stored.
     */
    private String[] typeName = new String[10];// 申请状态
	/**
	 * The statuses joined with "、": items A and B give "A、B".
	 */
	private String show;
	
	int ischange=0;
	
	private int jzsfSwitch = 0;//居住身份显示
	
	//标题展示
	String name = "";
	String birthday = "";
	String sex = "";
	String home = "";
	String gxqm = "";
	String job = "";
	String fh="";
	String ah = "";
	String cw = "";
	String nsc = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_edit_person);
		activity=this;
		// initView must run first because initListener and initData use the views it looks up.
		initView();
		initListener();
		initData();
		// Also starts getMyMarket; both responses write the resident-status label.
		getPesonHasApply();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// activity is set in onCreate, so every resume, the first included, reloads the profile
		// from the server; this also shows edits saved in the editor screens after they return.
		if (activity != null) {
			getMyInfo();
		}
	}
	
	/**
	 * 数据显示
	 */
	private void initData() {
		// Every value shown below comes from this shared user; after getMyInfo it is the server's
		// latest copy.
		Auser user = BaseApplication.getAuser();
		
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, user.getPicUrl()), new_iv_face_img, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this,new_iv_face_img));
		
		
		/**
		 * 用户昵称
		 */
		name = user.getName() == null ? "未命名" : user.getName();
		// A null name shows as "未命名"; an empty name is shown as it is.
		edit_name.setText(name);

		/**
		 * 用户性别
		 */
		sex = "1".equals(user.getSex()) ? "男" : "女";
		// Only sex "1" shows "男"; any other value, null included, shows "女".
		text_sex.setText(sex);
		// The displayed text then sets sexSwitch and Sex, so the sex dialog preselects the current
		// choice.
		if(text_sex.getText().toString().equals("男")){
			sexSwitch = 1;
			Sex="1";
			}else{
				sexSwitch = 0;
				Sex="0";
		}
		
		/**
		 * 个性签名（心情）
		 */
		if(!"".equals(user.getSignature()) && user.getSignature()!=null){
			// The signature is shown only when it is neither null nor empty; otherwise a
			// placeholder text appears.
			gxqm = user.getSignature();
			edit_grqm.setText(gxqm);
		}else{
			edit_grqm.setText("这个人很懒，什么都没有留下~");
		}
	
		/**
		 * 用户年龄
		 */	
		if(!"".equals(user.getAge())&&user.getAge()!=null){
			// Age follows the same rule, with "未填写" as the placeholder.
			edit_data.setText(user.getAge());
		}else{
			edit_data.setText("未填写");
		}
		
		/**
		 * 用户扩展信息
		 */
		if (user.getUserinfo() != null && user.getUserinfo().size() > 0) {
			// Each extended entry is matched by key name; unknown keys are ignored, a repeated key
			// lets its last entry win, and a key absent from the list leaves its view unchanged.
			for (UserInfo userInfo : user.getUserinfo()) {
				if ("job".equals(userInfo.getKeyName())) {// 职业
					if(userInfo.getKeyValue()!=null){
						job = userInfo.getKeyValue();
						edit_job.setText(job);
					}else{
						edit_job.setText("未填写");
					}
				} else if ("hometown".equals(userInfo.getKeyName())) {// 家乡
					if(userInfo.getKeyValue()!=null){
						home = userInfo.getKeyValue();
						edit_hometown.setText(home);
					}else{
						edit_hometown.setText("未填写");
					}
				} else if ("hobbies".equals(userInfo.getKeyName())) {// 爱好
					if(userInfo.getKeyValue()!=null){
						ah = userInfo.getKeyValue();
						edit_aihao.setText(ah);
					}else{
						edit_aihao.setText("未填写");
					}
				} else if ("pet".equals(userInfo.getKeyName())) {// 宠物
					if(userInfo.getKeyValue()!=null){
						cw = userInfo.getKeyValue();
						edit_cw.setText(cw);
					}else{
						edit_cw.setText("未填写");
					}
				} else if ("specialtyCook".equals(userInfo.getKeyName())) {// 拿手菜
					if(userInfo.getKeyValue()!=null){
						nsc = userInfo.getKeyValue();
						edit_nsc.setText(nsc);
					}else{
						edit_nsc.setText("未填写");
					}
				}
			}
		}
		
	    // Each entry with isDefault 1 overwrites the community name, deptId, tableid and room, so
	    // with several defaults the last one is shown; with none, these views keep their text.
	    for (UDeptBean uDeptBean : BaseApplication.getAuser().getUdept()) {
			 if (uDeptBean.getIsDefault() == 1) {
				 address.setText(uDeptBean.getDeptName());
				 deptId = uDeptBean.getDeptId();
				 tableid = String.valueOf(uDeptBean.getId());	 
                 // The room (parent name) falls back to "未填写" when null or empty.
                 if(uDeptBean.getParentName() != null && !"".equals(uDeptBean.getParentName())){
                	 fh = uDeptBean.getParentName();
                 }else{
                	 fh = "未填写";
                 }
                 edit_fh.setText(fh);
			}
		}
		
	}

	/**
	 * 获取用户申请情况
	 */
	private void getPesonHasApply() {
		Auser user = BaseApplication.getAuser();
		getMyMarket();
		// The merchant request is already in flight, so the two callbacks may finish in either
		// order.
		ApplyApi.getPesonHasApply(this, user.getWkId(),new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					// errorCode -1 counts as failure; the label is then left as it was.
					if (errorCode != -1) {
						JSONArray List = response
								.getJSONObject("response").getJSONArray("item");
						length = List.length();
						// The array grows to fit but never shrinks. Example: 3 items into the
						// 10-slot array fill slots 0 to 2, and the join below reads only those 3.
						if (length > typeName.length) {
							typeName = new String[length];
						}
						if (List.length() > 0) {
							for (i = 0; i < length; i++) {

								String name = List.getJSONObject(i).getString(
										"status");
								// Each returned status goes into typeName at the item's index.
								typeName[i] = name;
							}

						}
						// Slot 0 non-null means at least one status arrived (or was kept from an
						// earlier response); the first length entries are joined.
						if (typeName[0] != null) {
							for (int i = 0; i < length; i++) {
								if (i == 0) {
									show = typeName[i];
								} else {
									show = show + "、" + typeName[i];
								}
							
							}
							// hasMarket is read as it stands when this callback runs; a market
							// result that arrives later adds the label itself.
							if(hasMarket){
                            	edit_jzsf.setText(show+"、商家");
                            }else{
                            	edit_jzsf.setText(show);
                            }

						}else{
							// With no status the label is "商家" for a merchant and "未申请认证"
							// otherwise.
							if(hasMarket){
                            	edit_jzsf.setText("商家");
                            }else{
                            	edit_jzsf.setText("未申请认证");
                            }
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}			
		});
	}
	
	/**
	 * 获取用户是否开店 
	 */
	private void getMyMarket(){
		Auser user = BaseApplication.getAuser();
          ApplyApi.getPesonMarket(this, user.getWkId(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						
						// errorcode "00" is the success code; any other value is ignored.
						if ("00".equals(code)) {
							JSONArray List = response
									.getJSONObject("response").getJSONArray("item");
							// At least one item marks the user as a merchant; an empty list leaves
							// hasMarket false and the label untouched.
							if (List.length() > 0) {
								hasMarket = true;
								// Rewrites the label itself so the merchant suffix appears even
								// when the status callback already ran; show is used only when
								// slot 0 holds a status.
								edit_jzsf.setText(typeName[0] != null ? show + "、商家" : "商家");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 控件点击事件监听
	 */
	private void initListener() {
		// Every row routes to the single onClick, which dispatches by view id; a row missing here
		// gets no action.
		ll_back.setOnClickListener(this);
		lin_sex.setOnClickListener(this);
		juzhushenfen.setOnClickListener(this);
		baocun_but.setOnClickListener(this);
		address_choose.setOnClickListener(this);
		date_choose.setOnClickListener(this);
		new_ll_person_info.setOnClickListener(this);
		ll_my_pic.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_lj.setOnClickListener(this);
		ll_qm.setOnClickListener(this);
		ll_job.setOnClickListener(this);
		ll_aihao.setOnClickListener(this);
		ll_pet.setOnClickListener(this);
		ll_nsc.setOnClickListener(this);
		ll_fh.setOnClickListener(this);
	    ll_ershou.setOnClickListener(this);
	}
	
	
	/**
	 * 界面初始化
	 */
	private void initView() {
		edit_name = (TextView) findViewById(R.id.edit_name);
		text_sex = (TextView) findViewById(R.id.text_sex);
		edit_grqm = (TextView) findViewById(R.id.edit_grqm);
		edit_job = (TextView) findViewById(R.id.edit_job);
	    edit_hometown = (TextView) findViewById(R.id.edit_hometown);
		edit_aihao = (TextView) findViewById(R.id.edit_aihao);
		edit_cw = (TextView) findViewById(R.id.edit_cw);
		edit_nsc = (TextView) findViewById(R.id.edit_nsc);
		edit_data = (TextView) findViewById(R.id.edit_data);
		edit_fh = (TextView) findViewById(R.id.edit_fh);

		ll_my_pic = (LinearLayout) findViewById(R.id.ll_my_pic);
		personIv = (ImageView) findViewById(R.id.iv_pic_person);
		totalTv = (TextView) findViewById(R.id.total_count_tv);
		txtTv = (TextView) findViewById(R.id.tv_txt_content);
		address =  (TextView) findViewById(R.id.address);
		new_iv_face_img = (ImageView) findViewById(R.id.new_iv_face_img);
		
		edit_jzsf=(TextView) findViewById(R.id.edit_jzsf);
		
		// This id comes from the com.fenvovan.hlj R class, unlike the rest, and onClick compares
		// against that same class.
		ll_back=(LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		lin_sex=(LinearLayout) findViewById(R.id.lin_sex);
		juzhushenfen=(LinearLayout) findViewById(R.id.juzhushenfen);
		address_choose= (LinearLayout)findViewById(R.id.address_choose);
		date_choose= (LinearLayout)findViewById(R.id.date_choose);
		new_ll_person_info=(RelativeLayout) findViewById(R.id.new_ll_person_info);
		baocun_but=(TextView) findViewById(R.id.baocun_but);
		
		ll_name= (LinearLayout)findViewById(R.id.ll_name);
		ll_lj = (LinearLayout)findViewById(R.id.ll_lj);
		ll_qm = (LinearLayout)findViewById(R.id.ll_qm);
		ll_job = (LinearLayout)findViewById(R.id.ll_job);
		ll_aihao = (LinearLayout)findViewById(R.id.ll_aihao);
		ll_pet = (LinearLayout)findViewById(R.id.ll_pet);
		ll_nsc = (LinearLayout)findViewById(R.id.ll_nsc);
		ll_fh = (LinearLayout)findViewById(R.id.ll_fh);
		
		ll_ershou = (LinearLayout)findViewById(R.id.ll_ershou);
		countTv = (TextView) findViewById(R.id.ershou_count);
		ershouIv = (ImageView) findViewById(R.id.ershou_img);
		ershoutxtTv = (TextView) findViewById(R.id.ershou_text);
	}

	/**
	 * 返回数据处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, camera or crop does nothing. Every result still reaches super below.
		if(resultCode==RESULT_CANCELED){
			//取消处理
		}else{
		// Reached only for non-cancelled results; the request code picks the step of the avatar or
		// community flow.
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The gallery returns a content Uri; it is turned into a file path so the crop screen
			// receives a file Uri.
			Uri uri = data.getData();
			String path = ContentUriToFileUriUtil.getPath(this, uri);
			startPhotoZoom(Uri.fromFile(new File(path)));
			break;
		case CAMERA_REQUEST_CODE:
			// The photo is read back from the fixed file that the capture intent was told to write
			// through EXTRA_OUTPUT.
			if (SDCardTools.hasSdcard()) {
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}

			break;
		case RESULT_REQUEST_CODE:
			// The crop result carries the bitmap in its extras because startPhotoZoom asks for
			// return-data.
			if (data != null) {
				getImageToView(data);
			}
			break;
			case CZXQ_REQUEST_CODE:
				// Reads the shared user's default community again; unlike initData it stops at the
				// first default, leaves tableid as it was, and shows an empty parent name as is
				// instead of the placeholder.
				for (UDeptBean uDeptBean : BaseApplication.getAuser().getUdept()) {
					 if (uDeptBean.getIsDefault() == 1) {
						address.setText(uDeptBean.getDeptName());
						deptId = uDeptBean.getDeptId();
						if(uDeptBean.getParentName() != null ){
                            fh = uDeptBean.getParentName();
                       }else{
                    	   fh = "未填写";
                       }
                       edit_fh.setText(fh);
						break;
					}
				}
				break;
		}
		}
		// Every result, cancelled ones included, reaches super.
		super.onActivityResult(requestCode, resultCode, data);
	}
/**
 * 点击事件处理
 */

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back row just finishes the screen; nothing is saved here.
		if (id == com.fenvovan.hlj.R.id.ll_back) {//back
			finish();
		} else if (id == R.id.ll_my_pic) {
			// Opens the user's own circle posts, keyed by wkId.
			Bundle bundle = new Bundle();
			bundle.putString("wkId",BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(this, CircleMyDynamicActivity.class, bundle);
		} else if (id == R.id.lin_sex) {
			//性别选择
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] sex={"女","男"};
			// which is 0 for "女" and 1 for "男", and the index itself becomes Sex: choosing "男"
			// sends "1".
			builder.setSingleChoiceItems(sex, sexSwitch,new DialogInterface.OnClickListener() {
 
				public void onClick(DialogInterface dialog, int which) {
					text_sex.setText(sex[which]);
					Sex = String.valueOf(which);
					final String key ="sex";
					// Sent at once with action "1" and key "sex"; only success shows a toast,
					// failure is silent, and the dialog closes without waiting. sexSwitch keeps
					// its old value until the next initData.
					MyInfoApi.alterMyInfo(NewEditMyInfo.this,"EditPersonalInfo",BaseApplication.getAuser().getWkId(),"1",key,Sex, new IApiCallBack() {
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							 if (errorCode != -1) {
								 ToastUtil.showToast(NewEditMyInfo.this, "修改成功");
							 }
						}
					});
					dialog.dismiss();
				}
			});
			builder.show();
		} else if (id == R.id.address_choose) {
			//地址
				Bundle bundle_address = new Bundle();
				// The WHERE tag tells the picker which screen opened it; its result returns under
				// CZXQ_REQUEST_CODE.
				bundle_address.putString("WHERE", "EditMyInfo");
				IntentUtil.startActivityForResult(this, ConservationCommunityActivity.class, CZXQ_REQUEST_CODE, bundle_address);
		} else if (id == R.id.juzhushenfen) {
			//居住身份
			IntentUtil.startActivity(this, HasApplyActivity.class);
		} else if (id == R.id.ll_name) {
			//修改昵称
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "1");
			intent.putExtra("key", "name");
			intent.putExtra("value", edit_name.getText().toString().trim());
			intent.putExtra("title", "昵称");
			// All field editors use request code 1.
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_lj) {
			//修改家乡
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "other");
			intent.putExtra("key", "hometown");
			intent.putExtra("value", edit_hometown.getText().toString().trim());
			intent.putExtra("title", "家乡");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_qm) {
			//个人签名
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "1");
			intent.putExtra("key", "signature");				
			intent.putExtra("value", edit_grqm.getText().toString().trim());
			intent.putExtra("title", "个人签名");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_job) {
			//职业
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "other");
			intent.putExtra("key", "job");
			intent.putExtra("value", edit_job.getText().toString().trim());
			intent.putExtra("title", "职业");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_fh) {
			//房号
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			// The room edit also passes tableid as "id" so it targets the default community entry.
			intent.putExtra("action", "0");
			intent.putExtra("id", tableid);
			intent.putExtra("key", "house");				
			intent.putExtra("value", edit_fh.getText().toString().trim());
			intent.putExtra("title", "房号");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_aihao) {
			//爱好
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "other");
			intent.putExtra("key", "hobbies");				
			intent.putExtra("value", edit_aihao.getText().toString().trim());
			intent.putExtra("title", "爱好");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_pet) {
			//宠物
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "other");
			intent.putExtra("key", "pet");				
			intent.putExtra("value", edit_cw.getText().toString().trim());
			intent.putExtra("title", "宠物");
			startActivityForResult(intent, 1);
		} else if (id == R.id.ll_nsc) {
			//拿手菜
			Intent intent = new Intent(this, MyInfoEditActivity.class);
			intent.putExtra("action", "other");
			intent.putExtra("key", "specialtyCook");				
			intent.putExtra("value", edit_nsc.getText().toString().trim());
			intent.putExtra("title", "拿手菜");
			startActivityForResult(intent, 1);
		} else if (id == R.id.baocun_but) {
			//保存
		} else if (id == R.id.date_choose) {
			//年龄
		    Intent intent = new Intent(this, MyInfoEditActivity.class);
			// Age goes through the text editor rather than the date dialog defined below.
			intent.putExtra("action", "1");
			intent.putExtra("key", "age");				
			intent.putExtra("value", edit_data.getText().toString().trim());
			intent.putExtra("title", "年龄");
			startActivityForResult(intent, 1);
		} else if (id == R.id.new_ll_person_info) {
			//头像
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.new_ll_view),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.ll_ershou) {
			//二手交换
             Bundle bundle_ershou = new Bundle();
             bundle_ershou.putString("wkId", BaseApplication.getAuser().getWkId());
		     IntentUtil.startActivity(activity,MyMarketActivity.class,bundle_ershou);
		}
	}
	
	
	/**
	 * 退出个人信息页面处理
	 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
	// Back finishes and reports the key as handled; other keys return false without going through
	// super.onKeyDown.
	boolean flag = false;
		//退出处理
		if(keyCode==KeyEvent.KEYCODE_BACK ){
			finish();
			flag = true;
		}
	return flag;
	
}
	
/**
 * 用户信息查询
 */
private void getMyInfo() {
	      // The user's wkId, wrapped in single quotes, is passed as the names parameter.
	      String names = "'" + BaseApplication.getAuser().getWkId() + "'";
			GetUserInfosApi.getUserInfos(this, "PersonalInfo",names,new IApiCallBack() {

				@Override
				public void onGetResult(String requestUrl, JSONObject response,int errorCode) {
					if (errorCode != -1) {
						// The first item of the response replaces the shared user, then initData
						// redraws every field from it.
						MyAusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), MyAusersBean.class);
						BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
						//更新数据显示
						initData();
					}
					// The progress dialog is closed whether or not the call succeeded.
					DialogUtil.closeProgressDialog();
				}
			});
}
/**
 * 二手商品查询
 */

private void getStoreDetail() {
	// Fills the second-hand row from the newest item: its subject, the total store count and its
	// first picture's thumbnail.
	StoreApi.getPersonNewDetail(this, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
		
		@Override
		public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			if (errorCode != -1) {
				StoreResponseBean stroeResponseBean = FastJsonUtil.parseObject(response.toString(), StoreResponseBean.class);
				if (stroeResponseBean != null && stroeResponseBean.isSuccess()) {
					List<StoreItemBean> listBean = stroeResponseBean.getResponse().getItem();
					if (listBean != null && listBean.size() > 0) {
						StoreItemBean bean = listBean.get(0);
						ershoutxtTv.setText(bean.getSubject());
						countTv.setText(stroeResponseBean.getResponse().getMyStoresCount());
						List<PicItem> picitems = bean.getPics();
						if (picitems != null && picitems.size() > 0) {
							imageLoader.displayImage(
									UrlUtil.getImageDisplayUrl(NewEditMyInfo.this, picitems.get(0).getThumbnailId()), ershouIv, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(
											NewEditMyInfo.this, ershouIv));
							// The row is made visible only when that item has at least one
							// picture.
							ll_ershou.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	});
	
}
/**
 * 圈子动态
 */
private void getCircleDetail() {
	// Passes the user's wkId for both ids, so the user's own latest post is fetched.
	CircleApi.getPersonNewDetail(this, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getWkId(),
			new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					if (errorCode != -1&&response!=null) {
						NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(response.toString(),
								NeighborCircleDetailBean.class);
						if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
							NeighborCircleBean bean = circleResponseBean.getResponse();
							if (bean != null) {
								// Any non-null post makes the row visible; its picture shows only
								// when the post has content items, otherwise the image is hidden.
								ll_my_pic.setVisibility(View.VISIBLE);
								if (bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
									personIv.setVisibility(View.VISIBLE);
									imageLoader.displayImage(UrlUtil.getImageDisplayUrl(NewEditMyInfo.this, bean.getNeighborCircleContents().get(0).getPicUrl()),
											personIv, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(
													NewEditMyInfo.this, personIv));
								} else {
									personIv.setVisibility(View.GONE);
								}
								try {
									// The count is read from the raw JSON key "totalCout"; if that
									// key is missing, the count text is left as it was.
									String count = response.getString("totalCout");
									totalTv.setText(count);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								txtTv.setText(SmileUtils.getSmiledText(NewEditMyInfo.this,
										bean.getContent()));
								
							}
						}
					}
				}
			});
}

/**
 * 头像切割
 */
public void startPhotoZoom(Uri uri) {
	// Asks the system crop screen for a square 1:1 crop scaled to 320 by 320, returned inline as
	// the "data" extra that getImageToView reads.
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	// aspectX aspectY 是宽高的比例
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	// outputX_outputY 是裁剪图片宽高
	intent.putExtra("outputX", 320);
	intent.putExtra("outputY", 320);
	intent.putExtra("return-data", true);
	startActivityForResult(intent, RESULT_REQUEST_CODE);
}
/**
 * 保存截图后的图片数据
 */
@SuppressWarnings("deprecation")
private void getImageToView(Intent data) {
	Bundle extras = data.getExtras();
	if (extras != null) {
		// The cropped bitmap is the inline "data" extra requested through return-data.
		Bitmap photo = extras.getParcelable("data");
		drawable = new BitmapDrawable(photo);
		//将图片上传至OSS
		List<File> files = new ArrayList<File>();
		// The uploader takes files, so the bitmap is first written to storage; a null file stops
		// here with a failure toast, before any progress dialog.
		File faceFile = saveMyBitmap(photo);
		if (faceFile == null) {
			ToastUtil.showToast(activity, "更换头像失败");
			return;
		}
		files.add(faceFile);
		// This dialog stays up until the upload fails or alterFace's callback dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在更换用户头像，请稍候...");
		dialog.setCanceledOnTouchOutside(false);//不可为点击外部返回
		dialog.show();
		OssUploader ossUploader = new OssUploader();
		ossUploader.putObjectFromLocalFile(activity,files, new OssUploadCallback() {
			
			@Override
			public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
				// Status 200 with at least one result sends the first image's thumbnail and full
				// links to alterFace; anything else closes the dialog and shows the upload-failure
				// text.
				if (errcode == 200 && ossFilePath != null && ossFilePath.size() > 0) {
					alterFace(ossFilePath.get(0).getThumbnailLink(),ossFilePath.get(0).getImgLink());
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showToast(activity, getString(R.string.oss_upload_fail));
				}
			}
		});
	}
}

/**
 * 头像信息更改
 */
private void alterFace(final String path,final String bigpath) {
	// Saves the new thumbnail and full links as the user's avatar on the server.
	MyInfoApi.alterMyFaceImg(activity, path, bigpath, new IApiCallBack() {
		@Override
		public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			if (errorCode != -1) {
				ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
				// On success the thumbnail link is shown at once and both links are written into
				// the shared user, so later screens read the new avatar.
				if (responseBean != null && responseBean.isSuccess()) {
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(activity, path),
							new_iv_face_img, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(activity,
									new_iv_face_img));
					Auser user = BaseApplication.getAuser();
					user.setPicUrl(path);
					user.setBigPicUrl(bigpath);
					BaseApplication.setAuser(user);
					ToastUtil.showToast(activity, "更换头像成功");
				} else {
					ToastUtil.showToast(activity, "更换头像失败");
				}
			}else {
				ToastUtil.showToast(activity, "更换头像失败");
			}
			// Reached on every path, so the dialog from getImageToView always closes.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	});
}

/**
 * 头像转存
 */
public File saveMyBitmap(Bitmap bitName) {
	// The name is the current time through milliseconds in the pattern yyyyMMddhhmmssSSS plus
	// ".png", at the external storage root.
	String fileName =  Environment.getExternalStorageDirectory()+"/"+new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date())+".png" ;
	File f = new File(fileName );
	FileOutputStream fOut = null;
	try {
		f.createNewFile();
		fOut = new FileOutputStream(f);
	} catch (Exception e) {
		e.printStackTrace();
		// Returns null when the file cannot be created or opened; getImageToView treats that as
		// failure.
		return null;
	}  
	// PNG is lossless, so the quality value 100 does not change the output.
	bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	// Failures on flush or close are only logged and the file is still returned.
	try {  
	    fOut.flush();  
	} catch (IOException e) {  
	    e.printStackTrace();  
	}  
	try {  
	    fOut.close();  
	} catch (IOException e) {  
	    e.printStackTrace();  
	}
	return f;
}
/**
 * 头像选取
 */
private View.OnClickListener itemsOnClick = new View.OnClickListener() {

	// 为弹出窗口实现监听类
	public void onClick(View v) {
		// The popup is dismissed before the chosen action starts.
		menuWindow.dismiss();
		int id = v.getId();
		if (id == R.id.btn_take_photo_1) {
			// 直接调用相机
	        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // 判断存储卡是否可以用，可用进行存储
	        if (SDCardTools.hasSdcard()) {
	            // Without storage no EXTRA_OUTPUT is set; the camera branch of onActivityResult
	            // then shows the no-storage toast instead of cropping.
	            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
	        }
	        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		} else if (id == R.id.btn_pick_photo_1) {
			// 调用相册
	        Intent intentFromGallery = new Intent();
	        intentFromGallery.setType("image/*"); // 设置文件类型
	        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
	        // Any image type may be picked; the result returns under IMAGE_REQUEST_CODE.
	        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		} 
	}

};
/**
 * 出生年月日
 */
@Override
protected Dialog onCreateDialog(int id) {
	// Returns null for any id other than DATE_DIALOG.
	Dialog dialog = null;
	switch (id) {
	case DATE_DIALOG:
		//初始化当前日期
		c = Calendar.getInstance();
		dialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
				Time now = new Time("GMT+8");
				now.setToNow();
				int nowyear=now.year;
				int nowmonth=now.month;
				int nowday=now.monthDay;//获取当前日期
				// Rejects a date after today by comparing year, then month, then day; both sources
				// count months from 0. Example: in the same year, picking month index 3 while
				// today is month index 2 is rejected.
				if(nowyear<year||(nowyear==year && nowmonth<month)||(nowyear==year && nowmonth==month && nowday<dayOfMonth)){
					Toast.makeText(NewEditMyInfo.this, "出生日期不能大于当前日期",Toast.LENGTH_SHORT).show();
				}else{
					// Months are shown from 1: year Y, month index 0, day 9 gives "Y-1-9", and
					// that exact text is the value sent.
					edit_data.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
					final String key ="birthday";
					final String value=edit_data.getText().toString();
					 
					//修改生日
					MyInfoApi.alterMyInfo(NewEditMyInfo.this,"EditPersonalInfo",BaseApplication.getAuser().getWkId(),"other",key,value, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response,int errorCode) {
						if (errorCode != -1) {
							ToastUtil.showToast(NewEditMyInfo.this, "修改成功");
						}						
					}
				 });
	             }
			}			
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		break;
	}
	return dialog;
}

}
