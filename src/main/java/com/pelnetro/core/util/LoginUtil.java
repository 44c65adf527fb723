/*
 * Logs a user in against the server and reports the result through a CallbackListener as a
 * LoginVo. Creating the object starts the request at once. The response handler parses the JSON
 * reply, loads the account into EFApplication, and registers the device for Tencent push with the
 * account name. It then binds the returned push token to the device id with a second request. The
 * Activity and listener are kept in fields and used by these asynchronous callbacks.
 */
package com.pelnetro.core.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.user.core.LoginVo;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.testin.agent.TestinAgent;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class LoginUtil {
	
	private Activity context;
	private CallbackListener callback;
	
	/**
	 * There is no separate start call: the constructor sends the login request itself, so the
	 * Activity must be able to show Toasts and supply system services at that point.
	 */
	public LoginUtil(Activity act,String phone,String password,CallbackListener listener){
		context = act;
		callback = listener;
		login(phone,password);
	}
	
	private void login(final String phone,final String password){
		// Without a network only a Toast is shown, and the listener is not called in this case.
		if (!NetWorkUtil.isConnect(context)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 得到手机的DeviceId
			String deviceid = tm.getDeviceId();
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("phone", phone);
			params.put("password", password);
			params.put("deviceid", deviceid);
			params.put("type", "ANDROID");
			// A request that takes longer than 8 seconds ends in onFailure, which tells the user
			// the login timed out.
			fh.configTimeout(8000);
			fh.post(SystemConstant.UserConstant.URL_LOGIN, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject user = JSONObject.fromObject(t
									.toString().trim());
							boolean success = user.getBoolean("success");
							// A false success flag sends LoginVo(false, null, null) and shows the
							// server's msg field.
							if (success) {
								TestinAgent.setUserInfo(phone);
								String data = user.getString("data");
								// A successful reply with an empty data field counts as logged in
								// but carries no user type or account.
								if(SystemUtil.isnull(data)){
									if(callback!=null) callback.callback(new LoginVo(true,null,null));
								}else{
									String other = user.getString("other");
									JSONObject data_ = user.getJSONObject("data");
									String userAccount = data_.getString("userAccount");
									String bookId = data_.getString("bookId");
									// The password from the call is stored along with the account
									// fields read from data.
									EFApplication.getInstance().init(other, userAccount,
											password, data_.getString("username"),
											phone, data_.getString("email"),
											data_.getJSONArray("groupUsers"),
											data_.getString("groupId"),
											data_.getString("groupName"), 
											bookId,
											data_.getString("bookName"),
											data_.getBoolean("expSet"),
											data_.getString("accountId"),
											data_.getString("accountName"));
									// Push registration runs asynchronously and does not delay the
									// callback below.
									doXG(userAccount);
									String userType = data_.getString("userType");
									EFApplication.getInstance().setUserType(userType);
									// The data refresh runs only for user type C with a non-null,
									// non-empty book id.
									if("C".equals(userType) && StringUtils.isNotEmpty(bookId)) new MainDataUtil().refreshAll();
									if(callback!=null) callback.callback(new LoginVo(true,userType,userAccount));
								}
							} else {
								if(callback!=null) callback.callback(new LoginVo(false,null,null));
								Toast.makeText(context, user.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(context, "登录超时", Toast.LENGTH_LONG).show();
							if(callback!=null) callback.callback(new LoginVo(false,null,null));
						}
					});
		}
	}
	
	private void doXG(String usercount) {
		// The push library receives the application context rather than the Activity.
		Context context = this.context.getApplicationContext();
		XGPushManager.registerPush(context, usercount,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("TPush", "注册成功，设备token为：" + data);
						// data is the device token from the push service, which the server then
						// binds to this device id.
						xgbindHttp(data.toString());
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});
	}
	
	private void xgbindHttp(String xgtoken) {
		FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		params.put("type", "ANDROID");
		params.put("xgtoken", xgtoken);
		params.put("deviceid", tm.getDeviceId());
		// Both overrides only call up to EFAjaxCallBack, so any success or failure handling comes
		// from that class.
		fh.post(SystemConstant.UserConstant.URL_LOGIN_BIND, params,
				new EFAjaxCallBack<Object>(context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
		});
	}
}
