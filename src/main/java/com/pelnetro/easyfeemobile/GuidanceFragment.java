/*
 * One guidance page. It shows the drawable passed in its "resId" argument, and on the page marked
 * isLast it shows a button that leaves guidance. Leaving repeats the boot decision without any
 * wait: saved credentials trigger a login and the screen for the user's type, while missing
 * credentials or a failed login lead to the login screen. Each route starts the target through the
 * host's startCleanActivity and finishes the host, which the cast requires to be a
 * GuidanceActivity.
 */
package com.pelnetro.easyfeemobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LoginUtil;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;
import com.pelnetro.user.core.LoginVo;
import com.pelnetro.user.register.ChooseUserTypeActivity;

import org.apache.commons.lang.StringUtils;

public class GuidanceFragment extends Fragment {

	private GuidanceActivity context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guidance_fragment, container,
				false);
		// The host is stored here because the login callback uses it to start screens and to
		// finish.
		context = (GuidanceActivity) getActivity();
		
		ImageView imgView = (ImageView)view.findViewById(R.id.lead_img);
		TextView textView = (TextView)view.findViewById(R.id.come_in);
		
		Bundle bundle = getArguments();
		// getArguments() returns null when none were set, so every instance needs its arguments. A
		// missing resId reads as 0.
		int resId = bundle.getInt("resId");
		imgView.setBackgroundResource(resId);
		boolean isLast = bundle.getBoolean("isLast",false);
		// Only the last page makes the button visible; on other pages it keeps the visibility
		// given in the layout.
		if(isLast){
			textView.setVisibility(View.VISIBLE);
		}
		
		textView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getIn();
			}
		});
		
		return view;
	}

	private void getIn(){
		SharedPreferences sharedPrefs = EFApplication.getInstance().getShare();
		String phone = sharedPrefs.getString("USER_PHONE", "");
		String pass = sharedPrefs.getString("USER_PASSWORD", "");
		// Both phone and password must be non-empty to log in; if either is empty, the login
		// screen opens.
		if(StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(pass)){
			postLogin(phone,pass);
		}else{
			Intent intent = new Intent(context,LoginActivity.class);
			context.startCleanActivity(intent);
			context.finish();
		}
	}
	private void postLogin(final String phone,final String pass){
		new LoginUtil(context, phone, pass, new CallbackListener(){
			@Override
			public void callback(Object data) {
				LoginVo loginVo = (LoginVo)data;
				if(!loginVo.isSuccess()){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startCleanActivity(intent);
					context.finish();
				}else{
					Intent intent = null;
					String userType = loginVo.getUserType();
					// Uses the same routing as boot: "C" clears temporary data and opens the
					// cashier screen, "B" opens the boss screen, and any other type opens the
					// user-type choice with the credentials attached.
					if("C".equals(userType)){
						EFApplication.getInstance().clearTemp();
						intent = new Intent(context,CasherMainV2Activity.class);
					}else if("B".equals(userType)){
						intent = new Intent(context,BossMainActivity.class);
					}else{
						intent = new Intent(context,ChooseUserTypeActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("password", pass);
					}
					context.startCleanActivity(intent);
					context.finish();
				}
			}
		});
	}
}
