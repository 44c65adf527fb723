/*
 * Pages through photos full screen, starting at the "position" extra within the JSON list passed
 * as "imgList", with the header showing the page as "n/total". The header's right button deletes
 * the current photo through PhotoUtil.photoDel, with this activity as the ImgFileDel callback.
 * Both delete callbacks broadcast PHOTO_UPDATE and then call doDelSuccess. doDelSuccess removes
 * the entry and rebuilds the pages, then finishes when the list is empty or otherwise steps back a
 * page through the handler. Every close returns the current list as JSON with RESULT_CODE_OK.
 */
package com.pelnetro.company.core.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnetro.company.core.photo.util.BitmapWorkerTask;
import com.pelnetro.company.core.photo.util.PhotoUtil;
import com.pelnetro.company.core.photo.vo.ImageCacheVo;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Set;

import net.sf.json.JSONArray;

import uk.co.senab.photoview.PhotoView;

public class PhotoEditActivity extends BaseActivity implements PhotoUtil.ImgFileDel {

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	@ViewInject(R.id.phote_view)
	ViewPager viewPager;
	private ExtPagerAdapter adapter;
	private Set<BitmapWorkerTask> taskCollection = new HashSet<BitmapWorkerTask>();
	/**
	 * Index of the page on screen: set from the extras, kept current by onPageSelected and used to
	 * pick the photo to delete.
	 */
	private int position;
	private JSONArray imgList;
	/**
	 * Identifies the handler message that moves the pager after a delete.
	 */
	private static final int send_msg_code = 0x0101;
	Handler handler;
	@ViewInject(R.id.ch_head)
	private CommonHead head;

	@Override
	public void finish() {

		// The caller receives the list as it stands after any deletions, including when nothing
		// was deleted.
		Intent intent = getIntent();
		intent.putExtra("imgList", imgList.toString());
		this.setResult(PhotoListActivity.RESULT_CODE_OK, intent);
		super.finish();
	}

	@Override
	public void onDestroy() {
		cancelAllTasks();
		super.onDestroy();
	}

	public void cancelAllTasks() {
		if (taskCollection != null) {
			for (BitmapWorkerTask task : taskCollection) {
				task.cancel(false);
			}
		}
		ImageCacheVo.getInstance().clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		imageLoader = ImageLoader.getInstance();
		// No placeholder is set, a failed load shows load_failure, and RGB_565 halves bitmap
		// memory compared with four-byte pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.load_failure).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		this.position = bundle.getInt("position");

		imgList = JSONArray.fromObject(bundle.getString("imgList"));
		EFApplication.getInstance().getBillnum();
		// Builds the handler, title and pager before the delete button is wired, because a delete
		// uses the handler and the adapter.
		initAction();
		initListener();

	}

	private void initListener() {
		head.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doDeleteSyncWork();
			}
		});

	}

	private void doDeleteSyncWork() {
		// The entry's "fileName" names the file to delete; the outcome arrives through
		// doDelSuccess(String) or localDelSuc.
		PhotoUtil.photoDel(imgList.getJSONObject(position).getString(
				"fileName"), PhotoEditActivity.this, PhotoEditActivity.this);
	}

	private void initAction() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == send_msg_code) {
					// The current entry is already removed, so the pager steps back one page
					// unless it was on the first. Deleting index 2 of 5 shows index 1 as "2/4";
					// deleting index 0 stays at 0 and shows the former second photo.
					if (position != 0) {
						position--;
					}
					String titlestr = (position + 1) + "/"
							+ imgList.size();
					head.setTitle(titlestr);
					adapter.notifyDataSetChanged();
					viewPager.setCurrentItem(position);
				}
			}
		};

		// The title is one-based: position 0 of 3 reads "1/3".
		String titlestr = (position + 1) + "/" + imgList.size();
		head.setTitle(titlestr);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the shared position in step with swipes, so a delete removes the photo on
				// screen.
				PhotoEditActivity.this.position = position;
				String titlestr = (position + 1) + "/"
						+ imgList.size();
				head.setTitle(titlestr);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		adapter = new ExtPagerAdapter();
		viewPager.setAdapter(adapter);
		// Jumps to the starting photo only after the adapter is set, because the pager has no
		// pages before that.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void doDelSuccess() {
		Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
		// The entry is removed first so that the adapter count drops before the refresh.
		imgList.remove(position);
		adapter.notifyDataSetChanged();
		// Removing the last photo closes the screen and returns the empty list; otherwise the
		// handler fixes the page and title.
		if (imgList.size() == 0) {
			Intent intent = getIntent();
			intent.putExtra("imgList", imgList.toString());
			this.setResult(PhotoListActivity.RESULT_CODE_OK, intent);
			finish();
		} else {
			handler.sendEmptyMessage(send_msg_code);
		}

	}

	private class ExtPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(
					R.layout.photo_edit_photo, null);
			PhotoView photoView = (PhotoView) view
					.findViewById(R.id.img_photo);
			ProgressBar pbarView = (ProgressBar) view.findViewById(R.id.pbar);
			String filepath = imgList.getJSONObject(position).getString(
					"filePath");
			photoView.setTag(filepath);
			// The progress bar is kept as the photo view's tag, which the loading callbacks read
			// to hide it once loading ends.
			photoView.setTag(pbarView);
			pbarView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(filepath, photoView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							((ProgressBar) view.getTag())
									.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							((ProgressBar) view.getTag())
									.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates them
			// all and the pages follow the list after a removal.
			return POSITION_NONE;
		}
	}

	@Override
	public void doDelSuccess(String key) {
		// Remote deletion: listeners receive the deleted photo's key before the local list is
		// updated.
		Intent broadcast = new Intent(SystemConstant.BroadcastType.PHOTO_UPDATE.toString());
        broadcast.putExtra("key",key);
        context.sendBroadcast(broadcast);
		doDelSuccess();
	}

	@Override
	public void localDelSuc(String id) {
		// Local deletion sends the same broadcast but carries the id instead of a key.
		Intent broadcast = new Intent(SystemConstant.BroadcastType.PHOTO_UPDATE.toString());
        broadcast.putExtra("id",id);
        context.sendBroadcast(broadcast);
		doDelSuccess();
	}

}
