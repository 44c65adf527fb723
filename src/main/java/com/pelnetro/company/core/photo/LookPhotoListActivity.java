/*
 * Shows a read-only grid of photo thumbnails from the JSON array passed as the "imgList" extra.
 * Each cell loads its entry's "small" URL through the shared ImageLoader. Tapping a cell opens
 * LookPhotoActivity with that position and the whole list. Closing sends a PHOTO_UPDATE broadcast,
 * and destroying the screen cancels the adapter's tasks and clears the ImageCacheVo cache.
 */
package com.pelnetro.company.core.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnetro.company.core.photo.util.BitmapWorkerTask;
import com.pelnetro.company.core.photo.vo.ImageCacheVo;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class LookPhotoListActivity extends BaseActivity {

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	@ViewInject(R.id.gv_photo)
	private GridView photoGridView;
	private MyPhotoAdapter simpleAdapter;
	private JSONArray imgList;

	@Override
	public void finish() {
		// The broadcast goes out on every close, whether or not anything changed, before the
		// normal finish runs.
		String type = SystemConstant.BroadcastType.PHOTO_UPDATE.toString();
		Intent intent = new Intent(type);
		context.sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// simpleAdapter is created by initData during onCreate, so it exists by the time the
		// screen is destroyed.
		simpleAdapter.cancelAllTasks();
		ImageCacheVo.getInstance().clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_photo_list);
		imageLoader = ImageLoader.getInstance();
		// The placeholder and the failure image use the same drawable, and RGB_565 uses two bytes
		// per pixel instead of four, which halves bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.uploading)
				.showImageOnFail(R.drawable.uploading).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The list is parsed once, and both the adapter and the click handler read it, so their
		// positions agree.
		imgList = JSONArray.fromObject(getIntent().getStringExtra("imgList"));

		initListener();
		initData();
	}

	private void initListener() {
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LookPhotoListActivity.this,
						LookPhotoActivity.class);
				Bundle bundle = new Bundle();
				// The full list goes along as a JSON string with the tapped index, so the next
				// screen can page through every photo.
				bundle.putInt("position", position);
				bundle.putString("imgList", imgList.toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	private void initData() {
		// Creates the adapter on the first call and only refreshes it on later calls.
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		} else {
			simpleAdapter = new MyPhotoAdapter();
			photoGridView.setAdapter(simpleAdapter);
		}

	}

	private class MyPhotoAdapter extends BaseAdapter {

		private Set<BitmapWorkerTask> taskCollection;

		public MyPhotoAdapter() {
			taskCollection = new HashSet<BitmapWorkerTask>();
			ImageCacheVo.getInstance();
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder;
			// New cells are inflated once and keep their child views in a ViewHolder tag, which
			// recycled cells reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) LookPhotoListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_photo_list, null);
				holder = new ViewHolder();
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.img_smallphoto);
				holder.uploadStatusView = (ImageView) convertView
						.findViewById(R.id.upload_status);
				holder.pbarView = (ProgressBar) convertView
						.findViewById(R.id.pbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject object = imgList.getJSONObject(position);
			// The cell layout's progress bar and upload status icon are hidden because this grid
			// only views photos.
			holder.pbarView.setVisibility(View.GONE);
			holder.uploadStatusView.setVisibility(View.GONE);
			String url = object.getString("small");
			imageLoader.displayImage(url, holder.imgView, options);

			return convertView;

		}

		public class ViewHolder {
			public ImageView imgView;
			public ImageView uploadStatusView;
			public ProgressBar pbarView;
		}

		public void cancelAllTasks() {
			if (taskCollection != null) {
				for (BitmapWorkerTask task : taskCollection) {
					task.cancel(false);
				}
			}
		}

	}

}
