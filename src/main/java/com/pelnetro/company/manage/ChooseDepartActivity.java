/*
 * Lets the user pick a department from the organisation list and returns it to the calling
 * activity. initListView binds a SimpleAdapter to departItems, shows a waiting dialog and starts
 * getList. The response fills both datas, which holds the full objects, and departItems, which
 * holds only names for display. Tapping a row puts that department's id and name into the
 * launching intent and returns it with the OK result code.
 */
package com.pelnetro.company.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

/**
 * 选择部门
 */
public class ChooseDepartActivity extends BaseActivity{
	@ViewInject(R.id.list)
	ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Full department objects, kept index-aligned with departItems so a clicked position can look
	 * up its id.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Backing list of the adapter; each map holds only the name key, which is shown in tv_name.
	 */
	private ArrayList<Map<String, Object>> departItems = new ArrayList<Map<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_depart);
		initListView();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		// 构建SimpleAdapter对象
		adapter = new SimpleAdapter(this, departItems,
				R.layout.department_listitem, new String[] { "name" },
				new int[] { R.id.tv_name });
		listView.setAdapter(adapter);
		showDialog("正在获取数据...");
		// getList only queues the request. The catch covers starting it, and the dialog
		// closes when the response arrives.
		try {
			getList();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			hideDialog();// 关闭等待dialog
		}
		
		//item click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reuses the starting intent as the result, so any extras it already carried are
				// returned as well.
				Intent intent = getIntent();
				JSONObject jsonObj = datas.getJSONObject(position);
				intent.putExtra("id", jsonObj.getString("id"));
				intent.putExtra("name", jsonObj.getString("name"));
				setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 获取部门列表
	 */
	private void getList() {
		FinalHttp finalHttp = new EFFinalHttp();
		finalHttp.get(
				SystemConstant.CompanyConstant.URL_ORG_LIST,
				new EFAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						ChooseDepartActivity.this.hideDialog();// 关闭等待dialog
						// The response body is parsed as a bare JSON array, not a success/data
						// wrapper. Both lists are rebuilt from it so their positions stay aligned.
						datas = JSONArray.fromObject(t.toString());
						departItems.clear();
						for (int i = 0; i < datas.size(); i++) {
							JSONObject jsonObj = datas.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("name", jsonObj.getString("name"));
							departItems.add(map);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ChooseDepartActivity.this.hideDialog();// 关闭等待dialog
					}
				});
	}
}
