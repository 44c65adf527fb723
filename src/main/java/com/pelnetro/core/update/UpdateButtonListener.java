/*
 * Click handler for the update button in the update dialog. On a mobile network it first asks the
 * user to confirm and passes the work to UpdateConfirmListener. Otherwise it starts the download
 * at once and locks the button.
 */
package com.pelnetro.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelnetro.core.util.NetWorkUtil;

class UpdateButtonListener implements android.view.View.OnClickListener {
	private final Activity instance;
	private final ProgressBar bar;
	private final Button btn_update;

	UpdateButtonListener(Activity instance, ProgressBar bar, Button btn_update) {
		this.instance = instance;
		this.bar = bar;
		this.btn_update = btn_update;
	}

	@Override
	public void onClick(View v) {
		// On a mobile connection nothing starts until the user confirms; tapping cancel only
		// closes the dialog.
		if (NetWorkUtil.isMobile(instance)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(instance,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("提示").setMessage("您当前使用手机网络，下载将耗费较大流量，是否继续更新？")
					.setNegativeButton("取消", null);
			builder.setPositiveButton("确认", new UpdateConfirmListener(this,
					instance, bar, btn_update)).show();
		} else {
			UpdateCheckUtil.downloadUpdate(instance, bar);
			btn_update.setText("正在更新");
			bar.setVisibility(View.VISIBLE);
			btn_update.setClickable(false);
		}
	}
}
