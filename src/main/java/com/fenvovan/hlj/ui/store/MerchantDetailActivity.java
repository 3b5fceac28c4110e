/*
 * Form for publishing a merchant: name, phone, service type, community, address, description and
 * up to 9 pictures. While it opens, a background thread sends the locally stored merchant tags to
 * the server and rewrites the local tag table when the reply asks for it. The service-type and
 * community values come back through onActivityResult from SellStdmodeList and
 * PickDeptNewActivity. Publishing runs in this order: doSave checks the fields, compresses and
 * uploads the pictures with OssUploader, then saveSubmit calls StoreApi.addMerchant. The back
 * button and the back key both go through showWindow, which asks for confirmation only when
 * something has been entered.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.db.store.StoreDBprdtagHelper;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.me.PickDeptNewActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;
import com.zhy.imageloader.SelectPicMainActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes: REQUESTCODE (101) is the picture picker, resusult (0) the service-type list
	 * and resusultS (1) the community picker. resusultS is also used as the success result code
	 * and as the handler message what.
	 */
	private static final int REQUESTCODE = 101;
	private static final int resusult = 0;
	private static final int resusultS = 1;
	private Context context;
	private LinearLayout backLl;
	private NoScrollGridView imgGridView;
	AlertDialog dialogexit;
	private ScrollView scrollView;
	private SendDymicImageAdapter sendDymicImageAdapter;
	
	private Button mda_btn;
	private TextView mda_community,mda_service_type;
	private EditText mda_subject,mda_phone,mda_addr,mda_memo;
	private LinearLayout mda_community_ll,mda_service_type_ll;

	/**
	 * Filled from the local tag table on the first service-type tap, then passed to
	 * SellStdmodeList as "storePrdTag".
	 */
	private ArrayList<String> prdTagArr = new ArrayList<String>();
	/**
	 * Local paths of the chosen pictures. The adapter is given this same list, so appended paths
	 * appear after notifyDataSetChanged.
	 */
	private List<String> picList = new ArrayList<String>();
	private StoreDBprdtagHelper prdDB;
	
	private List<Map> pics = new ArrayList<Map>();
	private List<PicItem> picitems = new ArrayList<PicItem>();
	/**
	 * Gains traplace and traplace_code from the community picker. doSave sets the remaining fields
	 * before checking them.
	 */
	private StoreItemBean merchant = new StoreItemBean();
	List<StorePrdtagBean> merchantTags = new ArrayList<StorePrdtagBean>();

	/** 店铺标签更新后收到的通知 */
	public static Handler myhanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchants_detail_activity);
		context = this;
		// Result code 9 stands unless saveSubmit succeeds and replaces it with resusultS.
		setResult(9);
		
		try {
			// If getInstance throws SQLException, the error is printed and prdDB remains null.
			prdDB = StoreDBprdtagHelper.getInstance(context);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		initView();
		initOnClickListener();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					StoreApi.getMerchantTags(context, prdDB.getMerchantTags(), new IApiCallBack() {
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							try {
								int counts = 0;

								if (errorCode != -1) {
									// counts is the length of response.item. A missing key throws,
									// and the error is only printed.
									counts = response.getJSONObject("response").getJSONArray("item").length();

									if (counts > 0) {
										merchantTags = JSON
												.parseArray(response.getJSONObject("response").getJSONArray("item").toString(), StorePrdtagBean.class);
										// The table is replaced only when the server sets
										// isNeed2updated and the parsed list is non-empty, so an
										// empty reply never clears the stored tags.
										if (response.getBoolean("isNeed2updated") && merchantTags.size() > 0) {
											prdDB.deleteAllMerchantTags();
											prdDB.insertStoreMerchantTagBean(merchantTags);
											Message msg = new Message();
											msg.what = resusultS;
											myhanler.sendMessage(msg);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}
					});
				}catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	
		initImgGridView();
	}
	private void initOnClickListener() {
		mda_service_type_ll.setOnClickListener(this);
		mda_community_ll.setOnClickListener(this);
		backLl.setOnClickListener(this);
		mda_btn.setOnClickListener(this);
		
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the last grid cell opens the picker. maxCount is the room left:
				// with 4 pictures chosen, the picker may return up to 5 more.
				if (position + 1 == parent.getCount()) {
					if (picList.size() >= 9) {
						ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片！");
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("maxCount", 9 - picList.size());
						IntentUtil.startActivityForResult(MerchantDetailActivity.this, SelectPicMainActivity.class, REQUESTCODE, bundle);
					}
				}
			}
		});
	}
	private void initView() {
		backLl = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.title_back);
		mda_subject = (EditText) findViewById(R.id.mda_subject);
		mda_phone = (EditText) findViewById(R.id.mda_phone);
		mda_service_type_ll =(LinearLayout)findViewById(R.id.mda_service_type_ll);
		mda_service_type = (TextView) findViewById(R.id.mda_service_type);
		mda_community_ll =(LinearLayout)findViewById(R.id.mda_community_ll);
		mda_community = (TextView) findViewById(R.id.mda_community);
		mda_addr = (EditText) findViewById(R.id.mda_addr);
		mda_memo = (EditText) findViewById(R.id.mda_memo);
		imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		scrollView = (ScrollView) findViewById(com.fenvovan.hlj.R.id.scrollview);
		mda_btn = (Button) findViewById(R.id.mda_btn);
	}
	private void initImgGridView() {
		sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
		imgGridView.setAdapter(sendDymicImageAdapter);
	}
	/**
	 * 打开服务类型选择
	 */
	private void initPrdTagSelection() {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("storePrdTag", prdTagArr);
		bundle.putString("M", "YES");

		IntentUtil.startActivityForResult(this, SellStdmodeList.class, resusult, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.title_back:
			showWindow();
			break;
			
		case R.id.mda_service_type_ll:
			// Tag values are loaded from the database only while the list is empty. Later taps
			// reuse the same list.
			if (prdTagArr == null || prdTagArr.size() == 0) {
				try {
					List<StorePrdtagBean> tagList = prdDB.getMerchantTags();
					if (tagList.size() > 0) {
						for (int i = 0; i < tagList.size(); i++) {
							prdTagArr.add(tagList.get(i).getValue());
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			initPrdTagSelection();
			break;
		case R.id.mda_community_ll:
			Bundle bundle = new Bundle();
			bundle.putInt("is_dept_choose", 1);
			// The community result arrives in onActivityResult under resusultS.
			IntentUtil.startActivityForResult(context, PickDeptNewActivity.class, resusultS, bundle);
			break;
		case R.id.mda_btn://发布
			doSave();
			
			break;

		default:
			break;
		}
	}
	/**
	 * 执行保存操作
	 */
	private void doSave() {
		
		// Each field is trimmed into merchant. The address box is stored as contacts.
		merchant.setSubject(mda_subject.getText().toString().trim());
		merchant.setPhone(mda_phone.getText().toString().trim());
		merchant.setPrdTag(mda_service_type.getText().toString().trim());
		merchant.setContacts(mda_addr.getText().toString().trim());
		merchant.setMemo(mda_memo.getText().toString().trim());
		
		// The checks run in this order: name, phone, service type, community, address,
		// description. The first empty one shows a toast and stops, and editable fields also take
		// focus.
		if(merchant.getSubject().equals("")) {
			ToastUtil.showToast(context, "店铺名称不能为空");
			mda_subject.requestFocus();
			return;
		}
		if(merchant.getPhone().equals("")) {
			ToastUtil.showToast(context, "联系电话不能为空");
			mda_phone.requestFocus();
			return;
		}
		if(merchant.getPrdTag().equals("")) {
			ToastUtil.showToast(context, "请选择服务类型");
			return;
		}
		// traplace is set only by a community pick in onActivityResult.
		if(merchant.getTraplace().equals("")) {
			ToastUtil.showToast(context, "请选择服务小区");
			return;
		}
		if(merchant.getContacts().equals("")) {
			ToastUtil.showToast(context, "请填写店铺地址");
			mda_addr.requestFocus();
			return;
			
		}
		if(merchant.getMemo().equals("")) {
			ToastUtil.showToast(context, "请填写店铺介绍");
			mda_memo.requestFocus();
			return;
			
		}
		// At least one picture is required. Each path is compressed to a File before the upload.
		if (picList.size() != 0) {
			DialogUtil.showProgressDialog(this, "正在发布...");
			List<File> files = new ArrayList<File>();
			for (String picUrl : picList) {
				File f = PictureUtil.compressedImage(context, picUrl);
				files.add(f);
			}
			final OssUploader ossUploader = new OssUploader();
			ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {

				@Override
				public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
					// errcode 200 means the upload succeeded. picitems is cleared first so that a
					// repeat publish does not keep links from an earlier upload, then filled with
					// each result's thumbnail and image links in the returned order.
					if (errcode == 200) {
						picitems.clear();
						for (int i = 0; i < ossFilePath.size(); i++) {
							PicItem pic = new PicItem();
							pic.setThumbnailId(ossFilePath.get(i).getThumbnailLink());
							pic.setImgId(ossFilePath.get(i).getImgLink());
							picitems.add(pic);
						}
						merchant.setPics(picitems);
						saveSubmit();
						
					}else {
						// On upload failure the progress dialog is closed only if it is still
						// showing, and the screen stays open for another attempt.
						if(DialogUtil.isProgressDialogShowing()){
							DialogUtil.closeProgressDialog();
						}
						ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
					}
				}
			});
		} else {
			ToastUtil.showToast(context, "请上传图片");
			
		}
	}
	/**
	 * 保存详情
	 */
	private void saveSubmit() {
		StoreApi.addMerchant(context, merchant, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Any errorCode other than -1 counts as published: the result becomes resusultS
				// and the screen closes. The progress dialog is closed in both outcomes.
				if (errorCode != -1) {
					ToastUtil.showToast(context, "发布成功");
					  setResult(resusultS);
					  finish(); 
				} else {
					ToastUtil.showToast(context, "发布失败");
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}
	/**
	 * 判断文本框数据是否有更改，如果有则显示 确认退出窗口
	 */
	private void showWindow() {
		String subjct = mda_subject.getText().toString().trim();
		String phone = mda_phone.getText().toString().trim();
		String type = mda_service_type.getText().toString().trim();
		String community = mda_community.getText().toString().trim();
		String addr = mda_addr.getText().toString().trim();
		String memo = mda_memo.getText().toString().trim();
		// The screen closes at once only when all six text fields are empty and no picture is
		// chosen. Otherwise the confirmation dialog opens.
		if ("".equals(subjct) && "".equals(phone) && "".equals(type)&&"".equals(community)&&"".equals(addr)&&"".equals(memo)&&picList.size() == 0) {
			finish();
		} else {
			exitWindow();
		}
	}

	private void exitWindow() {
		// The custom layout is put onto the dialog's window after show(). Confirm dismisses the
		// dialog and closes the screen, while cancel only dismisses it.
		dialogexit = new AlertDialog.Builder(this).create();
		dialogexit.show();
		Window window = dialogexit.getWindow();
		window.setContentView(com.fenvovan.hlj.R.layout.public_exit_dialog);

		TextView content = (TextView) window.findViewById(com.fenvovan.hlj.R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(com.fenvovan.hlj.R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(com.fenvovan.hlj.R.id.public_exit_submit);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定退出编辑吗？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));

		submit.setText("确定");
		submit.setTextSize(15);

		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#000000"));

		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();
				finish();
				
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed, returning true, and goes through the same check as the title
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showWindow();
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled. requestCode decides which field they fill.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUESTCODE) {
				List<String> datas = data.getStringArrayListExtra("data");
				// New paths are appended to the existing ones. The scroll to the bottom is posted
				// so that it runs after the grid has laid out the added pictures.
				picList.addAll(datas);

				sendDymicImageAdapter.notifyDataSetChanged();
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			} else if (requestCode == resusult) {
				String strStdmode = data.getStringExtra("stdmode");
				mda_service_type.setText(strStdmode);

			} else if (requestCode == resusultS) {
				// The community is applied only when the reply carries "id". The int id is stored
				// as text, for example 42 becomes "42", next to the shown name.
				if (data.hasExtra("id")) {
					mda_community.setText(data.getStringExtra("name"));
					merchant.setTraplace(data.getStringExtra("name"));
					merchant.setTraplace_code(Integer.toString(data.getIntExtra("id", 0)));
				}
			
			}
		}
	}
}
