/*
 * Shows the user's accounts in a list. The user can pick one, which is returned to the caller, or
 * mark one as the default on the server. Each onResume reloads the list from the server into
 * listData. The same array is cached through MainDataUtil and is the backing store that
 * MyListAdapter reads for every row. The title bar's right button switches the isSetDefault mode.
 * In that mode row taps do nothing, and each row shows a control that calls setDefaultAccount.
 * When the needPjdz extra is true, a local entry with id "-1" is put at index 0. The adapter draws
 * that entry with its own bare layout.
 */
package com.pelnetro.company.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.NetWorkUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class AccountListV2Activity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private CommonHead titleView;

	@ViewInject(R.id.lv_account)
	private ListView accountListView;

	@ViewInject(R.id.creat_account)
	private Button createAccount;
	/**
	 * Created in initListView and redrawn with notifyDataSetChanged whenever listData,
	 * isSetDefault or defaultAccountId changes.
	 */
	private MyListAdapter adapter;
	/**
	 * Replaced wholesale by each successful fetch; the adapter reads this field on every call, so
	 * a reassignment plus a notify is enough to refresh.
	 */
	private JSONArray listData = new JSONArray();
	private boolean needPjdz = false;
	/**
	 * Id of the account the caller has already chosen; the matching row's selected image is drawn
	 * as selected.
	 */
	private String accountId;
	private String defaultAccountId = "";
	private boolean isSetDefault = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_list_v2);
		// Flips between picking mode and set-default mode; the notify rebinds every row so the
		// set-default control and the selected image swap visibility.
		titleView.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSetDefault) {
					titleView.setRightTitle("设置默认");
					isSetDefault = false;
					adapter.notifyDataSetChanged();
				} else {
					titleView.setRightTitle("取消设置");
					isSetDefault = true;
					adapter.notifyDataSetChanged();
				}
			}
		});
		needPjdz = getIntent().getBooleanExtra("needPjdz", false);
		if(needPjdz){
			titleView.setTitle("收款方式");
		}
		accountId = getIntent().getStringExtra("accountId");
		// Compared with each row id in getView to show the default badge.
		defaultAccountId = EFApplication.getInstance().getDefaultAccountId();
		initListView();

	}

	// 初始化listView.
	private void initListView() {
		adapter = new MyListAdapter();
		accountListView.setAdapter(adapter);
		accountListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps are ignored in set-default mode. Otherwise the launching intent is
						// reused, so the result carries the caller's own extras plus the row's id
						// and name. With needPjdz, tapping position 0 returns id "-1".
						if (!isSetDefault) {
							Intent intent = getIntent();
							JSONObject data = listData.getJSONObject(position);
							intent.putExtra("id",data.getString("id"));
							intent.putExtra("name",data.getString("name"));
							setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
							AccountListV2Activity.this.finish();
						}
					}
				});
		// 创建新账号
		createAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountListV2Activity.this,
						AccountAddActivity.class);
				// Started without expecting a result; the new account appears because onResume
				// fetches the list again on return.
				startActivity(intent);
			}
		});
	}

	// 设置默认
	private void setDefaultAccount(final String id, final String name) {
		if (!NetWorkUtil.isConnect(this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			// The dialog is hidden in both the success and failure callbacks.
			showDialog("正在处理,请稍候...");
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("accountId", id);
			String url = SystemConstant.UserConstant.RESET_DEFAULT_ACCOUNT;
			http.post(url, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject res = JSONObject.fromObject(t.toString());
							hideDialog();
							// On success the application-wide default, the local copy used by
							// getView, and the mode are all updated before the list is redrawn.
							if (res.getBoolean("success")) {
								EFApplication.getInstance().setDefaultAccountId(id);
								EFApplication.getInstance().setDefaultAccountName(name);
								defaultAccountId = id;
								titleView.setRightTitle("设置默认");
								isSetDefault = false;
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(context, res.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideDialog();
							Toast.makeText(context, "操作超时,请稍候再试!",
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	// 获取账户列表数据
	private void getAccountList() {
		if (!NetWorkUtil.isConnect(this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			showDialog("正在获取数据,请稍候...");
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			String url = SystemConstant.ScanConstant.URL_ACCOUNT_LIST;
			http.get(url, params,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject res = JSONObject.fromObject(t.toString());
							hideDialog();
							if (res.getBoolean("success")) {
								listData = res.getJSONArray("data");
								// The cache is written before the synthetic entry is inserted, so
								// it holds only the server's accounts.
								MainDataUtil.getInstance(context).updateAccountData(listData.toString());
								if(needPjdz){
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("id", "-1");
									jsonObj.put("name", "票据抵账");
									jsonObj.put("balanceAmount", 0);
									jsonObj.put("initialAmount", 0);
									JSONObject type = new JSONObject();
									type.put("code","1");
									jsonObj.put("accountType", type);
									// Inserting at index 0 is what makes the adapter's "needPjdz
									// && position == 0" branch match this entry.
									listData.add(0, jsonObj);
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(context, res.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideDialog();
							Toast.makeText(context, "操作超时,请稍候再试!",
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including the first one after onCreate, so the list is never
			// loaded in onCreate.
			getAccountList();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}

	}

	// 帐号列表
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they shift when the synthetic entry is present.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// The synthetic entry gets a freshly inflated row with no ViewHolder tag and its
			// balance section hidden. This is why the other branch must check getTag() for null
			// before reusing a view.
			if(needPjdz && position ==0){
				rowView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.account_list_item_v2, null);
				LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.ll_remain);
				layout.setVisibility(View.GONE);
			}else{
				final ViewHolder holder;
				// the recycled first row of the bill entry carries no holder
				if (convertView == null || convertView.getTag() == null) {
					rowView = ((LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.account_list_item_v2, null);
					holder = new ViewHolder();
					holder.nameView = (TextView) rowView
							.findViewById(R.id.account_name);
					holder.remainAmountView = (TextView) rowView
							.findViewById(R.id.remain_amount);
					holder.setDefault = (TextView) rowView
							.findViewById(R.id.set_defualt);
					holder.selected = (ImageView) rowView
							.findViewById(R.id.selected);
					holder.accountDefault = (TextView) rowView
							.findViewById(R.id.account_default);
					rowView.setTag(holder);
				} else {
					holder = (ViewHolder) rowView.getTag();
				}
				final JSONObject item = listData.getJSONObject(position);
				final String id = item.getString("id");
				final String name = item.getString("name");
				holder.nameView.setText(name);
				// balanceAmount is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException here.
				holder.remainAmountView.setText(SystemUtil.formatDouble(Double.parseDouble(item
						.getString("balanceAmount"))));
	
				if (isSetDefault) {
					holder.setDefault.setVisibility(View.VISIBLE);
					holder.selected.setVisibility(View.GONE);
					// The listener is reattached on every bind so a recycled row acts on its
					// current account, not the one it first showed.
					holder.setDefault.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							setDefaultAccount(id, name);
						}
					});
				} else {
					holder.selected.setVisibility(View.VISIBLE);
					holder.setDefault.setVisibility(View.GONE);
				}
				// When no accountId extra was passed, the field is null and no row is marked
				// selected.
				if(id.equals(accountId)){
					holder.selected.setSelected(true);
				}else{
					holder.selected.setSelected(false);
				}
				if (defaultAccountId.equals(id)) {
					holder.accountDefault.setVisibility(View.VISIBLE);
				} else {
					holder.accountDefault.setVisibility(View.GONE);
				}
			}

			return rowView;
		}
		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public TextView nameView;
			public TextView remainAmountView;
			public TextView setDefault;
			public TextView accountDefault;
			public ImageView selected;
		}

	}

	

}
