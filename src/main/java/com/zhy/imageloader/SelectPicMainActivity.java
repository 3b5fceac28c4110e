/*
 * Lets the user pick up to maxCount local JPEG or PNG images and hands their paths back to the
 * caller. scanImages reads every matching row from the media store, newest first, into a flat path
 * list and a folder-to-file-names map. The grid then shows either the flat list or one folder; the
 * folder dialog switches between them. Selection lives in the static mSelectedImage list, and the
 * grid adapters report changes through calculatePicCount, which refreshes the "完成(n/max)" label.
 * The done button reads that list when the user finishes.
 */
package com.zhy.imageloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选择本机图片：先显示所有图片，可按文件夹查看；最多选 maxCount 张。
 * 点“完成”返回 RESULT_OK，"data" 为所选图片的本地路径（ArrayList&lt;String&gt;）。
 */
public class SelectPicMainActivity extends Activity {

	/** 已选图片的完整路径，两个网格适配器共用；每次打开时清空 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * Upper limit on the selection, handed to each grid adapter and shown as the denominator of
	 * the done label.
	 */
	private int maxCount;
	private GridView mGirdView;
	private TextView mChooseDir;
	private TextView mImageCount;
	private TextView mDone;
	private TextView mEmpty;

	/** 所有图片的完整路径，新的在前 */
	private List<String> mAllImgs = new ArrayList<String>();
	/** 文件夹路径 -> 其中的图片文件名 */
	private Map<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_pic_main_activity);
		// Callers that pass no "maxCount" extra get a limit of 9.
		maxCount = getIntent().getIntExtra("maxCount", 9);
		// The list is static, so it outlives any single instance; clearing it here keeps an
		// earlier pick from showing up in a new session.
		mSelectedImage.clear();

		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mDone = (TextView) findViewById(R.id.id_done);
		mEmpty = (TextView) findViewById(R.id.id_empty);

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 一张没选就当作取消
				if (!mSelectedImage.isEmpty()) {
					Intent data = new Intent();
					// The field is a LinkedList, but the extra needs an ArrayList, so the
					// selection is copied into one.
					data.putStringArrayListExtra("data", new ArrayList<String>(mSelectedImage));
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});
		mChooseDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDir();
			}
		});

		// scanImages must run first: the empty-view check and showAll both read mAllImgs, and
		// updateCount then shows 0 of maxCount.
		scanImages();
		mEmpty.setVisibility(mAllImgs.isEmpty() ? View.VISIBLE : View.GONE);
		showAll();
		updateCount();
	}

	/** 从媒体库读出本机图片，并按所在文件夹归类 */
	private void scanImages() {
		// Only the DATA column is requested, so it is read as column 0; sorting by DATE_MODIFIED
		// DESC keeps both the flat list and each folder's list newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves both collections empty, so the empty message is shown and the
		// dialog offers only "所有图片（0）".
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File file = new File(path);
				// A bare name such as "a.jpg" has no parent folder, so it is skipped and left out
				// of both the flat list and the folders.
				if (file.getParentFile() == null) {
					continue;
				}
				// A path is added here only when it is also filed under a folder, so the "all"
				// count always equals the sum of the folder counts.
				mAllImgs.add(path);
				String dir = file.getParentFile().getAbsolutePath();
				// The map is a LinkedHashMap, so folders keep the order of their newest image. For
				// example, a newer /sdcard/DCIM/Camera/b.jpg and an older /sdcard/Pictures/a.png
				// put Camera before Pictures in the dialog.
				List<String> names = mDirs.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					mDirs.put(dir, names);
				}
				// Only the file name is stored; showDir passes the folder path to MyAdapter
				// separately.
				names.add(file.getName());
			}
		} finally {
			// The cursor is closed in finally even if reading a row throws.
			cursor.close();
		}
	}

	private void showAll() {
		// A new adapter is built on each switch. Its calculatePicCount ignores type and only
		// redraws the done label.
		mGirdView.setAdapter(new MyAllPicAdapter(this, mAllImgs, R.layout.select_pic_grid_item, maxCount) {
			@Override
			public void calculatePicCount(int type) {
				updateCount();
			}
		});
		mChooseDir.setText("所有图片");
		mImageCount.setText("共" + mAllImgs.size() + "张");
	}

	private void showDir(String dir) {
		List<String> names = mDirs.get(dir);
		// dir always comes from the keys of mDirs, so names is not null here.
		mGirdView.setAdapter(new MyAdapter(this, names, R.layout.select_pic_grid_item, dir, maxCount) {
			@Override
			public void calculatePicCount(int type) {
				updateCount();
			}
		});
		// Only the last path segment is shown, e.g. "Camera" for /sdcard/DCIM/Camera.
		mChooseDir.setText(new File(dir).getName());
		mImageCount.setText("共" + names.size() + "张");
	}

	/** 列出“所有图片”和各个文件夹供选择 */
	private void chooseDir() {
		// A snapshot of the keys fixes the order, so a dialog index can be mapped back to its
		// folder.
		final List<String> dirs = new ArrayList<String>(mDirs.keySet());
		String[] items = new String[dirs.size() + 1];
		// Item 0 is reserved for the full list; folders start at index 1.
		items[0] = "所有图片（" + mAllImgs.size() + "）";
		for (int i = 0; i < dirs.size(); i++) {
			items[i + 1] = new File(dirs.get(i)).getName() + "（" + mDirs.get(dirs.get(i)).size() + "）";
		}
		new AlertDialog.Builder(this).setTitle("选择相册")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							showAll();
						} else {
							// Subtracting one undoes the offset of the extra first item, so which
							// 1 opens dirs.get(0).
							showDir(dirs.get(which - 1));
						}
					}
				}).show();
	}

	private void updateCount() {
		// For example, 3 selected with the default limit shows "完成(3/9)".
		mDone.setText("完成(" + mSelectedImage.size() + "/" + maxCount + ")");
	}
}
