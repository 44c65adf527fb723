/*
 * Lists the usage entries of one classification, picked by index from the cached usage data, and
 * lets the user add, rename, delete and star entries as common. The starting Intent supplies the
 * classification index, the szType flag and the title. Add, rename and delete requests post to the
 * server, and only on success do they change the in-memory classDataJSONArray and write it back
 * through MainDataUtil.saveUsage. The star toggle changes the local data first and then posts to
 * the common endpoint, saving the cache only if that post succeeds. Entry 0 of classDataJSONArray
 * is treated as the common classification, and its id is held in comClasFyId.
 */
package com.pelnetro.maindata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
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
import android.widget.ImageView;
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

public class ManageUsageActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	ListView listView;
	@ViewInject(R.id.titlebar)
	private CommonHead titleView;
	/**
	 * Index into classDataJSONArray of the classification shown here, and the key for add
	 * requests.
	 */
	int position = 0;
	boolean szType = false;
	private MyAdapter adapter;
	/**
	 * Stays true unless the classification's businessPurposeAttr has a non-empty code other than
	 * "Z"; when false, every row hides its star.
	 */
	boolean needCollect = true;
	private MainDataUtil instance;
	private final static int ITEM_MODIFY = Menu.FIRST; // 编辑
	private final static int ITEM_DELETE = ITEM_MODIFY + 1; // 删除
	/**
	 * The whole cached classification array, which is saved back after each successful change.
	 */
	private JSONArray classDataJSONArray = null;
	/**
	 * Entries of the selected classification, taken from its purposeList; both the adapter and the
	 * context menu index this array.
	 */
	private JSONArray purposeList = new JSONArray();
	private String comClasFyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_usage);
		instance = MainDataUtil.getInstance(context);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		szType = intent.getBooleanExtra("szType", false);
		String name = intent.getStringExtra("name");
		titleView.setTitle(name);
		// Long-pressing a row opens the edit and delete menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		initListData();
		initListener();
	}

	private void initListener() {
		titleView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText inputServer = new EditText(context);
				inputServer.setFocusable(true);
				inputServer.setBackgroundColor(Color.TRANSPARENT);
				// Limits the new name to 15 characters.
				InputFilter[] filters = { new InputFilter.LengthFilter(15) }; // 限制最大字符
				inputServer.setFilters(filters);
				inputServer.setSingleLine(true);// 设置单行
				AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("添加类别").setView(inputServer).setNegativeButton("取消", null);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = inputServer.getText().toString();
						try {
							// Any exception thrown while the request is built or sent is reported
							// as a timeout toast.
							usageAddPost(name);
						} catch (Exception e) {
							Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
					}
				}).show();
			}
		});
	}

	private void initListData() {
		// If the cache returns null, purposeList stays empty and the list shows no rows.
		classDataJSONArray = instance.getAllUsageData(szType);
		if (classDataJSONArray != null) {
			// Entry 0 is the common classification, and its id is later sent as commonFyId in
			// commonAdd.
			JSONObject common = classDataJSONArray.getJSONObject(0);
			if (common != null)
				this.comClasFyId = common.getString("id");

			JSONObject jsonObj = classDataJSONArray.getJSONObject(position);
			if (jsonObj != null) {
				purposeList = jsonObj.getJSONArray("purposeList");
				JSONObject attr = jsonObj.getJSONObject("businessPurposeAttr");
				// A code of "Z" keeps the star, a code of "A" hides it, and a missing or empty
				// code keeps it.
				if (attr != null && attr.containsKey("code") && StringUtils.isNotEmpty(attr.getString("code"))) {
					String attrCode = attr.getString("code");
					if (!"Z".equals(attrCode))
						needCollect = false;
				}
			}
		}
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	private void usageAddPost(String name) {
		// The name is trimmed only for this emptiness check; the untrimmed text is what gets sent.
		if (StringUtils.isEmpty(name.trim())) {
			Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
		} else {
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("name", name);
			params.put("isClass", "false");
			params.put("szType", szType + "");
			params.put("classifyId", classDataJSONArray.getJSONObject(position).getString("id"));
			showDialog("正在保存，请稍候...");
			http.post(SystemConstant.ScanConstant.URL_USAGE_ADD, params, new EFAjaxCallBack<Object>(this) {
				public void onSuccess(Object result) {
					super.onSuccess(result);
					hideDialog();
					JSONObject res = JSONObject.fromObject(result.toString());
					if (res.getBoolean("success")) {
						JSONObject classifyvo = classDataJSONArray.getJSONObject(position);
						JSONObject item = res.getJSONObject("data");
						// The entry returned by the server is appended to the selected
						// classification's purposeList before the cache is saved.
						classifyvo.getJSONArray("purposeList").add(item);
						adapter.notifyDataSetChanged();
						instance.saveUsage(classDataJSONArray, szType);
					} else {
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
					}
				};

				@Override
				public void onFailure(Throwable throwable, int errorNo, String strMsg) {
					super.onFailure(throwable, errorNo, strMsg);
					hideDialog();
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void commonAdd(String puposeId, boolean isDel) {
		// Nothing is sent unless both the common classification id and the entry id are present.
		if (StringUtils.isEmpty(comClasFyId) || StringUtils.isEmpty(puposeId))
			return;

		// 添加到常用里面
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("commonFyId", this.comClasFyId);
		params.put("puposeId", puposeId);
		// "true" asks to remove the entry from the common list, and "false" asks to add it.
		params.put("del", isDel + "");
		http.post(SystemConstant.ScanConstant.URL_USAGE_COMMON_ADD, params, new EFAjaxCallBack<Object>(this) {
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The cache is written only on success; after a failure, the local star change
				// stays in memory but is not saved.
				instance.saveUsage(classDataJSONArray, szType);
			};

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择操作");
		menu.add(0, ITEM_MODIFY, 0, "编辑");
		menu.add(0, ITEM_DELETE, 1, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position is used directly as an index into purposeList.
		JSONObject itemdata = purposeList.getJSONObject(info.position);
		switch (item.getItemId()) {
		case ITEM_MODIFY:
			editName(itemdata);
			break;

		case ITEM_DELETE:
			postDel(itemdata, info.position);
			break;

		default:
			break;
		}
		return true;
	}

	private void postDel(JSONObject itemdata, final int position) {
		final String id = itemdata.getString("id");
		showDialog("正在删除，请稍候...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		http.post(SystemConstant.ScanConstant.URL_USAGE_DEL, params, new EFAjaxCallBack<Object>(this) {
			public void onSuccess(Object result) {
				super.onSuccess(result);
				hideDialog();
				JSONObject res = JSONObject.fromObject(result.toString());
				if (res.getBoolean("success")) {
					Toast.makeText(ManageUsageActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
					// The row is removed by the index captured when the menu was opened, after the
					// server confirms the delete.
					purposeList.remove(position);
					adapter.notifyDataSetChanged();
					instance.saveUsage(classDataJSONArray, szType);
				} else {
					Toast.makeText(ManageUsageActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			};

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				hideDialog();
				Toast.makeText(ManageUsageActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void editName(final JSONObject itemdata) {
		final String name = itemdata.getString("name");
		final EditText inputServer = new EditText(context);
		inputServer.setFocusable(true);
		inputServer.setBackgroundColor(Color.TRANSPARENT);
		inputServer.setText(name);
		InputFilter[] filters = { new InputFilter.LengthFilter(15) }; // 限制最大字符
		inputServer.setFilters(filters);
		inputServer.setSingleLine(true);// 设置单行
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("编辑").setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputName = inputServer.getText().toString();
				if (StringUtils.isEmpty(inputName.trim())) {
					Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
				} else {
					// An unchanged name sends nothing. Otherwise update() sends the new name, and
					// the local row and cache change only when the server confirms it.
					if (!name.equals(inputName)) {
						try {
							update(itemdata, inputName);
						} catch (Exception e) {
							Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}).show();

	}

	private void update(final JSONObject itemdata, final String name) {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("name", name);
		params.put("id", itemdata.getString("id"));
		params.put("isClass", "false");
		showDialog("正在保存，请稍候...");
		http.post(SystemConstant.ScanConstant.URL_USAGE_UPDATE, params, new EFAjaxCallBack<Object>(this) {
			public void onSuccess(Object result) {
				super.onSuccess(result);
				hideDialog();
				JSONObject res = JSONObject.fromObject(result.toString());
				if (res.getBoolean("success")) {
					// The row object is renamed in place only after the server accepts the new
					// name.
					itemdata.put("name", name);
					adapter.notifyDataSetChanged();
					instance.saveUsage(classDataJSONArray, szType);
				} else {
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			};

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				hideDialog();
				Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return purposeList.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike getItemId, this returns the entry object rather than its index.
			return purposeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView nameView;
			public View imgBox;
			public ImageView imageView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.useage_list_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.imageView = (ImageView) convertView.findViewById(R.id.collect);
				holder.imgBox = convertView.findViewById(R.id.img_box);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = purposeList.getJSONObject(position);
			holder.nameView.setText(item.getString("name"));
			if (!needCollect)
				holder.imageView.setVisibility(View.GONE);
			else {
				String commonId = item.getString("commonId");
				// A commonId that is blank or the literal string "null" means the entry is not
				// starred.
				if (StringUtils.isBlank(commonId) || "null".equals(commonId))
					holder.imageView.setImageResource(R.drawable.useage_collect);
				else
					holder.imageView.setImageResource(R.drawable.useage_collected);
				// The row index is stored in the tag because recycled views get a new position,
				// and the click handler reads it back from there.
				holder.imgBox.setTag(position);
				holder.imgBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView imgView = (ImageView) v.findViewById(R.id.collect);
						int index = (Integer) v.getTag();
						JSONObject data = purposeList.getJSONObject(index);
						String commonId = data.getString("commonId");
						boolean isDel = true;
						// Starring sets commonId to the common classification id and appends the
						// same entry to that classification's list. Unstarring clears commonId,
						// removes the entry from that list, then refreshes the rows.
						if (StringUtils.isBlank(commonId) || "null".equals(commonId)) {
							isDel = false;
							imgView.setImageResource(R.drawable.useage_collected);
							data.put("commonId", comClasFyId);
							classDataJSONArray.getJSONObject(0).getJSONArray("purposeList").add(data);
						} else {
							imgView.setImageResource(R.drawable.useage_collect);
							data.put("commonId", "");
							updateFromUsage(data.getString("id"));
							adapter.notifyDataSetChanged();
						}
						String puposeId = data.getString("id");
						commonAdd(puposeId, isDel);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Finds the first entry in the common classification whose id matches, clears its commonId and
	 * removes it. Nothing happens if no entry matches.
	 */
	private void updateFromUsage(String id) {
		JSONArray purposeList = classDataJSONArray.getJSONObject(0).getJSONArray("purposeList");
		for (int j = 0; j < purposeList.size(); j++) {
			JSONObject data = purposeList.getJSONObject(j);
			if (id.equals(data.getString("id"))) {
				data.put("commonId", "");
				purposeList.remove(j);
				break;
			}
		}
	}
}
