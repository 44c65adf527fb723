/*
 * Lists the categories of one loan group and returns the one the user taps. getUsageList first
 * asks MainDataUtil for the group cached under attrCode. If none is cached, it fetches the list
 * for szType, saves it through MainDataUtil and reads the group again by attrCode. showUsage sets
 * the title from the group and swaps its purposeList into usageItems, which the adapter and the
 * item click handler both index by list position.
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

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 借款类别选择。attrCode选择借款分组：R借入 C借出 S收款 H还款；
 * szType为该分组所在的收支类型（本地没有缓存时按它从后台获取）。
 * 选中后返回RESULT_CODE_OK及类别的id、name。
 */
public class BrrowUsageActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private CommonHead head;

	@ViewInject(R.id.lv_usage)
	private ListView usageListView;

	private MyUsageAdapter adapter;

	/**
	 * Starts empty, so the adapter reports zero rows until a group is shown.
	 */
	private JSONArray usageItems = new JSONArray();

	/**
	 * Sent to the server as the string "true" or "false" when nothing is cached.
	 */
	private boolean szType = false;

	private String attrCode;

	private MainDataUtil instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brrow_usage);
		Intent intent = getIntent();
		szType = intent.getBooleanExtra("szType", false);
		attrCode = intent.getStringExtra("attrCode");
		instance = MainDataUtil.getInstance(context);

		adapter = new MyUsageAdapter();
		usageListView.setAdapter(adapter);
		usageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject item = usageItems.getJSONObject(position);
				// Reuses the launching intent, so its original extras (szType, attrCode) go back
				// along with id and name.
				Intent intent = getIntent();
				intent.putExtra("id", item.getString("id"));
				intent.putExtra("name", item.getString("name"));
				setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
				finish();
			}
		});
		getUsageList();
	}

	/**
	 * 先取本地缓存的借款分组，没有则从后台获取
	 */
	private void getUsageList() {
		JSONObject jkUsage = instance.getJKUsage(attrCode);
		// A cached, non-empty group skips both the request and the loading dialog.
		if (jkUsage != null && !jkUsage.isEmpty()) {
			showUsage(jkUsage);
			return;
		}
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("szType", szType + "");
		showDialog("");
		http.get(SystemConstant.ScanConstant.URL_USAGE_LIST, params,
				new EFAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						hideDialog();
						JSONObject res = JSONObject.fromObject(t.toString());
						if (res.getBoolean("success")) {
							// 保存时借款分组按属性拆分存储，之后即可按attrCode取出
							instance.saveUsage(res.getJSONArray("data"), szType);
							// If the saved data still has no group for attrCode, nothing is shown
							// and the list stays empty.
							JSONObject jkUsage = instance.getJKUsage(attrCode);
							if (jkUsage != null && !jkUsage.isEmpty()) {
								showUsage(jkUsage);
							}
						} else {
							Toast.makeText(context, res.getString("msg"),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideDialog();
						Toast.makeText(context, "操作超时,请稍候再试!",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void showUsage(JSONObject jkUsage) {
		head.setTitle(jkUsage.getString("name"));
		// The array reference is replaced, not filled, so notifyDataSetChanged must follow for the
		// list to read the new data.
		usageItems = jkUsage.getJSONArray("purposeList");
		adapter.notifyDataSetChanged();
	}

	private class MyUsageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return usageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return usageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView nameView;
			// Row views are recycled, and the name TextView is kept in the tag to avoid a lookup
			// per row.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.brrow_usage_item, null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(nameView);
			} else {
				nameView = (TextView) convertView.getTag();
			}
			nameView.setText(usageItems.getJSONObject(position).getString("name"));
			return convertView;
		}
	}
}
