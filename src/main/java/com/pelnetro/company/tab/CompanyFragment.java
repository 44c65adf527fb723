/*
 * Fragment version of the invitation screen: it shows a count badge of pending invitations and a
 * dialog list for accepting them. makeView inflates the layout, stores the views and the host
 * activity in context, then wires the clicks in addEvent. Each onResume runs getInvs, which
 * replaces the shared invs array and updates the badge. The list dialog's adapter reads invs, and
 * each row's button sends that invitation's id to inv, which on success closes the dialog, fetches
 * again and refreshes group users.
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
import com.pelnetro.core.base.BaseFragment;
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

public class CompanyFragment extends BaseFragment {
	private CommonHead headTitle;
	
	private Button addBtn;
	private Button acceptBtn;
	
	private TextView invCountView;
	
	/**
	 * Host activity captured in makeView. Requests, toasts, inflaters and the dialog builder use
	 * it as their Context.
	 */
	private FragmentActivity context;
	
	/**
	 * Written by getInvs and read by the accept check and the adapter. It starts empty, so an
	 * early accept tap only shows the toast.
	 */
	private JSONArray invs=new JSONArray();
	
	private AlertDialog dialog;
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume so the badge reflects the server after returning from
		// other screens.
		getInvs();
	}
	
	private void addEvent(){
		headTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),GroupActivity.class);
				startActivity(intent);				
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),InvitationActivity.class);
				startActivity(intent);
			}
		});
		
		acceptBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty last-fetched list gives a toast and no dialog.
				if(invs.size()==0){
					Toast.makeText(context, "没有邀请信息 ", Toast.LENGTH_LONG).show();
				}else{
					showInvList();
				}
			}
		});
	}
	

	private void getInvs(){
		EFFinalHttp fh=new EFFinalHttp();
		// Posts with no parameters and reads "success" and "data" from the JSON reply.
		fh.post(SystemConstant.Register.INV_LIST,new EFAjaxCallBack<Object>(context){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsobj=JSONObject.fromObject(t.toString());
				// Only a true "success" replaces invs and touches the badge. Example: 2 entries
				// show "2", and 0 entries hide the badge.
				if(jsobj.getBoolean("success")){
					invs=jsobj.getJSONArray("data");
					if(invs.size()>0){
						// The int is turned into text first, since setText(int) would look it up
						// as a string resource id.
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
		// The progress dialog is shown before posting and hidden in both onSuccess and onFailure.
		showDialog("正在处理，请稍候...");
		fh.post(SystemConstant.Register.INV_EXIST_USER,params,new EFAjaxCallBack<Object>(getActivity()){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsobj=JSONObject.fromObject(t.toString());
				// Hidden before checking success, so it closes whatever the server answers.
				hideDialog();
				// When success is false, only the progress dialog is closed and the list dialog
				// stays open.
				if(jsobj.getBoolean("success")){
					// dialog is the list opened by showInvList. inv only runs from that list's
					// buttons, so it is set by then.
					dialog.dismiss();
					getInvs();
					MainDataUtil.getInstance(context).refreshGroupUser();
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
	 * Builds a new list, adapter and dialog on every call and stores the dialog so that inv can
	 * dismiss it.
	 */
	private void showInvList(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View listContainer=inflater.inflate(R.layout.common_listview, null);
		// Relies on common_listview's root being a ListView.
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
			return invs.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position, not the JSON object. The data is looked up in invs.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its holder cached in its tag only when there is no recycled
			// view to reuse.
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
			// "CASHER" and "ACCOUNT" each get their own invitation text, and every other userType
			// falls through to the view-only text.
			if(userType.equals("CASHER")){
				holder.invInfoView.setText(groupName+"邀请您加入记录经营收支");
			}else if(userType.equals("ACCOUNT")){
				holder.invInfoView.setText(groupName+"邀请您加入进行账务工作协同");
				
			}else{
				holder.invInfoView.setText(groupName+"邀请您加入查看经营收支");
			}		
			// Tagging the button with the position lets the click read the row's current index,
			// even after the row view has been recycled.
			holder.invBtn.setTag(index);
			holder.invBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					String invId=invs.getJSONObject(pos).getString("id");
					inv(invId);
				}
			});	
			return convertView;
		}
	}
	 
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.company_manage_fragment, container,false);
		headTitle=(CommonHead) view.findViewById(R.id.titlebar);
		addBtn=(Button) view.findViewById(R.id.invitate);
		acceptBtn=(Button) view.findViewById(R.id.acc_inv);
		invCountView=(TextView) view.findViewById(R.id.inv_count);
		context=getActivity();
		addEvent();
		return view;	
	}

}
