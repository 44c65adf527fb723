/*
 * Lists the user's account books in a grid and lets the user open one for editing or recover a
 * book with a password. onResume calls dataReq, which posts for the book list, stores it in data
 * and rebuilds listItems, the name maps backing the SimpleAdapter. Tapping a grid cell passes that
 * book, plus the whole current list as JSON text, to EditBookActivity. The title bar's right
 * button asks for a password and posts it. If the response data is an array, the user picks one of
 * the returned books, which opens in EditBookActivity the same way; any other successful data
 * triggers a fresh dataReq.
 */
package com.pelnetro.maindata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 账套管理
 */
public class ManageAccountBookActivity extends BaseActivity {
	
	@ViewInject(R.id.titlebar)
	private CommonHead head;
	@ViewInject(R.id.account_book)
	private GridView bookGridView;
	private SimpleAdapter simpleAdapter;
	private ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String,Object>>();
	/**
	 * Last book list from the server. It stays null until the first successful dataReq, and grid
	 * taps and the recovery picker both read it.
	 */
	private JSONArray data;
	
	/**
	 * Refreshes on every return to the screen, so books changed in EditBookActivity show up
	 * without extra signalling.
	 */
	protected void onResume() {
		super.onResume();
		dataReq();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_account_book);
		initData();
		initListener();
	}
	
	private void initListener(){
		bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes data directly, because dataReq builds listItems from
				// data in the same order.
				JSONObject obj = data.getJSONObject(position);
				Intent intent = new Intent(ManageAccountBookActivity.this,EditBookActivity.class);
				intent.putExtra("id", obj.getString("id"));
				intent.putExtra("name", obj.getString("name"));
				intent.putExtra("books", data.toString());
				// Extras always include "remarks", with an empty string standing in for a missing
				// or empty value.
				if(!SystemUtil.isnull(obj.getString("remarks"))){
					intent.putExtra("remarks", obj.getString("remarks"));
				}else{
					intent.putExtra("remarks", "");
				}
				startActivity(intent);
			}
		});
		// Builds a dialog whose body is a bare, transparent EditText that collects the recovery
		// password.
		head.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
				 TextView title = (TextView)  inflaterDl.inflate(R.layout.common_dialog_title, null);
				 title.setText("找回账套");
				final EditText passwordView = new EditText(context);
				passwordView.setBackgroundColor(Color.TRANSPARENT);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setCustomTitle(title)
				.setView(passwordView)
				.setNegativeButton("取消", null);
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {//定义确定的方法
                 @Override 
                 public void onClick(DialogInterface dialog, int which) { //点击确认按钮的行为
                	 String password = passwordView.getText().toString();
                	 // An empty password only shows a toast and sends no request. The dialog
                	 // closes either way.
                	 if(StringUtils.isEmpty(password)){
                		 Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                	 }else{
                	 	FinalHttp http = new EFFinalHttp();
                	 	AjaxParams params = new AjaxParams();
                	 	params.put("pass", password);
                		http.post(SystemConstant.CompanyConstant.GETBACK_BOOK,params,new EFAjaxCallBack<Object>(ManageAccountBookActivity.this) {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								JSONObject result = JSONObject.fromObject(t.toString());
								if(result.getBoolean("success")){
									// This local data shadows the activity's data field. It only
									// decides the branch, and the array is fetched again with
									// getJSONArray.
									Object data = result.get("data");
									if(data instanceof JSONArray){
										JSONArray array = result.getJSONArray("data");
										// An array means there are recoverable books to choose
										// from. Any other value, such as an object or null, means
										// the server recovered something directly, so the list is
										// reloaded instead.
										showUnLockList(array);
									}else{
										dataReq();
									}
									
								}
							}
						});
                	 }
                 }
				}).show();
			}
		});
	}
	/**
	 * Shows a title and one item per recovered book, labelled by its "name". Choosing an item
	 * opens EditBookActivity; the comment below says saving there completes the recovery.
	 */
	private void showUnLockList(final JSONArray array){
		LayoutInflater inflaterDl = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE); 
		TextView title = (TextView)  inflaterDl.inflate(R.layout.common_dialog_title, null);
		title.setText("选择账套");
		String[] names = new String[array.size()];
		for(int i=0;i<array.size();i++){
			names[i] = array.getJSONObject(i).getString("name");
		}
		new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setCustomTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 保存即找回该账套
				JSONObject obj = array.getJSONObject(which);
				Intent intent = new Intent(ManageAccountBookActivity.this,EditBookActivity.class);
				intent.putExtra("id", obj.getString("id"));
				intent.putExtra("name", obj.getString("name"));
				// data here is the activity field, the currently loaded book list, not the
				// recovered array. It matches what a grid tap sends as "books".
				intent.putExtra("books", data.toString());
				// Uses optString, so a recovered book without a "remarks" key still opens.
				if(!SystemUtil.isnull(obj.optString("remarks"))){
					intent.putExtra("remarks", obj.optString("remarks"));
				}else{
					intent.putExtra("remarks", "");
				}
				startActivity(intent);
			}
		}).show();
	}
	/**
	 * Binds only the "name" key of each map to the book_name view in each cell.
	 */
	private void initData(){
		simpleAdapter = new SimpleAdapter(
			this, 
			listItems,
			R.layout.accountbook_list_item,
			new String[]{"name"},
			new int[]{R.id.book_name}
		);
		bookGridView.setAdapter(simpleAdapter);
	}
	
	/**
	 * Opens the progress dialog that both callbacks close.
	 */
	private void dataReq(){
		showDialog("正在获取账套信息,请稍候...");
		FinalHttp http = new EFFinalHttp();
    	http.post(SystemConstant.CompanyConstant.URL_BOOK_LIST, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
				Toast.makeText(context, "请求超时,请稍后再试!", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				if(res.getBoolean("success")){
					data = res.getJSONArray("data");
					// listItems is the same list object given to the SimpleAdapter, so it is
					// cleared and refilled in place. Replacing it would leave the adapter showing
					// the old maps.
					listItems.clear();
					if(data!=null&&data.size()>0){
						for(int i=0;i<data.size();i++){
							JSONObject obj = data.getJSONObject(i);
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("name", obj.getString("name"));
							listItems.add(map);
						}
					}
					simpleAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
