/*
 * Shows the installed version name in the version label and starts an update check when the update
 * row is tapped.
 */
package com.pelnetro.menu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.update.UpdateCheckUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

public class AboutUsActivity extends BaseActivity {
	
	@ViewInject(R.id.version)
	TextView versionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		try {
			// The package is looked up by a fixed name rather than by this app's own package name;
			// if no package by that name is installed, the exception is caught and the label is
			// left unset.
			String version = getPackageManager().getPackageInfo("com.pelnetro.easyfeemobile", 0).versionName;
			versionView.setText("明算账" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.about_us_update)
	public void update(View view) {
		UpdateCheckUtil.checkUpdate(this, false);
	}
}
