/*
 * Edits an ordered list of introduction blocks, each an EditDetailBean of type 0 (text) or type 1
 * (image path or Base64 string), shown in a DragListView whose DragListAdapter shares the mData
 * list. onCreate reads earlier blocks from the "InforDetails" extra, builds the views, seeds the
 * data and attaches listeners. Add-text buttons and text-block taps open HZDEditActivity, and
 * add-picture buttons open SelectPicMainActivity. onActivityResult appends or updates blocks by
 * request code, refreshes the adapter and calls ListViewHeight, which switches between an inline
 * footer and a fixed bottom bar for the add buttons. Save returns the whole list wrapped in an
 * InforDetailsBean under the same extra key.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvovan.hlj.adapter.draglistview.DragListAdapter;
import com.fenvovan.hlj.bean.drive.DriveDetailBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforDetailsBean;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
import com.fenvovan.hlj.ui.me.myinfo.HZDEditActivity;
import com.fenvovan.hlj.util.ContentUriToFileUriUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.SDCardTools;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.DragListView;
import com.fenvovan.hzd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntroduceDetailActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout back;
	View view;
	private RelativeLayout relayour, introduce_details;
	private LinearLayout picLin, textLin;
	private LinearLayout to_add_lin, bom_add_pic, bom_add_text, goneBottom;
	private SelectPicPopupWindow menuWindow;
	private Context context;
	private TextView save;
	private ListView listView;
	private List<DriveDetailBean> detailBean = new ArrayList<DriveDetailBean>();
	private List<String> picList = new ArrayList<String>();
	private final int SELECT_PHOTO = 101;
	/**
	 * One fixed file name serves both the camera's output target and the FROM_CAMERA result, so
	 * each capture overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "drive.jpg";
	private File file;
	/**
	 * Holds only the latest camera file; FROM_CAMERA clears it before adding.
	 */
	private List<File> files = new ArrayList<File>();
	private static final int REQUESTCODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_details_introduce_layout);
		context = this;
		WindowManager wm = this.getWindowManager();
		// Screen height in pixels; ListViewHeight later converts it to dp.
		windowHeight = wm.getDefaultDisplay().getHeight();
		// With no "InforDetails" extra, getSerializableExtra returns null, so saveBean becomes
		// null and initData seeds an empty text block instead.
		try {
			saveBean = (InforDetailsBean) getIntent().getSerializableExtra(
					"InforDetails");
		} catch (Exception e) {

		}

		initView();
		initData();
		setListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save:
			if (mData != null) {
				Intent intent = new Intent();
				InforDetailsBean bean = new InforDetailsBean();
				bean.setInforDetails(mData);
				intent.putExtra("InforDetails", bean);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(context, "还未进行编辑！");
			}
			break;

		case R.id.bom_add_pic:
			// Lets the picker return up to 9 images per pick; each one becomes its own image
			// block.
			final Bundle dd = new Bundle();
			dd.putInt("maxCount", 9);
			IntentUtil.startActivityForResult(context,
					SelectPicMainActivity.class, SELECT_PHOTO, dd);
			break;
		case R.id.bom_add_text:

			// Scans for an empty text block so the editor's result fills it instead of adding a
			// new one. Example: blocks [text "", image] set position 0 and use EDIT_TEXT. With
			// several empty text blocks the last one wins.
			int s = CREATE_TEXT;
			if (mData != null && mData.size() > 0) {
				for (int i = 0; i < mData.size(); i++) {
					EditDetailBean bean = mData.get(i);
					if ("".equals(bean.getContent()) && bean.getType() == 0) {
						position = i;
						s = EDIT_TEXT;
					}
				}
			} else {
				s = CREATE_TEXT;
			}
			Intent ww = new Intent(IntroduceDetailActivity.this,
					HZDEditActivity.class);
			ww.putExtra("value", "");
			ww.putExtra("drive", true);
			// The editor always opens blank here; the request code alone decides whether the
			// result is appended or written into the placeholder.
			startActivityForResult(ww, s);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.add_pic:
			final Bundle bundle = new Bundle();
			bundle.putInt("maxCount", 9);
			IntentUtil.startActivityForResult(context,
					SelectPicMainActivity.class, SELECT_PHOTO, bundle);
			break;
		case R.id.add_text:

			int Code = CREATE_TEXT;
			if (mData != null && mData.size() > 0) {
				for (int i = 0; i < mData.size(); i++) {
					EditDetailBean bean = mData.get(i);
					if ("".equals(bean.getContent()) && bean.getType() == 0) {
						position = i;
						Code = EDIT_TEXT;
					}
				}
			} else {
				Code = CREATE_TEXT;
			}

			Intent intent = new Intent(IntroduceDetailActivity.this,
					HZDEditActivity.class);
			intent.putExtra("value", "");
			intent.putExtra("drive", true);
			startActivityForResult(intent, Code);
			break;
		default:
			break;
		}
	}

	private void initView() {

		relayour = (RelativeLayout) findViewById(R.id.introduce_details);
		introduce_details = (RelativeLayout) findViewById(R.id.introduce_details);
		// Asks ancestor views not to intercept touch events on this layout.
		introduce_details.requestDisallowInterceptTouchEvent(true);
		to_add_lin = (LinearLayout) findViewById(R.id.to_add_lin);
		@SuppressWarnings("unused")
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view = LayoutInflater.from(context).inflate(
				R.layout.details_introduce_footlayout, null);
		// The footer with the add-picture and add-text buttons is inserted as the second child of
		// to_add_lin; ListViewHeight toggles it against goneBottom.
		to_add_lin.addView(view, 1);
		picLin = (LinearLayout) view
				.findViewById(R.id.add_pic);
		textLin = (LinearLayout) view
				.findViewById(R.id.add_text);
		back = (LinearLayout) findViewById(R.id.ll_back);
		save = (TextView) findViewById(R.id.save);
		draglistview = (DragListView) findViewById(R.id.other_drag_list);
		mAdapter = new DragListAdapter(context, mData);
		draglistview.setAdapter(mAdapter);
		goneBottom = (LinearLayout) findViewById(R.id.goneBottom);
		bom_add_pic = (LinearLayout) findViewById(R.id.bom_add_pic);
		bom_add_text = (LinearLayout) findViewById(R.id.bom_add_text);

	}

	private void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		picLin.setOnClickListener(this);
		textLin.setOnClickListener(this);
		bom_add_pic.setOnClickListener(this);
		bom_add_text.setOnClickListener(this);
		draglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// Only text blocks open the editor, prefilled with their content; taps on image
				// blocks do nothing.
				if (mData.get(index).getType() == 0) {
					position = index;
					String value = mData.get(index).getContent().toString();
					Intent intent = new Intent(IntroduceDetailActivity.this,
							HZDEditActivity.class);
					intent.putExtra("value", value);
					intent.putExtra("drive", true);
					startActivityForResult(intent, EDIT_TEXT);
				}
			}
		});
	}

	/**
	 * Request codes for the text editor; they differ from the picture codes 1, 2, 3 and 101, so
	 * onActivityResult can tell every result apart.
	 */
	private final int CREATE_TEXT = 1000;
	private final int EDIT_TEXT = 1001;
	/**
	 * Index of the block awaiting an EDIT_TEXT result; it must still point at that block when the
	 * result arrives.
	 */
	private int position;
	private List<EditDetailBean> mData = new ArrayList<EditDetailBean>();
	private DragListAdapter mAdapter;
	private DragListView draglistview;
	private InforDetailsBean saveBean = new InforDetailsBean();
	private int windowHeight;

	/**
	 * Estimates the list height as (count + 2) rows of 80 against the screen height in dp.
	 * Example: 1920 px at density 3 gives 640; 6 blocks give 640 >= 640, so the fixed bottom bar
	 * shows and the footer hides, while 5 blocks give 560 and the footer shows.
	 */
	public void ListViewHeight() {
		if (mAdapter != null) {
			int count = mAdapter.getCount();
			float scale = context.getResources()
					.getDisplayMetrics().density;
			int test = (int) (windowHeight / scale + 0.5f);
			if ((count + 2) * 80 >= test) {
				goneBottom.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			} else {
				goneBottom.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}

			Log.i("AA", windowHeight + " ");
			Log.i("BB", count * 80 + " ");
			Log.i("CC", test + " ");
		}
	}

	public void initData() {

		// Prior blocks are copied into mData, which the adapter already shares, so notifying is
		// enough to display them.
		if (saveBean != null && saveBean.getInforDetails().size() > 0) {
			mData.addAll(saveBean.getInforDetails());
			mAdapter.notifyDataSetChanged();
		} else {
			EditDetailBean bean = new EditDetailBean();
			bean.setType(0);// 文字类型
			bean.setContent("");
			mData.add(bean);
			mAdapter.notifyDataSetChanged();
		}
		ListViewHeight();

	}

	/**
	 * Encodes the bitmap as PNG and returns it as Base64; PNG ignores the quality value, and
	 * DEFAULT flags insert line breaks into the string.
	 */
	public static String convertIconToString(Bitmap bitmap)// Bitmap 转 Base64 字符串
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// to byte
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * Writes the bitmap as a PNG named by the current time on external storage. The pattern uses a
	 * 12-hour hour field, so names repeat across the two halves of a day. If creating or opening
	 * the file fails, the File is returned without any data written.
	 */
	public File saveMyBitmap(Bitmap bitName) {
		String path = Environment.getExternalStorageDirectory() + "/";
		String str = (new SimpleDateFormat("yyyyMMddhhmmssSSS"))
				.format(new Date());
		String tmpFileName = path + str + ".png";
		File f = new File(tmpFileName);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return f;
		}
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

	/**
	 * Request codes for the gallery, the camera and the returned bitmap data.
	 */
	private static final int FROM_TUKU = 1;
	private static final int FROM_CAMERA = 2;
	private static final int FROM_JIANQIE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imgData) {
		super.onActivityResult(requestCode, resultCode, imgData);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FROM_TUKU:
				Uri uri = imgData.getData();
				// Turns the gallery's content URI into a local file path, which becomes the
				// content of a new image block.
				String filePath = ContentUriToFileUriUtil.getPath(this, uri);

				EditDetailBean bean = new EditDetailBean();
				bean.setType(1);// 类型
				bean.setContent(filePath);// 返回本地图片路径
				mData.add(bean);
				mAdapter.notifyDataSetChanged();
				ListViewHeight();
				break;
			case FROM_CAMERA:
				// The camera wrote to the fixed drive.jpg path set in itemsOnClick, so the block
				// just records that path.
				if (SDCardTools.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME);
					files.clear();
					files.add(tempFile);
					EditDetailBean bean2 = new EditDetailBean();
					bean2.setType(1);
					bean2.setContent(tempFile.toString());
					mData.add(bean2);
					mAdapter.notifyDataSetChanged();
					ListViewHeight();
				} else {
					ToastUtil.showToast(context, "未找到存储卡，无法存储照片！");
				}
				break;
			case FROM_JIANQIE:

				Bundle extras = imgData.getExtras();
				// The bitmap from the "data" extra is stored inline as a Base64 string, not as a
				// file path.
				Bitmap bitmap = extras.getParcelable("data"); // 从extra中取出一个
																// bitmap
				String img = convertIconToString(bitmap);
				EditDetailBean bean3 = new EditDetailBean();
				bean3.setType(1);
				bean3.setContent(img);
				mData.add(bean3);
				mAdapter.notifyDataSetChanged();
				ListViewHeight();
				break;

			case SELECT_PHOTO:
				// The picker returns paths as a string list under "data"; the adapter is refreshed
				// once after every path has been appended.
				List<String> datas = imgData
						.getStringArrayListExtra("data");
				if (datas != null && datas.size() > 0) {
					for (int i = 0; i < datas.size(); i++) {
						EditDetailBean bean1 = new EditDetailBean();
						bean1.setType(1);// 类型
						bean1.setContent(datas.get(i));// 返回本地图片路径
						mData.add(bean1);
					}
					mAdapter.notifyDataSetChanged();
					ListViewHeight();
				}
				break;
			case CREATE_TEXT:
				EditDetailBean bean5 = new EditDetailBean();
				bean5.setType(0);// 类型
				bean5.setContent(imgData.getStringExtra("value"));
				mData.add(bean5);
				mAdapter.notifyDataSetChanged();
				ListViewHeight();
				break;

			case EDIT_TEXT:
				// Overwrites the block chosen before the editor was opened, either a tapped text
				// block or an empty placeholder.
				mData.get(position).setContent(
						imgData.getStringExtra("value"));
				mAdapter.notifyDataSetChanged();
				ListViewHeight();
				break;
			}
		}

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo_1:
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// Without external storage no output target is set.
				if (SDCardTools.hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
				}
				startActivityForResult(intent, FROM_CAMERA);
				break;
			case R.id.btn_pick_photo_1:
				Intent intent1 = new Intent();
				intent1.setType("image/*");
				intent1.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent1, FROM_TUKU);

				break;

			default:
				break;
			}
		}

	};
	private ScrollView scrollView;
}
