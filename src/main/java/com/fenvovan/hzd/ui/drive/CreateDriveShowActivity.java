/*
 * Shows a preview of a self-drive activity that arrives as a serialized CreateDriveShowBean, and
 * publishes it when the send button is tapped. initView binds the list, its header and footer, and
 * the detail views; initData then fills them from the bean. initData also collects every picture
 * that is still a local file into picListDetail, with a local cover appended last, and sets two
 * flags that record whether anything needs uploading. On send, those files are compressed on a
 * worker thread and uploaded by uploadFiles, whose returned links replace the local paths in the
 * bean by position, and CreateDrive posts the bean to the server. A success reply ends the
 * activity with RESULT_OK.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.drive.DriveDetailAdapter;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.ImageResponseBean;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDriveShowActivity extends Activity implements View.OnClickListener {

    private Context context;
    private LinearLayout back;
    private TextView sendTv;
    private ListView driveDetail;
    private Button re_release;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView coverPhoto,createrFace;
    private TextView titleTv,startCityTv,endCityTv,startTimeTv,returnTimeTv,costEstimateTv,costDescriptionTv,createrName,routeTv,travelNotesTv;

    /**
     * Detail rows taken from the bean and handed to the list adapter; entries of type 1 hold an
     * image path or URL in their content.
     */
    private List<EditDetailBean> InforDetails;
    private DriveDetailAdapter adapter;
    private Bundle bundle;
    private CreateDriveShowBean bean;
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * Local image paths to upload: detail images in list order, then the cover if it is local.
     * uploadFiles maps the returned links back by this order, so the cover must stay last.
     */
    private ArrayList<String> picListDetail = new ArrayList<String>();

    private int j=0;

    /**
     * Set by initData: true when no detail image is a local file.
     */
    private Boolean noDetailPhoto = false;
    /**
     * Set by initData: true when the cover is already a remote URL. When both flags are true,
     * nothing needs uploading.
     */
    private Boolean coverPicIsHttpPath = false;

    private ImageResponseBean imageResponse;




    private static int COMMIT_NOTICE_CODE = 100;
    /**
     * A message whose what equals COMMIT_NOTICE_CODE (100) makes the handler call CreateDrive on
     * the thread that created the handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == COMMIT_NOTICE_CODE) {
                CreateDrive();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_drive_detail_activity);
        context = this;
        // If the extra is missing or of another type, the exception is swallowed and bean stays
        // null, so initData fills nothing in and the screen stays empty.
        try{
            bean = (CreateDriveShowBean) getIntent().getSerializableExtra("CreateDriveShowBean");

        }catch(Exception e){

        }

        // initView must run first, because initData writes into the views it binds.
        initView();
        initData();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                // Every outcome of CreateDrive, and a failed upload, closes this dialog again.
                DialogUtil.showProgressDialog(CreateDriveShowActivity.this, "正在发布...");
                //1.如果详情中没有本地图片并且封面图片是http路径，则直接发布活动
                if (noDetailPhoto && coverPicIsHttpPath) {
                    CreateDrive();
                }
                else {
                    // Compression runs on a new thread so the UI thread is not blocked. Each path
                    // yields one File, in the same order as picListDetail.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<File> files = new ArrayList<File>();
                            for (String picUrl : picListDetail) {
                                File f = PictureUtil.compressedImage(context, picUrl);
                                files.add(f);
                            }
                            // uploadFiles starts from the UI thread, and its callback updates the
                            // dialog and shows toasts.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The flags are passed with their current values; they were
                                    // fixed in initData and do not change after that.
                                    uploadFiles(files, noDetailPhoto, coverPicIsHttpPath);
                                }
                            });
                        }
                    }).start();
                }
                break;
        }
    }
    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(this);
        sendTv = (TextView) findViewById(R.id.tv_send);
        sendTv.setOnClickListener(this);
        driveDetail = (ListView) findViewById(R.id.drive_detail);
        // Header and footer are added before initData calls setAdapter, which older ListView
        // versions require.
        driveDetail.addHeaderView(LayoutInflater.from(context).inflate(R.layout.new_drive_detail_top,null));
        driveDetail.addFooterView(LayoutInflater.from(context).inflate(R.layout.new_drive_detail_bottom,null));
        re_release = (Button) findViewById(R.id.re_release);
        // The re-release button is hidden on this preview screen.
        re_release.setVisibility(View.GONE);
        coverPhoto = (ImageView) findViewById(R.id.cover_photo_imgView);
        titleTv = (TextView) findViewById(R.id.drive_item_title);
        startCityTv = (TextView) findViewById(R.id.drive_item_start_city);
        endCityTv = (TextView) findViewById(R.id.drive_item_end_city);
        startTimeTv = (TextView) findViewById(R.id.drive_item_start_time);
        returnTimeTv = (TextView) findViewById(R.id.drive_item_return_time);
        costEstimateTv = (TextView) findViewById(R.id.drive_item_cost_estimate);
        costDescriptionTv = (TextView) findViewById(R.id.drive_item_cost_description);
        createrFace = (ImageView) findViewById(R.id.drive_item_creator_face);
        createrName = (TextView) findViewById(R.id.drive_item_creator_name);
        routeTv = (TextView) findViewById(R.id.drive_item_route);
        travelNotesTv = (TextView) findViewById(R.id.drive_item_travel_notes);
    }
    private void initData() {
        if (bean != null){
            titleTv.setText(bean.getTitle());
            startCityTv.setText(bean.getStartCity());
            endCityTv.setText(bean.getEndCity());
            // The creator shown is the logged-in user from BaseApplication, not a field of the
            // bean.
            createrName.setText(BaseApplication.getAuser().getName());
            // The bean's start and return times are passed to Date and then formatted by DateUtil.
            startTimeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getStartTime())));
            returnTimeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getReturnTime())));
            // For an estimate of 500 this reads "费用概算   500元/人"; %s accepts whatever type
            // getCostEstimate returns.
            costEstimateTv.setText("费用概算"  + "   " + String.format("%s元/人",
                    bean.getCostEstimate()));
            costEstimateTv.setTextSize(16);
            SpannableStringBuilder coseBuilder = new SpannableStringBuilder("费用说明"  + "   " + " " +
                    (!TextUtils.isEmpty(bean.getCostDescription()) ? bean.getCostDescription() : "未填写费用说明"));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#57a8ea"));
            // Indices 0 to 4 cover only the four-character label, so only the label is drawn in
            // the blue colour. If the bean's text is empty, a placeholder is shown instead.
            coseBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            costDescriptionTv.setText(coseBuilder);
            costDescriptionTv.setTextSize(16);
            SpannableStringBuilder traveBuilder = new SpannableStringBuilder("出行必读"  + "   " + " " +
                    (!TextUtils.isEmpty(bean.getTravelTip()) ? bean.getTravelTip() : "未填写出行必读事项"));
            traveBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            travelNotesTv.setText(traveBuilder);
            travelNotesTv.setTextSize(16);
            SpannableStringBuilder routeBuilder = new SpannableStringBuilder("行程安排"  + "   " + " " +
                    (!TextUtils.isEmpty(bean.getStrokeDescription()) ? bean.getStrokeDescription() : "未填写行程安排"));
            routeBuilder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            routeTv.setText(routeBuilder);
            routeTv.setTextSize(16);

            InforDetails = bean.getInforDetails();
            adapter = new DriveDetailAdapter(context,InforDetails);
            driveDetail.setAdapter(adapter);
            Uri uri = Uri.fromFile(new File(bean.getPicUrl()));
            String path = uri.getScheme() + "://" + uri.getPath();
            imageLoader.displayImage(path, coverPhoto, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
            if(bean.getPicUrl().indexOf("http://")>=0){

                imageLoader.displayImage(bean.getPicUrl(), coverPhoto, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,coverPhoto));

                Log.i("PicUrl",bean.getPicUrl());

            }
            else{
                imageLoader.displayImage(path, coverPhoto, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
                Log.i("path",path);
            }
            // The avatar URL of the logged-in user goes through UrlUtil before display.
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, BaseApplication.getAuser()
                    .getPicUrl()), createrFace,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, createrFace));


            // picList is cleared when it already holds items; otherwise it receives the cover
            // path.
            if(picList!=null&&picList.size()>0){
                picList.clear();
            }
            else{
                picList.add(bean.getPicUrl());
            }
            //清空picListDetail，保证picListDetail中全是新插入的系统相册的图片路径
            if(picListDetail!=null&&picListDetail.size()>0){
                picListDetail.clear();
            }
            //2.遍历InforDetails，将所有type为图片且不是http路径的内容添加到picListDetail中
            int i;
            // Example: details [text, local a, http b, local c] give picListDetail [a, c]. With a
            // local cover d, the code below makes it [a, c, d], noDetailPhoto false and
            // coverPicIsHttpPath false.
            for ( i = 0; i < bean.getInforDetails().size(); i++) {
                if (bean.getInforDetails().get(i).getType() == 1) {
                    if (bean.getInforDetails().get(i).getContent().indexOf("http://")<0){
                        picListDetail.add(bean.getInforDetails().get(i).getContent());
                    }
                }
            }
            // When the loop ends, i equals the list size, so this block runs once the scan is
            // complete.
            if(i >= bean.getInforDetails().size()){
                //如果添加到picListDetail上的元素个数为0，则说明整个活动的详情中没有系统相册的图片，则noDetailPhoto为true
                if(picListDetail.size() == 0){
                    noDetailPhoto = true;
                }
                else{
                    noDetailPhoto = false;
                }
                //如果封面图片的uri的路径不是http的路径，说明封面的图片在本地，也需要上传到oss
                if(bean.getPicUrl().indexOf("http://") < 0){
                    coverPicIsHttpPath = false;
                    // Appended after the detail images, which is why uploadFiles takes the last
                    // uploaded link as the cover.
                    picListDetail.add(bean.getPicUrl());
                }
                else{
                    coverPicIsHttpPath = true;
                }
            }


        }
    }


    /**
     * Sends the bean, with any uploaded links already put in, to the server. Each branch of the
     * reply closes the progress dialog before showing a toast.
     */
    private  void  CreateDrive(){
        DriveApi.NewCreateDrive(context, bean, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // -1 means no usable reply came back, which is reported as a network problem.
                if (errorCode != -1) {
                    try {
                        // If "errorcode" is absent or the response is null, the exception goes to
                        // the catch below and is reported as a failed publish.
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            if (DialogUtil.isProgressDialogShowing()) {
                                DialogUtil.closeProgressDialog();
                            }

                            ToastUtil.showToast(context, "发布成功！");
                            // The caller gets RESULT_OK only on the "00" success code; a failure
                            // keeps the user on this screen.
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            if (DialogUtil.isProgressDialogShowing()) {
                                DialogUtil.closeProgressDialog();
                            }
                            ToastUtil.showToast(context, "发布失败！");
                        }
                    } catch (Exception e) {
                        if (DialogUtil.isProgressDialogShowing()) {
                            DialogUtil.closeProgressDialog();
                        }
                        ToastUtil.showToast(context, "发布失败！");
                    }
                } else {
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }

                    ToastUtil.showToast(context, "发布失败，请检查网络！");

                }
            }
        });
    }

    /**
     * noPhoto and coverPicIsHttpPath mirror the fields noDetailPhoto and coverPicIsHttpPath; this
     * parameter shadows the field of the same name.
     */
    private void uploadFiles(List<File> files, Boolean noPhoto, Boolean coverPicIsHttpPath) {
        OssUploader ossUploader = new OssUploader();
        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {

            @Override
            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {

                // Only code 200 counts as success; any other code shows the upload-failure message
                // and publishes nothing.
                if (errcode == 200) {
                    imageResponse = new ImageResponseBean();
                    List<ImageBean> list = new ArrayList<ImageBean>();
                    // One ImageBean is built per uploaded file, keeping the order of ossFilePath.
                    // The code below replaces local paths by this position.
                    for (int i = 0; i < ossFilePath.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setPic(ossFilePath.get(i).getImgLink());
                        imageBean.setThumbnail(ossFilePath.get(i).getThumbnailLink());
                        list.add(imageBean);
                    }
                    imageResponse.setPics(list);
                    // With no local detail images, only a local cover can have been uploaded, so
                    // its link is at index 0. From onClick, this branch is reached only when the
                    // cover is local.
                    if (noPhoto) {
                        if(!coverPicIsHttpPath){
                            bean.setPicUrl(imageResponse.getPics().get(0).getPic());
                        }
                        CreateDrive();
                    } else {
                        // This j is a local counter, separate from the field j.
                        int count = imageResponse.getPics().size();
                        int j = 0;
                        int i;
                        //如果封面的路径不是Http路径，说明封面的图片一直都是本地的，需要将上传的oss地址保存到bean中
                        if (!coverPicIsHttpPath) {
                            // Example with three links: a takes pic 0, c takes pic 1, and the
                            // check j < count - 1 keeps pic 2 for the cover. Remote images are
                            // skipped and keep their URLs.
                            for (i = 0; i < bean.getInforDetails().size(); i++) {
                                if (bean.getInforDetails().get(i).getType() == 1) {
                                    if (count > 0 && j < count - 1) {
                                        if (bean.getInforDetails().get(i).getContent().indexOf("http://") < 0) {
                                            bean.getInforDetails().get(i).setContent(imageResponse.getPics().get(j).getPic());
                                            j++;
                                        }
                                    }
                                }
                            }
                            // The cover was appended last in initData, so its link is the final
                            // one.
                            bean.setPicUrl(imageResponse.getPics().get(count - 1).getPic());
                        } else {
                            // The cover is already remote, so every returned link goes to a local
                            // detail image in order, and j < count stops at the last link.
                            for (i = 0; i < bean.getInforDetails().size(); i++) {
                                if (bean.getInforDetails().get(i).getType() == 1) {
                                    if (count > 0 && j < count) {
                                        if (bean.getInforDetails().get(i).getContent().indexOf("http://") < 0) {
                                            bean.getInforDetails().get(i).setContent(imageResponse.getPics().get(j).getPic());
                                            j++;
                                        }
                                    }
                                }
                            }
                        }
                        // Publishing starts only after all local contents in the bean have been
                        // replaced by their uploaded links.
                        CreateDrive();
                    }
                }
                else{
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                    ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
                }

            }
        });
    }
}
