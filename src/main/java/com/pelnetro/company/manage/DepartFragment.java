/*
 * Lists the company's departments and lets the user add one. makeView inflates the layout, wires
 * the add button, then binds the list and starts getList, which rebuilds both the raw JSON array
 * and the name-only list from the response. The add button opens a dialog with a text field;
 * confirming posts the name with lv 2. A successful reply appends the returned department to both
 * lists without reloading.
 */
package com.pelnetro.company.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 部门列表
 */
public class DepartFragment extends BaseFragment{
	
	private SimpleAdapter adapter;
	//部门列表
	private ArrayList<Map<String, Object>> dataItemList = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private Button addBtn;
	//后台数据
	private JSONArray datas = new JSONArray();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView() {
		// 构建SimpleAdapter对象
		adapter = new SimpleAdapter(getActivity(), dataItemList, R.layout.department_listitem,
				new String[] { "name" }, new int[] { R.id.tv_name });
		listView.setAdapter(adapter);
		// The dialog is hidden when the response arrives, or here if the request cannot be started.
		showDialog("正在获取数据...");
		try {
			getList();
		} catch (Exception e) {
			LogUtil.e(getActivity(), e.getMessage());
			hideDialog();// 关闭等待dialog
		}
	}

	/**
	 * 获取部门列表
	 */
	private void getList() {
		FinalHttp finalHttp = new EFFinalHttp();
		finalHttp.get(SystemConstant.CompanyConstant.URL_ORG_LIST, new EFAjaxCallBack<Object>(getActivity()) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DepartFragment.this.hideDialog();// 关闭等待dialog
				// Expects a bare JSON array; both lists are cleared and rebuilt so their order
				// stays matched.
				datas = JSONArray.fromObject(t.toString());
				dataItemList.clear();
				for (int i = 0; i < datas.size(); i++) {
					JSONObject jsonObj = datas.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", jsonObj.getString("name"));
					dataItemList.add(map);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DepartFragment.this.hideDialog();// 关闭等待dialog
			}
		});
	}

	/**
	 * 添加事件
	 */
	private void addEvent() {
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The EditText is created on each tap, so the dialog always opens empty.
				final EditText inputServer = new EditText(getActivity());  
				inputServer.setFocusable(true);  
				inputServer.setBackgroundColor(Color.TRANSPARENT); 
		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		        builder.setTitle("添加部门").setView(inputServer).setNegativeButton(
		            "取消", null);  
		        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int which) {  
		            	String inputName = inputServer.getText().toString();
		            	try {
		            		// The entered text is passed as typed, so an empty string is still
		            		// posted.
		            		addDepart(inputName);
						} catch (Exception e) {
							// This toast covers only exceptions thrown while starting the request;
							// server replies are handled in addDepart's callback.
							Toast.makeText(getActivity(), "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
		            }  
		        }).show();
			}
		});
	}

	/**
	 * 新增部门
	 * 
	 * @param dpName 部门名称
	 */
	private void addDepart(final String dpName) {
		FinalHttp finalHttp = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("name", dpName);
		// Every added department is posted with lv fixed at 2.
		params.put("lv","2");
		finalHttp.post(SystemConstant.CompanyConstant.URL_ORG_ADD,params, new EFAjaxCallBack<Object>(getActivity()) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// This endpoint wraps its reply as success plus data, unlike the bare array of the
				// list endpoint.
				JSONObject res = JSONObject.fromObject(t.toString());
				if(res.getBoolean("success")){
					JSONObject data = res.getJSONObject("data");
					// Appending the returned object to both lists keeps them aligned and shows the
					// new department without another list request.
					datas.add(data);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", data.getString("name"));
					dataItemList.add(map);
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "操作成功!", Toast.LENGTH_LONG).show();
				}else{
					// A success false reply shows the generic timeout message, not the server's
					// msg.
					Toast.makeText(getActivity(), "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures go only through the base callback; no extra message is shown here.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_depart_fragment, container, false);
		addBtn = (Button) view.findViewById(R.id.add);
		listView = (ListView) view.findViewById(R.id.listView);
		//添加事件
		addEvent();
		initListView();
		return view;
	}
}
