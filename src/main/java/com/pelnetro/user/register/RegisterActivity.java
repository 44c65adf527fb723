/*
 * Registers a new company account. checkInfo reads the five input fields, validates them in a
 * fixed order and builds the request parameters used by both sendCaptcha and register. sendCaptcha
 * starts a 60-second TimeCount that disables the send button and shows the remaining seconds.
 * cancelTime restores the button when a captcha or register request fails, and also whenever
 * register gets a reply. After a successful registration, the typed phone and password go as
 * extras to ChooseUserTypeActivity. Tapping the agreement link toggles a WebView that shows a
 * bundled HTML page.
 */
package com.pelnetro.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 企业用户注册
 *
 */
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.companyName) 
	private EditText companyNameView;
	@ViewInject(R.id.username)
	private EditText usernameView;
	@ViewInject(R.id.phone)
	private EditText phoneView;
	@ViewInject(R.id.captcha)
	private EditText captchaView;
	@ViewInject(R.id.send_captcha)
	private Button sendBtn;
	@ViewInject(R.id.password)
	private EditText passwordView;
	@ViewInject(R.id.proWV)
	private WebView proWV;
	@ViewInject(R.id.see_pro)
	private TextView seePro;
	
	/**
	 * This field is null until the first accepted captcha request; cancelTime and onDestroy both
	 * check for that.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		seePro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each time the view is made visible, the agreement page is loaded again from the
				// app's assets.
				if(proWV.getVisibility() == View.GONE){
					proWV.setVisibility(View.VISIBLE);
					String url = "file:///android_asset/www/protocol/agreement.html";
					proWV.loadUrl(url);
				} else {
					proWV.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Cancelling stops pending onTick and onFinish calls, so they no longer change the button
		// after the activity is destroyed.
		if(time != null){
			time.cancel();
		}
		super.onDestroy();
	}
	
	@OnClick(R.id.send_captcha)
	public void sendCaptcha(View view){
		FinalHttp http = new FinalHttp();
		// Passing false skips the captcha check, because the user is asking for a captcha and may
		// not have one yet.
		AjaxParams params = checkInfo(false);
		if(params != null) {
			// A new timer replaces the field on each accepted tap and starts before the request is
			// sent, so the countdown runs while the request is pending.
			time = new TimeCount(60000, 1000);
			time.start();
			http.post(SystemConstant.Register.SENDCAPTCHA, params, new EFAjaxCallBack<Object>(this){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject json = JSONObject.fromObject(t.toString().trim());
					// Only a failure reply stops the countdown; a success reply leaves it running
					// until onFinish.
					if(!json.getBoolean("success")){
						cancelTime();
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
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
	}

	/**
	 * Without a timer this does nothing, so the button keeps its current text. With a timer it
	 * resets the button to the initial label, unlike onFinish, which shows the resend label.
	 */
	private void cancelTime() {
		if(time != null){
			time.cancel();
			sendBtn.setText("获取验证码");
			sendBtn.setClickable(true);
		}
	}
	
	@OnClick(R.id.next)
	public void register(View view) {
		FinalHttp http = new FinalHttp();
		// Passing true adds the captcha check, so registration needs every field, including the
		// captcha.
		AjaxParams params = checkInfo(true);
		if(params != null) {
			showDialog("正在处理，请稍候...");
			http.post(SystemConstant.Register.REGISTER, params, new EFAjaxCallBack<Object>(this){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					cancelTime();
					JSONObject json = JSONObject.fromObject(t.toString().trim());
					if(json.getBoolean("success")) {
						Intent i = new Intent(context, ChooseUserTypeActivity.class);
						// These values are read from the fields when the reply arrives, not taken
						// from the parameters that were sent.
						String phone = phoneView.getText().toString(); //获取手机号码
						String password = passwordView.getText().toString(); //获取密码
						i.putExtra("phone", phone);
						i.putExtra("password", password);
						startActivity(i);
					} else {
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					cancelTime();
					hideDialog();
				}
			});
		}
	}
	
	
	/**
	 * 检查注册页面信息
	 * @return 若不合法返回空，否则返回参数列表
	 */
	private AjaxParams checkInfo(boolean checkCaptcha){
		AjaxParams params = new AjaxParams();
		String companyName = companyNameView.getText().toString(); //公司名称
		String username = usernameView.getText().toString(); //获取用户名
		String phone = phoneView.getText().toString(); //获取手机号码
		String captcha = captchaView.getText().toString(); //获取验证码
		String password = passwordView.getText().toString(); //获取密码
		
		// Only the first failing check is reported. For example, with both the company name and
		// phone empty, the user sees only the company-name message. The password rule is tested
		// last, after all the emptiness checks.
		if(StringUtils.isEmpty(companyName)) {
			Toast.makeText(context, "请填写企业名称", Toast.LENGTH_LONG).show();
			return null;
		} else if(StringUtils.isEmpty(username)){
			Toast.makeText(context, "请填写您的姓名", Toast.LENGTH_LONG).show();
			return null;
		} else if(StringUtils.isEmpty(password)) {
			Toast.makeText(context, "请填写密码", Toast.LENGTH_LONG).show();
			return null;
		} else if(StringUtils.isEmpty(phone)){
			Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
			return null;
		} else if(checkCaptcha && StringUtils.isEmpty(captcha)){
			Toast.makeText(context, "请填写验证码", Toast.LENGTH_LONG).show();
			return null;
		} else if ( !checkPassword(password) ) {
			Toast.makeText(context, "密码应为8-15位字母、数字或符号的组合", Toast.LENGTH_LONG).show();
			return null;
		}else{
			// The captcha is included even when it was not checked, in which case it may be empty;
			// regType is always "COMPANY".
			params.put("phone", phone);
			params.put("name", username);
			params.put("password", password);
			params.put("orgName", companyName);
			params.put("captcha", captcha);
			params.put("regType", "COMPANY");
		}
		return params;
	}
	
	/**
	 * 检查密码格式是否符合要求（8-15位数字、字母或符号的组合）
	 * @param password
	 * @return  true符合条件，false不符合条件
	 */
	private boolean checkPassword(String password) {
		// The password must be 8 to 15 characters and must not be all digits or all Latin letters.
		// For example, "12345678" and "abcdefgh" fail, while "abcd1234" passes.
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
	
	/**
	 * This inner class drives the state of sendBtn from the timer callbacks.
	 */
	class TimeCount extends CountDownTimer{      
        public TimeCount(long millisInFuture, long countDownInterval) {    
          super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }    
        @Override    
        public void onFinish() {//计时完毕时触发    
        	sendBtn.setText("重新发送");    
        	sendBtn.setClickable(true);   
        }    
        @Override    
        public void onTick(long millisUntilFinished){//计时过程显示    
        	sendBtn.setClickable(false);
        	// The label shows whole seconds left, found by integer division; for example, 42500 ms
        	// remaining shows 42. The button stays unclickable on every tick until onFinish or
        	// cancelTime.
        	sendBtn.setText("倒计时"+millisUntilFinished /1000+"秒");    
        }    
      } 
}
