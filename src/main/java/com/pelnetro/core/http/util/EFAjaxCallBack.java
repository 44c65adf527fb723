/*
 * Turns failed HTTP responses into session and network handling for a given activity, and clears
 * the shared no-network timestamp on success. Codes 400, 401 and 408 clear the stored account and
 * lead the user back to LoginActivity, with a dialog for 400 and 401 and directly for 408. Code 0
 * shows a connection toast at most once per second, using a timestamp kept in EFApplication and
 * shared by every callback instance. Any other code shows a timeout toast.
 */
package com.pelnetro.core.http.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.user.core.LoginActivity;

import net.tsz.afinal.http.AjaxCallBack;

public class EFAjaxCallBack<T> extends AjaxCallBack<T> {

	/**
	 * Used as the context for dialogs, toasts and the LoginActivity intent, and is the activity
	 * finished when the 401 and 408 paths log out.
	 */
	private Activity activity;

	public EFAjaxCallBack(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// 400 means the user was removed from the current company, so the account is cleared only
		// after the user taps the dialog button.
		if (errorNo == 400) {

			new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("安全警告")
					.setMessage("您已经被移除当前公司协同，请重新登陆")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// The phone is read before cleanAccount runs, so it can still
									// be passed to LoginActivity after the account is cleared.
									String phone = EFApplication.getInstance()
											.getPhone();
									SystemUtil.cleanAccount(activity);
									Intent intent = new Intent(activity,
											LoginActivity.class);
									intent.putExtra("phone", phone);
									// NEW_TASK with CLEAR_TASK starts login as a fresh task and
									// drops the existing back stack.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									activity.startActivity(intent);
								}
							}).show();
		} else if (errorNo == 401) {
			// 401 means the account was logged in elsewhere; exit is called here before the dialog
			// appears and again when the button is tapped.
			EFApplication.getInstance().exit(activity);
			new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("安全警告")
					.setMessage("您的账号在其他地方登录,请重新登录!")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// 关闭登录用户记录
									SystemUtil.cleanAccount(activity);
									EFApplication.getInstance().exit(activity);
									Intent intent = new Intent();
									intent.setClass(activity,
											LoginActivity.class);
									activity.startActivity(intent);
									activity.finish();
								}
							}).show();

		} else if (errorNo == 408) {
			// 408 logs out at once, with no dialog, and finishes the current activity.
			SystemUtil.cleanAccount(activity);
			EFApplication.getInstance().exit(activity);
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (errorNo == 0) {
			long nowTime = System.currentTimeMillis();
			// Throttles the connection toast: with failures at 5000 ms and 5600 ms, only the first
			// shows, because 600 is under 1000.
			if ((nowTime - EFApplication.getInstance().noNetWorkTime) >= 1000) {
				EFApplication.getInstance().noNetWorkTime = nowTime;
				if (activity != null){
					Toast.makeText(activity, "服务器连接失败，请检查网络连接是否正常",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Any code not handled above, including other HTTP errors, gets this long toast.
			Toast.makeText(activity, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		// Resetting to 0 makes the next code-0 failure always pass the one-second check, so the
		// toast shows again after any success.
		EFApplication.getInstance().noNetWorkTime = 0;
	}

}
