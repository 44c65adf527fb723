/*
 * A fragment that lists rejected scans page by page and opens the chosen scan's detail screen.
 * Every load goes through getList, which sets the page number in the shared ListRequestParams,
 * sends the GET and, depending on whether the load was a normal, pull-to-refresh or footer "more"
 * load, replaces or appends to the shared datas array. A Normal load runs on every resume and
 * builds a new adapter, which Refresh and More loads then reuse through notifyDataSetChanged. The
 * adapter reads datas directly, so replacing or extending that array is what changes the rows. A
 * reply carrying a "success" key is treated as an error, and its "msg" is shown instead.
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
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.pelnetro.rlist.RListView.OnFootLoadingListener;
import com.pelnetro.rlist.RListView.OnRefreshListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class RejectScanFragment extends BaseFragment {
	private RListView listView;
	private MyAdapter adapter;
	/**
	 * The loaded rows, in display order; replaced by Normal and Refresh loads and appended to by
	 * More loads.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Holds the current page number between calls; More loads increment it and undo the increment
	 * when the load fails.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	private View emptyBoxView;
	/**
	 * Set in makeView and used by the HTTP callbacks, the item-click handler and the adapter's
	 * inflater.
	 */
	private Activity context;
    @Override
    public void onResume() {
    	super.onResume();
    	getList(RequestType.Normal, true);
    }
    
	private void initListView() {
		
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position runs one ahead of the datas index, so position 1 opens
				// datas[0].
				JSONObject item = datas.getJSONObject(position-1);
				String bustype = item.getString("busType");
				// Both a Java null and the text "null" count as having no business type, and such
				// a scan opens the generic scan screen instead of the detail screen.
				if(bustype==null||"null".equalsIgnoreCase(bustype)){
                    Intent i = new Intent(getActivity(), ScanOtherActivity.class);
                    i.putExtra("id", item.getString("id"));
                    getActivity().startActivity(i);
                }else{
                    Intent in = new Intent(context, ScanDetailActivity.class);
                    in.putExtra("id", item.getString("id"));
                    // The detail screen gets type 0 for INCOME and 1 for any other business type.
                    int type = 1;
                    if("INCOME".equals(bustype)){
                       type = 0;
                    }
                    in.putExtra("type", type);
                    in.putExtra("pgnum", 1);
                    startActivity(in);
                }
			}
		});
		
		this.emptyBoxView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getList(RequestType.Normal, true);
			}
		});
		
	}
	
	private void getList(final RequestType type, final boolean showMask){
		if(showMask){
			showDialog("");
		}
		if(type==RequestType.Normal ||type==RequestType.Refresh){
			listParams.setPage(1);
		}
		else if(type==RequestType.More){
			// The page is advanced before the request; both the error branch and onFailure step it
			// back so a failed "more" load can be retried with the same page.
			listView.startonfooting();
			listParams.setPage(listParams.getPage()+1);
		}
		try {
			FinalHttp http = new EFFinalHttp();
			http.get(SystemConstant.ScanConstant.REJECT_SCAN,
					listParams.getParams(), new EFAjaxCallBack<Object>(context) {
						@Override
						public void onSuccess(Object paramT) {
							super.onSuccess(paramT);
							JSONObject result = JSONObject.fromObject(paramT
									.toString());
							// The presence of a "success" key marks an error reply here; a normal
							// reply holds "rows" and "records" instead.
							if (result.get("success") != null) {
								if (type == RequestType.Refresh) {
									listView.onRefreshComplete();
								} else if (type == RequestType.More) {
									listView.onfootloadingComplete();
									listParams.setPage(listParams.getPage()-1);
								}
								if(showMask){
								    hideDialog();
								}
								Toast.makeText(context, result.getString("msg"),
										Toast.LENGTH_LONG).show();
							} else {
								if (type == RequestType.Normal) {
									afterNormalRequest(result);
								} else if (type == RequestType.Refresh) {
									afterRefreshRequest(result);
								} else if (type == RequestType.More) {
									afterMoreRequest(result);
								}
								int totalCount = result.getInt("records");
								listView.setRecods(totalCount);
								// While the server reports more records than are loaded, the
								// loaded count is passed on; once all are loaded it is 0. For
								// example, 25 records with 20 loaded gives 20, and after a More
								// load adds the last 5, 25 is not greater than 25, so 0.
								if(totalCount>datas.size()){
									listView.setListItemCount(datas.size());
								}
								else{
									listView.setListItemCount(0);
								}
								
								if(showMask){
								    hideDialog();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Called for every load type, not only refreshes, so any
							// pull-to-refresh indicator is cleared whatever failed.
							listView.onRefreshComplete();
							if(type==RequestType.More){
								listParams.setPage(listParams.getPage()-1);
							}
							if(showMask){
								hideDialog();
							}
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} catch (Exception e) {
			LogUtil.e(context, e.getMessage());
			hideDialog();
		}
	}
	
	/**
	 * Assumes a Normal load has already created the adapter; it swaps in the new rows and notifies
	 * it.
	 */
	private void afterRefreshRequest(JSONObject data){
        listView.onRefreshComplete();
		datas = data.getJSONArray("rows");
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		
	}
	
	private void afterNormalRequest(JSONObject data){
		datas = data.getJSONArray("rows");
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// A new adapter is built on every Normal load, which also resets the list's scroll
		// position.
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	
	private void afterMoreRequest(JSONObject data){
		JSONArray list = data.getJSONArray("rows");
		// Rows from the next page are appended after those already shown, so the existing
		// positions stay valid for clicks.
		datas.addAll(list);
		listView.onfootloadingComplete();
        adapter.notifyDataSetChanged();
	}
	
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the JSON row; rows are read from datas by
			// position in getView and on click.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, so the three TextViews are
			// looked up only once per inflated row.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.reject_scan_item, null);
				holder = new ViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.reject_time);
				holder.scanNumberview = (TextView) convertView
						.findViewById(R.id.scan_number);
                holder.rejectView = (TextView) convertView.findViewById(R.id.reject_reason);
			    convertView.setTag(holder);
			} else {
			    holder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = datas.getJSONObject(position);
			holder.scanNumberview.setText(item.getString("scanNumber"));
			holder.timeView.setText(item.getString("createTime"));
			String remark = item.getString("suggestion");
			holder.rejectView.setText(remark);
			return convertView;
		}

		public class ViewHolder {
			public TextView timeView;
			public TextView scanNumberview;
            public TextView rejectView;
		}
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = this.getActivity();
		View v = inflater.inflate(R.layout.common_list, container, false);
		listView = (RListView) v.findViewById(R.id.listView);
		emptyBoxView = v.findViewById(R.id.empty_list_box);
		initListView();
		return v;
	}

}
