/*
 * Puts the given text on the system clipboard as plain text labeled "text", replacing the current
 * primary clip.
 */
package com.fenvovan.hlj.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到系统剪贴板
 */
public class ClipboardManagerUtil {

	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
