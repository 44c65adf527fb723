/*
 * Loads customer partners page by page into an RListView that supports pull-to-refresh and footer
 * "load more". Every onResume runs a Normal load, which resets to page 1, shows a progress dialog
 * and creates the adapter. Refresh loads replace datas and More loads append to it, and both then
 * notify that adapter, so they depend on a Normal load having finished first. After each
 * successful load, the server's total record count and the loaded row count go to the list view so
 * it can tell whether more pages remain.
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
import android.widget.TextView;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class ManageCustomerFragment extends BaseFragment {
	RListView listView;
    private View emptyBoxView;
    
	private CustomerAdapter adapter;
	/**
	 * All rows loaded so far, in server order. CustomerAdapter reads it on every call, so
	 * reassigning it is enough before notifying.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Holds the page number, the page size and the extra "type" filter. It is reused across
	 * requests so More can advance from the last page.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	/**
	 * 初始化listview属性
	 */
	private void initListView() {
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getCustomerList(SystemConstant.RequestType.Refresh);
			}
		});
		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {

			@Override
			public void onFootload() {
				getCustomerList(SystemConstant.RequestType.More);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,EditPartnerActivity.class);
				// The tap position is lowered by one before indexing datas, so list position 1
				// opens datas[0]. typeFlag 1 is passed along with the customer's JSON.
				intent.putExtra("data", datas.getJSONObject(position-1).toString());
				intent.putExtra("typeFlag", 1);
                startActivity(intent);
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_list, container, false);
		listView = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);
		initListView();
		return view;
	}
	
	/**
	 * Normal and Refresh restart at page 1; More increments the current page before requesting.
	 * For example, after pages 1 and 2 are loaded, More asks for page 3.
	 */
	public void getCustomerList(final SystemConstant.RequestType type){
		if(type!=SystemConstant.RequestType.Normal&&type!=SystemConstant.RequestType.Refresh){
			if (type == SystemConstant.RequestType.More) {
				listView.startonfooting();
				listParams.setPage(listParams.getPage()+1);
			}
		}else{
			if(type==SystemConstant.RequestType.Normal){
				showDialog("正在获取数据，请稍候...");
			}
			listParams.setPage(1);
		}
		// Page size and the CUSTOMER filter are set again on every call, so they stay in place
		// after a reset.
		listParams.setRows(14);
		listParams.addParam("type","CUSTOMER");
		FinalHttp http = new EFFinalHttp();
		http.get(SystemConstant.ScanConstant.URL_PARTNER_LIST, listParams.getParams(), new EFAjaxCallBack<Object>(context) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				if(jsonObj.getBoolean("success")){
					// The data string is checked with SystemUtil.isnull before being parsed as an
					// object. When the check rejects it, nothing is updated and the refresh and
					// footer indicators are not completed here.
					String dataStr = jsonObj.getString("data");
					if(!SystemUtil.isnull(dataStr)){
						JSONObject data = jsonObj.getJSONObject("data");
						if(type==SystemConstant.RequestType.Normal){
							afterNormalRequest(data);
						}else if(type==SystemConstant.RequestType.Refresh){
							afterRefreshRequest(data);
						}else if(type==SystemConstant.RequestType.More){
							afterMoreRequest(data);
						}
						// "records" is the server's total count. While it exceeds the loaded rows
						// (say 30 against 14), the loaded count is passed on; once everything is
						// loaded, 0 is passed.
						int totalCount = data.getInt("records");
						listView.setRecods(totalCount);
						if(totalCount>datas.size()){
							listView.setListItemCount(datas.size());
						}else{
							listView.setListItemCount(0);
						}
					}
				}else{
					listView.onRefreshComplete();
					if(type==SystemConstant.RequestType.Normal)hideDialog();
					// A rejected More request winds the page back, so the next footer load asks
					// for the same page again instead of skipping it.
					if(type==SystemConstant.RequestType.More){
						listView.onfootloadingComplete();
						listParams.setPage(listParams.getPage()-1);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listView.onRefreshComplete();
				if(type==SystemConstant.RequestType.Normal)hideDialog();
				// Network failures undo the page increment in the same way as a rejected response.
				if(type==SystemConstant.RequestType.More){
					listView.onfootloadingComplete();
					listParams.setPage(listParams.getPage()-1);
				}
				
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	/**
	 * Replaces the rows rather than appending. The empty-box view is only hidden here, never shown
	 * again.
	 */
	private void afterRefreshRequest(JSONObject data){
		listView.onRefreshComplete();
		datas = data.getJSONArray("rows");
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE );
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * A fresh adapter is created and attached on each Normal load. This is where the adapter used
	 * by Refresh and More comes from.
	 */
	private void afterNormalRequest(JSONObject data){
		datas = data.getJSONArray("rows");
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE );
		}
		adapter = new CustomerAdapter();
		listView.setAdapter(adapter);
	}
	/**
	 * Appends the new page's rows to the existing array, so earlier rows keep their positions.
	 */
	private void afterMoreRequest(JSONObject data){
		JSONArray rows = data.getJSONArray("rows");
		datas.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		getCustomerList(SystemConstant.RequestType.Normal);
	}
	
	private class CustomerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.edit_partner_list, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = datas.getJSONObject(index).getString("name");
			holder.tvName.setText(name);
			return convertView;
		}
		public class ViewHolder {
			public TextView tvName;
		}
	}
}
