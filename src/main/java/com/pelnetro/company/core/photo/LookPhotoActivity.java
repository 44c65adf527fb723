/*
 * Read-only, full-screen photo browser. onCreate reads a starting index and a JSON array of photo
 * objects from the intent extras, builds one ImageLoader option set and gives both to a ViewPager
 * through the inner LookPagerAdapter. Each page inflates its own layout and loads the photo from
 * the element's "filePath", with a progress bar shown until loading ends. The title reads
 * "n/total", with n counted from 1, and onPageSelected keeps it current.
 */
package com.pelnetro.company.core.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.easyfeemobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;

import uk.co.senab.photoview.PhotoView;

/**
 * 只读的照片浏览：全屏左右翻看imgList中的照片，从position开始，标题显示"第几张/共几张"。
 */
public class LookPhotoActivity extends BaseActivity {

	/**
	 * All pages share these options: a failed load shows load_failure, loaded images are cached in
	 * memory and on disk, and decoding uses RGB_565 (2 bytes per pixel instead of 4).
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.ch_head)
	private CommonHead head;
	private int position;
	private JSONArray imgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_look);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.load_failure).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		Bundle bundle = getIntent().getExtras();
		// The index is zero-based; for example, position 2 with 5 photos gives the title "3/5".
		position = bundle.getInt("position");
		// Each element must be an object with a "filePath" key, because instantiateItem reads that
		// key for every page.
		imgList = JSONArray.fromObject(bundle.getString("imgList"));

		// The first title is set directly, so it is right before the listener reports any page
		// change.
		head.setTitle((position + 1) + "/" + imgList.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				head.setTitle((position + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The adapter has to be set before setCurrentItem, because ViewPager ignores
		// setCurrentItem while it has no adapter or the adapter has no items.
		viewPager.setAdapter(new LookPagerAdapter());
		viewPager.setCurrentItem(position);
	}

	private class LookPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so a view matches its key
			// only by identity.
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The view is inflated with no parent, so the container.addView call below is what
			// attaches it.
			View view = getLayoutInflater().inflate(R.layout.photo_edit_photo, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.img_photo);
			ProgressBar pbarView = (ProgressBar) view.findViewById(R.id.pbar);
			String filepath = imgList.getJSONObject(position).getString("filePath");
			// 加载结束时通过tag找到进度条并隐藏
			photoView.setTag(pbarView);
			pbarView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(filepath, photoView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							((ProgressBar) view.getTag()).setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							((ProgressBar) view.getTag()).setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the same view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}
	}
}
