/*
 * Shows a paged list of other scan records for one chosen month, with pull-to-refresh, footer
 * loading of further pages and an empty box that reloads when tapped. year and monthOfYear hold
 * the chosen month (1-based) and go out as a "month" parameter on each request. getList sets the
 * page in listParams by request type and hands the response to one of three after* methods: Normal
 * replaces the rows and binds a new adapter, Refresh replaces the rows and notifies the adapter,
 * and More appends rows. The title-bar button and item taps open ScanOtherActivity, the latter
 * passing the record's id.
 */
package com.pelnetro.company.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant.RequestType;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class OtherListActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private RListView listView;
	@ViewInject(R.id.titlebar)
	private CommonHead titleBar;

	@ViewInject(R.id.date)
	private TextView dateView;
	@ViewInject(R.id.empty_list_box)
	private LinearLayout emptyBoxView;

	/**
	 * Created only by a successful Normal load; Refresh and More just notify it, so they rely on a
	 * Normal load having succeeded first.
	 */
	private MyAdapter adapter;

	/**
	 * Shared by all requests and carries the current page between them, which the More and failure
	 * paths step up and down.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	/**
	 * Starts empty so the adapter can report zero rows before the first response arrives.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Both fields at 0 mean no month is chosen yet; initDateView then fills in the current month.
	 */
	private int year = 0;
	private int monthOfYear = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page one on every resume, so edits made in ScanOtherActivity show on return.
		getList(RequestType.Normal, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_list);

		initDateView();
		initListView();

		emptyBoxView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getList(RequestType.Normal, true);
			}
		});

		titleBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ScanOtherActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initDateView() {
		if (year == 0 && monthOfYear == 0) {
			Calendar date = Calendar.getInstance();
			year = date.get(Calendar.YEAR);
			// Calendar months are 0-based, hence the +1; month 3 is shown as "…年03月".
			monthOfYear = date.get(Calendar.MONTH) + 1;
		}

		String dateStr = year + "年";
		dateStr += (monthOfYear < 10) ? "0" + monthOfYear : monthOfYear;
		dateStr += "月";
		dateView.setText(dateStr);
	}

	private void initListView() {
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList(RequestType.Refresh, false);
			}
		});

		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {
			@Override
			public void onFootload() {
				getList(RequestType.More, false);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头部占一行
				JSONObject item = datas.getJSONObject(position - 1);
				Intent intent = new Intent(OtherListActivity.this, ScanOtherActivity.class);
				intent.putExtra("id", item.getString("id"));
				startActivity(intent);
			}
		});
	}

	private void getList(final RequestType type, final boolean showMask) {
		if (showMask) {
			showDialog("");
		}

		// Normal and Refresh restart at page 1; More advances one page, and the failure paths
		// below step it back so a retry asks for the same page again.
		switch (type) {
		case Normal:
		case Refresh:
			listParams.setPage(1);
			break;
		case More:
			listView.startonfooting();
			listParams.setPage(listParams.getPage() + 1);
			break;
		}

		// Year digits followed by a two-digit month, e.g. month 7 gives the year then "07".
		String date = String.valueOf(year) + ((monthOfYear < 10) ? "0" + monthOfYear : monthOfYear);
		listParams.addParam("month", date);

		try {
			FinalHttp http = new EFFinalHttp();
			http.get(SystemConstant.ScanConstant.URL_SCAN_OTHER_LIST, listParams.getParams(), new EFAjaxCallBack<Object>(this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// Hides whenever a dialog exists, even for requests that did not show one,
					// unlike the failure paths, which check showMask.
					if (dialog != null) {
						hideDialog();
					}

					JSONObject status = JSONObject.fromObject(t.toString());
					if (status.getBoolean("success")) {
						JSONObject data = status.getJSONObject("data");
						if (type == RequestType.Normal) {
							afterNormalRequest(data);
						} else if (type == RequestType.Refresh) {
							afterRefreshRequest(data);
						} else if (type == RequestType.More) {
							afterMoreRequest(data);
						}

						// Passes the loaded count while the server's total exceeds it, else 0:
						// with 45 records and 20 loaded it passes 20, and once 45 are loaded it
						// passes 0.
						int totalCount = data.getInt("records");
						listView.setRecods(totalCount);
						if (totalCount > datas.size()) {
							listView.setListItemCount(datas.size());
						} else {
							listView.setListItemCount(0);
						}
					} else {
						listView.onRefreshComplete();
						if (type == RequestType.More) {
							listParams.setPage(listParams.getPage() - 1);
							listView.onfootloadingComplete();
						}
						if (showMask) {
							hideDialog();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					listView.onRefreshComplete();
					if (type == RequestType.More) {
						listParams.setPage(listParams.getPage() - 1);
						listView.onfootloadingComplete();
					}
					if (showMask) {
						hideDialog();
					}
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
		}
	}

	/**
	 * Replaces all rows with the first page and switches between the list and the empty box.
	 */
	private void afterRefreshRequest(JSONObject data) {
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

	/**
	 * Binds a new adapter each time, so the list view starts over from the fresh rows.
	 */
	private void afterNormalRequest(JSONObject data) {
		datas = data.getJSONArray("rows");
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Appends to the rows already loaded; the empty box is left as it was.
	 */
	private void afterMoreRequest(JSONObject data) {
		JSONArray rows = data.getJSONArray("rows");

		datas.addAll(rows);
		listView.onfootloadingComplete();

		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads datas on every call, so a reassigned array is picked up on the next notify.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position rather than the row; rows are read from datas directly.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				LayoutInflater listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = listContainer.inflate(R.layout.other_scan_item, null);

				holder = new ViewHolder();
				holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
				holder.amountView = (TextView) convertView.findViewById(R.id.amount);
				holder.scanNumberview = (TextView) convertView.findViewById(R.id.scan_number);
				holder.timeView = (TextView) convertView.findViewById(R.id.date);
				holder.scanImgFlag = (ImageView) convertView.findViewById(R.id.iv_scanImg);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = datas.getJSONObject(index);
			holder.remarkView.setText(item.getString("remarks"));

			String amount = SystemUtil.formatDouble(item.getDouble("totalAmount"));
			holder.amountView.setText(amount);
			holder.scanNumberview.setText(item.getString("scanNumber"));

			// 与上一条记录日期相同时不再显示日期
			String recordTime = item.getString("recordTime");
			// Hidden first because a recycled view may still show the previous row's date; with
			// times T, T, U the date shows at rows 0 and 2 only.
			holder.timeView.setVisibility(View.GONE);
			if (index > 0) {
				String preCreateTime = datas.getJSONObject(index - 1).getString("recordTime");
				if (!recordTime.equals(preCreateTime)) {
					holder.timeView.setVisibility(View.VISIBLE);
					holder.timeView.setText(recordTime);
				}
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(recordTime);
			}

			int pgnum = item.getInt("pgnum");
			// INVISIBLE keeps the icon's space when pgnum is 0; otherwise the icon shows whether
			// the record is still "UNCOMMIT" or has been submitted.
			if (pgnum == 0) {
				holder.scanImgFlag.setVisibility(View.INVISIBLE);
			} else {
				holder.scanImgFlag.setVisibility(View.VISIBLE);
				if (item.getString("flowStatus").equals("UNCOMMIT")) {
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_img);
				} else {
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_submited_img);
				}
			}

			return convertView;
		}

		/**
		 * Caches one row's child views in the view's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public TextView amountView;
			public TextView remarkView;
			public TextView timeView;
			public TextView scanNumberview;
			public ImageView scanImgFlag;
		}
	}

	@OnClick(R.id.date)
	public void changDate(View view) {
		SystemUtil.showMonth(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int choosedYear, int month, int dayOfMonth) {
				monthOfYear = month + 1;
				year = choosedYear;
				String dateStr = year + "年";
				dateStr += (monthOfYear < 10) ? "0" + monthOfYear : monthOfYear;
				dateStr += "月";
				dateView.setText(dateStr);
				getList(RequestType.Normal, true);
			}
		}, year, monthOfYear - 1);
	}

}
