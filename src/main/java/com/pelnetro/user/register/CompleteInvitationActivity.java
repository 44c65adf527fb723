/*
 * Lets a person who received an invitation set a name and password, then posts them to the
 * accept-invitation endpoint together with the invitation id taken from the starting Intent.
 * onComplete checks both fields locally before any network call, using checkPassword for the
 * password rule. A success reply opens LoginActivity and closes this screen; any other reply shows
 * the server's msg text.
 */
package com.pelnetro.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.core.LoginActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 完善接受邀请用户信息
 */
public class CompleteInvitationActivity extends BaseActivity {
	
	@ViewInject(R.id.username)
	private EditText usernameView;
	@ViewInject(R.id.password)
	private EditText passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_invitation);
	}

	@OnClick(R.id.next)
	public void onComplete(View view){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		String username = usernameView.getText().toString(); //获取用户名
		String password = passwordView.getText().toString(); //获取密码
		// Only exact empty strings are rejected here, so a field holding just spaces passes this
		// test.
		if(("").equals(username) || ("").equals(password) ) {
			Toast.makeText(context, "请将信息填写完整", Toast.LENGTH_LONG).show();
		} else if ( !checkPassword(password) ) {
			Toast.makeText(context, "密码应为8-15位字母、数字或符号的组合", Toast.LENGTH_LONG).show();
		} else {
			params.put("name", username);
			params.put("password", password);
			// The id comes from the "invId" extra of the Intent that started this activity;
			// getStringExtra returns null when that extra is absent.
			params.put("invId",getIntent().getStringExtra("invId"));
			http.post(SystemConstant.Register.ACCEPTINV, params, new EFAjaxCallBack<Object>(this){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// The reply is expected to be JSON with a boolean "success" and, on failure, a
					// "msg" string to show.
					JSONObject json = JSONObject.fromObject(t.toString().trim());
					if(!json.getBoolean("success")){
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "接受邀请成功，请登录", Toast.LENGTH_LONG).show();
						Intent i = new Intent(context, LoginActivity.class);
						startCleanActivity(i);
						// finish() removes this screen, so Back from the login screen does not
						// return to the invitation form.
						finish();
					}
				}
			});
		}
	}
	
	/**
	 * 检查密码格式是否符合要求（8-15位数字、字母或符号的组合）
	 * @param password
	 * @return  true符合条件，false不符合条件
	 */
	private boolean checkPassword(String password) {
		// The password must be 8 to 15 characters and must not be all digits or all Latin letters.
		// For example, "12345678" fails the digit test, "abcdefgh" fails the letter test, and
		// "abcd1234" or "abc!@#$%" pass.
		if(password.length() > 15 || password.length() < 8) {  //判断密码位数
			return false;
		} else {
			if(password.matches("[0-9]{8,15}")){  //判断密码是否是纯数字
				return false;
			} else {
				if(password.matches("[a-zA-Z]{8,15}")){  //判断密码是否是纯字母
					return false;	
				} else {
					return true;
				}
			}
		}
	}
}
