/*
 * Keeps decoded bitmaps in memory for Volley's image loader, keyed by URL, through one shared
 * instance built on first use. Each entry is weighed by its pixel bytes, and the least recently
 * used entries are evicted once the total passes an eighth of the heap limit.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片内存缓存，最多占用可用内存的 1/8
 */
public class LruImageCache implements ImageCache {

	private static LruImageCache lruImageCache;

	private final LruCache<String, Bitmap> mMemoryCache;

	private LruImageCache() {
		// maxMemory is in bytes, so the limit is in bytes too; a 256 MB heap limit gives a 32 MB
		// cache.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Measured in bytes to match maxSize; a bitmap 100 rows tall with 400 bytes per
				// row counts as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized LruImageCache instance() {
		if (lruImageCache == null) {
			lruImageCache = new LruImageCache();
		}
		return lruImageCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mMemoryCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}
}
