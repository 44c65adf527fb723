/*
 * Checks the server for a newer build and offers an update dialog when one exists. checkUpdate
 * fetches version data through EFFinalHttp and compares the server's version number with the
 * installed versionCode. If the server is newer, createDialog builds a dialog that back presses
 * and outside touches cannot close. Its update button goes through UpdateButtonListener and
 * UpdateConfirmListener to downloadUpdate. downloadUpdate stores the chosen progress bar in a
 * public static field and then starts UpdateService.
 */
package com.pelnetro.core.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.update.service.UpdateService;
import com.pelnetro.easyfeemobile.R;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;

public class UpdateCheckUtil {

	/**
	 * Holds the progress bar last passed to downloadUpdate; it stays null until a download starts.
	 */
	public static ProgressBar bar = null;

	public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface Dialog, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first back press, with repeat count 0, is consumed; repeated presses
				// fall through to default and return false.
				if (event.getRepeatCount() == 0) {
					return true;
				}
			default:
				return false;
			}
		}
	};

	/**
	 * 检查服务端版本
	 *
	 * @param instance
	 * @param notUpdateAlert
	 */
	public static void checkUpdate(final Activity instance, final boolean notUpdateAlert) {
		// A new client per check, so its headers carry the token and account current at this call.
		FinalHttp http = new EFFinalHttp();
		http.get(SystemConstant.CheckConstant.URL_APK_UPDATE, new EFAjaxCallBack<String>(instance) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = JSONObject.fromObject(t.toString());
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					String newVersionName = jsonObject2.getString("name");
					String update_diray = jsonObject2.getString("description");
					double appSize = jsonObject2.getDouble("appSize");
					boolean forceUpdate = jsonObject2.getBoolean("forceUpdate");

					// "version" is the server's integer build number, compared against the
					// installed package's versionCode.
					int serviceCode = jsonObject2.getInt("version");
					int versionCode = instance.getPackageManager().getPackageInfo("com.pelnetro.easyfeemobile", 0).versionCode;

					// Server 13 against installed 12 opens the dialog; 12 or lower against 12 does
					// not.
					if (serviceCode > versionCode) {
						createDialog(instance, newVersionName, appSize, serviceCode, forceUpdate, update_diray);
					} else {
						// Passing true for notUpdateAlert makes the up-to-date case silent, with
						// no toast.
						if (!notUpdateAlert) {
							Toast.makeText(instance, "已经是最新版本，无需更新!", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					// Malformed data, a missing field or a missing package only prints the stack
					// trace, so neither the dialog nor a toast appears.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures are left to EFAjaxCallBack's error-code handling.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private static void createDialog(final Activity instance, String newVersionName, double appSize, int versionCode,
			boolean forceUpdate, String update_diray) {
		View view = instance.getLayoutInflater().inflate(R.layout.update_dialog, null);
		TextView contentView = (TextView) view.findViewById(R.id.content);
		final Dialog dialog = new Dialog(instance);
		// Uses the shared key listener so the back key cannot dismiss the dialog.
		dialog.setOnKeyListener(keylistener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		if (StringUtils.isNotEmpty(update_diray)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(update_diray);
		} else {
			contentView.setVisibility(View.GONE);
		}

		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog takes 90% of the screen width: 1080 pixels give 972.
		lp.width = (int) (dm.widthPixels * 0.9);
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		Button btn_update = (Button) view.findViewById(R.id.update);

		Button btn_no_update = (Button) view.findViewById(R.id.no_update);

		// When the update is forced, hiding the skip button leaves update as the only way out.
		if (forceUpdate) {
			btn_no_update.setVisibility(View.GONE);
		} else {
			btn_no_update.setVisibility(View.VISIBLE);
		}

		ProgressBar bar = (ProgressBar) view.findViewById(R.id.pbar);
		TextView versionCode2 = (TextView) view.findViewById(R.id.version);

		TextView sizeView = (TextView) view.findViewById(R.id.size);
		sizeView.setText("大小： " + appSize + "M");
		versionCode2.setText("版本： " + newVersionName);
		btn_update.setOnClickListener(new UpdateButtonListener(instance, bar, btn_update));
		btn_no_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
	}

	public static void downloadUpdate(Activity instance, ProgressBar bar) {
		// The bar is stored before the service starts, so it is already set once the service is
		// running.
		UpdateCheckUtil.bar = bar;
		Intent intent = new Intent(instance, UpdateService.class);
		instance.startService(intent);
	}
}
