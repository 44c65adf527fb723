/*
 * Lists the user's accounts, reloading them from the server on every onResume and writing the
 * server's array to MainDataUtil's cache. When started with needPjdz true, a placeholder entry is
 * put at the top of the list and drawn with a separate layout. Tapping a row finishes the screen
 * with that row's id and name as the result, and the title bar's right button opens
 * AccountAddActivity. MyListAdapter reads listData directly and groups consecutive accounts of the
 * same type code under one header.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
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

public class AccountListActivity extends BaseActivity {
	@ViewInject(R.id.lv_account)
	private ListView accountListView;

	@ViewInject(R.id.titlebar)
	private CommonHead titleView;

	/**
	 * Rows shown by MyListAdapter, replaced on each successful load; in needPjdz mode index 0 is
	 * the inserted placeholder, not a server account.
	 */
	private JSONArray listData = new JSONArray();

	private MyListAdapter adapter;

	private boolean needPjdz = false; // 是否需要票据抵账的方式，0为票据抵账方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_account);
		needPjdz = getIntent().getBooleanExtra("needPjdz", false);

		if (needPjdz) {
			titleView.setTitle("收款方式");
		}

		initListView();

	}

	private void initListView() {
		adapter = new MyListAdapter();
		accountListView.setAdapter(adapter);

		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 返回数据
				Intent data = getIntent();
				// Positions map one to one onto listData, so in needPjdz mode tapping the first
				// row returns id "-1". The launching intent itself is reused as the result data,
				// with the id and name extras added.
				JSONObject dataJson = listData.getJSONObject(position);
				data.putExtra("id", dataJson.getString("id"));
				data.putExtra("name", dataJson.getString("name"));
				setResult(BaseFrameActivity.RESULT_CODE_OK, data);
				finish();
			}
		});

		titleView.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No result is requested; the new account appears because onResume reloads the
				// list when this screen is shown again.
				Intent intent = new Intent(AccountListActivity.this, AccountAddActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getAccountList() {
		if (!NetWorkUtil.isConnect(this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			showDialog("");
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t.toString());
					hideDialog();
					if (res.getBoolean("success")) {
						listData = res.getJSONArray("data");
						// The cache is written before the placeholder is inserted, so this path
						// only ever stores the server's accounts in MainDataUtil.
						MainDataUtil.getInstance(context).updateAccountData(listData.toString());
						if (needPjdz) {
							// The placeholder has id "-1", zero amounts and type code "1", giving
							// it the same shape as a server account, so code that reads a row's
							// fields works on it too.
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("id", "-1");
							jsonObj.put("name", "票据抵账");
							jsonObj.put("balanceAmount", 0);
							jsonObj.put("initialAmount", 0);
							JSONObject type = new JSONObject();
							type.put("code", "1");
							jsonObj.put("accountType", type);
							listData.add(0, jsonObj);
						}
						adapter.notifyDataSetChanged();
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

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen returns to
		// the foreground, e.g. after AccountAddActivity finishes. Only exceptions thrown
		// synchronously while starting the request are caught.
		try {
			getAccountList();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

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
			// Row ids are just positions, since server ids are strings.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// 票据抵账
			if (needPjdz && position == 0) {
				// The placeholder row uses its own layout, inflated anew on every call and left
				// without a ViewHolder tag; no fields of its entry are bound to it.
				LayoutInflater listContainer = (LayoutInflater) AccountListActivity.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = listContainer.inflate(R.layout.account_list_item, null);
			} else {
				// a recycled row from the first item carries no holder
				if (convertView == null || convertView.getTag() == null) {
					LayoutInflater listContainer = (LayoutInflater) AccountListActivity.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = listContainer.inflate(R.layout.manage_account_list_item, null);
					viewHolder = new ViewHolder();
					viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_name);
					viewHolder.initAmountView = (TextView) convertView.findViewById(R.id.init_amount);
					viewHolder.typeView = (TextView) convertView.findViewById(R.id.account_type);
					viewHolder.remainAmountView = (TextView) convertView.findViewById(R.id.remain_amount);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				JSONObject item = listData.getJSONObject(position);
				JSONObject type = item.getJSONObject("accountType");
				String code = type.getString("code");

				// The type header is always shown on the first real account row, position 0, or 1
				// when the placeholder takes 0, and otherwise only when the code differs from the
				// row above. With needPjdz and codes placeholder, 1, 1, 2, row 1 shows cash, row 2
				// hides its header and row 3 shows bank. Only adjacent rows are compared.
				if (position > (needPjdz ? 1 : 0)) {
					JSONObject preItem = listData.getJSONObject(position - 1);
					JSONObject preType = preItem.getJSONObject("accountType");
					String preCode = preType.getString("code");
					// Visibility is set in every branch because a recycled row may still carry
					// GONE or VISIBLE from the position it showed before.
					if (code.equals(preCode)) {
						viewHolder.typeView.setVisibility(View.GONE);
					} else {
						viewHolder.typeView.setVisibility(View.VISIBLE);
						String s = code.equals("1") ? "现金" : "银行";
						viewHolder.typeView.setText(s);
					}
				} else {
					viewHolder.typeView.setVisibility(View.VISIBLE);
					String s = code.equals("1") ? "现金" : "银行";
					viewHolder.typeView.setText(s);
				}

				// The name's background follows the same code: "1" gets the cash drawable,
				// anything else the bank drawable.
				if (code.equals("1")) {
					viewHolder.nameView.setBackgroundResource(R.drawable.account_cash_radius_top);
				} else {
					viewHolder.nameView.setBackgroundResource(R.drawable.account_bank_radius_top);
				}

				viewHolder.nameView.setText(item.getString("name"));
				// Amounts are read as strings and parsed, so a number or a numeric string in the
				// JSON both display; SystemUtil.formatDouble produces the shown text.
				viewHolder.initAmountView.setText(SystemUtil.formatDouble(Double.parseDouble(item.getString("initialAmount"))));
				viewHolder.remainAmountView.setText(SystemUtil.formatDouble(Double.parseDouble(item.getString("balanceAmount"))));
			}
			return convertView;
		}

		/**
		 * Holds the four text views of an account row so a reused row skips findViewById.
		 */
		public class ViewHolder {
			public TextView nameView;
			public TextView initAmountView;
			public TextView remainAmountView;
			public TextView typeView;
		}
	}
}
