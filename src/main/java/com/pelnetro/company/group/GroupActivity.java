/*
 * Shows the work group's members in a pull-to-refresh list and lets a member be deleted after a
 * confirmation dialog. getList fetches the member array from the group list endpoint, stores it in
 * groupUsers and on the application singleton, and refreshes MyAdapter, which reads groupUsers
 * directly for every row. deletePerson posts a member id to the delete endpoint and reloads the
 * list on success. When the deleted member is the signed-in user, it also clears the account and
 * opens the login screen. Each row also offers a dial action for the member's phone number.
 */
package com.pelnetro.company.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.pelnetro.user.core.LoginActivity;
import com.zcore.zutils.view.annotation.ViewInject;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 成员列表界面
 */
public class GroupActivity extends BaseActivity{
	@ViewInject(R.id.titlebar)
	private CommonHead head;
	
	@ViewInject(R.id.listView)
	private RListView listView;
	
	private MyAdapter adapter;
	/**
	 * Member objects from the last successful list response. MyAdapter reads both the count and
	 * the rows from it, so it is replaced wholesale and then followed by notifyDataSetChanged. It
	 * starts empty, so the list is empty until the first response arrives.
	 */
	private JSONArray groupUsers = new JSONArray();
	/**
	 * Delete icons on rows are shown only while this is true and more than one member is listed.
	 */
	private boolean delFlag = false;
	/**
	 * Phone of the signed-in user, compared with a row's phone number to decide whether a deletion
	 * removes the user themself. It stays an empty string until onCreate fills it.
	 */
	private String userAccount = "";
	/**
	 * Written by getView: false when the list holds exactly one member, true otherwise.
	 */
	private boolean canDelete = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		// Read once here, so the delete handler compares against this snapshot.
		userAccount = EFApplication.getInstance().getPhone();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		//不显示右边文字
		head.showRightTitle(false);
		head.showRightImg(true);
		head.showRightImg(false);
		// The refresh listener and the first load both go through getList, so a pull-down repeats
		// the same request.
		initListView();
		getList();
	}

	private void initListView(){
		//下拉刷新
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList();
			}
		});
	}
	/**
	 * Loads the member list. A response with success false toasts the server message and keeps the
	 * old rows; a successful one replaces groupUsers with its data array. Every path, failure
	 * included, calls onRefreshComplete so the pull-to-refresh indicator stops.
	 */
	private void getList(){
		FinalHttp finalHttp = new EFFinalHttp();
		finalHttp.get(SystemConstant.Group.GROUP_LIST, new EFAjaxCallBack<Object>(this){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject res = JSONObject.fromObject((t.toString()));
				if (!res.getBoolean("success")) {
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
					//下拉刷新完毕
					listView.onRefreshComplete();
				} else {
					groupUsers = res.getJSONArray("data");
					// The same array is also kept on the application singleton.
					EFApplication.getInstance().setGroupUsers(groupUsers);
					adapter.notifyDataSetChanged();
					//下拉刷新完毕
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg){
				//下拉刷新完毕
				listView.onRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 删除成员
	 * @param id
	 * @param isLogout 是否注销，删除自己
	 */
	private void deletePerson(String id,final boolean isLogout){
		// Shows a progress dialog, then posts the id. On a successful self-removal (isLogout true)
		// it clears the stored account, starts the login activity with the old phone as the phone
		// extra, and finishes this activity. A success false response toasts the server message, a
		// transport failure toasts strMsg, and hideDialog runs on both outcomes.
		showDialog("");
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new EFFinalHttp();
		params.put("id", id);
		finalHttp.post(SystemConstant.Group.GROUP_DELETE, params, new EFAjaxCallBack<Object>(this){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject res = JSONObject.fromObject((t.toString()));
				if(res.getBoolean("success")){
					//注销账号
					if (isLogout) {
						hideDialog();
						// Read before cleanAccount so the value can still be passed to the login
						// screen.
						String phone = EFApplication.getInstance().getPhone();
						SystemUtil.cleanAccount(GroupActivity.this);
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("phone", phone);
						startCleanActivity(intent);
						finish();
					}
					getList();
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
				hideDialog();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg){
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
				hideDialog();
			}
		});
	}

	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return groupUsers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the member object; getView reads rows from groupUsers by
			// index instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the ViewHolder stored in the tag avoids repeating
			// the findViewById lookups.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.workgroup_user_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone);
				holder.typeNameView = (TextView)convertView.findViewById(R.id.type_name);
				holder.typeView = (ImageView)convertView.findViewById(R.id.role_type);
				holder.imgPhoneView = (ImageView)convertView.findViewById(R.id.img_phone);
				//删除
				holder.deleteItem = (ImageView)convertView.findViewById(R.id.delete_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			JSONObject user = groupUsers.getJSONObject(position);
			
			// Each member is expected to carry userType.code, id, phoneNumber and userName.
			String typeCode = user.getJSONObject("userType").getString("code");
			final String id = user.getString("id");
			final String phone = user.getString("phoneNumber");
			holder.nameView.setText(user.getString("userName"));
			holder.phoneView.setText(phone);
			//电话
			holder.imgPhoneView.setTag(user.getString("phoneNumber"));
			//根据用户类型显示图片
			if ("A".equals(typeCode)){
				holder.typeNameView.setText("会计");
				holder.typeView.setBackgroundResource(R.drawable.inv_account);
			}else if("C".equals(typeCode)){
				holder.typeNameView.setText("出纳");
				holder.typeView.setBackgroundResource(R.drawable.inv_casher);
			}else{
				holder.typeNameView.setText("老板");
				holder.typeView.setBackgroundResource(R.drawable.inv_boss);
			}
			//隐藏右边的删除按钮
			if (groupUsers.size() == 1) {
				head.showRightImg(false);
				head.showRightTitle(false);
				canDelete = false;
			} else{
				canDelete = true;
			}
			//显示删除图片
			if (delFlag && groupUsers.size()!=1) {//多条记录才显示
				holder.deleteItem.setVisibility(View.VISIBLE);
			} else{
				holder.deleteItem.setVisibility(View.GONE);
			}
			
			//电话绑定事件
			holder.imgPhoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + v.getTag()));
					startActivity(intent);
				}
			});
			//删除item事件
			holder.deleteItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting the row whose phone equals the signed-in user's is treated as
					// leaving the group and passes isLogout true; any other row is a plain delete.
					// Cancel does nothing in either dialog.
					if (userAccount.equals(phone)) {
						SystemUtil.showConfirmDialog(GroupActivity.this, "提示", "删除自己将退出当前工作组，确认退出?", "确定", new CallbackListener() {
							@Override
							public void callback(Object result) {
								deletePerson(id,true);
							}
						}, "取消", new CallbackListener() {
							@Override
							public void callback(Object result) {
							}
						});
					} else{
						SystemUtil.showConfirmDialog(GroupActivity.this, "提示", "您确认删除吗?", "确定", new CallbackListener() {
							@Override
							public void callback(Object result) {
								deletePerson(id, false);
							}
						}, "取消", new CallbackListener() {
							@Override
							public void callback(Object result) {
							}
						});
					}
				}
			});
			return convertView;
		}
		
		public class ViewHolder{
			public TextView nameView;
			public TextView phoneView;
			public TextView typeNameView;
			public ImageView typeView;
			public ImageView imgPhoneView;
			//删除item
			public ImageView deleteItem;
		}
	}
	
	private void addEvent() {
	}
}
