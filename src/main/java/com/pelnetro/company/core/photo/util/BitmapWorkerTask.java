/*
 * Decodes a local image file off the main thread and shows it in the ImageView given to the
 * constructor. doInBackground first checks the shared ImageCacheVo memory cache and decodes only
 * on a miss, storing the result. onPostExecute sets the bitmap unless the task was cancelled or no
 * bitmap came back.
 */
package com.pelnetro.company.core.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.pelnetro.company.core.photo.vo.ImageCacheVo;

/**
 * 后台解码本地图片并显示到ImageView，解码结果放入ImageCacheVo缓存。
 * 参数为图片的本地路径。
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * 解码后图片的最大边长
	 */
	private static final int MAX_SIZE = 1280;

	private ImageView imageView;

	public BitmapWorkerTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		ImageCacheVo cache = ImageCacheVo.getInstance();
		Bitmap bitmap = cache.getBitmapFromMemoryCache(path);
		if (bitmap == null) {
			bitmap = decode(path);
			// A null result from a failed decode is not stored, because addBitmapToMemoryCache
			// ignores null, so a later request tries the file again.
			cache.addBitmapToMemoryCache(path, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (!isCancelled() && bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills in only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample size doubles until both sides fit. For a 4000x3000 file, size 2 still gives
		// 2000x1500, which is too large; size 4 gives 1000x750, so the loop stops at 4.
		while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
