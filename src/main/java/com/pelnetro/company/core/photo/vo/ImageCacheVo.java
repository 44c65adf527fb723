/*
 * Process-wide bitmap memory cache keyed by image path. getInstance creates the single instance
 * lazily under the class lock. The LruCache evicts the least recently used bitmaps once their
 * total byte count goes past one eighth of the VM's maximum heap.
 */
package com.pelnetro.company.core.photo.vo;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 照片页面共用的图片内存缓存（单例），最多占用应用可用内存的1/8
 */
public class ImageCacheVo {

	private static ImageCacheVo instance;

	private LruCache<String, Bitmap> memoryCache;

	private ImageCacheVo() {
		// The budget is in bytes, the same unit sizeOf reports; for example, a 256 MB maximum heap
		// gives 32 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageCacheVo getInstance() {
		if (instance == null) {
			instance = new ImageCacheVo();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, not replaced. Null keys or bitmaps are skipped,
		// because LruCache.put rejects null.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		memoryCache.evictAll();
	}
}
