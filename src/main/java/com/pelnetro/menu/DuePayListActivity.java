/*
 * Shows the user's products fetched from the server as a list of rows, each with the product name,
 * its end time (or a not-bought label), its expire time and a buy or renew button. onCreate wires
 * the header, attaches the adapter to the still-empty productList and then starts the request. The
 * request callback replaces productList and notifies the adapter, which reads that field directly,
 * so the field is the state shared by the fetch, the adapter and the click handler. Tapping a
 * row's button opens RenewPayActivity with that row's product fields.
 */
package com.pelnetro.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.sale.core.OrderOperateActivity;
import com.pelnetro.sale.core.RenewPayActivity;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class DuePayListActivity extends BaseActivity implements OnClickListener {
	
	@ViewInject(R.id.due_list)
	private ListView dueList;
	
	@ViewInject(R.id.ch_head)
	private CommonHead head;
	
	/**
	 * Reads productList from the enclosing activity on every call, so replacing the field and
	 * calling notifyDataSetChanged is how new data reaches the list.
	 */
	private MyListAdapter adapter;
	private String[] due_time = {"1天到期", "2天到期", "3天到期", "4天到期", "5天到期"};
	private String[] have_time = {"1", "2", "3", "4", "5"};
	/**
	 * Row background colours, handed out in turn to newly inflated rows.
	 */
	private String[] colorGroup = {"#55c0ea", "#71afe0", "#68c9c0", "#f3ca7b", "#f3a97a"};
	/**
	 * Index into colorGroup of the next colour; it moves only when a row view is inflated, not
	 * when one is recycled, so colours follow inflation order rather than list position.
	 */
	private int background = 0;
	/**
	 * Starts empty so getCount returns 0 until the response arrives.
	 */
	private JSONArray productList = new JSONArray();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_due_list);
		
		// Left header button simply closes this screen.
		head.setLeftClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Right header button opens OrderOperateActivity.
		head.setRightClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DuePayListActivity.this, OrderOperateActivity.class);
				startActivity(intent);
			}
		});
		head.showRightTitle(false);
		// The adapter is attached before the request starts so the callback's notifyDataSetChanged
		// has a list to refresh.
		initListView();
		getProductList();
	}

	private void initListView() {
		adapter = new MyListAdapter(this);
		dueList.setAdapter(adapter);
	}
	
	private void getProductList(){
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		showDialog("正在获取数据,请稍候...");
		// GET with no parameters; the progress dialog shown just above is hidden in both
		// callbacks.
		http.get(SystemConstant.ScanConstant.URL_PRODUCT_LIST, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				hideDialog();
				super.onSuccess(t);
				// When "success" is false the old list stays as it is and nothing is shown to the
				// user.
				JSONObject res = JSONObject.fromObject(t.toString());
				if(res.getBoolean("success")){
					productList = res.getJSONArray("data");
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(DuePayListActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				hideDialog();
			}
		});
	}
	
	private class MyListAdapter extends BaseAdapter{
		private Context context;
		
		public MyListAdapter(Context context) {
			this.context = context;
		}

		// the last product is not listed
		public int getCount() {
			// Example: 5 products give 4 rows; an empty array gives 0.
			return productList.size()>0?productList.size()-1:productList.size();
		}

		public Object getItem(int position) {
			return productList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds one row from the product at the same index in productList.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject item = productList.getJSONObject(position);
			boolean buyFlag = item.getBoolean("buyFlag");
			ViewHolder holder;
			// Only freshly inflated views get a background colour and a holder; recycled views
			// keep the colour they were given.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.due_list_item, null);
				GradientDrawable gd = (GradientDrawable)convertView.getBackground();
				gd.setColor(Color.parseColor(colorGroup[background]));
				// Example: with 5 colours the sixth inflated row wraps back to index 0.
				background = (background+1)%colorGroup.length;
				holder = new ViewHolder();
				holder.dueTime = (TextView)convertView.findViewById(R.id.due_time);
				holder.dueType = (TextView)convertView.findViewById(R.id.due_type);
				holder.haveTime = (TextView)convertView.findViewById(R.id.have_time);
				holder.btn = (TextView)convertView.findViewById(R.id.due_pay);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.dueType.setText((String)item.get("name"));
			holder.dueTime.setText((String)(buyFlag?item.get("endTime"):"未购买"));
			holder.haveTime.setText(String.valueOf(item.get("expireTime")));
			holder.btn.setText(buyFlag?"续费":"购买");
			// All buttons share the activity as listener, so the row position is stored in the tag
			// for onClick to read back.
			holder.btn.setTag(position);
			holder.btn.setOnClickListener(DuePayListActivity.this);
			return convertView;
		}
		
		public class ViewHolder {
			public TextView dueTime;
			public TextView dueType;
			public TextView haveTime;
			public TextView btn;
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView.
		int position = (Integer)v.getTag();
		Intent intent = new Intent(DuePayListActivity.this, RenewPayActivity.class);
		JSONObject item = productList.getJSONObject(position);
		intent.putExtra("code", item.getString("code"));
		intent.putExtra("price", item.getDouble("price"));
		intent.putExtra("expireTime", item.getInt("expireTime"));
		intent.putExtra("endTime", item.getString("endTime"));
		// Only the row at position 1 also carries the code and price of the product at index 2,
		// under the keys "nextCode" and "nexrPrice".
		if(position == 1){
			JSONObject item2 = productList.getJSONObject(2);
			intent.putExtra("nextCode", item2.getString("code"));
			intent.putExtra("nexrPrice", item2.getDouble("price"));
		}
		startActivity(intent);
	}
}
