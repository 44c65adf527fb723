/*
 * Shows the rows behind one income or expense class for a month range, with a total and a bar per
 * row. onCreate reads "busiClassId", "title", "startMonth" and "endMonth" from the intent and
 * calls getList. getList GETs the stats URL, then stores sumData and the rows and attaches a fresh
 * MyAdapter. MyAdapter draws each row's name and amount, with a bar scaled against the first row's
 * amount.
 */
package com.pelnetro.company.bi.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class IncomeOutDetailActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private CommonHead head;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.tv_total)
	private TextView total;
	private JSONArray datas = new JSONArray();
	private String busiClassId ="";
	private String startMonth ="";
	private String endMonth ="";
	/**
	 * Holds the amount of row 0, set when that row is drawn, and each bar is scaled against it.
	 */
	private double max;
	private double sum; //该支出/收入的合计
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		busiClassId = intent.getStringExtra("busiClassId");
		String title = intent.getStringExtra("title");
		startMonth = intent.getStringExtra("startMonth");
		endMonth = intent.getStringExtra("endMonth");
		setContentView(R.layout.activity_income_out_detail);
		head.setTitle(title);
		getList();
	}

	/**
	 * The progress dialog shown here is hidden in onSuccess, in onFailure, and in the catch if
	 * building the request throws.
	 */
	private void getList(){
		showDialog("");
		try{
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("busiClassId",busiClassId);
			params.put("startMonth", startMonth);
			params.put("endMonth",endMonth);
			http.get(SystemConstant.StatConstant.URL_STAT_USAGE_DETAIL, params,
					new EFAjaxCallBack<Object>(IncomeOutDetailActivity.this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							hideDialog();
							JSONObject result = JSONObject.fromObject(t.toString());
							// When success is false, nothing is shown and the list keeps whatever
							// it held before.
							if(result.getBoolean("success")){
								JSONObject data = result.getJSONObject("data");
								// sumData is read twice: as a double into sum, and as trimmed text
								// for the total label.
								sum = data.getDouble("sumData");
								total.setText(data.getString("sumData").trim());
								datas = data.getJSONArray("rows");
								// A new adapter is made on each successful load and reads the
								// datas field, which was just replaced.
								adapter = new MyAdapter();
								listView.setAdapter(adapter);
							}
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							hideDialog();
							super.onFailure(t, errorNo, strMsg);
						}
						
					});
		}catch(Exception e){
			LogUtil.e(IncomeOutDetailActivity.this, e.getMessage());
			hideDialog();
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their child views kept in a ViewHolder tag, so recycled
			// views skip findViewById.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.report_detail_listitem, null);
				holder = new ViewHolder();
				holder.useageView = (TextView) convertView
						.findViewById(R.id.usage_name);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.amount);
				holder.progressbarView = (ProgressBar) convertView
						.findViewById(R.id.progressbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject data = datas.getJSONObject(position);
			// Only row 0 sets max, so every proportion is relative to the first row.
			if(position == 0){
				max = data.getDouble("amount");
			}
			holder.useageView.setText(data.getString("name"));
			holder.amountView.setText(data.getString("amount"));
			// For example, with row 0 at 200, a row of 50 gives 100*50/200 = 25, and 66.7 would be
			// cut to 66 by the int cast.
			int proportion = (int)(100 * data.getDouble("amount") / max);
			holder.progressbarView.setProgress(proportion);
			return convertView;
		}

		public class ViewHolder {
			public TextView useageView;
			public TextView amountView;
			public ProgressBar progressbarView;
		}
	}

}
