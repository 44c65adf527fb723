/*
 * Shows the signed-in user's money accounts in a list and opens screens to add a new account or
 * edit a tapped one. Every time the activity comes to the front, onResume calls getAccountList,
 * which downloads the account list. On success, the result replaces listData and is handed to
 * MainDataUtil, and the adapter is told to redraw. MyListAdapter and the click handler both read
 * listData at the moment they run, so a tapped row and the row drawn at that position refer to the
 * same JSON object.
 */
package com.pelnetro.maindata;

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

import com.pelnetro.company.core.AccountAddActivity;
import com.pelnetro.company.core.AccountEditActivity;
import com.pelnetro.core.base.BaseActivity;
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

/**
 * 账户管理
 */
public class ManageAccountActivity extends BaseActivity {
	
	@ViewInject(R.id.titlebar)
	private CommonHead titleView;
	
	@ViewInject(R.id.lv_account)
	private ListView accountListView;
	
	/**
	 * Server rows, one JSON object per account, each with "accountType.code", "name",
	 * "initialAmount" and "balanceAmount". Starts empty so the adapter reports zero rows before
	 * the first response.
	 */
	private JSONArray listData = new JSONArray();
	
	private MyListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_account);
		titleView.setTitle("账户管理");
		initListView();
	}
	/**
	 * Must run after setContentView, because it uses the injected views. It wires the adapter, row
	 * taps and the title bar's right button.
	 */
	private void initListView(){
		adapter = new MyListAdapter();
		accountListView.setAdapter(adapter);
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, AccountEditActivity.class);
				// The edit screen receives the whole account as JSON text plus its list position,
				// not just an id.
				intent.putExtra("data", listData.getJSONObject(position).toString());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		titleView.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManageAccountActivity.this,AccountAddActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * When there is no network, only a toast is shown and listData keeps its previous rows.
	 */
	private void getAccountList(){
		if (!NetWorkUtil.isConnect(ManageAccountActivity.this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(ManageAccountActivity.this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					// The response is expected to be {"success": boolean, "data": [...]} on
					// success or {"success": false, "msg": ...} on a server-side refusal.
					JSONObject res = JSONObject.fromObject(t.toString());
					if (res.getBoolean("success")) {
						// The field is replaced instead of appended to, so the adapter sees the
						// new list on the following notifyDataSetChanged.
						listData = res.getJSONArray("data");
						MainDataUtil.getInstance(context).updateAccountData(listData.toString());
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
	/**
	 * Reloading here rather than in onCreate means changes made in the add or edit screens appear
	 * once the user returns. Exceptions thrown while setting up the request are logged and
	 * reported with the same timeout toast.
	 */
	@Override
	public void onResume(){
		super.onResume();
		try {
			getAccountList();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}
	
	private class MyListAdapter extends BaseAdapter{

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
			
			return position;
		}

		/**
		 * The type label works as a group header: it is shown only when a row's type code differs
		 * from the row above. For example, codes [1, 1, 2] show "现金" on row 0, hide the label on
		 * row 1 and show "银行" on row 2.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.manage_account_list_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.account_name);
				holder.initAmountView = (TextView) convertView.findViewById(R.id.init_amount);
				holder.typeView = (TextView) convertView.findViewById(R.id.account_type);
				holder.remainAmountView = (TextView) convertView.findViewById(R.id.remain_amount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = listData.getJSONObject(position);
			String type = item.getJSONObject("accountType").getString("code");
			// Row 0 has no predecessor, so its label is always visible. The visibility is set on
			// every call because recycled views carry the previous row's state.
			if(position>0){
				String preType = listData.getJSONObject(position-1).getJSONObject("accountType").getString("code");
				if(type.equals(preType)){
					holder.typeView.setVisibility(View.GONE);
				}else{
					holder.typeView.setVisibility(View.VISIBLE);
					String typeName = "";
					// Any code other than "1", including unexpected ones, is labelled as bank.
					if(type.equals("1")){
						typeName = "现金";
					}else{
						typeName = "银行";
					}
					holder.typeView.setText(typeName);
				}
			}else{
				holder.typeView.setVisibility(View.VISIBLE);
				String s = type.equals("1")?"现金":"银行";
				holder.typeView.setText(s);
			}
			// The name's rounded top background follows the same cash/bank split as the label.
			if(type.equals("1")){
				holder.nameView.setBackgroundResource(R.drawable.account_cash_radius_top);
			}else{
				holder.nameView.setBackgroundResource(R.drawable.account_bank_radius_top);
			}
			holder.nameView.setText(item.getString("name"));
			// Both amounts arrive as strings and go through Double.parseDouble before formatting.
			// A missing or non-numeric value throws here.
			holder.initAmountView.setText(SystemUtil.formatDouble(Double.parseDouble(item.getString("initialAmount"))));
			holder.remainAmountView.setText(SystemUtil.formatDouble(Double.parseDouble(item.getString("balanceAmount"))));
			return convertView;
		}
		
		public class ViewHolder {
			public TextView nameView,initAmountView,typeView,remainAmountView;
		}
	};

}
