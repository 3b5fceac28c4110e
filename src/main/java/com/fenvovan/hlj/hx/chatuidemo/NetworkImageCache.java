package com.fenvovan.hlj.hx.chatuidemo;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片缓存：软引用，内存紧张时可被回收
 */
public class NetworkImageCache implements ImageCache {

	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public synchronized Bitmap getBitmap(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref != null ? ref.get() : null;
	}

	@Override
	public synchronized void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
