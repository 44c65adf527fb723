/*
 * Invites another person, identified by phone and name, to join the company in one of three roles.
 * onChooseRole keeps userType and the selected state of the three RoleItem views in step. It
 * refuses the cashier or accountant role when isHave finds a group member who already holds code
 * "C" or "A" in the group user list kept by EFApplication. onSend checks the fields, refuses the
 * current user's own account phone, and then posts phone, userType and reciverName behind a
 * progress dialog. The screen closes after a success reply.
 */
package com.pelnetro.user.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.RoleItem;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class InvitationActivity extends BaseActivity{
	@ViewInject(R.id.boss)
	private RoleItem boss;
	@ViewInject(R.id.casher)
	private RoleItem casher;
	@ViewInject(R.id.account)
	private RoleItem account;
	@ViewInject(R.id.role_desc)
	private TextView descView;
	@ViewInject(R.id.phone)
	private EditText phoneView;
	@ViewInject(R.id.reciverName)
	private EditText reciverNameView;
	/**
	 * Holds the role code that onSend posts; onChooseRole overwrites it whenever a role is
	 * accepted.
	 */
	private String userType = "CASHER";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		// Simulates a tap on the boss item so that onChooseRole runs for it, setting userType to
		// "BOSS" and marking that item selected as the starting choice.
		boss.performClick();
	}
	@OnClick(R.id.send)
	public void onSend(View view){
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		String phone = phoneView.getText().toString();
		String reciverName = reciverNameView.getText().toString();
		// StringUtils.isEmpty is true only for null or "", so whitespace-only input passes this
		// check.
		if(StringUtils.isEmpty(phone) || StringUtils.isEmpty(reciverName)){
			Toast.makeText(context, "请将对方姓名及手机号填写完整", Toast.LENGTH_LONG).show();
		} else {
			String selfPhone = EFApplication.getInstance().getUserAccount();
			// This is plain string equality, so the typed phone must match the stored account text
			// exactly to be refused.
			if(phone.equals(selfPhone)){
				Toast.makeText(context, "不能邀请自己", Toast.LENGTH_LONG).show();
			} else {
				params.put("phone", phone);
				params.put("userType", userType);
				params.put("reciverName", reciverName);
				// The dialog is shown before the request; onSuccess hides it before parsing, and
				// onFailure hides it on transport errors.
				showDialog("正在发送，请稍候...");
				http.post(SystemConstant.Register.SENDINVITATION, params, new EFAjaxCallBack<Object>(this){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						hideDialog();
						// Parsing errors, such as a non-JSON body or a missing "success" key, land
						// in the catch block, which shows a retry message and keeps the screen
						// open.
						try {
							JSONObject json = JSONObject.fromObject(t.toString().trim());
							if(!json.getBoolean("success")){
								Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, "邀请成功", Toast.LENGTH_LONG).show();
								finish();
							}
						} catch (Exception e) {
							Toast.makeText(context, "发送失败，请重试 ", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideDialog();
					}
				});
			}
		}
	}
	
	@OnClick({R.id.casher, R.id.account,R.id.boss})
	public void onChooseRole(View view){
		switch (view.getId()) {
			case R.id.casher:
				// On an early return the previous role stays selected and userType is unchanged,
				// because the selection reset below is never reached.
				if(isHave("C")){
					Toast.makeText(context, "公司已有出纳", Toast.LENGTH_SHORT).show();
					return;
				}
				userType = "CASHER";
				descView.setText("邀请出纳使用明算账轻松记录经营收支");
				break;
			case R.id.boss:
				// The boss role is not checked with isHave, so it can always be chosen.
				userType = "BOSS";
				descView.setText("邀请老板使用明算账轻松查看经营收支");
				break;
			case R.id.account:
				if(isHave("A")){
					Toast.makeText(context, "公司已有会计", Toast.LENGTH_SHORT).show();
					return;
				}
				userType = "ACCOUNT";
				descView.setText("邀请会计使用明算账进行账务工作协同");
				break;
			default:
				break;
		}
		// Clearing all three items and then selecting the tapped view keeps exactly one role
		// highlighted, including after the default branch.
		casher.setSelected(false);
		account.setSelected(false);
		boss.setSelected(false);
		view.setSelected(true);
	}

	/**
	 * The parameter shadows the userType field, so only the passed code ("C" or "A") is compared.
	 * The method returns false when the group list is null or empty; otherwise it returns true on
	 * the first entry whose userType.code matches.
	 */
	private boolean isHave(String userType){
		JSONArray dataRow = EFApplication.getInstance().getGroupUsers();
		if(dataRow != null){
			for (int i = 0; i < dataRow.size(); i++) {
				JSONObject obj = dataRow.getJSONObject(i);
				String code = obj.getJSONObject("userType").getString("code");
				if(code.equals(userType)) {
					return true;
				}
			}
		}
		return false;
	}
}
