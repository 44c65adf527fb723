/*
 * Shows a paged, pull-to-refresh list of CUSTOMER partners for the account type passed in the
 * arguments, and hands the tapped row back to the host activity as its result. Each onResume
 * starts a Normal load, which resets to page 1 and is the only path that creates the adapter;
 * later Refresh and More loads reuse that adapter. The rows in datas and the page number in
 * listParams persist across requests and are read by the adapter and by the click handler.
 */
package com.pelnetro.company.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.base.BaseFrameActivity;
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
 * 客户列表
 */

public class CustomerFragment extends BaseFragment {

	RListView listView;
	private CustomerAdapter adapter;
	private View emptyBoxView;

	/**
	 * Every loaded row, read directly by the adapter: Normal and Refresh replace it, and More
	 * appends to it.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Holds the page number and query parameters across calls, so More can advance from the last
	 * page loaded.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	/**
	 * Id of the currently chosen partner; when null, no row gets a selection mark.
	 */
	private String partnerId = null;
	private String CurrentAccountType = null;

	/**
	 * Wires pull-down to Refresh, the list footer to More, and a row tap to returning that row's
	 * data.
	 */
	private void initListView() {

		listView.setonRefreshListener(new RListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新操作
				getCustomerList(SystemConstant.RequestType.Refresh);
			}
		});

		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {

			@Override
			public void onFootload() {
				// 加载更多操作
				getCustomerList(SystemConstant.RequestType.More);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reuses the activity's own launch intent as the result, so the extras it was
				// started with go back along with the ones added here.
				Intent intent = context.getIntent();

				// 列表首行为下拉刷新头部，数据下标需减一
				JSONObject jsonObj = datas.getJSONObject(position - 1);
				intent.putExtra("id", jsonObj.getString("id"));

				intent.putExtra("name", jsonObj.getString("name"));
				intent.putExtra("hasRecord", jsonObj.getBoolean("hasRecord"));
				intent.putExtra("amount", jsonObj.getString("amount"));

				// Finishes the host activity right after setting the result, so one tap both picks
				// the partner and closes the picker.
				context.setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
				context.finish();

			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.common_list, container, false);
		listView = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);
		
		// partnerId is read only if present; otherwise it stays null and no row is marked.
		if(getArguments().containsKey("partnerId"))
			partnerId = getArguments().getString("partnerId");
		// getView calls equals on this value, so the arguments must supply it.
		CurrentAccountType = getArguments().getString("CurrentAccountType");
		
		initListView();
		
		return view;
	}

	/**
	 * Normal shows a progress dialog and Refresh shows the pull header; both restart at page 1.
	 * More shows the footer spinner and moves to the next page, and that page is rolled back if
	 * the request fails, so the next More asks for the same page again.
	 */
	public void getCustomerList(final SystemConstant.RequestType type) {

		// 如果请求状态是普通点击或者是刷新
		if (type == SystemConstant.RequestType.Normal || type == SystemConstant.RequestType.Refresh) {

			if (type == SystemConstant.RequestType.Normal) {
				showDialog("正在获取统计数据...");
			}
			listParams.setPage(1);
		} else if (type == SystemConstant.RequestType.More) {

			listView.startonfooting();
			listParams.setPage(listParams.getPage() + 1);
		}

		listParams.addParam("currentType", CurrentAccountType);
		listParams.addParam("type", "CUSTOMER");
		FinalHttp http = new EFFinalHttp();
		String url = SystemConstant.ScanConstant.URL_PARTNER_V2_LIST;
		http.get(url, listParams.getParams(), new EFAjaxCallBack<Object>(context) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				JSONObject jsonObj = JSONObject.fromObject(t.toString());

				if (jsonObj.getBoolean("success")) {

					JSONArray rows = jsonObj.getJSONArray("data");
					// More appends and refreshes at once. Normal and Refresh swap in the new array
					// and leave the adapter update to the after-request helpers below.
					if (type == SystemConstant.RequestType.More) {
						datas.addAll(rows);
						listView.onfootloadingComplete();
						adapter.notifyDataSetChanged();
					} else {
						datas = rows;
					}

					if (type == SystemConstant.RequestType.Normal) {
						afterNormalRequest();
					} else if (type == SystemConstant.RequestType.Refresh) {
						afterRefreshRequest();
					}
					// Example with a page size of 20: page 2 returning 20 rows gives 40 rows and
					// 41 records, so the footer stays active; if it returns 7 rows, records equals
					// the 27 rows held.
					int totalCount = datas.size();
					// No total comes back: a full page may have more behind it.
					listView.setRecods(rows.size() < listParams.rows ? totalCount : totalCount + 1);
					listView.setListItemCount(totalCount);
					hideDialog();

				} else {
					// Runs when the server replies with success false; the refresh header is
					// stopped for every request type.
					listView.onRefreshComplete();

					if (type == SystemConstant.RequestType.Normal) {
						hideDialog();
					} else if (type == SystemConstant.RequestType.More) {
						listView.onfootloadingComplete();
						// Undoes the page increment made before the request.
						listParams.setPage(listParams.getPage() - 1);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listView.onRefreshComplete();
				if (type == SystemConstant.RequestType.Normal) {
					hideDialog();
				} else if (type == SystemConstant.RequestType.More) {
					listView.onfootloadingComplete();
					listParams.setPage(listParams.getPage() - 1);
				}
				// The base failure handling runs only after the list state has been restored.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 刷新请求之后的操作
	 */
	private void afterRefreshRequest() {

		// Stops the pull-to-refresh header before the adapter sees the new array.
		listView.onRefreshComplete();

		// Only hides the empty box; an empty result leaves both views as they were.
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 正常请求之后的操作
	 */
	private void afterNormalRequest() {

		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on every Normal load, and this is the only place it is created.
		adapter = new CustomerAdapter();
		listView.setAdapter(adapter);
	}

	private class CustomerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; callers read the rows from datas.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and caches the child views only when no recycled view is offered; a
			// recycled view brings its holder back through its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_partner_list, null);

				holder = new ViewHolder();
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				
				holder.select = (ImageView) convertView
						.findViewById(R.id.selected);

				holder.tvAmount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				
				
				holder.tvType = (TextView) convertView
						.findViewById(R.id.tv_type);

				convertView.setTag(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = datas.getJSONObject(position);

			String name = item.getString("name");
			holder.tvName.setText(name);
			holder.tvAmount.setText(SystemUtil.formatDouble((item.getDouble("amount"))));
			// The label prefix depends only on the fragment's account type, not on the row.
			if(CurrentAccountType.equals("BORROW_IN"))
				holder.tvType.setText("借入款：");
			else if(CurrentAccountType.equals("BORROW_OUT"))
				holder.tvType.setText("借出款：");
			else if(CurrentAccountType.equals("MUST_EXPENSE"))
				holder.tvType.setText("应付款：");
			else if(CurrentAccountType.equals("MUST_INCOME"))
				holder.tvType.setText("应收款：");
				
			
			// Sets the mark true or false on every bind, so a recycled view never keeps a previous
			// row's mark.
			if(partnerId != null){
				if(partnerId.equals(item.getString("id"))){
					holder.select.setSelected(true);
				}else{
					holder.select.setSelected(false);
				}
			}

			return convertView;
		}

		public class ViewHolder {

			public TextView tvName;
			public ImageView select;
			public TextView tvAmount;
			public TextView tvType;

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment resumes.
		getCustomerList(SystemConstant.RequestType.Normal);
	}
}
