/*
 * Runs a profile-completion screen that prefills the avatar, nickname, sex, age and area from the
 * cached user returned by BaseApplication.getAuser(). The user can replace the avatar by taking a
 * photo or picking one from the gallery. Either way the image goes through a 320×320 crop and is
 * saved as a local PNG. It can also pick an area in RegionProvinceActivity. Saving validates the
 * fields, uploads a new avatar through OssUploader if there is one, and then hands off through a
 * Handler message to submitData, which posts to MyInfoApi. On success it updates the cached user,
 * opens MainActivity and finishes.
 */
package com.fenvovan.hlj.ui.regist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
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
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EditPersonMessage extends Activity implements View.OnClickListener{
	private Context context;
	private Button sava;
	private ImageView imageView;
	private EditText nameEd, ageEd,shareCodeEd;
	/**
	 * Sex code sent to the server: 0 when the girl button is checked, 1 for the boy button, -1
	 * while neither is checked; it is recomputed from the buttons on every commit.
	 */
	private int sex = -1;
	private  RadioButton sex_boy,sex_girl;
	private TextView areaTv;
	private LinearLayout ll_area;
	/**
	 * Request codes 0 to 3 must stay distinct, because onActivityResult picks its branch by
	 * requestCode alone.
	 */
	private static final int EDIT_CITY_CODE = 3;

	
	private String faceUrl;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private String name, deptId, age,code;
	/**
	 * Avatar link to submit: the server URL from the cached user, or the uploaded file's link
	 * after an OSS upload succeeds.
	 */
	private String head;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int FROM_JIANQIE = 2;
	/**
	 * True while the avatar shown is still the server picture, so commit can skip the upload; a
	 * finished crop sets it back to false.
	 */
	private Boolean isHttpPic = false;
	/**
	 * Holds at most one file, since each finished crop clears the list before adding its PNG.
	 */
	private List<File> files = new ArrayList<File>();
	private File file;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read from the launching intent and passed unchanged to MainActivity after a successful save.
	 */
	private Boolean isSendMsg,getloadAllConversations;
	
	private ProgressDialog dialog = null;
	String parentName,deptName;
	PopupWindow menuWindow;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_to_perfect);
		context = this;
		// A failure reading the extras is ignored, which leaves both flags null.
		try {
			isSendMsg = getIntent().getBooleanExtra("isSendMsg", false);
			getloadAllConversations = getIntent().getBooleanExtra("getloadAllConversations", false);
			
		} catch (Exception e) {}
		// The views must be found before the listeners and the prefilled values can use them.
		initView();
		setListener();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imageView = (ImageView) findViewById(R.id.imageView);
		nameEd = (EditText) findViewById(R.id.name);
		ageEd = (EditText) findViewById(R.id.age);
		areaTv = (TextView) findViewById(R.id.area);
		shareCodeEd = (EditText) findViewById(R.id.share_code);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		sex_boy = (RadioButton) findViewById(R.id.sex_boy);
		sex_girl = (RadioButton) findViewById(R.id.sex_girl);
		sava = (Button) findViewById(R.id.sava); 
	}

	/**
	 * Fills only the fields whose cached value is non-empty. For sex, "1" checks the boy button
	 * and any other non-empty value checks the girl button.
	 */
	private void initData() {
		Auser auser = BaseApplication.getAuser();
		if (!TextUtils.isEmpty(auser.getPicUrl())) {
			isHttpPic = true;
			head = auser.getPicUrl();
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(context,auser.getPicUrl()),
					imageView,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,imageView));
		}
		if (!TextUtils.isEmpty(auser.getName())) {
			nameEd.setText(auser.getName());
		}
		if (!TextUtils.isEmpty(auser.getSex())) {
			if("1".equals(auser.getSex())){
				sex_boy.setChecked(true);
			}else{
				sex_girl.setChecked(true);
			}
		}
		if (!TextUtils.isEmpty(auser.getAge())) {
			ageEd.setText(auser.getAge());
		}
		// With several places, each pass overwrites the text and deptId, so the last UDeptBean in
		// the list wins.
		if(auser.getUdept() != null && auser.getUdept().size() > 0){
			for (UDeptBean uDeptBean : auser.getUdept()) {
				deptId = uDeptBean.getDeptId();
				areaTv.setText(String.format(getString(R.string.place_name), uDeptBean.getParentName(),uDeptBean.getDeptName()));
			}
			
		}
	}

	/**
	 * 监听
	 */
	private void setListener() {
		imageView.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		sava.setOnClickListener(this);
		// Checking one button unchecks the other in code, so at most one is checked when commit
		// reads them.
		sex_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					sex_girl.setChecked(false);
					sex_boy.setChecked(true);
				}

			}
		});
		
		sex_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					sex_girl.setChecked(true);
					sex_boy.setChecked(false);
				}
			}
		});
	}

	/**
	 * 检查信息
	 */
	private void commit() {
		// Girl is tested first. For example, girl checked gives 0, only boy checked gives 1, and
		// neither gives -1.
		sex = sex_girl.isChecked() ? 0 : sex_boy.isChecked() ? 1 : -1;
		
		name = nameEd.getText().toString().trim();
		age = ageEd.getText().toString().trim();
		
		code = TextUtils.isEmpty(shareCodeEd.getText().toString().trim()) ? "" : shareCodeEd.getText().toString().trim();
		
		// Only the first failing check is reported, in this order: avatar (no link and no cropped
		// file), nickname, sex, age, then area.
		if (TextUtils.isEmpty(head)&& files.size() == 0) {
			ToastUtil.showToast(context, "请上传头像");
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(context, "请输入昵称");
			nameEd.requestFocus();
		} else if (sex == -1) {
			ToastUtil.showToast(context, "请选择性别");
		} else if (TextUtils.isEmpty(age)) {
			ToastUtil.showToast(context, "请输入年龄");
			ageEd.requestFocus();
		} else if (TextUtils.isEmpty(deptId)) {
			ToastUtil.showToast(context, "请选择所在地区");
		} else {
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("正在完善资料...");
			if (!dialog.isShowing()) {
				dialog.show();
			}
			// A kept server picture goes straight to submission, while a newly cropped picture is
			// uploaded first and submitted from the upload callback.
			if (isHttpPic) {
				handler.sendEmptyMessage(COMMIT_NOTICE_CODE);
			} else {
				uploadFiles();
			}
		}
	}

	private static int COMMIT_NOTICE_CODE = 100;
	/**
	 * Created together with the activity on the main thread, so submitData runs on that thread
	 * whichever thread sends COMMIT_NOTICE_CODE.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == COMMIT_NOTICE_CODE) {
				submitData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sava:// 保存
			commit();
			break;
		case R.id.imageView:// 选择头像
				menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
				menuWindow.showAtLocation((View) this.findViewById(R.id.linearlayout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_area:
			IntentUtil.startActivityForResult(context, RegionProvinceActivity.class, EDIT_CITY_CODE);
			break;
		default:
			break;
		}

	}

	private void uploadFiles() {
		OssUploader ossUploader = new OssUploader();
		ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
			@Override
			public void onGetResult(List<OssUploader.OssImgBean> ossFilePath,int errcode) {
				// 200 means success. The loop leaves head as the last returned link, which with
				// the single cropped file is that file's link.
				if(errcode == 200){
					for (int i = 0; i < ossFilePath.size(); i++) {
						head = ossFilePath.get(i).getImgLink();
					}
					handler.sendEmptyMessage(COMMIT_NOTICE_CODE);
				}else{
					// On failure, both this dialog and any dialog shown through DialogUtil are
					// closed, so the screen is not left blocked.
					if(DialogUtil.isProgressDialogShowing()){
						DialogUtil.closeProgressDialog();
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
				}
			
			}
		});
	}

	private void submitData() {
		/** 提交完善的信息 */
		MyInfoApi.firstAlterMyInfo(context, head, name, sex, age, deptId, code,new IApiCallBack() {

			@Override
			public void onGetResult(String addr, JSONObject result,int errCode) {
				// -1 marks a failed request. Any other value still needs the JSON "errorcode" to
				// be "00", and a missing key or malformed result falls into the catch block as a
				// failure.
				if (errCode != -1) {
					try {
						String code = result.getString("errorcode");
						if ("00".equals(code)) {
							// The cache is only updated after the server accepts the change, so a
							// failed save leaves the cached user as it was.
							BaseApplication.getAuser().setBigPicUrl(head); //用户头像
							BaseApplication.getAuser().setPicUrl(head); //用户头像
							BaseApplication.getAuser().setName(name); // 昵称
							BaseApplication.getAuser().setSex(String.valueOf(sex)); // 性别
							BaseApplication.getAuser().setAge(age); // 年龄
							// 所在地区: a place picked here joins the user's places, the first as default,
							// as on the server; otherwise deptId came from those places.
							if (deptName != null) {
								UDeptBean udept = new UDeptBean();
								udept.setDeptId(deptId);
								udept.setParentName(parentName);
								udept.setDeptName(deptName);
								if (BaseApplication.getAuser().getUdept() == null) {
									BaseApplication.getAuser().setUdept(new ArrayList<UDeptBean>());
								}
								udept.setIsDefault(BaseApplication.getAuser().getUdept().isEmpty() ? 1 : 0);
								BaseApplication.getAuser().getUdept().add(udept);
							}
							ToastUtil.showToast(context,result.getString("msg"));
							// MainActivity is started before this screen finishes, and it receives
							// the two launch flags this screen was given.
							startActivity(new Intent(context, MainActivity.class).putExtra("isSendMsg", isSendMsg).putExtra("getloadAllConversations", getloadAllConversations));
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							finish();
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(context, "上传失败");
						}
					} catch (Exception e) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.showToast(context, "上传失败");
					}
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showToast(context, "上传失败");
				}
			}
		});

	}

	/**
	 * 选择头像弹窗的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// When external storage exists, the camera is told to write to the fixed
			// faceImage.jpg. The CAMERA_REQUEST_CODE branch later reads the photo back from that
			// path.
			case R.id.btn_take_photo_1:// 拍照
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (SDCardTools.hasSdcard()) {
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
				}
				startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
				break;
			case R.id.btn_pick_photo_1:// 相册选择
				Intent pickIntent = new Intent();
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 320×320. With return-data set, the cropped bitmap
		// comes back in the result extras under "data", which FROM_JIANQIE reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, FROM_JIANQIE);
	}

	/**
	 * 保存图片
	 */
	@SuppressLint("SimpleDateFormat")
	public File saveMyBitmap(Bitmap b) {
		// Each crop gets its own file named from the current time down to milliseconds, for
		// example 20240101093015123.png.
		String path = Environment.getExternalStorageDirectory() + "/"
				+ new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date())
				+ ".png";
		File imagefile = new File(path);
		FileOutputStream fOut = null;
		try {
			// Returns null if the file cannot be created or opened, and the caller then keeps the
			// previous avatar.
			imagefile.createNewFile();
			fOut = new FileOutputStream(imagefile);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Flush and close errors are only logged, and the file is still returned.
		b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
		return imagefile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, camera, crop or area screen changes nothing, and super is not called
		// in that case.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				Uri originalUri = data.getData();
				// The gallery returns a content URI, so it is turned into a file path before being
				// passed to the crop.
				String path= ContentUriToFileUriUtil.getPath(this,originalUri);
				startPhotoZoom(Uri.fromFile(new File(path)));
				break;
			case CAMERA_REQUEST_CODE:
				if (SDCardTools.hasSdcard()) {
					// Reads back the same external-storage file that the capture intent was told
					// to write.
					File tempFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(EditPersonMessage.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case FROM_JIANQIE:
				Bundle extras = data.getExtras();
				if (extras == null) {
					break;
				}
				Bitmap b = (Bitmap) extras.getParcelable("data");
				if (b == null) {
					break;
				}
				file = saveMyBitmap(b);
				if (file == null) {
					break;
				}

				// Replaces any earlier crop, so only the latest picture is uploaded.
				files.clear();
				files.add(file);
				imageView.setImageBitmap(b);
				// Forces commit to upload this new file instead of reusing the server link.
				isHttpPic = false;
				break;
			case EDIT_CITY_CODE:
				// Setting deptName here is what makes submitData add a new place to the cached
				// user after a successful save.
				parentName = data.getStringExtra("parentName");
				deptName = data.getStringExtra("deptName");
				deptId = data.getStringExtra("deptId");
				areaTv.setText(parentName+" "+deptName);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
}
