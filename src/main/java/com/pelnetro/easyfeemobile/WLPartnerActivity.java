/*
 * Lists partner balances for one account type, taken from the "type" extra, with a total amount at
 * the top. getList runs on resume, on pull-to-refresh and on a tap of the empty box. It fetches
 * the statistics, replaces datas, and switches between the list and the empty box. The type also
 * sets the title and wlIndex, which is 1 for the two borrow types and 0 for the others. Tapping a
 * row opens the detail screen with that row's values and these settings.
 */
package com.pelnetro.easyfeemobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetro.company.core.WLPartnerDetailActivity;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.rlist.RListView;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class WLPartnerActivity extends BaseActivity{
	
	@ViewInject(R.id.listView)
	private RListView listView;
	
	@ViewInject(R.id.empty_list_box)
	private View emptyBoxView;

	@ViewInject(R.id.titlebar)
	CommonHead head;

	@ViewInject(R.id.wl_type)
	private TextView typeView;
	
	private MyAdapter adapter;
	
	@ViewInject(R.id.tv_totalAmount)
	TextView totalAmount;

	
	/**
	 * Rows the adapter reads. Each successful getList refills this same array in place.
	 */
	private JSONArray datas = new JSONArray();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlpartner);
		// Switching on a null string throws NullPointerException, so callers must supply "type".
		accountType = getIntent().getStringExtra("type");
		bossFlag = getIntent().getBooleanExtra("bossFlag", false);
		
		// An unrecognised type leaves typeName null and wlIndex at 0.
		switch (accountType) {
		case "BORROW_IN":
			wlIndex =1;
			typeName = "借入款";
			break;
		case "MUST_EXPENSE":
			typeName = "应付货款";
			break;
		case "MUST_INCOME":
			typeName = "应收货款";
			break;
		case "BORROW_OUT":
			wlIndex =1;
			typeName = "借出款";
			break;
		default:
			break;
		}	
		
		setText();
		initListView();
		addEvent();
	}
	
	private void initListView() {
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WLPartnerActivity.this, WLPartnerDetailActivity.class);
				// Item positions are one past the datas index: position 1 opens datas[0].
				JSONObject jsonObj = datas.getJSONObject(position-1);
				intent.putExtra("id", jsonObj.getString("id"));
				intent.putExtra("accountType", accountType);
				intent.putExtra("typename", typeName);
				intent.putExtra("amount", jsonObj.getString("amount"));
				intent.putExtra("name", jsonObj.getString("name"));	
				intent.putExtra("wlIndex", wlIndex);
				intent.putExtra("bossFlag", bossFlag);
				startActivity(intent);
			}

		});
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This also runs on the first resume after onCreate, which is what performs the initial
		// load.
		getList();
	}
	public void getList() {
		showDialog("正在获取统计数据...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", accountType);
		
		http.get(SystemConstant.ScanConstant.URL_GET_BORROW_V2, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				
				// The screen changes only when success is true and data is non-empty; in other
				// cases only the dialog is hidden.
				if(res.getBoolean("success")){
					String dataStr = res.getString("data");
					if(!SystemUtil.isnull(dataStr))	{
						JSONObject obj=res.getJSONObject("data");
						totalAmount.setText(SystemUtil.formatDouble(obj.getDouble("amount")));
						// Clearing and then adding keeps the array the adapter reads, so
						// notifyDataSetChanged shows the new rows.
						datas.clear();
						JSONArray array = obj.getJSONArray( "statList");
						datas.addAll(array);
						Log.d("",obj.toString());
						Log.d("",datas.toString());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						
						// With zero rows, the empty box replaces the list, and tapping it reloads.
						if(datas.size()>0){
							emptyBoxView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);						
						}else{
							emptyBoxView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);	
						}
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure, the rows already shown stay on screen; only the refresh indicator
				// and the dialog are ended.
				listView.onRefreshComplete();
				hideDialog();
			}
		});
	}
	
	private void setText() {
		head.setTitle(typeName);
	}
	
	private void addEvent(){
		emptyBoxView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					getList();
				}
		});
	}
	
	/**
	 * These four fields are set in onCreate from the intent and the type, and are passed to the
	 * detail screen.
	 */
	private String accountType;
	private String typeName;
	private boolean bossFlag = false;
	/**
	 * 1 for BORROW_IN and BORROW_OUT, otherwise 0.
	 */
	private int wlIndex =0;
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row object; getView reads datas directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view reuses the ViewHolder kept in its tag, so findViewById runs only
			// when a row view is first inflated.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.wl_detail_listitem, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = datas.getJSONObject(position);

			// The amount is read as a double and formatted for display, the same way as the total
			// above the list.
			String amount = SystemUtil.formatDouble(item.getDouble(
					"amount"));
			String name = item.getString("name");

			holder.tvName.setText(name);
			holder.tvAmount.setText(amount);
			
			return convertView;
		}

		public class ViewHolder {
			public TextView tvName;
			public TextView tvAmount;
		}
	}

}
