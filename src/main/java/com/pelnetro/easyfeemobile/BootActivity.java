/*
 * Decides the first screen after launch. If the stored guidance flag differs from guidanceStatus,
 * it saves the flag and shows the guidance pages. Otherwise it logs in with the saved phone and
 * password, or opens the login screen when either is missing. Each route ends by posting
 * turnThread to handler or by starting the target directly, so the boot screen stays up for about
 * waitTime milliseconds, login time included. The posted runnable starts the chosen screen and
 * finishes this activity, and onDestroy removes it if the activity goes away first.
 */
package com.pelnetro.easyfeemobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseMainActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LoginUtil;
import com.pelnetro.core.util.NetWorkUtil;
import com.pelnetro.easyfeemobile.testin.TestInHelper;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;
import com.pelnetro.user.core.LoginVo;
import com.pelnetro.user.register.ChooseUserTypeActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import org.apache.commons.lang.StringUtils;

public class BootActivity extends BaseMainActivity{

	/**
	 * Guidance version the user has seen. A stored GUIDANCE_STATUS that differs from it (0 on a
	 * fresh install) shows guidance and saves this value.
	 */
	private int guidanceStatus = 1;
	private SharedPreferences sharedPrefs;
	private Handler handler = new Handler();
	/**
	 * A single runnable shared by every route; its intent field is set just before each post, and
	 * run() uses whatever intent was set last.
	 */
	private TurnActivityThread turnThread;
	@ViewInject(R.id.retry)
	private TextView retryView;
	
	/**
	 * Minimum time in milliseconds the boot screen stays visible before switching.
	 */
	private static final long waitTime = 1200;
	
	private String phone;
	private String pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TestInHelper.init(this);
		setContentView(R.layout.activity_boot);
		turnThread = new TurnActivityThread();
		initData();
	}
	
	/**
	 * It is posted to handler and never started as a thread, so run() executes on the main thread.
	 * The intent field must be set before posting, or setFlags fails on null.
	 */
	private class TurnActivityThread extends Thread{
		Intent intent;
		@Override
		public void run() {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	@SuppressLint("CommitPrefEdits")
	private void initData(){
		sharedPrefs = EFApplication.getInstance().getShare();
		// The guidance flag lives in its own private preferences file, apart from the
		// application-wide share that holds the login values.
		SharedPreferences share = getSharedPreferences("PelneTroPreferencesStatus",Context.MODE_PRIVATE);
		int guidStatus = share.getInt("GUIDANCE_STATUS", 0);
		if(guidStatus != guidanceStatus){
			Intent intent = new Intent(context,GuidanceActivity.class);
			turnThread.intent = intent;
			long sleeptime = 1000;
			// Guidance appears after a fixed 1000 ms rather than after waitTime.
			handler.postDelayed(turnThread, sleeptime);
			SharedPreferences.Editor et = share.edit();
			et.putInt("GUIDANCE_STATUS", guidanceStatus);
			// commit() writes synchronously, so the flag is stored before guidance opens and the
			// next launch takes the login branch.
			et.commit();
		}else{
			phone = sharedPrefs.getString("USER_PHONE", "");
			pass = sharedPrefs.getString("USER_PASSWORD", "");
			// An automatic login is tried only when both saved values are non-empty; otherwise the
			// login screen opens after waitTime.
			if(StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(pass)){
				postLogin();
			}else{
				Intent intent = new Intent(context,LoginActivity.class);
				turnThread.intent = intent;
				long sleeptime = waitTime;
				handler.postDelayed(turnThread, sleeptime);
			}
		}
	}
	
	/**
	 * Runs from onCreate and from the retry view. Offline, it shows a toast and reveals the retry
	 * view so the user can call it again.
	 */
	private void postLogin(){
		if(NetWorkUtil.isConnect(this)){
			retryView.setVisibility(View.GONE);
			final long startTime = System.currentTimeMillis();
			new LoginUtil(this, phone, pass, new CallbackListener(){
				@Override
				public void callback(Object data) {
					LoginVo loginVo = (LoginVo)data;
					long endTime = System.currentTimeMillis();
					if(!loginVo.isSuccess()){
						Intent intent = new Intent(context,LoginActivity.class);
						turnThread.intent = intent;
						// The remaining wait is waitTime minus the login time. For example, 1200 -
						// 500 = 700 ms.
						long sleeptime = waitTime - (endTime - startTime);
						handler.postDelayed(turnThread, sleeptime);
					}else{
						Intent intent = null;
						String userType = loginVo.getUserType();
						// "C" clears cached temporary data and opens the cashier main screen. "B"
						// opens the boss main screen. Any other type opens the user-type choice
						// screen and passes the credentials along.
						if("C".equals(userType)){
							EFApplication.getInstance().clearTemp();
							intent = new Intent(context,CasherMainV2Activity.class);
						}else if("B".equals(userType)){
							intent = new Intent(context,BossMainActivity.class);
						}else{
							intent = new Intent(context,ChooseUserTypeActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("password", pass);
						}
						// A 300 ms login waits another 900 ms. A login of 1200 ms or more opens
						// the target at once, without the CLEAR_TOP flag that the runnable adds.
						if((endTime - startTime) < waitTime){
							long sleeptime = waitTime - (endTime - startTime);
							turnThread.intent = intent;
							handler.postDelayed(turnThread, sleeptime);
						}else{
							startActivity(intent);
							finish();
						}
					}
				}
			});
		}else{
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
			retryView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		// Removes any pending switch so it cannot start a screen and call finish after this
		// activity is destroyed.
		handler.removeCallbacks(turnThread);
		super.onDestroy();
	}
	
	@OnClick(R.id.retry)
	public void retry(View v){
		postLogin();
	}
}
