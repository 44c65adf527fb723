/*
 * Shows a paged, pull-to-refresh list of business partners for one account type and returns the
 * tapped partner to the host activity as its result. onResume runs a Normal load, which resets to
 * page 1, replaces datas and builds a new adapter. Refresh reloads page 1 into the existing
 * adapter, and More fetches the next page and appends it. datas is shared by the loader, the
 * adapter and the click handler. The arguments supply the account type, used for both the request
 * filter and each row's label, and optionally a partner id to mark as selected.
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
 * 往来单位列表
 */
public class SupplierFragment extends BaseFragment {

	RListView listView;
	private SupplierAdapter adapter;
	/**
	 * Rows of the pages loaded so far; replaced on Normal and Refresh, appended to on More.
	 */
	private JSONArray datas = new JSONArray();
	private ListRequestParams listParams = new ListRequestParams();
	private View emptyBoxView;

	/**
	 * Set only when the arguments carry partnerId; while null, the selection marks of rows are
	 * left untouched.
	 */
	private String partnerId = null;

	/**
	 * Read from the arguments in makeView; getView calls equals on it, so it must be non-null
	 * before any row is drawn.
	 */
	private String CurrentAccountType = null;

	private void initListView() {
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSupplierList(SystemConstant.RequestType.Refresh);
			}
		});

		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {

			@Override
			public void onFootload() {
				getSupplierList(SystemConstant.RequestType.More);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = context.getIntent();
				// Click positions run one ahead of datas: position 1 reads datas[0].
				JSONObject jsonObj = datas.getJSONObject(position - 1);
				intent.putExtra("id", jsonObj.getString("id"));
				intent.putExtra("name", jsonObj.getString("name"));
				intent.putExtra("hasRecord", jsonObj.getBoolean("hasRecord"));
				intent.putExtra("amount", jsonObj.getString("amount"));
				// The choice is written into the activity's own start intent, which is returned as
				// the result before the activity closes.
				context.setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
				context.finish();
			}
		});
	}

	/**
	 * 请求供应商列表
	 * 
	 * @param type
	 */
	public void getSupplierList(final SystemConstant.RequestType type) {
		if (type == SystemConstant.RequestType.Normal
				|| type == SystemConstant.RequestType.Refresh) {
			if (type == SystemConstant.RequestType.Normal) {
				showDialog("");
			}
			// Normal and Refresh both restart at page 1; only Normal shows the progress dialog.
			listParams.setPage(1);
		} else if (type == SystemConstant.RequestType.More) {
			listView.startonfooting();
			// The page is advanced before the request; the failure paths step it back, so a retry
			// asks for the same page.
			listParams.setPage(listParams.getPage() + 1);
		}
		// Both filters are added on every call, so each page is requested with the current account
		// type and BUSINESS.
		listParams.addParam("currentType", CurrentAccountType);
		listParams.addParam("type", "BUSINESS");
		FinalHttp fh = new EFFinalHttp();
		fh.get(SystemConstant.ScanConstant.URL_PARTNER_V2_LIST, listParams.getParams(),
				new EFAjaxCallBack<Object>(context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject jsonObj = JSONObject.fromObject(t.toString());
						if (jsonObj.getBoolean("success")) {
							JSONArray rows = jsonObj.getJSONArray("data");
							if (type == SystemConstant.RequestType.More) {
								// More appends and notifies here. Normal and Refresh replace datas
								// and leave the display to afterNormalRequest or
								// afterRefreshRequest.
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
							int totalCount = datas.size();
							// No total comes back: a full page may have more behind it.
							listView.setRecods(rows.size() < listParams.rows ? totalCount : totalCount + 1);
							listView.setListItemCount(totalCount);
							hideDialog();
						} else {
							// When success is false, the refresh indicator is stopped for every
							// type, and a failed More rolls its page back.
							listView.onRefreshComplete();
							if (type == SystemConstant.RequestType.Normal) {
								hideDialog();
							} else if (type == SystemConstant.RequestType.More) {
								listView.onfootloadingComplete();
								listParams.setPage(listParams.getPage() - 1);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						listView.onRefreshComplete();
						if (type == SystemConstant.RequestType.Normal) {
							hideDialog();
						} else if (type == SystemConstant.RequestType.More) {
							listView.onfootloadingComplete();
							listParams.setPage(listParams.getPage() - 1);
						}
						// The base handler runs only after the list state and page number are
						// restored.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_list, container, false);
		listView = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);

		// getArguments() is used without a null check, so the fragment must be created with an
		// arguments Bundle.
		if (getArguments().containsKey("partnerId")) {
			partnerId = getArguments().getString("partnerId");
		}

		CurrentAccountType = getArguments().getString("CurrentAccountType");

		initListView();
		return view;
	}

	// 刷新后执行方法
	private void afterRefreshRequest() {
		listView.onRefreshComplete();
		// The empty box is hidden once data exists, but it is never shown again here when a reload
		// comes back empty.
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Relies on the adapter from an earlier Normal load; Refresh never creates one.
		adapter.notifyDataSetChanged();
	}

	// 普通请求后执行方法
	private void afterNormalRequest() {
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Every Normal load builds a fresh adapter bound to the new datas.
		adapter = new SupplierAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1 with the dialog, dropping any pages loaded with More.
		getSupplierList(SystemConstant.RequestType.Normal);
	}

	private class SupplierAdapter extends BaseAdapter {
		public class ViewHolder {
			public ImageView select;
			public TextView tvName;
			public TextView tvAmount;
			public TextView tvType;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row; rows are read from datas directly.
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
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_partner_list,
						null);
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
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = datas.getJSONObject(position);
			String name = item.getString("name");
			holder.tvName.setText(name);
			holder.tvAmount.setText(SystemUtil.formatDouble(item
					.getDouble("amount")));
			// A type that matches none of the four leaves the label as inflated, or as set for the
			// row this recycled view last showed.
			if (CurrentAccountType.equals("BORROW_IN")) {
				holder.tvType.setText("借入款：");
			} else if (CurrentAccountType.equals("BORROW_OUT")) {
				holder.tvType.setText("借出款：");
			} else if (CurrentAccountType.equals("MUST_EXPENSE")) {
				holder.tvType.setText("应付款：");
			} else if (CurrentAccountType.equals("MUST_INCOME")) {
				holder.tvType.setText("应收款：");
			}

			// The mark is set both on and off for each row, so recycled views don't keep a stale
			// mark.
			if (partnerId != null) {
				if (partnerId.equals(item.getString("id"))) {
					holder.select.setSelected(true);
				} else {
					holder.select.setSelected(false);
				}
			}
			return convertView;
		}
	}

}
