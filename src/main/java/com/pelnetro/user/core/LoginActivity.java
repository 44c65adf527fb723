/*
 * Signs a user in with phone and password and sends them to the screen for their role. The saved
 * phone and password are filled in on start; a phone passed in the Intent is used only when none
 * is saved. A tap on login checks that both fields are non-empty. LoginUtil then reports a LoginVo
 * to a callback that picks the target activity by user type. If login answers within waitTime, the
 * jump is posted on the handler for the remainder, so the progress dialog is seen at least that
 * long; onDestroy cancels a jump still pending.
 */
package com.pelnetro.user.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LoginUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.register.AcceptInvitationActivity;
import com.pelnetro.user.register.ChooseUserTypeActivity;
import com.pelnetro.user.register.RegisterActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.phone)
	private TextView phoneView;
	@ViewInject(R.id.password)
	private TextView password;

	/**
	 * Used as a Runnable posted to handler, not started as a thread, so run() executes on the
	 * thread that created the handler. One instance is reused, and its intent field is overwritten
	 * on each login.
	 */
	private TurnActivityThread turnThread;
	private Handler handler = new Handler();
	/**
	 * Minimum time in milliseconds between starting a login and leaving this screen.
	 */
	private static final long waitTime = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		turnThread = new TurnActivityThread();
		initData();

	}

	@Override
	public void onDestroy() {
		// Drops a pending delayed jump so it cannot start an activity and call finish() after this
		// one is destroyed.
		handler.removeCallbacks(turnThread);
		super.onDestroy();
	}

	private void initData() {
		SharedPreferences sharedPrefs = EFApplication.getInstance().getShare();
		String ph = getIntent().getStringExtra("phone");
		// The Intent's phone is only the fallback when USER_PHONE has not been saved.
		String phone = sharedPrefs.getString("USER_PHONE", ph);
		String pass = sharedPrefs.getString("USER_PASSWORD", "");
		phoneView.setText(phone);
		password.setText(pass);
	}

	private void postLogin(String phone, String password) {

		showDialog("正在登录,请稍候...");
		final long startTime = System.currentTimeMillis();
		new LoginUtil(this, phone, password, new CallbackListener() {

			@Override
			public void callback(Object obj) {
				// The dialog is hidden for every result; on an unsuccessful login nothing else
				// happens here, and the user stays on this screen.
				hideDialog();
				LoginVo loginVo = (LoginVo) obj;
				long endTime = System.currentTimeMillis();
				if (loginVo.isSuccess()) {
					Intent intent = null;
					String userType = loginVo.getUserType();
					// C goes to the cashier screen after clearing temp data, B goes to the boss
					// screen, and any other type goes to user-type selection carrying the entered
					// phone and password.
					if ("C".equals(userType)) {
						EFApplication.getInstance().clearTemp();
						intent = new Intent(context,
								CasherMainV2Activity.class);
					} else if ("B".equals(userType)) {
						intent = new Intent(context, BossMainActivity.class);
					} else {
						intent = new Intent(context,
								ChooseUserTypeActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("password", password);
					}

					// 登录过快时延迟跳转，保证至少等待 waitTime
					if (endTime - startTime < waitTime) {

						// Example: a login answered in 300 ms waits 800 - 300 = 500 ms more before
						// turnThread runs.
						long sleeptime = waitTime - (endTime - startTime);
						turnThread.intent = intent;
						handler.postDelayed(turnThread, sleeptime);

					} else {
						startCleanActivity(intent);
						finish();
					}
				}

			}
		});
	}

	@OnClick(R.id.login)
	public void login(View view) {
		String phone = phoneView.getText().toString();
		String pass = password.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtils.isEmpty(pass)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		postLogin(phone, pass);
	}

	@OnClick(R.id.forget)
	public void onForget(View view) {
		Intent intent = new Intent(context, PasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.go_regesiter)
	public void onClickRegister(View view) {
		Intent intent = new Intent(context, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.accept_invitation)
	public void onClickInvitation(View view) {
		Intent intent = new Intent(context, AcceptInvitationActivity.class);
		startActivity(intent);
	}

	/**
	 * Accepts 8 to 15 characters that are not all digits and not all ASCII letters: abc12345
	 * passes, while 12345678 and abcdefgh are rejected.
	 */
	private boolean checkPassword(String password) {
		if (password.length() > 15) {
			return false;
		}
		if (password.length() < 8) {
			return false;
		}
		if (password.matches("[0-9]{8,15}")) {
			return false;
		}
		if (password.matches("[a-zA-Z]{8,15}")) {
			return false;
		}

		return true;
	}

	private class TurnActivityThread extends Thread {

		Intent intent;

		@Override
		public void run() {
			// Starts the prepared intent via startCleanActivity and closes login, as the immediate
			// branch does.
			startCleanActivity(intent);
			finish();
		}
	}
}
