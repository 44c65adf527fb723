/*
 * Lets the user create an account: onCreate requests the account types from the server, fills a
 * spinner with their names and keeps the raw JSON array next to them, so a spinner position also
 * indexes the chosen type's id. Pressing submit checks the name and the network, then posts the
 * name, the initial amount and the selected type id. On a successful reply the new account is
 * appended to the account array cached by MainDataUtil and the screen closes. Otherwise the
 * server's msg or a timeout message is shown.
 */
package com.pelnetro.company.core;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.NetWorkUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class AccountAddActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText name;

	@ViewInject(R.id.et_amount)
	private EditText amount;

	@ViewInject(R.id.sp_ccount_type)
	private Spinner accountTypes;

	/**
	 * Spinner labels, one per entry of typeListData and in the same order, so a spinner position
	 * is also an index into typeListData.
	 */
	private List<String> typeList;
	private JSONArray typeListData;
	
	/**
	 * Index of the selected spinner row, which submitData uses to look up the chosen type's id; 0
	 * matches the spinner's first row before any selection event arrives.
	 */
	private int typePostion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add);
		typeList = new ArrayList<String>();
		initData();
		initListener();
	}
	
	private void initListener(){
		accountTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				typePostion = position;				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	@OnClick(R.id.btn_submit)
	public void submit(View v) {
		// The name is trimmed only for this check, so a name of only spaces is refused, while
		// submitData sends the untrimmed text.
		if(StringUtils.isEmpty(name.getText().toString().trim())){
			Toast.makeText(context, "账户名不能为空!", Toast.LENGTH_LONG).show();
		}else{
			if (!NetWorkUtil.isConnect(this)) {
				Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
			} else {
				// submitData shows the progress dialog before building its parameters, so an
				// exception thrown synchronously here must hide the dialog again.
				try {
					submitData();
				} catch (Exception e) {
					hideDialog();
					LogUtil.e(this, e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void submitData() {
		showDialog("正在保存，请稍候...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		String name = this.name.getText().toString();
		params.put("name", name);
		
		String amount = this.amount.getText().toString();
		
		// An empty amount field is sent as "0", so an account can be created without typing an
		// opening amount.
		if(StringUtils.isEmpty(amount)){
			amount = "0";
		}
		params.put("initialAmount", amount);
		// typeListData is filled by the request in getAccountType; the spinner position picks the
		// matching JSON object, e.g. position 1 sends the id of the second type returned.
		JSONObject jo = typeListData.getJSONObject(typePostion);
		params.put("typeId", jo.getString("id"));

		http.post(SystemConstant.ScanConstant.URL_ACCOUNT_ADD, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				// The reply is read as a JSON object with a boolean success, a data object on
				// success and a msg string otherwise.
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {
					JSONObject data = res.getJSONObject("data");
					// The cached entry is built from four fields of the returned account, appended
					// to the end of MainDataUtil's account array, and the whole array is then
					// written back as a string.
					JSONObject item = new JSONObject();
					item.put("initialAmount", data.getDouble("initialAmount"));
					item.put("name", data.getString("name"));
					item.put("id", data.getString("id"));
					item.put("balanceAmount", data.getString("balanceAmount"));
					JSONArray jsonArray = MainDataUtil.getInstance(context).getAccountData();
					jsonArray.add(item);
					MainDataUtil.getInstance(context).updateAccountData(jsonArray.toString());
					Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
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
	
	private void initData() {
		try {
			getAccountType();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
		}
	}
	
	/**
	 * Without a network only a toast is shown and the spinner stays empty; otherwise the type list
	 * is requested once per onCreate.
	 */
	private void getAccountType() {
		if (!NetWorkUtil.isConnect(this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			showDialog("");
			FinalHttp http = new EFFinalHttp();
			http.get(SystemConstant.ScanConstant.URL_ACCOUNT_TYPE_LIST, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject result = JSONObject.fromObject(t.toString().trim());
					if (result.getBoolean("success")) {
						// Each type object needs a name, which is shown, and an id, which is sent
						// on submit. A reply without success leaves the spinner with no adapter
						// and shows no message.
						typeListData = result.getJSONArray("data");
						if (typeListData != null && typeListData.size() > 0) {
							for (int i = 0; i < typeListData.size(); i++) {
								JSONObject json = typeListData.getJSONObject(i);
								typeList.add(json.getString("name"));
							}
							ArrayAdapter<String> adpter = new ArrayAdapter<String>(AccountAddActivity.this,
									android.R.layout.simple_spinner_dropdown_item, typeList);
							accountTypes.setAdapter(adpter);
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
					Toast.makeText(context, "操作超时,请稍后再试!", Toast.LENGTH_LONG).show();
				}

			});
		}
	}
	
	@OnClick(R.id.layout_choose_spinner)
	public void onChooseType(View v){
		// Lets a tap on the surrounding layout open the spinner's dropdown.
		accountTypes.performClick();
	}
}
