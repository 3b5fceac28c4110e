/*
 * Lets the user enter a vehicle's plate, owner name, engine number, frame number, model,
 * registration date and an optional photo, then submits them through MyCarApi.SaveCar. Plate
 * prefixes are fetched once into the static abbs array and chosen in a single-choice dialog, and
 * the saved plate is that prefix followed by the typed number. A photo comes from the camera or
 * the gallery and goes through the system crop activity. The cropped bitmap is written to external
 * storage and kept in refiles. On save, a file in refiles is first uploaded with OssUploader and
 * its thumbnail link becomes the only entry of picfiles before sava runs; with no photo, sava runs
 * with an empty picfiles.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
import com.fenvovan.hlj.util.ContentUriToFileUriUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.SDCardTools;
import com.fenvovan.hlj.util.ToastUtil;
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
 * 创建车辆
 * 
 */
public class EditMyCarActivity extends Activity implements View.OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView abb_tv, baocun_but, timeTv;
	private LinearLayout ll_back, ll_abb;
	private ImageView carImg;
	private RelativeLayout ll_carImg;
	/**
	 * Both paths are set from the first result of a successful OSS upload in sendImgToOss.
	 */
	String imgPath, thumbnailPath;
	/**
	 * Request codes let onActivityResult tell a gallery pick, a camera capture and the crop result
	 * (FROM_JIANQIE) apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera writes to this fixed name at the external storage root, so each capture
	 * overwrites the last one, and onActivityResult reads it back from the same path before
	 * cropping.
	 */
	private static final String IMAGE_FILE_NAME = "carImage.jpg";
	private static final int FROM_JIANQIE = 3;
	private EditText car_number, name, fdjh, cjh, car_type;
	private CheckBox cb_guohu;
	private File file;
	Drawable drawable;
	private Context context;
	private List<String> picfiles = new ArrayList<String>(); // 存储上传后的图片地址
	private List<File> files = new ArrayList<File>();
	/**
	 * Holds at most one cropped image, the one uploaded on save; each new crop replaces the
	 * previous entry.
	 */
	private List<File> refiles = new ArrayList<File>();
	/**
	 * Shared loop counter used by the getAbb callback.
	 */
	private int i;
	private Calendar c = null;
	private static final int DATE_DIALOG = 0;
	private long registerTime;// 注册时间
	/**
	 * Static, so the prefix list outlives a single screen; it is filled from index 0, and the null
	 * slots after the loaded entries mark where the list ends.
	 */
	private static final String[] abbs = new String[28];
	/**
	 * "1" while cb_guohu is checked and "0" otherwise; it starts as "1".
	 */
	String isCheckBox = "1";
	private ProgressDialog dialog;
	/**
	 * Index preselected in the prefix dialog; it is updated to the last choice, so reopening the
	 * dialog shows that prefix checked.
	 */
	private int witch = 18;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_mycar);
		context = this;
		iniView();
		iniListener();
		// Prefixes are requested only while slot 0 is still empty, so a failed earlier load is
		// retried on the next onCreate.
		if (abbs[0] == null) {
			getAbb();
		}
		// Shown by sendImgToOss before an upload and dismissed by the sendImgToOss failure path or
		// by the sava callback.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在保存...");
		dialog.setCanceledOnTouchOutside(true);
	}

	private void getAbb() {
		MyCarApi.GetAbbrList(this, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				// An errorCode of -1 means the request failed; abbs is only written when the
				// reply's errorcode is "00".
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							JSONArray List = response.getJSONObject("response")
									.getJSONArray("item");
							if (List.length() > 0) {
								// Each item is stored at the same index in abbs, so slots past the
								// returned count keep whatever they held before.
								for (i = 0; i < List.length(); i++) {
									abbs[i] = (String) List.get(i);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	private void iniView() {
		ll_carImg = (RelativeLayout) findViewById(R.id.ll_carImg);
		carImg = (ImageView) findViewById(R.id.carImg);
		abb_tv = (TextView) findViewById(R.id.abb_tv);
		ll_abb = (LinearLayout) findViewById(R.id.ll_abb);
		ll_data = (RelativeLayout) findViewById(R.id.ll_data);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		baocun_but = (TextView) findViewById(R.id.baocun_but);
		car_number = (EditText) findViewById(R.id.car_number);
		name = (EditText) findViewById(R.id.car_person_name);
		fdjh = (EditText) findViewById(R.id.fadongjihao);
		cjh = (EditText) findViewById(R.id.chejiahao);
		car_type = (EditText) findViewById(R.id.car_type);
		timeTv = (TextView) findViewById(R.id.data);
		cb_guohu = (CheckBox) findViewById(R.id.cb_guohu);
	}

	private void iniListener() {
		ll_abb.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_carImg.setOnClickListener(this);
		baocun_but.setOnClickListener(this);
		ll_data.setOnClickListener(this);
		cb_guohu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (cb_guohu.isChecked()) {
					isCheckBox = "1";
				} else {
					isCheckBox = "0";
				}
			}
		});
	}

	PopupWindow menuWindow; // 弹出框

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.baocun_but:
				// All six text fields must be non-empty after trimming; the photo is optional.
				if (!TextUtils.isEmpty(car_number.getText().toString().trim())
						&& !TextUtils.isEmpty(name.getText().toString().trim())
						&& !TextUtils.isEmpty(fdjh.getText().toString().trim())
						&& !TextUtils.isEmpty(cjh.getText().toString().trim())
						&& !TextUtils.isEmpty(car_type.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(timeTv.getText().toString()
						.trim())) {
					// Without a cropped image, picfiles is cleared so that no link from an earlier
					// upload is sent again.
					if (refiles.isEmpty()) {
						picfiles.clear();
						sava();
					} else {
						sendImgToOss(refiles);
					}
				} else {
					ToastUtil.showToast(this, "请完善资料！");
				}

				break;
			case R.id.ll_address:
				IntentUtil.startActivityForResult(context,
						RegionProvinceActivity.class, 1000);
				break;
			case R.id.ll_carImg:
				// 弹出底部选择框
				menuWindow = new SelectPicPopupWindow(this,
						itemsOnClick);
				// 设置layout在PopupWindow中显示的位置
				menuWindow.showAtLocation((View) findViewById(R.id.create_car_ll),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			case R.id.ll_abb:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Counts the leading non-null prefixes, so the dialog lists only loaded entries;
				// if none have loaded, n is 0 and the list is empty.
				int n = 0;
				while (n < abbs.length && abbs[n] != null) {
					n++;
				}
				final String[] abb = new String[n];
				for (int i = 0; i < n; i++) {
					abb[i] = abbs[i];
				}
				builder.setSingleChoiceItems(abb, witch,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// which indexes abb, which has the same order as abbs, so witch
								// also matches the abbs position.
								abb_tv.setText(abb[which]);
								witch = which;
								dialog.dismiss();
							}
						});
				builder.show();
				break;
			case R.id.ll_data:
				// 日期控件（选定后也记下 registerTime）
				showDialog(DATE_DIALOG);
				break;
			default:
				break;
		}
	}

	private void sava() {
		// The shown prefix is joined to the trimmed number with no separator, e.g. prefix "X" and
		// "12345" give "X12345".
		String carnumber = abb_tv.getText().toString()
				+ car_number.getText().toString().trim();
		MyCarApi.SaveCar(this,
				BaseApplication.getAuser().getWkId(),
				carnumber,
				name.getText().toString().trim(), fdjh.getText()
						.toString().trim(), cjh.getText().toString()
						.trim(), car_type.getText().toString().trim(),
				registerTime,
				picfiles, new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
											JSONObject response, int errorCode) {
						// On "00" it shows a toast, returns RESULT_OK and finishes; the progress
						// dialog is dismissed in every branch, including after a JSON parse error.
						if (errorCode != -1) {
							String code;
							try {
								code = response.getString("errorcode");
								if ("00".equals(code)) {
									ToastUtil.showToast(
											EditMyCarActivity.this, "保存成功！");
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtil.showToast(
											EditMyCarActivity.this, "保存失败,请稍后重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 隐藏进度条
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(context, "请检查网络！");
						}
					}
				});
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			if (id == R.id.btn_take_photo_1) {

				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (SDCardTools.hasSdcard()) {

					intentFromCapture.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
				}

				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			} else if (id == R.id.btn_pick_photo_1) {
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			}
		}
	};

	/**
	 * Asks the system crop activity for a square 320×320 crop returned inline as the "data" bitmap
	 * extra, with the result delivered under FROM_JIANQIE.
	 */
	public void startPhotoZoom(Uri uri) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored entirely, and super.onActivityResult is only called for
		// results that were not cancelled.
		if (resultCode != RESULT_CANCELED) {
			Uri uri;
			switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					uri = data.getData();

					// The gallery returns a content Uri; it is turned into a file path and passed
					// to the crop activity as a file Uri.
					String filePath = ContentUriToFileUriUtil.getPath(this, uri);
					startPhotoZoom(Uri.fromFile(new File(filePath)));
					break;
				case CAMERA_REQUEST_CODE:
					if (SDCardTools.hasSdcard()) {
						File tempFile = new File(
								Environment.getExternalStorageDirectory() + "/"
										+ IMAGE_FILE_NAME);

						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
								.show();
					}

					break;
				case FROM_JIANQIE:
					// 拿到剪切数据
					Bundle extras = data.getExtras();
					if (extras == null) {
						break;
					}
					// The same bitmap is written to two separate files: one kept in files and one
					// in refiles for upload.
					Bitmap bitmap = extras.getParcelable("data");
					file = saveMyBitmap(bitmap);
					files.clear();
					files.add(file);
					carImg.setImageBitmap(bitmap);

					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						drawable = new BitmapDrawable(photo);
						if (refiles.isEmpty()) {
							refiles.add(saveMyBitmap(photo));
						} else {
							refiles.clear();
							refiles.add(saveMyBitmap(photo));
						}

					}
					break;

				default:
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 上传图片到OSS
	 *
	 * @param files 待上图片
	 */
	private void sendImgToOss(List<File> files) {
		if (!dialog.isShowing()) {
			dialog.show();
		}

		OssUploader ossUploader = new OssUploader();
		ossUploader.putObjectFromLocalFile(context, files,
				new OssUploadCallback() {
					@Override
					public void onGetResult(List<OssUploader.OssImgBean> ossFilePath,
											int errcode) {
						// Success needs errcode 200 and a non-empty list, and only the first entry
						// is used; picfiles is reset to its thumbnail link before sava sends it.
						if (errcode == 200 && ossFilePath != null && ossFilePath.size() > 0) {
							thumbnailPath = ossFilePath.get(0).getThumbnailLink();
							imgPath = ossFilePath.get(0).getImgLink();
							if (!picfiles.isEmpty()) {
								picfiles.clear();
								picfiles.add(thumbnailPath);
							} else {
								picfiles.add(thumbnailPath);
							}
							sava();
						} else {
							// On upload failure sava is not called, so nothing is saved until the
							// user taps save again.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
						}
					}
				});
	}

	public File saveMyBitmap(Bitmap bitName) {
		// The name comes from the current time down to the millisecond, using the 12-hour hh
		// field, with a .png suffix at the external storage root.
		String fileName = Environment.getExternalStorageDirectory() + "/"
				+ new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date())
				+ ".png";
		File f = new File(fileName);
		FileOutputStream fOut = null;
		// If the file cannot be created or opened, the File is returned without any bitmap written
		// to it.
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return f;
		}
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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

	private RelativeLayout ll_data;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG:
				// c is set to now when the dialog is built, so the picker opens on the current
				// date.
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker dp, int year,
												  int month, int dayOfMonth) {
								// The picked date is checked against the current date taken in
								// GMT+8.
								Time time = new Time("GMT+8");
								time.setToNow(); // 取得系统时间。
								int nowyear = time.year;
								int nowmonth = time.month;
								int nowday = time.monthDay;

								// The nested checks accept a date no later than today, comparing
								// year, then month, then day: an earlier year passes, the same
								// year with an earlier month passes, and the same year and month
								// with a later day is rejected.
								if (nowyear >= year) {
									if (nowyear > year || nowmonth >= month) {
										if (nowyear > year || nowmonth > month
												|| nowday >= dayOfMonth) {
											registerTime = year;
											// DatePicker months are zero-based, so month 2 with
											// day 5 is shown as "-3-5" after the year.
											timeTv.setText(year + "-"
													+ (month + 1) + "-"
													+ dayOfMonth);
										} else {
											// A duration of 0 is the value of Toast.LENGTH_SHORT.
											Toast.makeText(
													EditMyCarActivity.this,
													"注册日期不能大于当前日期", 0)
													.show();
										}
									} else {
										Toast.makeText(EditMyCarActivity.this,
												"注册日期不能大于当前日期",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(EditMyCarActivity.this,
											"注册日期不能大于当前日期",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DAY_OF_MONTH));
				break;
		}
		return dialog;
	}
}
