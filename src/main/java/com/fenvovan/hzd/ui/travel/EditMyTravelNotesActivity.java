/*
 * Edits an existing travel note, covering its title, one cover picture and an ordered list of text
 * and image blocks, and then sends the result to a preview screen. The blocks come from the
 * intent's travelNotesDetailModel into mData. The detail editor's result replaces them, and saving
 * sends them out in a CreateDriveShowBean. Every sub-screen is started for a result, and
 * onActivityResult routes each reply by its request code. Only RESULT_OK replies have any effect.
 * Both the back key and the back button go through exitWindow, which asks for confirmation when
 * anything has been entered.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.other.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforDetailsBean;
import com.fenvovan.hlj.bean.travel.TravelNotesDetailModel;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.IntroduceDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMyTravelNotesActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;
	private EditText et_item_name;
	private LinearLayout create_drive_top;
	private ImageView coverPhoto; // 标题图片
	private ImageView coverEmpty;
	private LinearLayout drive_detail;
	private TextView firstText;
	private ImageView firstView;
	private String title;
	/**
	 * Holds the last block list the detail editor returned. While it is set, it is sent back to
	 * that editor instead of mData, so re-editing resumes from the last result.
	 */
	private InforDetailsBean saveBean;
	private TextView tv_save;
	/**
	 * Holds the paths picked for the cover. The picker is asked for at most one, and only the
	 * first path is displayed.
	 */
	private List<String> picList = new ArrayList<String>();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView textViewTitle;

	private final static int REQUESTCODE = 101;
	private final static int REQUEST_CODE_EXIT_WINDOW = 1;
	private final int DRIVE_DETAIL = 500;
	private final int GP_TO_TRAVEL_PREVIEW = 2;
	/**
	 * Holds the content blocks in order. As onActivityResult reads them, type 0 holds text and
	 * type 1 holds an image file path. The list is seeded from the incoming note, then replaced by
	 * each detail-editor result.
	 */
	private List<EditDetailBean> mData = new ArrayList<EditDetailBean>();
	/**
	 * Collects image paths from every detail-editor result. It is only appended to, and only
	 * exitWindow reads it.
	 */
	private List<String> picListDetail = new ArrayList<String>();
	private TravelNotesDetailModel travelNotesDetailModel = new TravelNotesDetailModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_travel);
		findView();
		initView();
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		et_item_name = (EditText) findViewById(R.id.et_item_name);
		create_drive_top = (LinearLayout) findViewById(R.id.create_drive_top);
		coverPhoto = (ImageView) findViewById(R.id.cover_photo);
		coverEmpty = (ImageView) findViewById(R.id.empty_img);
		drive_detail = (LinearLayout) findViewById(R.id.drive_detail);
		firstText = (TextView) findViewById(R.id.first_text);
		firstView = (ImageView) findViewById(R.id.first_img);
		tv_save = (TextView) findViewById(R.id.tv_save);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
	}

	private void initView() {
		textViewTitle.setText("编辑游记攻略");
		ll_back.setOnClickListener(this);
		create_drive_top.setOnClickListener(this);
		drive_detail.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// Without the extra, the editor starts with an empty model and no blocks.
		if (getIntent().getSerializableExtra("travelNotesDetailModel") != null) {
			travelNotesDetailModel = (TravelNotesDetailModel) getIntent()
					.getSerializableExtra("travelNotesDetailModel");
			// Only the first item of the response is edited. An empty item list would throw here.
			et_item_name.setText(travelNotesDetailModel.getResponse().getItem()
					.get(0).getTitle());

			for (int i = 0; i < travelNotesDetailModel.getResponse().getItem()
					.get(0).getTourStrategyInfo().size(); i++) {
				EditDetailBean edb = new EditDetailBean();
				edb.setContent(travelNotesDetailModel.getResponse().getItem()
						.get(0).getTourStrategyInfo().get(i).getContent());
				// type_sig arrives as a string and is parsed to the int block type. A non-numeric
				// value throws NumberFormatException.
				edb.setType(Integer.parseInt(travelNotesDetailModel
						.getResponse().getItem().get(0).getTourStrategyInfo()
						.get(i).getType_sig()));
				mData.add(edb);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			exitWindow();
			break;
		case R.id.create_drive_top:
			Bundle bundle = new Bundle();
			// maxCount 1 limits the picker to a single cover image.
			bundle.putInt("maxCount", 1);
			IntentUtil.startActivityForResult(this,
					SelectPicMainActivity.class, REQUESTCODE, bundle);
			break;
		case R.id.drive_detail:
			Bundle sendBundle = new Bundle();
			// Forwarding the previous result lets the detail editor reopen with what was already
			// entered. On the first open the note's existing blocks are forwarded instead.
			if (saveBean != null) {
				sendBundle.putSerializable("InforDetails", saveBean);
			} else if (mData != null && mData.size() > 0) {
				InforDetailsBean existingBean = new InforDetailsBean();
				existingBean.setInforDetails(mData);
				sendBundle.putSerializable("InforDetails", existingBean);
			}
			IntentUtil.startActivityForResult(this,
					IntroduceDetailActivity.class, DRIVE_DETAIL, sendBundle);
			break;
		case R.id.tv_save:
			if (TextUtils.isEmpty(et_item_name.getText().toString())) {
				ToastUtil.showToast(this, "标题不能为空");
				return;
			}

			title = et_item_name.getText().toString();

			// This local bean shadows the saveBean field. It carries the title and the current
			// blocks to the preview, and an empty block list is accepted.
			CreateDriveShowBean saveBean = new CreateDriveShowBean();
			saveBean.setTitle(title);
			saveBean.setInforDetails(mData);

			Bundle bundleSave = new Bundle();
			bundleSave.putSerializable("CreateDriveShowBean", saveBean);
			Intent intent = new Intent(this, CreateTravelPreviewActivity.class);
			intent.putExtras(bundleSave);
			startActivityForResult(intent, GP_TO_TRAVEL_PREVIEW);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled replies are ignored, so dismissing the exit dialog keeps the editor open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE:
				List<String> datas = data
						.getStringArrayListExtra("data");
				if (picList != null && picList.size() > 0) {
					picList.clear();
				}
				picList.addAll(datas);
				Uri uri = Uri.fromFile(new File(datas.get(0)));
				String path = uri.getScheme() + "://" + uri.getPath();
				imageLoader.displayImage(path, coverPhoto,
						RoundedBitmapDisplayerUtil.getDisplayImageOptions());

				if (picList.size() > 0) {
					coverEmpty.setVisibility(View.GONE);
					coverPhoto.setVisibility(View.VISIBLE);
				}
				break;
			case REQUEST_CODE_EXIT_WINDOW:
				finish();
				break;
			case DRIVE_DETAIL:
				if (data.getSerializableExtra("InforDetails") != null) {
					InforDetailsBean inforDetailsBean = (InforDetailsBean) data
							.getSerializableExtra("InforDetails");
					// Kept so that the next opening of the detail editor receives this same
					// result.
					saveBean = (InforDetailsBean) data
							.getSerializableExtra("InforDetails");
					if (mData != null && mData.size() > 0) {
						mData.clear();
					}

					// mData now refers to the returned list, so a later save sends exactly what
					// the detail editor produced.
					mData = inforDetailsBean.getInforDetails();

					if (mData != null && mData.size() > 0) {
						// Only the first block is previewed. Text shows in firstText and an image
						// path in firstView, and the other view is hidden.
						if (mData.get(0).getType() == 0) {
							firstText.setText(mData.get(0).getContent()
									.toString().trim());
							firstText.setVisibility(View.VISIBLE);
							firstView.setVisibility(View.GONE);
						} else {
							Uri firstUrl = Uri.fromFile(new File(mData.get(0)
									.getContent().toString()));
							String firstPath = firstUrl.getScheme() + "://"
									+ firstUrl.getPath();
							imageLoader.displayImage(firstPath, firstView,
									RoundedBitmapDisplayerUtil
											.getDisplayImageOptions());
							firstText.setVisibility(View.GONE);
							firstView.setVisibility(View.VISIBLE);
						}

						// Image blocks are added on every return, so repeated edits can list the
						// same path more than once.
						for (int i = 0; i < mData.size(); i++) {
							if (mData.get(i).getType() == 1) {
								picListDetail.add(mData.get(i).getContent());
							}
						}
					}
				}
				break;
			// A saved preview passes RESULT_OK back to the caller and closes this editor too.
			case GP_TO_TRAVEL_PREVIEW:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit check as the back button and is consumed. Other keys
		// return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWindow();
			return true;
		}
		return false;
	}

	/**
	 * Finishes at once only when the title is blank and no cover or detail images were picked.
	 * Otherwise it opens the dialog screen, and that screen's RESULT_OK reply closes the editor
	 * through REQUEST_CODE_EXIT_WINDOW.
	 */
	public void exitWindow() {
		if (StringUtil.isEmpty(et_item_name.getText().toString())
				&& picList.size() == 0 && picListDetail.size() == 0) {
			EditMyTravelNotesActivity.this.finish();
		} else {
			startActivityForResult(
					new Intent(EditMyTravelNotesActivity.this,
							AlertDialog.class).putExtra("titleIsCancel", true)
							.putExtra("msg", "确定退出编辑吗？").putExtra("cancel", true),
					REQUEST_CODE_EXIT_WINDOW);
		}
	}
}
