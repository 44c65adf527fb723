/*
 * FragmentActivity counterpart of BaseActivity, with the same lifecycle steps. These are the
 * portrait lock, registration with the application's activity list, a translucent status bar from
 * KitKat on, view injection after setContentView, Calligraphy context wrapping, and a shared
 * progress dialog that onDestroy cancels before unregistering. It also holds the result and
 * request codes shared by its subclasses, and it is the host type BaseFragment casts to. It does
 * not report to the analytics agent.
 */
package com.pelnetro.core.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.ViewUtils;

import org.apache.commons.lang.StringUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基于FragmentActivity的Activity基类
 */
public class BaseFrameActivity extends FragmentActivity {
	public Activity context;
	/**
	 * These codes are static, and all of them except REQUEST_CODE_USAGE are not final, so any code
	 * can reassign them at runtime.
	 */
	public static int RESULT_CODE_OK = 1;
	public static int REQUEST_CODE_ACCOUNT = 2;
	public static final int REQUEST_CODE_USAGE = 3;
	public static int REQUEST_CODE_PARTNER = 4;
	public static int REQUEST_CODE_TRANSFER_ACCOUNT = 5;
	public ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setOrientation();
		EFApplication.getInstance().addActivity(this);
		setImmerseLayout();
	}
	
	/**
	 * 锁定竖屏
	 */
	protected void setOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 设置沉浸式布局
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setImmerseLayout() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewUtils.inject(this);
		setStatusBar();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	/**
	 * 判断状态栏布局是否存在，根据系统版本决定是否显示
	 */
	protected void setStatusBar() {
		View statusBar = findViewById(R.id.status_bar);
		if (null != statusBar&&Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			statusBar.setVisibility(View.GONE);
		}
	}
	
	public void startCleanActivity(Intent i) {
		// The started activity becomes the only entry in a cleared task. setFlags overwrites any
		// flags the caller had already set.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	/**
	 * 显示进度对话框
	 * @param msg 进度对话框信息
	 */
	protected void showDialog(String msg){
		if(StringUtils.isEmpty(msg))msg = "正在获取数据,请稍候...";
		// Each call builds a new dialog and stores it in the field, so hideDialog acts on the most
		// recent one. An empty or null message is replaced by the default loading text.
		dialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.show();
	}
	
	/**
	 * 隐藏进度对话框
	 */
	protected void hideDialog(){
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		hideDialog();
		EFApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
