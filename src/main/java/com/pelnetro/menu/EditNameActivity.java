/*
 * Lets the user change their display name: onComplete rejects an empty field with a toast,
 * otherwise posts it under "username" behind a progress dialog. When the server answers with
 * success the name is saved into the application object through setUserName and the screen
 * finishes; otherwise the server's "msg" is shown and the user can edit and retry.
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

public class EditNameActivity extends BaseActivity {
	
	@ViewInject(R.id.username)
	private EditText usernameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
	}
	
	@OnClick(R.id.ok)
	public void onComplete(View view){
		// Final so the anonymous callback can save exactly the submitted value.
		final String username = usernameView.getText().toString();
		// Only null or "" is rejected; a name of spaces is still posted.
		if(StringUtils.isEmpty(username)){
			Toast.makeText(context, "请输入姓名", Toast.LENGTH_LONG).show();
		} else{
			AjaxParams params = new AjaxParams();
			params.put("username", username);
			showDialog("正在保存，请稍候...");
			EFFinalHttp http = new EFFinalHttp();
			http.post(SystemConstant.UserConstant.EDIT_USERNAME, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					// Trimmed before parsing because the reply is read as plain text.
					JSONObject result = JSONObject.fromObject(t.toString().trim());
					if(result.getBoolean("success")){
						EFApplication.getInstance().setUserName(username);
						finish();
					} else
						Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
					
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On failure only the dialog is closed; the form keeps its contents.
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
				}
				
			});
		}
	}

}
