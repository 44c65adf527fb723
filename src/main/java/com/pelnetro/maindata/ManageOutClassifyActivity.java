/*
 * Lists expense classification groups fetched from the server and lets the user add, rename or
 * delete them, or open one in ManageUsageActivity to manage its entries. onResume reloads the list
 * with a POST carrying szType. Each successful add, delete or rename edits the shared
 * classDataJSONArray, refreshes MyAdapter and writes the array to the MainDataUtil cache through
 * saveUsage. The array's first element is never shown: the adapter, the click listener and the
 * context menu all map list row n to array index n+1. Each network call shows a progress dialog,
 * and both of its callbacks hide it.
 */
package com.pelnetro.maindata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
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

import org.apache.commons.lang.StringUtils;

public class ManageOutClassifyActivity extends BaseActivity{

	/**标题*/
	@ViewInject(R.id.titlebar) 
	private CommonHead titleView;
	
	@ViewInject(R.id.listView)
	private ListView listView;
	
	/**
	 * Shared model for the adapter and every handler; it is replaced wholesale on each successful
	 * fetch and edited in place by add, delete and rename.
	 */
	private JSONArray classDataJSONArray=new JSONArray();
	private MyAdapter classifyAdapter;
	private MainDataUtil instance;
	/**
	 * Sent as the szType parameter and passed to the cache and to the next screen; it stays true
	 * throughout this activity, so only that one type is handled here.
	 */
	private boolean szType=true;
	
	/**
	 * Menu item ids; onContextItemSelected matches them as the literals 1 and 2, so changing these
	 * values means changing that switch as well.
	 */
	private static int ITEM_MODIFY = 1;
	private static int ITEM_DELETE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_classify);
		instance=MainDataUtil.getInstance(context);
		titleView.setTitle("支出类别管理");
		
		classifyAdapter=new MyAdapter();
		listView.setAdapter(classifyAdapter);
		initListener();
		// A long press on a row opens the edit/delete menu built in onCreateContextMenu.
		registerForContextMenu(listView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume rather than onCreate picks up changes made in ManageUsageActivity
		// when the user comes back.
		getUseageList();
	}
	
	private void getUseageList() {
		showDialog("正在获取数据，请稍候...");
		FinalHttp http=new EFFinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("szType", szType+"");
		http.post(SystemConstant.ScanConstant.URL_USAGE_LIST, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				// The response is read as JSON with a boolean success, plus data on success or msg
				// on failure; every callback here reads the same shape.
				JSONObject res=JSONObject.fromObject(t.toString());
				if(res.getBoolean("success")){
					classDataJSONArray=res.getJSONArray("data");
					// The cache is written before the list refresh, so screens that read
					// MainDataUtil see the same data as this list.
					instance.saveUsage(classDataJSONArray, szType);
					classifyAdapter.notifyDataSetChanged();
				}else{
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
	
	private void initListener() {
		/*****绑定监听器*********/
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,ManageUsageActivity.class);
				// The row index is shifted by one because the adapter hides array element 0, so
				// tapping row 0 opens array entry 1.
				JSONObject itemdata=classDataJSONArray.getJSONObject(position+1);
				intent.putExtra("szType", szType);
				intent.putExtra("name", itemdata.getString("name"));
				// Passes the array index, not the row index, to the next screen.
				intent.putExtra("position", position+1);
				startActivity(intent);
			}
		});
		
		titleView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText inputServer = new EditText(context);
				inputServer.setFocusable(true);
				inputServer.setBackgroundColor(Color.TRANSPARENT);
				// Caps typed names at 15 characters; editName uses the same limit.
				InputFilter[] filters={new InputFilter.LengthFilter(15)};
				inputServer.setFilters(filters);
				inputServer.setSingleLine(true);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("添加分组").setView(inputServer).setNegativeButton("取消", null);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String inputName=inputServer.getText().toString();
						try {
							// usageAddPost only starts the request, so this try covers exceptions
							// thrown while building it; server failures arrive in onFailure
							// instead.
							usageAddPost(inputName);
						} catch (Exception e) {
							Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
					}
				}).show();
			}
		});
	}

	private class MyAdapter extends BaseAdapter{

		/**第一条数据不在列表中显示*/
		@Override
		public int getCount() {
			// For example, a fetched array of 4 entries yields 3 rows, showing entries 1 to 3.
			return classDataJSONArray.size()-1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;  
			if (convertView == null) {  
				LayoutInflater inflater = (LayoutInflater) context.getSystemService  
						(Context.LAYOUT_INFLATER_SERVICE);  
				// Rows are inflated once and then reused through convertView; the holder caches
				// the TextView so findViewById runs only on inflation.
				convertView = inflater.inflate(R.layout.manage_useageclassify_list_item, null);  
				holder = new ViewHolder();  
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);  
				convertView.setTag(holder);    
			} else {  
				holder = (ViewHolder) convertView.getTag();  
			}  
			// Uses the same +1 shift as getCount, so row 0 shows array entry 1.
			JSONObject item=classDataJSONArray.getJSONObject(position+1);
			holder.nameView.setText(item.getString("name"));
			return convertView;
		}
		
		public class ViewHolder {
			public TextView nameView; 
		}
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择操作");
		menu.add(Menu.NONE,ITEM_MODIFY,Menu.NONE,"编辑");
		// Delete gets order 1 so it sorts after edit, which uses Menu.NONE (0).
		menu.add(Menu.NONE,ITEM_DELETE,1,"删除");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// menuInfo.position is the row, so adding 1 gives the array index; postDel receives that
		// array index so its success callback can remove the matching element.
		JSONObject itemdata=classDataJSONArray.getJSONObject(menuInfo.position+1);
		System.out.println(item.getItemId());
		switch (item.getItemId()) {
		case 1:
			editName(itemdata);
			break;
		case 2:
			postDel(itemdata,menuInfo.position+1);
			break;
		default:
			break;
		}
		return true;
	}

	private void usageAddPost(String name) {
		// Whitespace-only names are rejected here, but a non-blank name is sent untrimmed.
		if(StringUtils.isEmpty(name.trim())){
			Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
		}else{
			FinalHttp http=new EFFinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("name", name);
			params.put("isClass", "true");
			params.put("szType", szType+"");
			showDialog("正在保存，请稍候...");
			http.post(SystemConstant.ScanConstant.URL_USAGE_ADD, params, new EFAjaxCallBack<Object>(ManageOutClassifyActivity.this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject res=JSONObject.fromObject(t.toString());
					if(res.getBoolean("success")){
						JSONObject data=res.getJSONObject("data");
						// The new group comes back without children, so an empty purposeList is
						// attached; postDel's emptiness check and other readers can then find the
						// key.
						JSONArray voList=new JSONArray();
						data.put("purposeList", voList);
						// Appended at the end, so the group appears as the last row without a
						// refetch.
						classDataJSONArray.add(data);
						classifyAdapter.notifyDataSetChanged();
						instance.saveUsage(classDataJSONArray, szType);
					}else{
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
	
	/**删除分组*/
	private void postDel(JSONObject itemdata,final int position){
		// Groups that hold any entries in purposeList are refused locally, and no request is sent
		// for them.
		String id=itemdata.getString("id");
		JSONArray purposeList=itemdata.getJSONArray("purposeList");
		if(purposeList!=null&&purposeList.size()>0){
			Toast.makeText(context, "该分组下已创建类别，不能删除!", Toast.LENGTH_SHORT).show();
		}else{
			showDialog("正在删除，请稍候...");
			FinalHttp http=new EFFinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("id", id);
			http.post(SystemConstant.ScanConstant.URL_USAGE_CLASSFY_DEL, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject res=JSONObject.fromObject(t.toString());
					if(res.getBoolean("success")){
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
						// Removes the array index captured when the menu opened; later rows shift
						// up by one.
						classDataJSONArray.remove(position);
						classifyAdapter.notifyDataSetChanged();
						instance.saveUsage(classDataJSONArray, szType);
					}else{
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
	
	/**编辑*/
	private void editName(final JSONObject itemdata){
		final String name=itemdata.getString("name");
		final String id=itemdata.getString("id");
		final EditText inputServer = new EditText(context);
		inputServer.setFocusable(true);
		inputServer.setBackgroundColor(Color.TRANSPARENT);
		inputServer.setText(name);
		inputServer.setSingleLine(true);
		InputFilter[] filters={new InputFilter.LengthFilter(15)};
		inputServer.setFilters(filters);
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("编辑").setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputName=inputServer.getText().toString();
				if(StringUtils.isEmpty(inputName.trim())){
					Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
				}else if(!name.equals(inputName)){
					try {
						// The list and cache take the new name only after the server reports
						// success in update().
						update(id,inputName);
					} catch (Exception e) {
						Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
					}
				}
			}
		}).show();
	}
	
	private void update(final String id, final String name) {
		FinalHttp http=new EFFinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("name", name);
		params.put("id", id);
		params.put("isClass", "true");
		showDialog("正在保存，请稍候...");
		http.post(SystemConstant.ScanConstant.URL_USAGE_UPDATE, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res=JSONObject.fromObject(t.toString());
				if(res.getBoolean("success")){
					// Every element with a matching id is renamed, not only the first, and nothing
					// else in the element changes.
					for(int i=0;i<classDataJSONArray.size();i++){
						JSONObject item=classDataJSONArray.getJSONObject(i);
						if(id.equals(item.getString("id"))){
							item.put("name",name);
						}
					}
					classifyAdapter.notifyDataSetChanged();
					instance.saveUsage(classDataJSONArray,szType);
				}else{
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
