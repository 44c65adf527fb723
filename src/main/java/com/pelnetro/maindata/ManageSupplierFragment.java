/*
 * Shows a paged list of partners of type BUSINESS loaded from the server, with pull-to-refresh,
 * footer loading of further pages, and an edit screen for a tapped row. makeView inflates the
 * layout and wires the list listeners, and onResume starts a Normal load each time the fragment
 * resumes. getSupplierList sets the page in listParams, sends the request, and hands the reply to
 * afterNormalRequest, afterRefreshRequest or afterMoreRequest. Those methods replace or extend the
 * shared datas array that SupplierAdapter reads. When a More load fails or is rejected, the page
 * counter is rolled back.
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

/**
 * *****************************************************
 * 功能描述：供应商管理
 * *****************************************************
 */

public class ManageSupplierFragment extends BaseFragment {

	private SupplierAdapter adapter;
	/**
	 * Normal and Refresh loads replace this with the reply's rows array, and More loads append to
	 * it.
	 */
	private JSONArray datas = new JSONArray();
	RListView listView;
	private View emptyBoxView;
	/**
	 * Keeps the page number between calls, so a More load advances from the last page requested.
	 */
	private ListRequestParams listParams = new ListRequestParams();

	private void initListView() {
		// 设置刷新监听
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			public void onRefresh() {
				getSupplierList(SystemConstant.RequestType.Refresh);
			}
		});

		// 设置加载监听
		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {
			@Override
			public void onFootload() {
				getSupplierList(SystemConstant.RequestType.More);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, EditPartnerActivity.class);
				// The click position is one ahead of the datas index, so tapping position 1 opens
				// datas entry 0.
				intent.putExtra("data", datas.getJSONObject(position - 1).toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * Normal shows a progress dialog and Refresh does not, but both restart at page 1; More shows
	 * the footer spinner and adds one to the page. For example, Normal then two More loads reach
	 * page 3; a failing fourth load sets page 4, then its callback sets it back to 3.
	 */
	public void getSupplierList(final SystemConstant.RequestType requestType) {
		if (requestType == SystemConstant.RequestType.Normal || requestType == SystemConstant.RequestType.Refresh) {
			if (requestType == SystemConstant.RequestType.Normal) {
				showDialog("正在获取统计数据...");
			}
			listParams.setPage(1);
		} else if (requestType == SystemConstant.RequestType.More) {
			listView.startonfooting();
			listParams.setPage(listParams.getPage() + 1);
		}
		// The page size is fixed at 14, and the type filter is set again with the same key on
		// every request.
		listParams.setRows(14);
		listParams.addParam("type", "BUSINESS");
		FinalHttp http = new EFFinalHttp();
		http.get(SystemConstant.ScanConstant.URL_PARTNER_LIST, listParams.getParams(), new EFAjaxCallBack<Object>(context) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The dialog is hidden on every reply, including Refresh and More loads that never
				// showed it.
				hideDialog();
				JSONObject jsonObj = JSONObject.fromObject(result.toString());
				if (jsonObj.getBoolean("success")) {
					String dataStr = jsonObj.getString("data");
					// The raw data string is checked before it is parsed as an object; if it is
					// empty, only the spinner for this request type is stopped and datas is kept.
					if (!SystemUtil.isnull(dataStr)) {
						JSONObject data = jsonObj.getJSONObject("data");
						if (requestType == SystemConstant.RequestType.Normal) {
							afterNormalRequest(data);
						} else if (requestType == SystemConstant.RequestType.Refresh) {
							afterRefreshRequest(data);
						} else if (requestType == SystemConstant.RequestType.More) {
							afterMoreRequest(data);
						}
						// records is compared with the number of rows held. With records 30, the
						// list item count becomes 14 after page 1, then 28, then 0 once all 30 are
						// loaded.
						int totalCount = data.getInt("records");
						listView.setRecods(totalCount);
						if (totalCount > datas.size()) {
							listView.setListItemCount(datas.size());
						} else {
							listView.setListItemCount(0);
						}
					} else if (requestType == SystemConstant.RequestType.More) {
						listView.onfootloadingComplete();
					} else {
						listView.onRefreshComplete();
					}
				} else {
					// On a rejected reply the refresh indicator is always stopped, and a More load
					// also undoes its page increment so the next footer load asks for the same
					// page.
					listView.onRefreshComplete();
					if (requestType == SystemConstant.RequestType.More) {
						listView.onfootloadingComplete();
						listParams.setPage(listParams.getPage() - 1);
					}
					if (requestType == SystemConstant.RequestType.Normal) {
						hideDialog();
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				// On a transport failure, the same rollback runs as for a rejected reply.
				listView.onRefreshComplete();
				if (requestType == SystemConstant.RequestType.More) {
					listView.onfootloadingComplete();
					listParams.setPage(listParams.getPage() - 1);
				}
				if (requestType == SystemConstant.RequestType.Normal) {
					hideDialog();
				}
				super.onFailure(throwable, errorNo, strMsg);
			}
		});
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_list, container, false);
		listView = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);
		// initListView has to run after listView is looked up, because it installs the listeners
		// on it.
		initListView();
		return view;
	}

	/**
	 * Builds the adapter if no Normal load has done so yet. Reassigning datas is enough because the
	 * adapter reads the field on every call.
	 */
	private void afterRefreshRequest(JSONObject data) {
		listView.onRefreshComplete();
		datas = data.getJSONArray("rows");
		// The empty box is only ever hidden here. It is not shown again when a later load returns
		// no rows.
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		if (adapter == null) {
			adapter = new SupplierAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * This path creates the adapter, which Refresh and More later notify; Refresh also creates it
	 * when missing.
	 */
	private void afterNormalRequest(JSONObject data) {
		datas = data.getJSONArray("rows");
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Each Normal load builds a new adapter, replacing any adapter left from an earlier
		// resume.
		adapter = new SupplierAdapter();
		listView.setAdapter(adapter);
	}

	private void afterMoreRequest(JSONObject data) {
		JSONArray rows = data.getJSONArray("rows");
		// This relies on an adapter already existing from a Normal or Refresh load.
		this.datas.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, returning from the edit screen reloads page 1 with
		// the dialog.
		getSupplierList(SystemConstant.RequestType.Normal);
	}

	private class SupplierAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the index itself, not the row; getView reads rows from datas directly.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		public class ViewHolder {
			public TextView tvName;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so the view lookup happens only
			// once per inflated row.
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

	}
}
