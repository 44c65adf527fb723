/*
 * Saves the bill id from the intent under EF_BILL_NUM in preferences and in the application, and
 * shows the scan number. It then forwards the caller's image list to PhotoListActivity with
 * openCamera set, and finishes itself. onResume does this forwarding right away, so the screen is
 * passed through on every start.
 */
package com.pelnetro.company.core.photo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

/**
 * <b>功能：</b>照片上传<br>
 */
public class PhotoPrepareActivity extends BaseActivity {
	@ViewInject(R.id.tv_scanNum)
	private TextView scanNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_prepare);
		String scanNumber = getIntent().getStringExtra("scanNumber");
		
		SharedPreferences share = getSharedPreferences("PelneTroPreferences", 0);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("EF_BILL_NUM", getIntent().getStringExtra("id"));
		editor.commit();
		EFApplication.getInstance().setBillnum(getIntent().getStringExtra("id"));
		
		scanNum.setText("单号："+scanNumber);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String imgList = getIntent().getStringExtra("imgList");
		Intent intent = new Intent();
		intent.putExtra("imgList", imgList);
		intent.setClass(this, PhotoListActivity.class);
		// This makes PhotoListActivity open the camera once in its onCreate.
		PhotoListActivity.openCamera = true;
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.ly_takephoto)
	public void takePhoto(View v) {
		String imgList = getIntent().getStringExtra("imgList");
		Intent intent = new Intent();
		intent.putExtra("imgList", imgList);
		intent.setClass(this, PhotoListActivity.class);
		PhotoListActivity.openCamera = true;
		startActivity(intent);
		finish();
	}

}
