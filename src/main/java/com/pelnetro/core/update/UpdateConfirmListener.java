/*
 * Handles the confirm button of the mobile-data warning shown by UpdateButtonListener. It starts
 * the download, then changes the update button and progress bar the same way the non-mobile path
 * does.
 */
package com.pelnetro.core.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 *
 * 移动网络提示框的确认更新按钮
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final Activity instance;
	private final ProgressBar bar;
	private final Button btn_update;

	UpdateConfirmListener(UpdateButtonListener o, Activity instance,
			ProgressBar bar, Button btn_update) {
		this.instance = instance;
		this.bar = bar;
		this.btn_update = btn_update;
	}

	@Override
	public void onClick(DialogInterface adialog, int which) {
		UpdateCheckUtil.downloadUpdate(instance, bar);
		btn_update.setText("正在更新");
		bar.setVisibility(View.VISIBLE);
		btn_update.setClickable(false);
		// The warning dialog is cancelled only after the download has started and the button is
		// locked.
		adialog.cancel();
	}
}
