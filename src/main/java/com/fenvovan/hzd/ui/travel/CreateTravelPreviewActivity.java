/*
 * Shows a preview of a travel note passed in the intent, with its title, cover image and detail
 * items, and either publishes it or saves it as a draft. onCreate reads the extras, wires the
 * header and footer views, and collects every local image path into picListDetail: detail images
 * first, then the cover. A button press compresses those images on a worker thread and uploads
 * them through OssUploader. It then writes the returned links back into the bean by position and
 * submits the bean with "add" or "update". If no local images exist, it submits directly.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.drive.DriveDetailAdapter;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.ImageResponseBean;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTravelPreviewActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_back;
	private TextView titleTv;
	private ListView drive_detail;
	private DriveDetailAdapter adapter;
	private Context context;
	/**
	 * Local image paths to upload. Detail images come first in list order, and the cover comes
	 * last if it is local; uploadFiles relies on this order to map links back.
	 */
	private ArrayList<String> picListDetail=new ArrayList<String>();
	private ArrayList<String> picList=new ArrayList<String>();
	private View headView;
	private TextView textViewTitle;
	private ImageView cover_photo_imgView;
	private View footView;
	private Button send;
	private Button draft;
	private List<EditDetailBean> InforDetails;
	private CreateDriveShowBean bean;
	/**
	 * True when no image detail item needs uploading; together with coverPicIsHttpPath it decides
	 * whether any upload is needed.
	 */
	private Boolean noDetailPhoto=false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Boolean coverPicIsHttpPath=false;
	private ImageResponseBean imageResponse;
	private Boolean isReCommit=false;
	private String id;
	private final int ADD=1002;
	/**
	 * Stays -1 until a button is pressed; then 0 means save as draft and 1 means publish. It is
	 * sent to the server and picks the toast text.
	 */
	private int isDraft=-1;
	private Bundle bundle;
	private int  categary=0;
	private Boolean isMain=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_create_travel_preview);

		context=this;
		getBundle();
		findView();
		initView();
	}

	/**
	 * "isReCommit" selects the "update" action over "add" on commit, and "isMain" changes where
	 * the screen goes after success.
	 */
	private void getBundle() {
		bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("id")){
				id=this.getIntent().getStringExtra("id");
			}
			if(bundle.containsKey("isReCommit")){
				isReCommit=bundle.getBoolean("isReCommit");
			}
			if(bundle.containsKey("categary")){
				categary=this.getIntent().getIntExtra("categary",0);
			}
			if (bundle.containsKey("isMain")) {
				isMain = bundle.getBoolean("isMain");
			}
		}
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		titleTv = (TextView) findViewById(R.id.title);
		drive_detail = (ListView) findViewById(R.id.drive_detail);
		headView =LayoutInflater.from(this).inflate(R.layout.create_travel_preview_top_layout, null);
		footView =LayoutInflater.from(this).inflate(R.layout.create_travel_preview_footview, null);
		drive_detail.addHeaderView(headView);
		drive_detail.addFooterView(footView);
		textViewTitle=(TextView)headView.findViewById(R.id.textViewTitle);
		cover_photo_imgView=(ImageView)headView.findViewById(R.id.cover_photo_imgView);
		send=(Button)footView.findViewById(R.id.btn_send);
		draft=(Button)footView.findViewById(R.id.btn_draft);
		if(isReCommit){
			titleTv.setText("编辑");
		}else{
			titleTv.setText("创建");
		}
	}
	private void initView() {
		ll_back.setOnClickListener(this);
		send.setOnClickListener(this);
		draft.setOnClickListener(this);
		try {
			// Any failure in this block, such as a missing bean extra, is only logged, so the
			// flags keep their false defaults.
			bean=(CreateDriveShowBean)getIntent().getSerializableExtra("CreateDriveShowBean");
			InforDetails=bean.getInforDetails();
			textViewTitle.setText(bean.getTitle());
			Uri uri = Uri.fromFile(new File(bean.getPicUrl()));
			String path = uri.getScheme() + "://" + uri.getPath();
			if(bean.getPicUrl().indexOf("http://")<0){
				imageLoader.displayImage(path, cover_photo_imgView,RoundedBitmapDisplayerUtil.getDisplayImageOptions());	
			}else{
				imageLoader.displayImage(bean.getPicUrl(), cover_photo_imgView,RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,cover_photo_imgView));
			}
			adapter = new DriveDetailAdapter(this, InforDetails);
			drive_detail.setAdapter(adapter);
			if (picList != null && picList.size() > 0) {
				picList.clear();
			} else {
				picList.add(bean.getPicUrl());
			}
			if (picListDetail != null && picListDetail.size() > 0) {
				picListDetail.clear();
			}
			int i;
			for(i=0;i<bean.getInforDetails().size();i++){
				if(bean.getInforDetails().get(i).getType()==1&&
						bean.getInforDetails().get(i).getContent().indexOf("http://")<0){
					picListDetail.add(bean.getInforDetails().get(i).getContent());	
				}	
			}
			// i is declared outside the loop, so after it finishes i equals the detail count and
			// this block runs.
			if(i>=bean.getInforDetails().size()){
				if(picListDetail.size()==0){
					noDetailPhoto=true;
				}else{
					noDetailPhoto=false;
				}
				if(bean.getPicUrl().indexOf("http://")<0){
					coverPicIsHttpPath=false;
					// The cover is appended last, so the last uploaded link belongs to the cover.
					picListDetail.add(bean.getPicUrl());
				}else{
					coverPicIsHttpPath=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_draft:
			// Deliberately falls through into the send case, sharing the upload path; only isDraft
			// and the dialog text differ.
			isDraft=0;
		case R.id.btn_send:
			if(v.getId()==R.id.btn_send){
				DialogUtil.showProgressDialog(this, "正在发布...");
				isDraft=1;
			}else{
				DialogUtil.showProgressDialog(this, "正在保存...");
			}
			// With nothing local to upload, the bean is submitted as is, and break skips the
			// upload thread.
			if(noDetailPhoto&&coverPicIsHttpPath){
				if(isReCommit){
					commitTravelData("update",id,isDraft,categary);
				}else{
					commitTravelData("add",id,isDraft,categary);
				}
				break;
	    	}
	    	// Compression runs off the UI thread; the upload is posted back to the UI thread once
	    	// all files are ready.
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					final List<File> files=new ArrayList<File>();
					for(String picPath:picListDetail){
						File f=PictureUtil.compressedImage(CreateTravelPreviewActivity.this, picPath);
						files.add(f);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadFiles(files,noDetailPhoto,coverPicIsHttpPath);
						}
					});
				}
			}).start();
			break;
		default:
			break;
		}
	}
	/**
	 * The parameters capture the flag values at click time as finals for use inside the callback.
	 */
	private void uploadFiles(List<File> files, final Boolean noDetailPhoto,	final Boolean coverPicIsHttpPath) {
		OssUploader ossUploader = new OssUploader();
		//上传文件
		ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
			@Override
			public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
				// Only code 200 counts as success; any other code closes the dialog and leaves the
				// bean unchanged, so pressing again retries the whole upload.
				if(errcode==200){
					imageResponse=new ImageResponseBean();
					List<ImageBean> list=new ArrayList<ImageBean>();
					for(int i=0;i<ossFilePath.size();i++){
						ImageBean imageBean=new ImageBean();;
						imageBean.setPic(ossFilePath.get(i).getImgLink());
						imageBean.setThumbnail(ossFilePath.get(i).getThumbnailLink());
						list.add(imageBean);
					}
					imageResponse.setPics(list);
					// This path is only reached when the cover is local, so the single link at
					// index 0 is the cover.
					if (noDetailPhoto) {
						if(!coverPicIsHttpPath){
							bean.setPicUrl(imageResponse.getPics().get(0).getPic());
						}
						if(isReCommit){
							commitTravelData("update",id,isDraft,categary);
						}else{
							commitTravelData("add",id,isDraft,categary);
						}
					} else {
						int size=imageResponse.getPics().size();
						int j=0;
						if(!coverPicIsHttpPath){
							for(int i=0;i<bean.getInforDetails().size();i++){
								if(bean.getInforDetails().get(i).getType()==1&&size>0&&j<size-1&&
										bean.getInforDetails().get(i).getContent().indexOf("http://")<0){
									bean.getInforDetails().get(i).setContent(imageResponse.getPics().get(j).getPic());
									j++;
								}
							}
							bean.setPicUrl(imageResponse.getPics().get(size-1).getPic());
						}else{
							// With a remote cover, every link belongs to detail items, so j may
							// use all size links.
							for(int i=0;i<bean.getInforDetails().size();i++){
								if(bean.getInforDetails().get(i).getType()==1&&size>0&&j<size&&
										bean.getInforDetails().get(i).getContent().indexOf("http://")<0){
									bean.getInforDetails().get(i).setContent(imageResponse.getPics().get(j).getPic());
									j++;
								}
							}
						}
						if(isReCommit){
							commitTravelData("update",id,isDraft,categary);
						}else{
							commitTravelData("add",id,isDraft,categary);
						}
					}
				}else{
					if (DialogUtil.isProgressDialogShowing()) {
						DialogUtil.closeProgressDialog();
					}
					ToastUtil.showToast(CreateTravelPreviewActivity.this,getString(R.string.oss_upload_fail));
				}
			}
		});
	}
	/**
	 * Sends the bean as it stands after any link replacement; action is "add" for a new note or
	 * "update" with the id for an edit.
	 */
	private void commitTravelData(String action,String id,int is_draft ,int categary) {
		Gson gson=new Gson();
		TravelApi.commitTravelNotesDetail(this, action, id,bean.getTitle(),bean,is_draft,categary,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response,int errorCode) {
						// An errorCode of -1 is treated as a network failure; otherwise the
						// server's "errorcode" field decides, with "00" meaning success.
						if(errorCode!=-1){
							ToastUtil.showToast(CreateTravelPreviewActivity.this, response.toString());
							try {
								String code=response.getString("errorcode");
								if("00".equals(code)){
									if (DialogUtil.isProgressDialogShowing()) {
										DialogUtil.closeProgressDialog();
									}
									if(isDraft==1){
										ToastUtil.showToast(CreateTravelPreviewActivity.this, "发布成功！");
									}else if(isDraft==0){
										ToastUtil.showToast(CreateTravelPreviewActivity.this, "保存成功！");
									}
									// When opened with isMain, success also opens
									// MyTravelNotesActivity for the current user's wkId under the
									// "creater" key; both branches set RESULT_OK so the caller can
									// refresh.
									if(isMain){
										setResult(Activity.RESULT_OK);
										Bundle bundle = new Bundle();
										bundle.putString("creater",BaseApplication.getAuser().getWkId());
										IntentUtil.startActivity(context,MyTravelNotesActivity.class, bundle);
										finish();
									}else{
										setResult(Activity.RESULT_OK);
										finish();
									}
								}else{
									if (DialogUtil.isProgressDialogShowing()) {
										DialogUtil.closeProgressDialog();
									}
									if(isDraft==1){
										ToastUtil.showToast(CreateTravelPreviewActivity.this, "发布失败！");
									}else {
										ToastUtil.showToast(CreateTravelPreviewActivity.this, "保存失败！");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							if (DialogUtil.isProgressDialogShowing()) {
								DialogUtil.closeProgressDialog();
							}
							if(isDraft==1){
								ToastUtil.showToast(CreateTravelPreviewActivity.this, "发布失败，请检查网络！");
							}else {
								ToastUtil.showToast(CreateTravelPreviewActivity.this, "保存失败，请检查网络！");
							}
						}
					}
				});
	}

}
