/*
 * Shrinks an image before upload. First a bounds-only decode reads the size, then a power-of-two
 * sample size is chosen and the image is decoded at that size. The result is written as JPEG to a
 * new file in the cache directory.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片（耗时，在子线程调用）
 */
public class PictureUtil {
	/** 长边不超过的像素 */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 按 2 的倍数缩小到长边不超过 1280，存为 JPEG（质量 80）到缓存目录，返回新文件；
	 * 图片无法解码或写入失败时返回原文件
	 */
	public static File compressedImage(Context context, String path) {
		File source = new File(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads width and height only, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: 4000×3000 gives 4000, then 2000, then 1000, so sample becomes 4 and the decode
		// is about 1000×750. An unreadable file reports -1, so the loop does not run and the
		// decode below returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return source;
		}
		// The nanoTime name keeps successive calls from overwriting each other's output.
		File out = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
				return source;
			}
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			return source;
		} finally {
			// Runs on every path, including the early returns, so the bitmap is freed and the
			// stream closed.
			bitmap.recycle();
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
