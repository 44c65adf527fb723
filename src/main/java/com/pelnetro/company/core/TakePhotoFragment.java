/*
 * Shows a paged list of scan records fetched from the server, with pull-to-refresh, footer loading
 * of the next page, and an empty box that retries when tapped. getList sets the page number for
 * the request type, sends a GET with listParams, and passes the response's "data" object to one of
 * three after-methods that replace or extend the shared datas array. The total from "records" then
 * tells the list how many rows are loaded while more remain. The adapter is created only after a
 * Normal load, and each resume runs one first, so Refresh and More work on an adapter that already
 * exists.
 */
package com.pelnetro.company.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.constant.SystemConstant.RequestType;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.pelnetro.rlist.RListView.OnFootLoadingListener;
import com.pelnetro.rlist.RListView.OnRefreshListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class TakePhotoFragment extends BaseFragment{
	private RListView listView;
	private View emptyBoxView;
	private MyAdapter adapter;
	/**
	 * Holds the page number that all three request types share; More raises it before sending and
	 * lowers it again if the request fails, so it always names the last page that loaded.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	private Activity context;
	/**
	 * Rows the adapter reads: replaced on Normal and Refresh loads, appended to on More loads.
	 */
	private JSONArray datas = new JSONArray();
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 with the progress dialog, replacing any extra pages loaded
		// through the footer.
		getList(RequestType.Normal, true);
	}

	private void initListView(){
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList(RequestType.Refresh, false);
			}
		});
		listView.setOnFootLoadingListener(new OnFootLoadingListener() {
			@Override
			public void onFootload() {
				getList(RequestType.More, false);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position, long id) {
				// Subtracts one from the row position before indexing datas, so row position 1
				// reads the first entry.
				JSONObject item = datas.getJSONObject(position-1);
				Intent intent = new Intent(context, ScanDetailActivity.class);
				intent.putExtra("id", item.getString("id"));
				String bustype = item.getString("busType");
				// Income rows get type 0; any other busType value gives 1.
				int type = 1;
				if ("INCOME".equals(bustype)) {//收入
					type = 0;
				}
				intent.putExtra("type", type);
				intent.putExtra("pgnum", 0);
				startActivity(intent);
			}
			
		});
		emptyBoxView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getList(RequestType.Normal, true);
			}
		});
	}
	
	/**
	 * showMask decides whether the progress dialog opens here and closes in the callbacks; only
	 * the user-triggered Refresh and More loads pass false.
	 */
	private void getList(final RequestType type, final boolean showMask){
		if (showMask) {
			showDialog("");
		}
		//处理不同的请求类型
		if (type == RequestType.Normal || type == RequestType.Refresh) {
			listParams.setPage(1);
		} else if (type == RequestType.More) {
			listView.startonfooting();
			// The page is raised before the request is sent, so after page 2 has loaded a footer
			// load asks for page 3.
			listParams.setPage(listParams.getPage()+1);
		}
		try {
			FinalHttp http = new EFFinalHttp();
			String baseurl = SystemConstant.ScanConstant.URL_TODO_TAKEPHOTO;
	        http.get(baseurl, listParams.getParams(), new EFAjaxCallBack<Object>(context){
	        	@Override
	        	public void onSuccess(Object t) {
	        		super.onSuccess(t);
	        		JSONObject result = JSONObject.fromObject(t.toString());
	        		boolean success = result.getBoolean("success");
	        		if (!success) {
	        			Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
	        			if (type == RequestType.Refresh) {
	        				listView.onRefreshComplete();
	        			} else if (type == RequestType.More) {
	        				listView.onfootloadingComplete();
	        				// Undoes the increment so the next footer load asks for the same page
	        				// again.
	        				listParams.setPage(listParams.getPage()-1);
	        			}
	        			if (showMask) {
	        				hideDialog();
	        			}
					} else {
						JSONObject data = result.getJSONObject("data");
						if (type == RequestType.Normal) {
							afterNormalRequest(data);
						}else if (type == RequestType.Refresh) {
							afterRefreshRequest(data);
						}else if (type == RequestType.More) {
							afterMoreRequest(data);
						}
						// When records is above the loaded count, the loaded count is passed on,
						// and 0 when all are loaded: with 45 records, 20 loaded gives 20 and 45
						// loaded gives 0.
						int totalCount = data.getInt("records");
						listView.setRecods(totalCount);
						if (totalCount > datas.size()) {
							listView.setListItemCount(datas.size());
						} else {
							listView.setListItemCount(0);
						}
						
						if (showMask) {
							hideDialog();
						}
					}
	        	}
	        	@Override
	        	public void onFailure(Throwable t, int errorNo, String strMsg) {
	        	    // Refresh completion is signalled for every request type, not only for
	        	    // Refresh.
	        	    listView.onRefreshComplete();
	        	    if (type == RequestType.More) {
	        	    	listView.onfootloadingComplete();
	        	    	listParams.setPage(listParams.getPage()-1);
	        	    }
	        		if (showMask) {
						hideDialog();
					}
	        		super.onFailure(t, errorNo, strMsg);
	        	}
			});
		} catch (Exception e) {
			// A failure while building or sending the request hides the dialog even when showMask
			// was false.
			LogUtil.e(context, e.getMessage());
			hideDialog();
		}
	}
	
	private void afterRefreshRequest(JSONObject data){
		listView.onRefreshComplete();
		// Replaces the whole array, so rows from earlier footer loads are dropped.
		datas = data.getJSONArray("rows");
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	private void afterNormalRequest(JSONObject data){
		datas = data.getJSONArray("rows");
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// A fresh adapter is bound on each Normal load; Refresh and More only notify this one.
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	private void afterMoreRequest(JSONObject data){
		JSONArray rows = data.getJSONArray("rows");
		// Appends the new page's rows to the end of datas.
		datas.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}
	
	@Override
    protected View makeView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The activity kept here is the context that the click handler, the adapter and the HTTP
		// callbacks use later.
		context = getActivity();
    	View view = inflater.inflate(R.layout.common_list, container,false);
		
		listView  = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);
        initListView();
    	return view;
    }
	/**
	 * Builds one row per datas entry; unlike the click handler, it indexes datas with the position
	 * as given.
	 */
	private class MyAdapter extends BaseAdapter {     
        public int getCount() {     
            return datas.size();
        }     
     
        public Object getItem(int item) {     
            return item;     
        }     
     
        public long getItemId(int id) {     
            return id;     
        }     
     
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // Only new rows are inflated, and each one keeps its TextViews in a ViewHolder tag;
            // recycled rows reuse them.
            if (convertView == null) {        
                LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
                convertView =  li.inflate(R.layout.scan_todo_takephoto_item, null);
                holder = new ViewHolder();
    			holder.useageView = (TextView) convertView.findViewById(R.id.useage);
    			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
    			holder.scanNumberview = (TextView) convertView.findViewById(R.id.scan_number);
    			convertView.setTag(holder);
            } else {     
            	holder = (ViewHolder) convertView.getTag();
            }
            JSONObject item = datas.getJSONObject(position);
            holder.scanNumberview.setText(item.getString("scanNumber"));
            String useage = item.getString("purposeInfo");
            if (!SystemUtil.isnull(useage)) {
            	holder.useageView.setText(useage);
            } else {
            	holder.useageView.setText("");
            }
            String amount = item.getString("totalAmount");
            String bustype = item.getString("busType");
            // Prefixes the sign by busType: a totalAmount of "12.50" becomes "+12.50" for income
            // and "-12.50" for any other type.
            if ("INCOME".equals(bustype)) {//收入
            	amount = "+"+amount;
            	
    		}else {
    			amount = "-"+amount;
    		}
            holder.amountView.setText(amount);
            return convertView;     
        }  
        public class ViewHolder{
        	//用途
        	public TextView useageView;
        	//金额
        	public TextView amountView;
        	//扫描编号
        	public TextView scanNumberview;
        }
}

}
