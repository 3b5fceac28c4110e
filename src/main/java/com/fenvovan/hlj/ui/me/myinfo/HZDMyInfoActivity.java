/*
 * Shows and edits the signed-in user's profile: name, age, sex, signature, region and avatar. On
 * create it binds the views, makes itself the click handler and fills the views from the user
 * cached in BaseApplication. Each resume fetches the profile again through GetUserInfosApi, stores
 * the first returned item back into BaseApplication and refills the views. Text fields open
 * HZDEditActivity with action, title, key and value extras. Sex is picked in a dialog and sent at
 * once through MyInfoApi, and the region comes back from RegionProvinceActivity and is sent
 * through LocationApi. An avatar change chains activity results: camera or gallery, then a 320x320
 * crop, then a PNG saved to external storage, then an OSS upload, and last alterMyFaceImg, which
 * also updates the cached user.
 */
package com.fenvovan.hlj.ui.me.myinfo;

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
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.userinfos.MyAusersBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.location.LocationApi;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row view is wired to this activity's onClick, and results from pickers, camera, cropper
 * and editors all return through onActivityResult keyed by request code.
 */
public class HZDMyInfoActivity extends Activity implements OnClickListener {

    private LinearLayout back;
    private RelativeLayout face;
    /**
     * Created anew each time the avatar row is tapped; itemsOnClick dismisses it, so that listener
     * depends on this having been set first.
     */
    PopupWindow menuWindow;
    /**
     * The camera intent writes to this name in the external storage root, and the
     * CAMERA_REQUEST_CODE result rebuilds the same path to find the photo.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Request code of the crop activity, whose result carries the cropped bitmap in its extras.
     */
    private static final int RESULT_REQUEST_CODE = 2;

    private RelativeLayout ll_name, ll_age, ll_sex, ll_signature;
    private RelativeLayout ll_place;
    private TextView age_tv, sex_tv, signature_tv;
    private TextView name_tv;
    private TextView place_tv;
    private ImageView new_iv_face_img;
    private Activity activity;
    Drawable drawable;
    private Context context;
    private File file;
    /**
     * Progress dialog for the avatar upload; it is dismissed either in the failed-upload branch of
     * getImageToView or at the end of alterFace's callback.
     */
    private ProgressDialog dialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /** 日期选择框的初始日期 */
    private Calendar c = null;
    /**
     * Request code for the region picker; its result must carry a "deptId" extra, which
     * onActivityResult reads without a null check on data.
     */
    private static final int EDIT_CITY_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hzd_meinfo_layout);
        // Both fields alias this activity; the anonymous callbacks below use them as the Context
        // for toasts, uploads and API calls.
        activity = this;
        context = this;
        // Views must be looked up first, because setListener and intData dereference every view
        // field.
        intView();

        setListener();
        intData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes edits saved in HZDEditActivity or the region picker
        // visible once the user comes back here.
        if(activity != null){
            getMyInfo();
        }
    }
    /**
     * Fills all labels from the cached Auser; it runs from onCreate and again after each
     * successful getMyInfo.
     */
    private void intData() {
        Auser user = BaseApplication.getAuser();
        // Only the empty string maps to the placeholder; a null name fails this test and goes to
        // setText as is.
        if (!"".equals(user.getName())) {
            name_tv.setText(user.getName());
        } else {
            name_tv.setText("未命名");
        }
        age_tv.setText(user.getAge());
        if (user.getSignature() != null && !"".equals(user.getSignature())) {
            signature_tv.setText(user.getSignature());
        } else {
            signature_tv.setText("未填写");
        }
        // Only "1" means male; any other value, null included, shows female. sexSwitch stores the
        // matching index into the {"女", "男"} array of the sex dialog.
        if (("1").equals(user.getSex())) {
            sex_tv.setText("男");
            sexSwitch = 1;
        } else {
            sex_tv.setText("女");
            sexSwitch = 0;
        }
        if (user.getUdept() != null && user.getUdept().size() > 0) {
            // Each pass overwrites the label, so with two department entries the second one's
            // parent and department names are what remain shown.
            for (UDeptBean bean : user.getUdept()) {
                place_tv.setText(String.format(getString(R.string.place_name),
                        bean.getParentName(), bean.getDeptName()));
            }
        } else {
            place_tv.setText("未填写");
        }

        // The avatar is loaded from the big-picture URL, resolved by UrlUtil and drawn with the
        // avatar display options.
        imageLoader.displayImage(
                UrlUtil.getImageDisplayUrl(this, BaseApplication.getAuser().getBigPicUrl())
                , new_iv_face_img,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this,
                        new_iv_face_img));
    }

    private void intView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        face = (RelativeLayout) findViewById(R.id.ll_person_info);
        ll_name = (RelativeLayout) findViewById(R.id.ll_name);
        ll_age = (RelativeLayout) findViewById(R.id.ll_age);
        ll_sex = (RelativeLayout) findViewById(R.id.ll_sex);
        ll_place = (RelativeLayout) findViewById(R.id.ll_place);
        place_tv = (TextView) findViewById(R.id.place_tv);
        ll_signature = (RelativeLayout) findViewById(R.id.ll_signature);
        new_iv_face_img = (ImageView) findViewById(R.id.new_iv_face_img);
        name_tv = (TextView) findViewById(R.id.name_tv);
        age_tv = (TextView) findViewById(R.id.age_tv);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        signature_tv = (TextView) findViewById(R.id.signature_tv);
    }

    private void setListener() {
        back.setOnClickListener(this);
        face.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_place.setOnClickListener(this);
        ll_signature.setOnClickListener(this);
        new_iv_face_img.setOnClickListener(this);
    }

    private void getMyInfo() {
        // The work id is wrapped in single quotes before sending; an id of 42 goes out as '42'.
        String names = "'" + BaseApplication.getAuser().getWkId() + "'";
        GetUserInfosApi.getUserInfos(this, "PersonalInfo", names, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 means the request itself failed and shows the generic failure
                // toast; any other code parses the body, and only a successful bean replaces the
                // cached user with the first item.
                if (errorCode != -1) {
                    MyAusersBean ausersbean = FastJsonUtil.parseObject((response.toString()), MyAusersBean.class);
                    if (ausersbean != null && ausersbean.isSuccess()) {
                        BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
                        intData();
                    }
                } else {
                    ToastUtil.showToast(HZDMyInfoActivity.this, getString(R.string.fail_access));
                }
            }
        });
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_person_info:
                // 显示自定义的pop window
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                // The picture-source popup is anchored to the new_ll_view layout, bottom and
                // horizontally centred.
                menuWindow.showAtLocation((View) findViewById(R.id.new_ll_view),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.new_iv_face_img:
                // ImagePagerActivity expects an array of URLs, so the single avatar goes in a
                // one-element array opened at index 0 without a page indicator.
                String[] urlList = new String[1];
                Auser user = BaseApplication.getAuser();
                // A non-empty URL, and also a null one, since "".equals(null) is false, takes this
                // branch; the else branch runs only for an empty string.
                if (!"".equals(user.getBigPicUrl())) {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl());
                } else {
                    if (user.getBigPicUrl() != null && user.getBigPicUrl().indexOf("http://") < 0) {
                        urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl().replace("thumbnail", ""));
                    } else {
                        urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl());
                    }
                }
                // If the resolved URL is null or empty, a toast is shown and the viewer is not
                // opened.
                if (urlList == null || urlList[0] == null || "".equals(urlList[0])) {
                    ToastUtil.showToast(context, "无法查看该头像！");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("image_index", 0);
                bundle.putBoolean("needIndicator", false);
                bundle.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                break;
            case R.id.ll_name:
                // Editor contract: "key" is the field name sent to the server, "value" pre-fills
                // the edit box and "title" names the edited item; the result comes back under
                // request code 1.
                Intent i = new Intent(this, HZDEditActivity.class);
                i.putExtra("action", "1");
                i.putExtra("title", "昵称");// title:修改的是哪项
                i.putExtra("key", "name");// 请求接口的key值
                i.putExtra("value", name_tv.getText().toString());// EditText中的值
                startActivityForResult(i, 1);

                break;
            case R.id.ll_place:

                // The region picker is launched under EDIT_CITY_CODE, so its deptId comes back
                // through onActivityResult and on to setPlace.
                IntentUtil.startActivityForResult(context, RegionProvinceActivity.class, EDIT_CITY_CODE);
                break;
            case R.id.ll_signature:
                Intent j = new Intent(this, HZDEditActivity.class);
                j.putExtra("action", "1");
                j.putExtra("title", "签名");// title:修改的是哪项
                j.putExtra("key", "signature");// 请求接口的key值
                j.putExtra("value", signature_tv.getText().toString());// EditText中的值
                startActivityForResult(j, 1);

                break;

            case R.id.ll_sex:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Array order matters: index 0 is female and 1 is male, so "which" is both the
                // label index and the value sent to the server, matching the "1" is male test in
                // intData.
                final String sex[] = { "女", "男" };
                // sexSwitch preselects the current value.
                builder.setSingleChoiceItems(sex, sexSwitch,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The label changes before the server answers and the dialog
                                // closes right after the request is issued, so a rejected change
                                // leaves the new label until the next getMyInfo refresh.
                                sex_tv.setText(sex[which]);
                                Sex = String.valueOf(which);
                                String key = "sex";
                                MyInfoApi.alterMyInfo(
                                        HZDMyInfoActivity.this, "EditPersonalInfo",
                                        BaseApplication.getAuser().getWkId(),
                                        "1", key, Sex, new IApiCallBack() {
                                            @Override
                                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                                if (errorCode != -1) {
                                                    try {
                                                        String code = response
                                                                .getString("errorcode");
                                                        // The server reports success with errorcode "00";
                                                        // any other code, or a failed request, gives no
                                                        // message.
                                                        if ("00".equals(code)) {
                                                            ToastUtil.showToast(
                                                                    HZDMyInfoActivity.this,
                                                                    "修改成功");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                dialog.dismiss();

                            }
                        });
                builder.show();

                break;
            case R.id.ll_age:
                Intent age = new Intent(this, HZDEditActivity.class);
                age.putExtra("action", "1");
                age.putExtra("title", "年龄");// title:修改的是哪项
                age.putExtra("key", "age");// 请求接口的key值
                age.putExtra("value", age_tv.getText().toString());// EditText中的值
                startActivityForResult(age, 1);

                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen department for the user. On success it shows the server message and calls
     * getMyInfo so place_tv refreshes from fresh data; on a failed parse it falls back to the
     * generic failure text.
     */
    protected void setPlace(String deptId) {
        LocationApi.setPlace(context, BaseApplication.getAuser().getWkId(),
                deptId, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            ResponseBean responseBean =
                                    FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            if(responseBean != null && responseBean.isSuccess()){
                                ToastUtil.showToast(context, responseBean.getMsg());
                                getMyInfo();
                            }  else{
                                ToastUtil.showToast(context,responseBean != null ? responseBean.getMsg() :
                                        getString(R.string.fail_access));
                            }
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.fail_access));
                        }
                    }
                });
    }
    /**
     * Handles the two buttons of the picture popup; the popup is dismissed before either picker
     * starts.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo_1:
                    // 拍照
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (SDCardTools.hasSdcard()) {
                        // The full-size photo goes to a fixed file only when a card is present;
                        // the CAMERA_REQUEST_CODE branch checks the same condition before reading
                        // that file.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    }
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    break;
                case R.id.btn_pick_photo_1:
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    break;
                default:
                    break;
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored entirely, so backing out of the camera, gallery or cropper
        // changes nothing.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Uri uri = data.getData();
                    // The content URI is mapped to a filesystem path and wrapped again as a file
                    // URI, because the cropper is then handed a file URI.
                    String filePath = ContentUriToFileUriUtil.getPath(this,uri);
                    startPhotoZoom(Uri.fromFile(new File(filePath)));
                    break;
                case CAMERA_REQUEST_CODE:
                    if (SDCardTools.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory() + "/"
                                        + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));

                    } else {
                        Toast.makeText(this,
                                "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        // The crop result is used only when an Intent came back, since
                        // getImageToView reads the bitmap from its extras.
                        getImageToView(data);
                    }
                    break;
                case EDIT_CITY_CODE:
                    String deptId = data.getStringExtra("deptId");
                    setPlace(deptId);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Calls the camera app's crop action: a 1:1 aspect ratio with a 320x320 output, and
        // return-data set to true so the cropped bitmap comes back inline as the "data" extra, not
        // as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Turns the cropped bitmap into a file, shows the progress dialog and uploads a one-file
        // list; the dialog cannot be dismissed by tapping outside, so it stays up until the upload
        // callback.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            drawable = new BitmapDrawable(photo);
            List<File> files = new ArrayList<File>();
            File saved = saveMyBitmap(photo);
            // A bitmap that cannot be written stops the flow before any dialog or upload begins.
            if (saved == null) {
                ToastUtil.showToast(activity, getString(R.string.oss_upload_fail));
                return;
            }
            files.add(saved);

            dialog = new ProgressDialog(this);
            dialog.setMessage("正在更换用户头像，请稍候...");
            dialog.setCanceledOnTouchOutside(false);//点击对话框外部无法取消
            dialog.show();

            OssUploader ossUploader = new OssUploader();
            ossUploader.putObjectFromLocalFile(activity, files, new OssUploadCallback() {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {

                    // The upload counts as successful only with errcode 200 and at least one
                    // result; the first result's thumbnail and full links are passed on, in that
                    // order, as path and bigpath.
                    if (errcode == 200 && ossFilePath != null && ossFilePath.size() > 0) {
                        alterFace(ossFilePath.get(0).getThumbnailLink(), ossFilePath.get(0).getImgLink());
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
     * Saves both avatar links to the profile. path is the thumbnail link and bigpath the full
     * image. On success the on-screen avatar is redrawn from the thumbnail and the cached user
     * gets both links, so later viewer and intData calls use them.
     */
    private void alterFace(final String path, final String bigpath) {
        MyInfoApi.alterMyFaceImg(activity, path, bigpath, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    ResponseBean responseBean =
                            FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if(responseBean != null && responseBean.isSuccess()){
                        imageLoader.displayImage(
                                UrlUtil.getImageDisplayUrl(activity, path), new_iv_face_img,
                                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(activity,
                                        new_iv_face_img));
                        Auser user = BaseApplication.getAuser();
                        user.setPicUrl(path);
                        user.setBigPicUrl(bigpath);
                        BaseApplication.setAuser(user);
                        ToastUtil.showToast(activity, "更换头像成功");
                    } else{
                        ToastUtil.showToast(activity, "更换头像失败");
                    }

                } else {
                    ToastUtil.showToast(activity, "更换头像失败");
                }
                // Reached on every branch, so the progress dialog started in getImageToView always
                // closes here once the server answers.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public File saveMyBitmap(Bitmap bitName) {
        // Names the file from the current time; "hh" is the 12-hour clock, so a save at
        // 14:05:09.123 gives a time part of 020509123.
        String fileName = Environment.getExternalStorageDirectory()+"/"+new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()) + ".png";
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If creating or opening the file failed, null is returned and getImageToView aborts with
        // the upload-failed toast.
        if (fOut == null) {
            return null;
        }
        // PNG is lossless, so the quality argument of 100 is ignored by Bitmap.compress.
        bitName.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flush and close failures are only logged; the file is still returned and uploaded.
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }
    /**
     * Last value picked in the sex dialog, "0" for female or "1" for male, as sent to the server.
     */
    private String Sex;
    /**
     * Checked index for the sex dialog, kept in step with the cached user by intData.
     */
    private int sexSwitch;
    /**
     * Dialog id that onCreateDialog maps to the birthday picker.
     */
    private static final int DATE_DIALOG = 0;

    /**
     * Builds the birthday picker, starting on today's date read from a fresh Calendar; other ids
     * return null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {

                                // Today is read in the GMT+8 zone. Time.month and the picker's
                                // month are both zero-based, so they compare directly.
                                Time time = new Time("GMT+8");
                                time.setToNow();
                                int nowyear = time.year;
                                int nowmonth = time.month;
                                int nowday = time.monthDay;
                                // 出生日期不能晚于当前日期
                                if (nowyear >= year) {
                                    // Rejects dates after today. With today at month index 5, day
                                    // 10 of the current year, picking month 5 day 11 fails, since
                                    // neither the year nor the month is earlier and 10 < 11, while
                                    // month 4 day 20 passes because the month is earlier.
                                    if ((nowyear > year || nowmonth >= month)
                                            && (nowyear > year
                                            || nowmonth > month || nowday >= dayOfMonth)) {
                                        String key = "birthday";
                                        // The month is shifted to one-based for the server, so
                                        // month index 0, day 7 of year Y is sent as "Y-1-7", with
                                        // action "2" and key "birthday".
                                        String value = year + "-" + (month + 1) + "-"
                                                + dayOfMonth;
                                        MyInfoApi.alterMyInfo(
                                                HZDMyInfoActivity.this, "EditPersonalInfo",
                                                BaseApplication.getAuser().getWkId(),
                                                "2", key, value, new IApiCallBack() {
                                                    @Override
                                                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                                        if (errorCode != -1) {
                                                            try {
                                                                String code = response
                                                                        .getString("errorcode");
                                                                if ("00".equals(code)) {
                                                                    ToastUtil.showToast(
                                                                            HZDMyInfoActivity.this,
                                                                            "修改成功");
                                                                    // After a successful save the profile is fetched
                                                                    // again so the age label reflects the new birthday.
                                                                    getMyInfo();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });


                                    } else {
                                        Toast.makeText(HZDMyInfoActivity.this, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(HZDMyInfoActivity.this, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                break;
        }
        return dialog;
    }
}
