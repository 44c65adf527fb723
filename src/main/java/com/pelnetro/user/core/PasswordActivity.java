/*
 * Resets a password by phone number. The user first requests an SMS code, which starts a 60-second
 * countdown on the send button, then submits the phone, the code and a new password that is
 * checked on the device before it is posted. The timer in the time field is shared by the send
 * handler, cancelTime and onDestroy, and cancelTime restores the button when a request fails or
 * the reset reply arrives. After a successful reset, the phone and new password are stored on the
 * application instance and then LoginActivity is started.
 */
package com.pelnetro.user.core;

import android.content.Intent;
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
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class PasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.phone)
	private EditText phoneView;
	@ViewInject(R.id.captcha)
	private EditText captchaView;
	@ViewInject(R.id.password)
	private EditText passwordView;
	@ViewInject(R.id.password_again)
	private EditText passwordAgainView;
	
	@ViewInject(R.id.send_captcha)
	private Button sendBtn;
	/**
	 * Null until the first code request, and each later request assigns a new timer.
	 */
	private TimeCount time;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
    }

	@Override
	public void onDestroy() {
		// Cancelling stops later ticks from touching the button after the activity is gone.
		if(time != null){
			time.cancel();
		}
		super.onDestroy();
	}
    
	@OnClick(R.id.send_captcha)
	public void sendCaptcha(View view){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		final String phone = phoneView.getText().toString();
		// StringUtils.isEmpty treats only null or "" as empty, so a phone made of spaces passes
		// and is sent.
		if(StringUtils.isEmpty(phone)){
			Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
		}
		else{
			params.put("phone",phone);
			// The countdown starts before the request goes out, with 60000 ms and 1000 ms ticks,
			// so the button counts down from about 59 seconds while it is disabled. cancelTime
			// undoes it if the server refuses or the call fails.
			time = new TimeCount(60000,1000);
			time.start();
			http.post(SystemConstant.UserConstant.RESET_PASSWORD_SMS, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// The reply is JSON with a boolean success and, on refusal, a msg
							// text. A success reply leaves the countdown running.
							JSONObject result = JSONObject.fromObject(t
									.toString().trim());
							if (!result.getBoolean("success")) {
								cancelTime();
								Toast.makeText(context,result.getString("msg"), 
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(context,strMsg, Toast.LENGTH_LONG)
									.show();
							cancelTime();
						}
					});
		}
	}
	
	 /**
	  * Each tick disables the send button and shows the remaining whole seconds, so 42,500 ms left
	  * shows 42. When the countdown finishes, the button is enabled again with a resend label.
	  */
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture,long countDownInterval){
				super(millisInFuture,countDownInterval);
			}
			@Override
			public void onFinish() {
				sendBtn.setText("重新发送");
				sendBtn.setClickable(true);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				sendBtn.setClickable(false);
				sendBtn.setText("倒计时"+millisUntilFinished/1000+"秒");
			}
	 }
	
	/**
	 * Stops the countdown early and puts the button back to its first label, clickable again. It
	 * does nothing before any code has been requested.
	 */
	private void cancelTime(){
		if(time != null){
			time.cancel();
			sendBtn.setText("获取验证码");
			sendBtn.setClickable(true);
		}
	}
	
	@OnClick(R.id.complete)
	public void complete(View view){
		FinalHttp http = new FinalHttp();
		final String phone = phoneView.getText().toString();
		final String captcha = captchaView.getText().toString();
		String password = passwordView.getText().toString();
		String confirmPsd = passwordAgainView.getText().toString();
		
		// The checks run in the order phone, password, captcha, so only the first missing field is
		// reported. The confirmation field is compared later.
		if(StringUtils.isEmpty(phone)){
			Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
		}
		else if(StringUtils.isEmpty(password)){
			Toast.makeText(context, "请填写密码", Toast.LENGTH_LONG).show();
		}
		else if(StringUtils.isEmpty(captcha)){
			Toast.makeText(context, "请填写验证码", Toast.LENGTH_LONG).show();
		}
		else {
			// Reads the same field as password, so the text is the same; it is final so the
			// callback can store it.
			final String newPsd = passwordView.getText().toString();
			// The format is checked before the confirmation, so a malformed password is reported
			// even when the two entries differ.
			if(!checkPassword(newPsd)){
				Toast.makeText(context, "密码应为8-15位字母、数字或符号的组合", Toast.LENGTH_LONG).show();
				return;
			}
			if(!newPsd.equals(confirmPsd)){
				Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_LONG).show();
				return;
			}
			AjaxParams params = new AjaxParams();
			params.put("password",newPsd);
			params.put("phone", phone);
			params.put("captcha",captcha);
			
			http.post(SystemConstant.UserConstant.RESET_PASSWORD, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// Every reply cancels the countdown, whether the reset succeeded or
							// not.
							cancelTime();
							JSONObject result = JSONObject.fromObject(t
									.toString().trim());
							if (result.getBoolean("success")) {
								// The phone and new password are stored on the application before
								// the login screen opens, and this activity is not finished.
								Intent intent = new Intent(context,LoginActivity.class);
								EFApplication.getInstance().setPhone(phone);
								EFApplication.getInstance().updatePassword(newPsd);
								startActivity(intent);
							}
							else{
								Toast.makeText(context,result.getString("msg"), 
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Unlike the code request, this failure path shows no toast of its
							// own; it only restores the send button.
							cancelTime();
						}
					});
		}
	}
	
	/**
	 * Accepts 8 to 15 characters that are not all digits and not all ASCII letters. "12345678" and
	 * "abcdefgh" fail, while "abc12345" passes, and so does "abc!defg", because a symbol breaks
	 * the all-letters match.
	 */
	private boolean checkPassword(String password){
		if(password.length() <= 15 && password.length() >= 8){
			//不能全为数字或全为字母
			if(password.matches("[0-9]{8,15}") || password.matches("[a-zA-Z]{8,15}")){
				return false;
			}
			else{
				return true;
			}
		}
		else{
			return false;
		}
	}
}
