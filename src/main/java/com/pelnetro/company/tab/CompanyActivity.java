/*
 * Shows how many invitations the user has pending and lets them accept one from a dialog list.
 * Each onResume calls getInvs, which replaces the shared invs array from the server's invitation
 * list and updates the count badge. The accept button opens showInvList, whose adapter reads the
 * same invs array. Each row's button passes that invitation's id to inv, which posts it and, on
 * success, closes the list dialog, fetches the list again and refreshes group users. The title bar
 * opens the group screen and the add button opens the invitation screen.
 */
package com.pelnetro.company.tab;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.group.GroupActivity;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.register.InvitationActivity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

public class CompanyActivity  extends BaseActivity{
	private CommonHead headTitle;
	
	private Button addBtn;
	private Button acceptBtn;
	
	private TextView invCountView;
	
	private AlertDialog dialog;
	
	/**
	 * Shared by getInvs (which replaces it), the accept-button check and the adapter. It starts
	 * empty, so tapping accept before the first response arrives shows the toast instead of an
	 * empty dialog.
	 */
	private JSONArray invs=new JSONArray();
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		headTitle=(CommonHead) findViewById(R.id.titlebar);
		addBtn=(Button) findViewById(R.id.invitate);
		acceptBtn=(Button) findViewById(R.id.acc_inv);
		invCountView=(TextView) findViewById(R.id.inv_count);
		addEvent();
		
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		// Fetching on every resume means that returning from another screen, such as the ones
		// opened by the title bar or the add button, refreshes the badge and the list.
		getInvs();
	}
	
	private void addEvent(){
		headTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CompanyActivity.this,GroupActivity.class);
				startActivity(intent);				
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CompanyActivity.this,InvitationActivity.class);
				startActivity(intent);
			}
		});
		
		acceptBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks the last list that was fetched: with zero entries only a toast appears
				// and no dialog is built.
				if(invs.size()==0){
					Toast.makeText(CompanyActivity.this, "没有邀请信息 ", Toast.LENGTH_LONG).show();
				}else{
					showInvList();
				}
			}
		});
	}
	

	private void getInvs(){
		EFFinalHttp fh=new EFFinalHttp();
		// Posts without parameters. The response is expected to be JSON with a boolean "success"
		// and, when true, an array under "data".
		fh.post(SystemConstant.Register.INV_LIST,new EFAjaxCallBack<Object>(context){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsobj=JSONObject.fromObject(t.toString());
				// invs and the badge change only when success is true. Otherwise the earlier list
				// and badge stay as they were. Example: a "data" array of 3 entries sets the badge
				// text to "3" and shows it, and an empty array hides it.
				if(jsobj.getBoolean("success")){
					invs=jsobj.getJSONArray("data");
					if(invs.size()>0){
						// The count is appended to an empty string so setText gets text. Android's
						// setText(int) would instead treat the int as a string resource id.
						invCountView.setText(invs.size()+"");
						invCountView.setVisibility(View.VISIBLE);
					}else{
						invCountView.setVisibility(View.GONE);
					}
				}
			}
		});
	}
		
	private void inv(String invId){
		EFFinalHttp fh=new EFFinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("invId", invId);
		// The progress dialog opens before the request and is closed in both onSuccess and
		// onFailure.
		showDialog("正在处理，请稍候...");
		fh.post(SystemConstant.Register.INV_EXIST_USER,params,new EFAjaxCallBack<Object>(this){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsobj=JSONObject.fromObject(t.toString());
				// Closed before success is checked, so the spinner goes away in both branches.
				hideDialog();
				if(jsobj.getBoolean("success")){
					// This is the list dialog stored by showInvList. inv is reached only from that
					// list's row buttons, so the field is already set when this runs.
					dialog.dismiss();
					// Fetches again so that invs and the badge match what the server now returns,
					// then asks MainDataUtil to refresh group users.
					getInvs();
					MainDataUtil.getInstance(context).refreshGroupUser();
				}else{
					// When success is false, the server's "msg" text is shown to the user.
					Toast.makeText(CompanyActivity.this, jsobj.getString("msg"), Toast.LENGTH_LONG).show();
				}	
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}			
		});
	}

	/**
	 * Each call builds a new ListView, adapter and dialog and overwrites the dialog field, which
	 * inv later dismisses.
	 */
	private void showInvList(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View listContainer=inflater.inflate(R.layout.common_listview, null);
		// The cast needs common_listview's root view to be a ListView.
		ListView listView=(ListView) listContainer;
		MyAdapter adapter=new MyAdapter();
		listView.setAdapter(adapter);
		TextView dialogTitle=(TextView) inflater.inflate(R.layout.common_dialog_title, null);
		dialogTitle.setText("邀请信息");
		dialogTitle.setGravity(Gravity.CENTER);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCustomTitle(dialogTitle).setView(listContainer);
		dialog = builder.show();		
	}
	
	//----------------------------------------------------List Adapter----------------------------------------------------
	
	private class MyAdapter extends BaseAdapter {
		
		public class ViewHolder {
			public TextView invInfoView;
			public TextView invBtn;
		}
		
		@Override
		public int getCount() {
			// Row count follows invs as it is when the list asks, so it matches the last
			// successful fetch.
			return invs.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position itself, not the invitation JSON. Callers look the data up in
			// invs by index.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard row recycling: a row is inflated and its holder cached in its tag only when
			// no recycled view is passed in.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.inv_list_item, null);
				
				holder = new ViewHolder();
				holder.invInfoView=(TextView) convertView.findViewById(R.id.inv_info);
				holder.invBtn=(TextView) convertView.findViewById(R.id.inv_btn);
							
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject invObj=invs.getJSONObject(index);
			String userType=invObj.getString("userType");
			String groupName=invObj.getJSONObject("workGroup").getString("name");
			// Picks the row text by userType: "CASHER" invites the user to record business income
			// and expenses, "ACCOUNT" to work together on accounting, and any other value to view
			// income and expenses.
			if(userType.equals("CASHER")){
				holder.invInfoView.setText(groupName+"邀请您加入记录经营收支");
			}else if(userType.equals("ACCOUNT")){
				holder.invInfoView.setText(groupName+"邀请您加入进行账务工作协同");
				
			}else{
				holder.invInfoView.setText(groupName+"邀请您加入查看经营收支");
			}		
			// The position is stored on the button because recycled rows move between positions.
			// The listener reads the tag when clicked, so it always acts on the row's current
			// position.
			holder.invBtn.setTag(index);
			holder.invBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					// The id is read from invs at click time by that position, then handed to inv.
					String invId=invs.getJSONObject(pos).getString("id");
					inv(invId);
				}
			});	
			return convertView;
		}
	}
}
