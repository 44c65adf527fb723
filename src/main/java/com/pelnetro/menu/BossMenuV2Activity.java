/*
 * Account menu that shows the user and company names, opens the help, version, feedback, share,
 * privilege and service screens, logs out, and re-initialises the account set after the user
 * enters a password. The re-init dialog keeps itself open through reflection on the dialog's
 * mShowing flag. It closes only when doInit reports success through its callback, or when the user
 * cancels. A successful re-init stores the book id returned by the server and refreshes the main
 * data.
 */
package com.pelnetro.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.sale.core.MoreServiceActivity;
import com.pelnetro.share.ShareActivity;
import com.pelnetro.user.core.LoginActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class BossMenuV2Activity extends BaseActivity {
	
	@ViewInject(R.id.groupName)
	private TextView groupNameView;
	@ViewInject(R.id.username)
	private TextView userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_menu_v2);
		// onResume sets both labels again, so a company name changed elsewhere is shown after
		// returning.
		groupNameView.setText(EFApplication.getInstance().getGroupName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String userNameStr = EFApplication.getInstance().getUserName();
		String groupName = EFApplication.getInstance().getGroupName();
		userName.setText(userNameStr);
		groupNameView.setText(groupName);
	}
	
	@OnClick(R.id.common_top_go_back)
	public void onReturnBack(View view) {
		finish();
	}
	
	@OnClick(R.id.account_and_security)
	public void manageAccountAndSecurity(View view) {
		Intent intent = new Intent(context, AccountAndSecurityActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.user_help)
	public void feedBack(View view) {
		Intent intent = new Intent(context, UserHelpActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.version_upgrades)
	public void aboutUs(View view) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.feedback)
	public void feedback(View view) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.share)
	public void share(View view) {
		Intent intent = new Intent(context, ShareActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.privilege)
	public void privilege(View view) {
		Intent intent = new Intent(context, DuePayListActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.service)
	public void service(View view) {
		Intent intent = new Intent(context, MoreServiceActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.init)
	public void onInit(View view) {
		LayoutInflater inflaters = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflaters.inflate(R.layout.book_init, null);
		final EditText passwordView = (EditText) v.findViewById(R.id.password);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		// This negative button is replaced by the one set later on the same builder, because the
		// last setter wins.
		builder.setView(v).setNegativeButton("取消", null);
		final AlertDialog.Builder dialog = builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				try {
					// mShowing is declared in Dialog, the superclass of the AlertDialog instance.
					// With the flag false, the dismiss that runs after this listener returns does
					// nothing, so the dialog stays on screen.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					//将mShowing变量设为false，使点击按钮后对话框不关闭
					field.set(dialog, false); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				String password = passwordView.getText().toString();
				// An empty password only shows a toast and leaves the dialog open for another try.
				if (StringUtils.isEmpty(password)) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
				} else {
					// The callback runs only when the server reports success. On success false or
					// a transport failure, the flag stays false and the dialog stays open for a
					// retry.
					doInit(password, new CallbackListener() {
						@Override
						public void callback(Object obj) {
							Field field;
							try {
								field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								//将mShowing变量设为true，表示对话框可以关闭
								field.set(dialog, true);
								dialog.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							} 
						}
					});
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is reset to true because an earlier confirm tap may have left it false.
				// Without this, cancel could not close the dialog.
				try {
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					//将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	@OnClick(R.id.logout)
	public void logout(View view) {
		// The phone is read before the account is cleaned and is passed to the login screen.
		String phone = EFApplication.getInstance().getPhone();
		SystemUtil.cleanAccount(this);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("phone", phone);
		startCleanActivity(intent);
		finish();
	}
	
	private void doInit(String password, final CallbackListener callback) {
		showDialog("正在初始化，请稍候...");
		final FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("password", password);
		fh.post(SystemConstant.MainData.RE_INIT, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				// The progress dialog is hidden before the response is parsed. The base onSuccess
				// runs only after this handling, including the callback.
				hideDialog();
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				if (jsonObj.getBoolean("success")) {
					// On success, "data" carries the new book id, which replaces the singleton's
					// book before refreshAll.
					String bookId = jsonObj.getString("data");
					EFApplication.getInstance().setBookId(bookId);
					MainDataUtil.getInstance(context).refreshAll();
					callback.callback(null);
				} else {
					Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
				}
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}
		});
	}
}
