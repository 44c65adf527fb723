/*
 * Lets the user change the account phone number in two steps: request an SMS code for the new
 * number, then submit number, password and code together. sendCaptcha starts a 60-second countdown
 * on the send button before posting, and cancelTime resets the button if the server answers with
 * success false or the post fails. onComplete checks the three fields in order, shows a progress
 * dialog, and on success stores the new number in the application singleton and closes the screen.
 * The time field is shared by sendCaptcha, cancelTime and onDestroy so the running countdown can
 * be stopped.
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

/**
 * 更改手机号
 */
public class EditPhoneActivity extends BaseActivity {

    @ViewInject(R.id.phone)
    private EditText phoneView;
    @ViewInject(R.id.password)
    private EditText passwordView;
    @ViewInject(R.id.captcha)
    private EditText captchaView;
    @ViewInject(R.id.send_captcha)
    private Button sendBtn;

    /**
     * Null until the send button is first pressed; each press of send replaces it with a new
     * timer.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
    }

    @Override
    public void onDestroy() {
        // The null check is needed because the screen can be closed before any code was requested,
        // when no timer exists yet.
        if (this.time != null) {
            this.time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the send button's label and clickability: each tick locks the button and shows the
     * remaining seconds, and finishing unlocks it for a resend.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {                        //计时完毕时触发
            sendBtn.setText("重新发送");
            sendBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {     //计时过程显示
            sendBtn.setClickable(false);
            // Integer division truncates, so 59,999 ms left shows as 59 seconds.
            sendBtn.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Assumes time is non-null; it is only called from request callbacks created after sendCaptcha
     * has assigned the timer.
     */
    private void cancelTime() {
        this.time.cancel();
        this.sendBtn.setText("获取验证码");
        this.sendBtn.setClickable(true);
    }

    @OnClick(R.id.send_captcha)
    public void sendCaptcha(View view) {
        final FinalHttp http = new EFFinalHttp();
        String phone = this.phoneView.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this.context, "请输入新手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        //开始计时
        this.time = new TimeCount(60 * 1000, 1000);
        time.start();
        http.post(SystemConstant.UserConstant.CHANGE_PHONE_SMS, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONObject res = JSONObject.fromObject(t.toString().trim());
                // On success true the countdown keeps running until it ends, which keeps the user
                // from asking for another code too soon.
                if (!res.getBoolean("success")) {
                    cancelTime();
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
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

    /**
     * Fields are checked in the order phone, password, captcha; the first empty one shows its
     * message and nothing is sent.
     */
    @OnClick(R.id.complete)
    public void onComplete(View view) {
        final String phone = this.phoneView.getText().toString();
        String password = this.passwordView.getText().toString();
        String captcha = this.captchaView.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入新手机号码", Toast.LENGTH_LONG).show();
            return;
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        } else if (StringUtils.isEmpty(captcha)) {
            Toast.makeText(context, "请填写验证码", Toast.LENGTH_LONG).show();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("captcha", captcha);
        // The dialog is hidden in both callbacks, so it closes whether the post succeeds or fails.
        showDialog("正在保存，请稍候...");
        EFFinalHttp http = new EFFinalHttp();
        http.post(SystemConstant.UserConstant.CHANG_PHONE, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                JSONObject res = JSONObject.fromObject(t.toString().trim());
                if (res.getBoolean("success")) {
                    // phone is final so this callback can read it; the application copy is updated
                    // only after the server reports success.
                    EFApplication.getInstance().setPhone(phone);
                    finish();
                } else {
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the dialog is hidden and the screen stays open, so the user can
                // try again.
                hideDialog();
            }
        });
    }

}
