/*
 * Displays the signed-in user's name, company name, email and phone from EFApplication, and opens
 * a separate editor screen for each, plus one for the password. Values are read in onResume rather
 * than onCreate. When an editor finishes and this screen resumes, the edited values appear without
 * passing results back.
 */
package com.pelnetro.maindata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.EditEmailActivity;
import com.pelnetro.menu.EditGroupNameActivity;
import com.pelnetro.menu.EditNameActivity;
import com.pelnetro.menu.EditPasswordActivity;
import com.pelnetro.menu.EditPhoneActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

/**
 * 账户与安全：显示并修改姓名、公司名、邮箱、密码和手机号
 */
public class AccountAndSecurityActivity extends BaseActivity {

	@ViewInject(R.id.username)
	private TextView userNameView;
	@ViewInject(R.id.group_name)
	private TextView groupNameView;
	@ViewInject(R.id.email)
	private TextView emailView;
	@ViewInject(R.id.phone)
	private TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text fields are filled in onResume, which also runs right after onCreate.
		setContentView(R.layout.activity_account_and_security);
	}

	/**
	 * 每次回到本页都重新显示，修改后的信息即时可见
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EFApplication app = EFApplication.getInstance();
		userNameView.setText(app.getUserName());
		groupNameView.setText(app.getGroupName());
		emailView.setText(app.getEmail());
		phoneView.setText(app.getPhone());
	}

	@OnClick(R.id.lv_username)
	public void editName(View view) {
		// No result is requested; the new value is read from EFApplication when this screen
		// resumes.
		startActivity(new Intent(context, EditNameActivity.class));
	}

	@OnClick(R.id.lv_group_name)
	public void editGroupName(View view) {
		startActivity(new Intent(context, EditGroupNameActivity.class));
	}

	@OnClick(R.id.lv_email)
	public void editEmail(View view) {
		startActivity(new Intent(context, EditEmailActivity.class));
	}

	@OnClick(R.id.lv_password)
	public void editPassword(View view) {
		startActivity(new Intent(context, EditPasswordActivity.class));
	}

	@OnClick(R.id.lv_phone)
	public void editPhone(View view) {
		startActivity(new Intent(context, EditPhoneActivity.class));
	}
}
