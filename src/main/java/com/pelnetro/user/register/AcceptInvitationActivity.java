/*
 * This is the first step of accepting an invitation. The user requests an SMS code for a phone,
 * which starts a 60-second countdown on the send button, then submits the phone, invitation code
 * and captcha for checking. The other field of the reply chooses what comes next: an accounting
 * user is told to bind books on a computer and sent to login; a cashier is asked whether to move
 * to the inviter's company; any other type goes to login; and an empty type continues to
 * CompleteInvitationActivity with the invitation id. The timer in time is shared by the send
 * handler, cancelTime, onDestroy and the reply handlers.
 */
package com.pelnetro.user.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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

import org.apache.commons.lang.StringUtils;

/**
 * 接受邀请第一步
 */
public class AcceptInvitationActivity extends BaseActivity {
	@ViewInject(R.id.phone)
	private EditText phoneView;
	@ViewInject(R.id.captcha)
	private EditText captchaView;
	@ViewInject(R.id.invitate_code)
	private EditText invitateCodeView;

	@ViewInject(R.id.send_captcha)
	private Button sendBtn;
	/**
	 * Null until the first code request, and each request assigns a new timer.
	 */
	private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_invitation);
    }

	@Override
	public void onDestroy() {
		if(time != null){
			// Cancelling keeps ticks from updating the button after the activity is destroyed.
			time.cancel();
		}
		super.onDestroy();
	}
    
	@OnClick(R.id.send_captcha)
	public void sendCaptcha(View view){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		final String phone = phoneView.getText().toString();
		// Only an exactly empty string is rejected, so whitespace is sent as entered.
		if("".equals(phone)){
			Toast.makeText(context, "请填写手机号码", Toast.LENGTH_LONG).show();
		}
		else{
			params.put("phone",phone);
			// Disables the button for 60000 ms with 1000 ms ticks. If the server refuses or the
			// call fails, cancelTime restores the button early.
			time = new TimeCount(60000,1000);
			time.start();
			http.post(SystemConstant.Register.SENDINVSMS, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject result = JSONObject.fromObject(t
									.toString().trim());
							// A success reply leaves the countdown running, and only a refusal
							// shows the server's msg.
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
	 * Each tick disables the send button and shows the whole seconds left, so 30,900 ms shows 30.
	 * The finish enables the button again with a resend label.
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
	 * Resets the button to its first label and makes it clickable. It has no effect if no code was
	 * ever requested.
	 */
	private void cancelTime(){
		if(time != null){
			time.cancel();
			sendBtn.setText("获取验证码");
			sendBtn.setClickable(true);
		}
	}
	
	@OnClick(R.id.next_step)
	public void onNextStep(View view){
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		final String phone = phoneView.getText().toString();
		final String invCode = invitateCodeView.getText().toString();
		final String captcha = captchaView.getText().toString();
		// All three fields must be non-empty, and a single message covers any missing one.
		if("".equals(phone) || "".equals(invCode) || "".equals(captcha)){
			Toast.makeText(context, "请将信息填写完整", Toast.LENGTH_LONG).show();
		}
		else{
			params.put("phone",phone);
			params.put("invCode",invCode);
			params.put("captcha",captcha);
			// The progress dialog is hidden in both callbacks before the reply is handled.
			showDialog("正在处理，请稍候...");
			http.post(SystemConstant.Register.CHECK_INV, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// Any reply, accepted or refused, stops the countdown.
							cancelTime();
							hideDialog();
							final JSONObject result = JSONObject.fromObject(t
									.toString().trim());
							if (!result.getBoolean("success")) {
								Toast.makeText(context,result.getString("msg"), 
										Toast.LENGTH_LONG).show();
							}
							else{
								// The other field picks the branch. ACCOUNT and CASHER open a
								// dialog and return, any other non-empty value goes to login, and
								// an empty value goes to completion with data.id as invId.
								String userType = result.getString("other");
								if(StringUtils.isNotEmpty(userType)){
									if(userType.equals("ACCOUNT")){
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle("提示消息");
										builder.setMessage("接受邀请成功，会计用户请到电脑端登录进行账套绑定");
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												Intent intent = new Intent(context,LoginActivity.class);
												startCleanActivity(intent);
											}
										}).show();
										// Returning here skips finish(), so this screen stays open
										// behind the dialog until its button starts login.
										return;
									}
									else if(userType.equals("CASHER")){
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle("提示消息");
										builder.setMessage("您与邀请人不在同一公司，是否接受邀请退出当前公司并加入邀请人公司？");
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// result is final, so the listener can still read
												// data.id when the user confirms after the callback
												// has returned.
												String invId = result.getJSONObject("data").getString("id");
												changeCompany(invId);
											}
										}).show();
										// Skips finish(), so if the company change is refused, the
										// user stays on this screen.
										return;
									}
									else{
										Toast.makeText(context,"接受邀请成功，请登录查看信息", 
												Toast.LENGTH_LONG).show();
										Intent intent = new Intent(context,LoginActivity.class);
										startCleanActivity(intent);
									}
								}
								else{
									Intent intent = new Intent(context,CompleteInvitationActivity.class);
									String invId = result.getJSONObject("data").getString("id");
									intent.putExtra("invId", invId);
									startCleanActivity(intent);
								}
								// Reached only by the plain-login and completion branches, after
								// the next activity has been started.
								finish();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On failure, the send button is restored and the progress dialog is
							// dismissed.
							cancelTime();
							hideDialog();
						}
					});
		}
	}
	
	/**
	 * 接受邀请成功后，若为结算员，且不是同一个公司，则换公司
	 */
	private void changeCompany(String invId){
		// Posts the invitation id to move the user to the inviter's company. On success login
		// opens; on refusal the server msg is shown and this screen stays.
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("invId", invId);
		http.post(SystemConstant.Register.CHANGE_COMPANY, params,
				new EFAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject result = JSONObject.fromObject(t
								.toString().trim());
						if (!result.getBoolean("success")) {
							Toast.makeText(context,result.getString("msg"), 
									Toast.LENGTH_LONG).show();
						}
						else{
							Intent intent = new Intent(context,LoginActivity.class);
							startCleanActivity(intent);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Only the countdown is reset here, because the dialog from onNextStep was
						// already hidden.
						cancelTime();
					}
				});
	}
}
