/*
 * Shows the photos attached to the current bill in a grid, where each entry in imgList is a JSON
 * object with a status, a fileName and a "small" image URI. Taking a photo adds a placeholder
 * entry and starts BillImgUploadService under a timestamp name. MyReceiver later finds that name
 * in the upload broadcast and either fills in the server fields or marks the entry failed. Tapping
 * an uploaded entry opens PhotoEditActivity with the whole list, and its result replaces imgList.
 * Committing posts the bill number, and on success the bill's local image records and files are
 * deleted and the stored bill number is cleared.
 */
package com.pelnetro.company.core.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.service.BillImgUploadService;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.company.core.photo.vo.ImageCacheVo;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class PhotoListActivity extends BaseActivity {
	/**
	 * Request code for the system camera intent; onActivityResult tells it apart from
	 * REQUEST_CODE_PHOTO, which is used for PhotoEditActivity.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int REQUEST_CODE_PHOTO = 2;
	private ImageLoader imageLoader;
	private MyPhotoAdapter simpleAdapter;
	private JSONArray imgList = new JSONArray();
	private DisplayImageOptions options;
	/**
	 * PhotoPrepareActivity sets this before starting this screen; onCreate resets it and opens the
	 * camera once.
	 */
	public static boolean openCamera = false;
	/**
	 * Equals Activity.RESULT_CANCELED, so onActivityResult ignores cancelled results entirely.
	 */
	private static final int NONE = 0;
	/**
	 * Result code expected back from PhotoEditActivity; its value 1 is the same as
	 * Activity.RESULT_FIRST_USER.
	 */
	public static int RESULT_CODE_OK = 1;
	public static boolean toRecord = false;
	public static Activity lastActivity;
	/**
	 * When true, finish() sends the PHOTO_UPDATE broadcast; the commit and back buttons clear it,
	 * so leaving through them sends no broadcast.
	 */
	private boolean isReturnBack = true;
	boolean reuploadflag = false;

	@ViewInject(R.id.gv_photo)
	private GridView photoGridView;

	@Override
	public void onDestroy() {
		ImageCacheVo.getInstance().clear();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The statics are reset so that a later instance does not see values meant for this one.
		toRecord = false;
		lastActivity = null;

		if (isReturnBack) {
			String type = SystemConstant.BroadcastType.PHOTO_UPDATE.toString();
			Intent intent = new Intent(type);
			context.sendBroadcast(intent);
		}
		super.finish();
	}

	@OnClick(R.id.ly_save)
	public void commit(View v) {
		// This is cleared before the request is sent, so it stays false even if the commit fails
		// and the user then leaves another way.
		isReturnBack = false;
		showDialog("正在提交，请稍候...");
		try {
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("scanId", EFApplication.getInstance().getBillnum());
			http.post(SystemConstant.ScanConstant.URL_SAVE_COMMIT, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideDialog();
							Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							hideDialog();
							JSONObject res = JSONObject.fromObject(t);
							// When "success" is false, the server's "msg" is shown and the screen
							// stays open.
							if (res.getBoolean("success")) {
								// Cleanup errors are only logged, so the success toast and
								// navigation still happen.
								try {
									doAdditive();
								} catch (Exception e) {
									e.printStackTrace();
								}
								Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
								if (lastActivity != null)
									lastActivity.finish();
								
								// With toRecord set, the main screen is started in a fresh task,
								// clearing every activity beneath it.
								if (toRecord) {
									Intent intent = new Intent(PhotoListActivity.this, CasherMainV2Activity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
								
								finish();
							} else {
								Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes all local image records for the current bill and their files, then the bill's scan
	 * folder, and finally blanks the bill number in preferences and in the application.
	 */
	private void doAdditive() {
		FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
		String billnum = EFApplication.getInstance().getBillnum();
		// 转义单引号，避免拼接的查询条件被篡改
		String safeBillnum = billnum == null ? null : billnum.replace("'", "''");

		List<BillImgFileBean> beanList = db.findAllByWhere(BillImgFileBean.class, "billnum = '" + safeBillnum + "'");
		if (beanList == null || beanList.size() <= 0) {
			return;
		}
		for (BillImgFileBean bean : beanList) {
			FileUtil.delImgFile(bean.getPath());
		}
		db.deleteByWhere(BillImgFileBean.class, "billnum = '" + safeBillnum + "'");
		// 删除文件夹
		try {
			// The folder path uses the raw bill number rather than the escaped one; for bill "A1"
			// it is BILLIMG_LOCAL_PATH + "/scanA1".
			String dir = new StringBuilder(SystemConstant.ScanConstant.BILLIMG_LOCAL_PATH).append("/scan").append(billnum).toString();
			File dirFile = new File(dir);
			if (dirFile.exists()) {
				File[] array = dirFile.listFiles();
				if (array.length > 0) {
					for (int i = 0; i < array.length; i++) {
						FileUtil.delImgFile(array[i]);
					}
				}
				FileUtil.delImgFile(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Mode 0 is Context.MODE_PRIVATE; the same EF_BILL_NUM key is written by
		// PhotoPrepareActivity.
		SharedPreferences share = getSharedPreferences("PelneTroPreferences", 0);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("EF_BILL_NUM", "");
		editor.commit();
		EFApplication.getInstance().setBillnum("");
	}

	/**
	 * The first call creates and attaches the adapter; later calls only refresh the grid.
	 */
	private void initData() {
		if (simpleAdapter != null)
			simpleAdapter.notifyDataSetChanged();
		else {
			simpleAdapter = new MyPhotoAdapter();
			photoGridView.setAdapter(simpleAdapter);
		}
	}

	private void initListener() {
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only entries with no status (already uploaded) open the editor; status 1 means
				// uploading, and any other value is treated as failed.
				Object status = imgList.getJSONObject(position).get("status");
				if (SystemUtil.isnull(status)) {
					Intent intent = new Intent(PhotoListActivity.this, PhotoEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("imgList", imgList.toString());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_PHOTO);
				} else if ((Integer) status == 1) {
					Toast.makeText(context, "图片正在上传，请稍候", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "图片上传失败，无法查看", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The back button skips the PHOTO_UPDATE broadcast and returns to the main screen in a cleared
	 * task.
	 */
	@OnClick(R.id.ly_back)
	public void lySave(View view) {
		isReturnBack = false;
		if (lastActivity != null)
			lastActivity.finish();
		Intent intent = new Intent(this, CasherMainV2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != NONE) {
			switch (requestCode) {
			// 拍照
			case PHOTO_GRAPH:
				// -1 is Activity.RESULT_OK.
				if (resultCode == -1) {
					// The timestamp serves as both the placeholder's fileName and the service's
					// "name" extra; MyReceiver matches the upload result by this value.
					long timestap = System.currentTimeMillis();
					JSONObject item = new JSONObject();
					item.put("status", 1);
					item.put("fileName", new StringBuilder().append(timestap).toString());
					item.put("small", "file://ic_stub.png");
					imgList.add(item);
					simpleAdapter.notifyDataSetChanged();
					Intent intentservice = new Intent(PhotoListActivity.this, BillImgUploadService.class);
					intentservice.putExtra("name", new StringBuilder().append(timestap).toString());
					startService(intentservice);
				}
				break;
			case REQUEST_CODE_PHOTO:
				if (resultCode == RESULT_CODE_OK) {
					// The edit screen sends back the whole list as JSON, and it replaces the local
					// list as a whole.
					imgList = JSONArray.fromObject(data.getStringExtra("imgList"));
					simpleAdapter.notifyDataSetChanged();
				}
				break;
			}
			// The super call happens only for results that were not cancelled.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		imageLoader = ImageLoader.getInstance();
		// While a thumbnail loads or fails, it shows the uploading drawable; an empty URI shows
		// img_loading.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.uploading)
				.showImageOnFail(R.drawable.uploading).cacheInMemory(true).showImageForEmptyUri(R.drawable.img_loading)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The initial list comes from the caller; when it is missing or empty, the list stays
		// empty.
		String imgListStr = this.getIntent().getStringExtra("imgList");
		if (StringUtils.isNotEmpty(imgListStr))
			this.imgList = JSONArray.fromObject(imgListStr);
		// Removes failed uploads (status 3) left from an earlier visit before the grid is filled.
		clearLastImgs();
		initListener();
		initData();

		// 注册广播接收图片上传结果消息
		registerReceiver(new MyReceiver(), new IntentFilter(SystemConstant.BroadcastType.UPLOAD_PHOTO.toString()));

		// The flag is reset before the camera opens, so a later onCreate does not launch it again.
		if (openCamera) {
			openCamera = false;
			turnSysCamera();
		}

	}

	/**
	 * Deletes only the current bill's database records with status 3 and their files; this
	 * database status is separate from the 1/2 status values kept in imgList.
	 */
	private void clearLastImgs() {
		FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
		String billnum = EFApplication.getInstance().getBillnum();
		// 转义单引号，避免拼接的查询条件被篡改
		String safeBillnum = billnum == null ? null : billnum.replace("'", "''");

		List<BillImgFileBean> beanList = db.findAllByWhere(BillImgFileBean.class,
				"billnum = '" + safeBillnum + "' and status=3 ");
		if (beanList == null || beanList.size() <= 0) {
			return;
		}
		for (BillImgFileBean bean : beanList) {
			FileUtil.delImgFile(bean.getPath());
		}
		db.deleteByWhere(BillImgFileBean.class, "billnum = '" + safeBillnum + "' and status=3 ");
	}

	@OnClick(R.id.ly_takephoto)
	public void photo(View v) {
		turnSysCamera();
	}

	/**
	 * Makes sure the image folder exists. The camera then writes every capture to the same
	 * TEMP_BILLIMG_LOCAL_FILE path.
	 */
	private void turnSysCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String tempstorePath = SystemConstant.ScanConstant.BILLIMG_LOCAL_PATH;
		File f = new File(tempstorePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		tempstorePath = SystemConstant.ScanConstant.TEMP_BILLIMG_LOCAL_FILE;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempstorePath)));
		startActivityForResult(intent, PHOTO_GRAPH);
	}

	private class MyPhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself is returned; callers read the data from imgList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_photo_list, null);
				holder = new ViewHolder();
				holder.imgView = (ImageView) convertView.findViewById(R.id.img_smallphoto);
				holder.uploadStatusView = (ImageView) convertView.findViewById(R.id.upload_status);
				holder.pbarView = (ProgressBar) convertView.findViewById(R.id.pbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = imgList.getJSONObject(position);
			// Recycled views may still carry an earlier entry's fileName, so the tag is cleared
			// before the status is checked.
			holder.uploadStatusView.setTag(null);
			Object status = item.get("status");
			if (SystemUtil.isnull(status)) {
				holder.uploadStatusView.setVisibility(View.VISIBLE);
				holder.uploadStatusView.setImageResource(R.drawable.role_selected);
				holder.pbarView.setVisibility(View.GONE);
			} else if (item.getInt("status") == 2) {
				holder.uploadStatusView.setVisibility(View.VISIBLE);
				holder.uploadStatusView.setImageResource(R.drawable.img_failure);
				holder.pbarView.setVisibility(View.GONE);
				holder.uploadStatusView.setTag(item.getString("fileName"));
				holder.uploadStatusView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							deleteImg(v.getTag().toString());
						}
					}
				});
			} else {
				// Status 1 and any other non-null value, except 2, show the progress bar.
				holder.uploadStatusView.setVisibility(View.GONE);
				holder.pbarView.setVisibility(View.VISIBLE);
			}
			String url = item.getString("small");
			imageLoader.displayImage(url, holder.imgView, options);
			return convertView;
		}

		public class ViewHolder {
			public ImageView imgView;
			public ImageView uploadStatusView;
			public ProgressBar pbarView;
		}
	}

	/**
	 * Removes entries with a matching fileName from the in-memory list only; the database and
	 * files are left as they are.
	 */
	private void deleteImg(String fileName) {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.getJSONObject(i).getString("fileName").equals(fileName)) {
				imgList.remove(i);
				simpleAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 图片上传的异步广播
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" extra is JSON carrying success and name, plus fileName, filePath and
			// small when the upload succeeded.
			JSONObject result = JSONObject.fromObject(intent.getStringExtra("data"));
			boolean success = result.getBoolean("success");
			String name = result.getString("name");
			for (int i = 0; i < imgList.size(); i++) {
				JSONObject item = imgList.getJSONObject(i);
				Object nameObj = item.get("fileName");
				if (SystemUtil.isnull(nameObj)) {
					continue;
				}
				// Only the first entry whose fileName matches the placeholder's timestamp name is
				// updated; entries without a fileName are skipped.
				if (name.equals(item.getString("fileName"))) {
					if (success) {
						item.put("fileName", result.getString("fileName"));
						item.put("filePath", result.getString("filePath"));
						item.put("small", result.getString("small"));
						// Clearing the status makes the entry count as uploaded, so it can now be
						// tapped to open the editor.
						item.put("status", null);
					} else {
						item.put("status", 2);
						item.put("small", "file://ic_error.png");
					}
					break;
				}
			}
			simpleAdapter.notifyDataSetChanged();

		}
	}

}
