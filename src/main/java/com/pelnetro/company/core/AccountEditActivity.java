/*
 * Shows one account, received as a JSON string extra, and lets the user rename it, change its
 * initial amount or delete it. onCreate fills the views and stores the id, both amounts and the
 * list position, which the delete and save paths read later. Delete, from the title bar's right
 * button, is offered only when the initial and balance amounts are equal and needs a confirmation.
 * A successful delete removes the entry at that position from MainDataUtil's cached account array.
 * Save posts id, name and initial amount and closes the screen on success.
 */
package com.pelnetro.company.core;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class AccountEditActivity extends BaseActivity {

	@ViewInject(R.id.et_amount)
	private EditText amountView;

	@ViewInject(R.id.remain_amount)
	private TextView remainAmountView;

	@ViewInject(R.id.et_name)
	private EditText nameView;

	@ViewInject(R.id.sp_ccount_type)
	private TextView typeView;

	@ViewInject(R.id.choose_type)
	private ImageView chooseView;

	@ViewInject(R.id.titlebar)
	private CommonHead titleView;

	/**
	 * Both amounts come from the passed JSON; deletion is allowed only while they are equal.
	 */
	private double initialAmount = 0d;
	private double balanceAmount = 0d;
	private String id = "";
	/**
	 * Index of this account in the account array cached by MainDataUtil; postDel removes the entry
	 * at this index, so it must match that array's order. It defaults to 0 when the extra is
	 * absent.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_edit);
		titleView.setTitle("账户详情");

		// The data extra must be a JSON object with name, initialAmount, balanceAmount, id and an
		// accountType object holding a code.
		String data = getIntent().getStringExtra("data");
		position = getIntent().getIntExtra("position", 0);

		JSONObject json = JSONObject.fromObject(data);

		nameView.setText(json.getString("name"));
		// Amounts are parsed from their string form and reformatted by SystemUtil.noCommaDouble
		// for editing and display.
		amountView.setText(SystemUtil.noCommaDouble(Double.parseDouble(json.getString("initialAmount"))));
		remainAmountView.setText(SystemUtil.noCommaDouble(Double.parseDouble(json.getString("balanceAmount"))));
		balanceAmount = json.getDouble("balanceAmount");
		initialAmount = json.getDouble("initialAmount");
		JSONObject typeJson = json.getJSONObject("accountType");
		String type = typeJson.getString("code");

		amountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 得到焦点
					String txt = amountView.getText().toString();
					if (StringUtils.isEmpty(txt) || NumberUtils.toDouble(txt) == 0d) {
						amountView.setText("");
					}
				}
			}
		});

		id = json.getString("id");
		// Code "1" shows the cash label and any other code shows the bank label. The type is only
		// displayed here, and update never sends it.
		String s = type.equals("1") ? "现金" : "银行";
		typeView.setText(s);

		titleView.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exact double comparison: initial 100 with balance 80 refuses deletion, while 100
				// with 100 opens the confirmation dialog, whose confirm button calls postDel.
				if (initialAmount != balanceAmount) {
					Toast.makeText(AccountEditActivity.this, "该账户已发生业务,不允许删除!", Toast.LENGTH_LONG).show();
				} else {
					SystemUtil.showConfirmDialog(context, "删除账户", "账户一旦删除将无法恢复！确认要删除么?", "确定", new CallbackListener() {

						@Override
						public void callback(Object o) {
							postDel(id);
						}
					}, "取消", null);
				}
			}
		});
	}

	private void postDel(String id) {
		showDialog("正在删除，请稍候...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("accountId", id);

		http.post(SystemConstant.ScanConstant.URL_ACCOUNT_DEL, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				// The server's msg is shown whether or not the deletion succeeded; only on success
				// is the cached array shortened and the screen closed.
				Toast.makeText(AccountEditActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
				if (res.getBoolean("success")) {
					MainDataUtil mUtil = MainDataUtil.getInstance(context);
					JSONArray arr = mUtil.getAccountData();
					arr.remove(position);
					mUtil.updateAccountData(arr.toString());
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
				Toast.makeText(AccountEditActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	@OnClick(R.id.btn_save)
	public void onSave(View v) {
		update();
	}

	private void update() {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		String name = nameView.getText().toString();
		// Validation runs before showDialog, so an empty name returns with no dialog to dismiss.
		// The check does not trim, so a name of only spaces is sent.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(context, "请输入账户名", Toast.LENGTH_LONG).show();
		} else {
			params.put("name", name);
			String amount = amountView.getText().toString();
			// An empty amount is sent as "0".
			if (StringUtils.isEmpty(amount)) {
				amount = "0";
			}
			params.put("initialAmount", amount);

			showDialog("正在保存，请稍候...");

			http.post(SystemConstant.ScanConstant.URL_ACCOUNT_UPDATE, params, new EFAjaxCallBack<Object>(AccountEditActivity.this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject res = JSONObject.fromObject(t.toString());
					if (res.getBoolean("success")) {
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
