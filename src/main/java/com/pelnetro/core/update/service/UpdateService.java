/*
 * Downloads the app's installer package once per start, shows percentage progress in a custom
 * notification and in UpdateCheckUtil.bar, then opens the system installer on the file.
 * onStartCommand starts a background thread that runs download. Every UI change (progress, finish,
 * failure) is posted through a main-looper handler, so the downloading flag and the notification
 * are only touched on the main thread. finishDownload and failDownload both cancel the
 * notification, clear the flag and stop the service.
 */
package com.pelnetro.core.update.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.update.UpdateCheckUtil;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：进度显示在UpdateCheckUtil.bar和通知栏，下载完成后打开安装界面
 */
public class UpdateService extends Service {

	private static final String APK_URL = SystemConstant.HTTP + "/static/app/easyfeemobile.apk";

	private static final int NOTIFICATION_ID = 0x0201;

	private NotificationManager notificationManager;

	/**
	 * builder and remoteViews are reused for every progress update, and the notification is
	 * rebuilt from them each time.
	 */
	private Notification.Builder builder;

	private RemoteViews remoteViews;

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 正在下载时再次启动服务不重复下载
	 */
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!downloading) {
			downloading = true;
			createNotification();
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
		// The system does not restart the service if it is killed mid-download.
		return START_NOT_STICKY;
	}

	private void createNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(), R.layout.update);
		remoteViews.setTextViewText(R.id.n_title, "正在下载：0%");
		remoteViews.setProgressBar(R.id.n_progress, 100, 0, false);
		// setOngoing keeps the notification from being swiped away until it is cancelled.
		builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("开始下载")
				.setOngoing(true)
				.setContent(remoteViews);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 在后台线程下载，任何异常都只提示下载失败
	 */
	private void download() {
		File dir = new File(Environment.getExternalStorageDirectory(), SystemConstant.StoreConstant.FILE_FOLDER);
		final File apkFile = new File(dir, "easyfee.apk");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// If the folder still does not exist, the FileOutputStream below throws and the
			// failure path runs.
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200 becomes an exception, so it takes the same failure path as
			// network errors.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length; in that case no percentages are posted
			// until the final 100.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int len;
			// A long, so loaded * 100 cannot overflow int on large files. For example, 20,000 of
			// 2,000,000 bytes gives 1%.
			long loaded = 0;
			int lastProgress = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				loaded += len;
				if (total > 0) {
					int progress = (int) (loaded * 100 / total);
					// 每增加1%才刷新一次
					if (progress > lastProgress) {
						lastProgress = progress;
						postProgress(progress);
					}
				}
			}
			out.flush();
			postProgress(100);
			// Posted after postProgress(100) on the same handler, so the last progress update runs
			// before the notification is cancelled.
			handler.post(new Runnable() {
				@Override
				public void run() {
					finishDownload(apkFile);
				}
			});
		} catch (Exception e) {
			LogUtil.e(UpdateService.class, "下载更新失败", e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					failDownload();
				}
			});
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
	}

	private void postProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// bar is a static field of UpdateCheckUtil and may be null, so it is checked on
				// each update.
				if (UpdateCheckUtil.bar != null) {
					UpdateCheckUtil.bar.setProgress(progress);
				}
				remoteViews.setTextViewText(R.id.n_title, "正在下载：" + progress + "%");
				remoteViews.setProgressBar(R.id.n_progress, 100, progress, false);
				notificationManager.notify(NOTIFICATION_ID, builder.build());
			}
		});
	}

	private void finishDownload(File apkFile) {
		notificationManager.cancel(NOTIFICATION_ID);
		// Cleared on the main thread, so a later start can download again.
		downloading = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because the activity is started from a Service context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopSelf();
	}

	private void failDownload() {
		notificationManager.cancel(NOTIFICATION_ID);
		downloading = false;
		Toast.makeText(this, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
		stopSelf();
	}
}
