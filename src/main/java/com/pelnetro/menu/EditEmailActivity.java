/*
 * Lets the user change their account email by sending the new email with a password to the server.
 * onComplete checks that the email and then the password are non-empty, showing a toast for the
 * first one missing; only when both are filled is the post made. On a successful reply the new
 * email is stored in the application object and the screen closes; otherwise the server's message
 * is shown.
 */
package com.pelnetro.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class EditEmailActivity extends BaseActivity {
	
	@ViewInject(R.id.email)
	private EditText emailView;
	
	@ViewInject(R.id.password)
	private EditText passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_email);
	}
	
	@OnClick(R.id.ok)
	public void onComplete(View view){
		// Final so the callback can store it after the server accepts it.
		final String email = emailView.getText().toString();
		String password = passwordView.getText().toString();
		// StringUtils.isEmpty treats null and "" as empty, so a value of only spaces passes and is
		// sent.
		if(StringUtils.isEmpty(email)){
			Toast.makeText(context, "请输入邮箱", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isEmpty(password)){
			Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("email", email);
			params.put("password", password);
			showDialog("正在保存，请稍候...");
			EFFinalHttp http = new EFFinalHttp();
			http.post(SystemConstant.UserConstant.EDIT_EMAIL, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					// The reply is trimmed before JSON parsing; the local email is updated only
					// after the server reports success.
					JSONObject result = JSONObject.fromObject(t.toString().trim());
					if(result.getBoolean("success")){
						EFApplication.getInstance().setEmail(email);
						finish();
					} else
						Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// This override adds only closing the dialog, so the form stays open for
					// another try.
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
				}
			});
		}
	}
}
