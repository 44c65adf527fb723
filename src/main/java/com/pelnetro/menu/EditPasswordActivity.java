/*
 * Changes the account password using an SMS captcha. sendCaptcha starts a 60-second countdown that
 * disables the send button and then asks the server to send the code; a refused or failed request
 * cancels the countdown and re-enables the button. onComplete checks the fields in a fixed order,
 * then posts the old password, new password and captcha, and on success updates the stored
 * password and closes. The countdown object is shared by both paths and is cancelled in onDestroy.
 */
package com.pelnetro.menu;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class EditPasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.old_password)
	private EditText oldPsdView;
	
	@ViewInject(R.id.new_password)
	private EditText newPsdView;
	
	@ViewInject(R.id.confirm_password)
	private EditText confirmPsdView;
	
	@ViewInject(R.id.captcha)
	private EditText captchaView;
	
	@ViewInject(R.id.send_captcha)
	private Button sendBtn;
	
	/**
	 * Current countdown; null until the first send and replaced on each send.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer so its ticks no longer touch the button after the screen is gone.
		if(time != null)
			time.cancel();
		super.onDestroy();
	}
	
	/**
	 * Only called from the send callbacks, which run after sendCaptcha has assigned time, so time
	 * is set here.
	 */
	private void cancelTime(){
		time.cancel();
		sendBtn.setText("获取验证码");
		sendBtn.setClickable(true);
	}
	
	@OnClick(R.id.send_captcha)
	public void sendCaptcha(View view){
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		// The old timer is stopped first so two countdowns never write to the same button.
		if(time != null)
			time.cancel();
		// 60000 ms total with a 1000 ms tick, so the label counts down roughly once a second.
		time = new TimeCount(60000, 1000);
		time.start();
		// Sent with empty parameters; the countdown is already running while the request is in
		// flight.
		http.post(SystemConstant.UserConstant.EDIT_PASSWORD_SMS, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject result = JSONObject.fromObject(t.toString().trim());
				// On success nothing changes and the countdown keeps running.
				if(!result.getBoolean("success")){
					cancelTime();
					Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
				cancelTime();
			}
			
		});
		
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The button is enabled again with a resend label when the countdown ends on its own.
			sendBtn.setText("重新发送");
			sendBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendBtn.setClickable(false);
			// Example: 59400 ms remaining shows 59, since integer division drops the fraction.
			sendBtn.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		}
	}
	
	@OnClick(R.id.ok)
	public void onComplete(View view){
		final String oldPsd = oldPsdView.getText().toString();
		final String newPsd = newPsdView.getText().toString();
		String confirmPsd = confirmPsdView.getText().toString();
		String captcha = captchaView.getText().toString();
		if(StringUtils.isEmpty(oldPsd)){
			Toast.makeText(context, "请输入原密码", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isEmpty(newPsd)){
			Toast.makeText(context, "请输入新密码", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isEmpty(captcha)){
			Toast.makeText(context, "请填写验证码", Toast.LENGTH_LONG).show();
		} else if(!checkPassword(newPsd)){
			Toast.makeText(context, "密码应为8-15位字母、数字或符号的组合", Toast.LENGTH_LONG).show();
		} else if(!newPsd.equals(confirmPsd)){
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_LONG).show();
		} else{
			AjaxParams params = new AjaxParams();
			params.put("password", newPsd);
			params.put("oldPassword", oldPsd);
			params.put("captcha", captcha);
			showDialog("正在保存，请稍候...");
			EFFinalHttp http = new EFFinalHttp();
			http.post(SystemConstant.UserConstant.EDIT_PASSWORD, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject result = JSONObject.fromObject(t.toString().trim());
					if(result.getBoolean("success")){
						// The stored password is updated only after the server confirms the
						// change.
						EFApplication.getInstance().updatePassword(newPsd);
						finish();
						Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
					
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
				}
				
			});
		}
	}
	
	private boolean checkPassword(String password){
		// Example: "abc12345" passes; "12345678" (all digits), "abcdefgh" (all letters), "abc12"
		// (too short) and 16 characters all fail.
		if (password.length() <= 15 && 
				password.length() >= 8 && 
				!password.matches("[0-9]{8,15}") && 
				!password.matches("[a-zA-Z]{8,15}"))
			return true;
		return false;
	}

}
