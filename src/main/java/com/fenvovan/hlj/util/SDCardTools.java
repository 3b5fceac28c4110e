/*
 * Reports whether external storage is mounted and writable.
 */
package com.fenvovan.hlj.util;

import android.os.Environment;

/**
 * 存储卡
 */
public class SDCardTools {

	/** 外部存储已挂载可写 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
