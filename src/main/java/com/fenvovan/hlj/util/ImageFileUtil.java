/*
 * Image file helpers. They turn a gallery pick into a file path through MediaStore, build
 * timestamped JPEG paths in a folder under the public Pictures directory or in its temp subfolder,
 * shrink a bitmap's JPEG file under a size limit by lowering the quality, and make width-scaled
 * thumbnails. The methods are independent and share only the log tag.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片帮助类，包括压缩，保存路径，选取照片等功能
 * 
 */

public class ImageFileUtil {
	public static String TAG = "FileUtil";

	/**
	 * 由相册选中的对象，取得他的硬盘路径
	 * 
	 * @param data
	 *            由OnActivityResult中直接取得
	 * @param context
	 *            调用该方法的活动
	 * @return 返回选择图片的实际位置
	 */
	public static String getPictureSelectedPath(Intent data, Context context) {
		// 外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口---
		Uri selectedImage = data.getData();
		// 要查询的字段
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		// 查询
		Cursor c = context.getContentResolver().query(selectedImage, filePathColumns, null, null, null);

		// 从 filePathColumns 中取出列名
		int columnIndex = c.getColumnIndexOrThrow(filePathColumns[0]);
		// The cursor starts before the first row, so this moves to the first row, whose path is
		// returned.
		c.moveToNext();
		String imagePath = c.getString(columnIndex);
		c.close();

		return imagePath;
	}

	/* 创建一个用来保存照片的文件 */
	public static File getOutputMediaFile() {

		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HLJClient");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
		}

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {

			// Returns null when the folder cannot be made, so callers must handle null. The JPEG
			// file is only named here, not created.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		// Names have one-second resolution, so two calls in the same second return the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}

	public static File getOutputTempFile() {

		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = null;
		try {
			// Same steps as getOutputMediaFile, but under a temp subfolder.
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HLJClient/temp");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
		}

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {

			if (!mediaStorageDir.mkdirs()) {
				Log.d(TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}

	/**
	 * 保存文件到指定路径，保存文件前先把文件压缩
	 * 
	 * @param bm
	 *            目标图片对象
	 * @param maxSize
	 *            最大文件大小，单位KB
	 */
	public static void saveBitmapToFile(Bitmap bm, File file, int maxSize) {
		FileOutputStream out = null;
		// Compression starts at full quality and lowers it only when the file is too large.
		int quality = 100; // max quality
		try {
			out = new FileOutputStream(file);

			File temp = null;
			String filepath = file.getPath();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// Sizes are whole KB from integer division, so a 300.9 KB file passes a 300 KB limit.
			// Quality goes 100, 97, and so on down to 4 and then 1, so the last try is at quality
			// 1 even if the file is still too large.
			while (file.length() / 1024 > maxSize && quality >= 3) {
				file.delete();
				if (temp != null)
					temp.delete();
				// The old file is deleted and the stream is reopened on the same path, so each
				// pass replaces the last attempt instead of appending to it.
				temp = new File(filepath);
				out.close();
				out = new FileOutputStream(temp); // new buffer
				quality -= 3;
				bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
		} catch (Exception e) {
			// Errors are only printed, and the file keeps whatever quality was last written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap getThumBitmap(String photoPath, int width) {
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();
		// Keeps the aspect ratio from the target width. A 1000×800 source with width 200 gives a
		// scale of 0.2 and a height of 160, and extractThumbnail then resizes to exactly 200×160.
		float scale = width / (float) sourceWidth;
		int Width = width;
		int imgHeight = (int) (sourceHeight * scale);
		System.out.println("sourceWidth" + sourceWidth + "sourceHeight" + sourceHeight + "Width" + Width + "imgHeight" + imgHeight);
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, Width, imgHeight);
		return thumbBitmap;
	}
}
