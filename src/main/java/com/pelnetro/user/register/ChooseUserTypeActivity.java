/*
 * Lets a newly registered user pick a role from three layouts whose tags hold the type codes. It
 * posts the chosen code with the phone and, if the server accepts it, logs in with the phone and
 * password received in the launching intent. The preLayout field remembers the highlighted choice,
 * so picking another one clears the old highlight. After login, user type C opens the cashier main
 * screen and B opens the boss main screen.
 */
package com.pelnetro.user.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LoginUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginVo;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 选择用户类型
 */
public class ChooseUserTypeActivity extends BaseActivity {
	/**
	 * The layout last highlighted, or null before the first tap.
	 */
	private LinearLayout preLayout;
	private String typeCode;
	/**
	 * getStringExtra gives null for these credentials when the launching intent lacks them.
	 */
	private String phone;
	private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_type);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
    }
    
	@OnClick({R.id.cashier_choose,R.id.account_choose,R.id.boss_choose,})
	public void onChoose(View view){
		// Each clickable layout must carry a tag, since the tag's toString becomes the type code
		// sent to the server.
		String code = view.getTag().toString();
		this.typeCode = code;
		setSelected((LinearLayout)view,true);
		
		// Tapping the highlighted layout again keeps it selected instead of toggling it off.
		if(preLayout!=null && preLayout!=view){
			setSelected(preLayout,false);
		}
		preLayout = (LinearLayout)view;
	}
	
	private void setSelected(LinearLayout layout,boolean selected){
		if(selected){

			// Expects child 1 to be a LinearLayout whose first two children are TextViews. Both
			// turn white when selected and go back to two greys when cleared.
			LinearLayout textLayout = (LinearLayout)layout.getChildAt(1);
			TextView tv1 = (TextView)textLayout.getChildAt(0);
			TextView tv2 = (TextView)textLayout.getChildAt(1);

			tv1.setTextColor(Color.parseColor("#ffffff"));
			tv2.setTextColor(Color.parseColor("#ffffff"));
			layout.setSelected(true);
		}
		else{

			LinearLayout textLayout = (LinearLayout)layout.getChildAt(1);
			TextView tv1 = (TextView)textLayout.getChildAt(0);
			TextView tv2 = (TextView)textLayout.getChildAt(1);
			
			tv1.setTextColor(Color.parseColor("#333333"));
			tv2.setTextColor(Color.parseColor("#666666"));
			
			layout.setSelected(false);
		}
	}
	
	@OnClick(R.id.complete_btn)
	public void onComplete(View view){
		// typeCode stays null until a layout has been tapped.
		if(StringUtils.isEmpty(typeCode)){
			Toast.makeText(context, "请选择角色", Toast.LENGTH_LONG).show();
		}
		else{
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("typeCode", typeCode);
			params.put("phone", phone);
			showDialog("正在处理，请稍候...");
			http.post(SystemConstant.Register.SETUSERTYPE, params,new EFAjaxCallBack<Object>(this){
				@Override
				public void onSuccess(Object t) {
					// The dialog is hidden before the reply is parsed, so it closes even if
					// parsing throws.
					hideDialog();
					super.onSuccess(t);
					JSONObject result = JSONObject.fromObject(t.toString().trim());
					if(result.getBoolean("success")){
						postLogin();
					}
					else{
						Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					hideDialog();
					 super.onFailure(t, errorNo, strMsg);
					 Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * Logs in with the credentials from the intent. Only types C and B open a main screen, but
	 * finish() runs for any successful login, while a failed login leaves this screen open.
	 */
	private void postLogin(){
		new LoginUtil(this, phone, password, new CallbackListener() {
			@Override
			public void callback(Object result) {
				LoginVo loginVo = (LoginVo) result;
				if (loginVo.isSuccess()) {
					String userType = loginVo.getUserType();
					if ("C".equals(userType)){
						Intent intent = new Intent(context,CasherMainV2Activity.class);
						startCleanActivity(intent);
					} 
					else if ("B".equals(userType)) {
						Intent intent = new Intent(context,BossMainActivity.class);
						startCleanActivity(intent);
					}
					finish();
				}
			}
		});
	}
}
