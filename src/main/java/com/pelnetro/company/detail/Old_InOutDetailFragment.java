/*
 * Shows a paged list of income and expense entries for one month, optionally filtered to one
 * account, with balance, income and outgoing totals above it. makeView finds the views, defaults
 * to the current month and wires the listeners. onResume then loads the account names, from the
 * MainDataUtil cache or the server, and requests page one. Every list request goes through
 * getList, which sets the page and month in the shared listParams. Its callback fills the totals
 * and passes the response to afterNormalRequest, afterRefreshRequest or afterMoreRequest, which
 * replace or extend datas. MyAdapter draws datas, showing a day header only where the date
 * changes.
 */
package com.pelnetro.company.detail;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.ScanDetailActivity;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ 收支明细 
 *
 */
public class Old_InOutDetailFragment extends BaseFragment {
	private TextView yearView;
	private TextView monthView;
	private View chooseDateView;
	private View containerView;
	private RListView listView;
	private MyAdapter adapter;
	/**
	 * Zero in both fields means no month has been chosen yet; makeView then fills them from the
	 * calendar. monthOfYear is 1-based (1..12).
	 */
	private int year = 0;
	private int monthOfYear = 0;

	/**
	 * Rows now on screen. Normal and Refresh responses replace this array and More responses
	 * append to it; MyAdapter reads it directly.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Shared by every list request, so the page, the month and any accountId filter stay in effect
	 * across date changes, refreshes and load-more.
	 */
	private ListRequestParams listParams = new ListRequestParams();

	@Override
	public void onResume() {
		super.onResume();
		// When accounts come from the cache, updateAccountName also starts a Normal request, so
		// one resume can send two list requests.
		getAccountList();
		getList(SystemConstant.RequestType.Refresh, false);
	}

	private void addEvent() {
		chooseDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtil.showMonth(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int choosedYear,
									int month, int dayOfMonth) {
								// DatePicker months are 0-based, so 1 is added here and subtracted
								// when the picker is reopened. Picking March gives month 2,
								// monthOfYear 3 and the label "03月".
								monthOfYear = month + 1;
								year = choosedYear;
								yearView.setText(year + "");
								String monthStr = monthOfYear + "月";
								if (monthOfYear < 10) {
									monthStr = "0" + monthStr;
								}
								monthView.setText(monthStr);
								getList(SystemConstant.RequestType.Normal, true);
							}
						}, year, monthOfYear - 1);
			}
		});

		// Opens the search screen with the month now shown.
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),DetailSearchActivity.class);
				intent.putExtra("monthOfYear", monthOfYear);
				intent.putExtra("year", year);
				getActivity().startActivity(intent);
			}
		});
	}

	private View emptyBoxView;
	private TextView totalRemain;
	private TextView totalIncome;
	private TextView totalPay;
	private TextView searchView;
	private Spinner spinner;
	/**
	 * Account objects with "name" and "id". Entry i matches spinner position i + 1, because
	 * position 0 is the "所有账户" label.
	 */
	private JSONArray accountListData;

	
	/**
	 * Runs each time the account names are rebuilt. The last line restores selectedAccountIndex,
	 * so an earlier choice survives a reload.
	 */
	private void initSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item_big);
		adapter.addAll(accountNameData);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Nothing is requested when the reported position equals the stored index, for
				// example the restored selection.
				if(position != selectedAccountIndex){
					selectedAccountIndex = position;
					if(position == 0){
						// With accountId removed, the next request covers all accounts.
						listParams.delParam("accountId");
						searchView.setText("所有账户");
					}else{
						// Subtracting one skips the "all accounts" entry: position 2 reads
						// accountListData[1].
						JSONObject item = accountListData.getJSONObject(selectedAccountIndex - 1);
						searchView.setText(item.getString("name"));
						String accountId = item.getString("id");
						listParams.addParam("accountId",accountId);
					}
					getList(SystemConstant.RequestType.Normal, true);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setSelection(selectedAccountIndex);
	}

	/**
	 * Position of the last tapped row; afterRefreshRequest scrolls back to it.
	 */
	private int selectIndex = 0 ;
	private void initListView() {

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new RListView.OnRefreshListener() {

			public void onRefresh() {
				getList(SystemConstant.RequestType.Refresh, false);
			}
		});

		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {

			@Override
			public void onFootload() {
				getList(SystemConstant.RequestType.More, false);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectIndex = position;
				// The click position is one more than the datas index, so position 1 opens
				// datas[0].
				JSONObject item = datas.getJSONObject(position - 1);
				String fromType = item.getString("fromType");
				Intent intent = new Intent(getActivity(),ScanDetailActivity.class);
				intent.putExtra("id", item.getString("id"));
				intent.putExtra("fromType", fromType);
				intent.putExtra("pgnum", item.getInt("pgnum"));
				getActivity().startActivity(intent);
			}
		});
		
		// Tapping the empty placeholder retries the request with the loading dialog.
		emptyBoxView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getList(SystemConstant.RequestType.Normal, true);
			}
		});
	}

	/**
	 * The single request path for the list. The type decides the page and which after*Request
	 * handler gets the response; showMask decides whether a loading dialog is shown.
	 */
	private void getList(final SystemConstant.RequestType type, final boolean showMask) {
		if (showMask) {
			showDialog("");
		}
		// Normal and Refresh restart at page 1. More shows the footer spinner and moves to the
		// next page; onFailure steps the page back, so a failed More can be retried on the same
		// page.
		if (type == SystemConstant.RequestType.Normal || type == SystemConstant.RequestType.Refresh) {
			listParams.setPage(1);
		} else if (type == SystemConstant.RequestType.More) {
			listView.startonfooting();
			listParams.setPage(listParams.getPage()+1);
		}
		
		// Sends the month as the year followed by a two-digit month: month 7 is sent as year +
		// "07", month 11 as year + "11".
		if(monthOfYear < 10){
			listParams.addParam("month",year + "0"+monthOfYear);
		}else{
			listParams.addParam("month",year + "" +monthOfYear);
		}
		try {
			FinalHttp http = new EFFinalHttp();
			http.get(SystemConstant.StatConstant.URL_SCAN_INPAY_DETAIL, listParams.getParams(), new EFAjaxCallBack<Object>(getActivity()) {
				
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// Closes any open dialog even when showMask is false.
					if(dialog !=null){
						hideDialog();
					}
					JSONObject data = JSONObject.fromObject(t.toString());
					JSONObject sumData = data.getJSONObject("sumData");
					// A missing total is shown as "0.00" rather than keeping the old figure.
					if(sumData != null){
						if(sumData.containsKey("balance")){
							totalRemain.setText(sumData.getString("balance"));
						}else{
							totalRemain.setText("0.00");
						}
						if(sumData.containsKey("inTotal")){
							totalIncome.setText(sumData.getString("inTotal"));
						}else{
							totalIncome.setText("0.00");
						}
						if(sumData.containsKey("outTotal")){
							totalPay.setText(sumData.getString("outTotal"));
						}else{
							totalPay.setText("0.00");
						}
					}
					if (type == SystemConstant.RequestType.Normal) {
						afterNormalRequest(data);
					} else if (type == SystemConstant.RequestType.Refresh) {
						afterRefreshRequest(data);
					} else if (type == SystemConstant.RequestType.More) {
						afterMoreRequest(data);
					}
					// records is the server's total row count. While it is above the number
					// loaded, the loaded count is passed on; once everything is loaded, 0 is
					// passed. With 45 records, 20 loaded gives 20 and 45 loaded gives 0.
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

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The pull-to-refresh indicator is ended for every request type, not only
					// Refresh.
					listView.onRefreshComplete();
					if (type == SystemConstant.RequestType.More) {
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
			// A request that cannot be started is logged, and the dialog is closed.
			LogUtil.e(getActivity(), e.getMessage());
			hideDialog();
		}
	}

	/**
	 * Spinner labels: "所有账户" first, then one name per account in accountListData order.
	 */
	private List<String> accountNameData = new ArrayList<String>();
	private int selectedAccountIndex = 0;
	/**
	 * Uses the cached account array when one exists. Otherwise it fetches the list, stores the raw
	 * "data" string in the cache and shows the server message when "success" is false.
	 */
	private void getAccountList() {
		accountListData = MainDataUtil.getInstance(getActivity()).getAccountData();
		if(accountListData != null){
			updateAccountName();
		}else{
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			showDialog("");
			http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(getActivity()) {

				@Override
				public void onSuccess(Object t) {
					hideDialog();
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t.toString());
					if (res.getBoolean("success")) {
						accountListData = res.getJSONArray("data");
						updateAccountName();
						MainDataUtil.getInstance(getActivity()).updateAccountData(res.getString("data"));
					} else {
						Toast.makeText(getActivity(), res.getString("msg"), Toast.LENGTH_LONG).show();
					}

				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					hideDialog();
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(getActivity(), "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Rebuilds the labels, rebuilds the spinner, then loads page one without a dialog.
	 */
	private void updateAccountName() {
		accountNameData.clear();
		accountNameData.add("所有账户");
		for(int i = 0 ; i < accountListData.size(); i++){
			JSONObject item = accountListData.getJSONObject(i);
			accountNameData.add(item.getString("name"));
		}
		initSpinner();
		getList(SystemConstant.RequestType.Normal,false);
	}

	/**
	 * Replaces the rows, switches between the list and the empty placeholder, and scrolls back to
	 * the last tapped row.
	 */
	private void afterRefreshRequest(JSONObject data) {
		listView.onRefreshComplete();
		datas = data.getJSONArray("rows");
		if(datas.size() > 0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(selectIndex);
	}

	/**
	 * Same as afterRefreshRequest, but with no pull-to-refresh to end and no scroll restore.
	 */
	private void afterNormalRequest(JSONObject data) {
		datas = data.getJSONArray("rows");
		if(datas.size() > 0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends the next page. The empty placeholder is left as it is, because earlier rows are
	 * already shown.
	 */
	private void afterMoreRequest(JSONObject data) {
		JSONArray rows = data.getJSONArray("rows");
		datas.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Renders the datas rows. getItem returns the position, not the row object.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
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
				LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.scan_detail_item, null);

				holder = new ViewHolder();
				holder.useageView = (TextView)convertView.findViewById(R.id.useage);
				holder.amountView = (TextView)convertView.findViewById(R.id.tv_amount);
				holder.scanNumberview = (TextView)convertView.findViewById(R.id.scan_number);
				holder.dateView = (TextView)convertView.findViewById(R.id.date);
				holder.typeView = (ImageView)convertView.findViewById(R.id.type);
				holder.scanImgFlag = (ImageView)convertView.findViewById(R.id.iv_scanImg); 
				holder.dateRemainView = (TextView)convertView.findViewById(R.id.day_remain);
				holder.daySummaryView = (LinearLayout)convertView.findViewById(R.id.day_summary);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = datas.getJSONObject(position);
			String createTime = item.getString("accountDate");
			
			//是否插扫描件
			int pgnum = item.getInt("pgnum");
			// pgnum 0 hides the scan icon. Otherwise the icon shows the uncommitted or the
			// submitted image, depending on flowStatus.
			if(pgnum == 0){
				holder.scanImgFlag.setVisibility(View.INVISIBLE);
			}else{
				holder.scanImgFlag.setVisibility(View.VISIBLE);
				if(item.getString("flowStatus").equals("UNCOMMIT")){
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_img);
				}else{
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_submited_img);
				}
			}

			// A row repeats the day header only when its accountDate differs from the row above
			// it, so only adjacent rows with the same date are grouped. The header shows that
			// row's balance.
			if (position > 0) {
				String preCreateTime = datas.getJSONObject(position - 1)
						.getString("accountDate");
				if (createTime.equals(preCreateTime)) {
					holder.daySummaryView.setVisibility(View.GONE);
				}else{
					holder.daySummaryView.setVisibility(View.VISIBLE);
					holder.dateView.setText(createTime);
					holder.dateRemainView.setText(item.getString("balance"));
				}
			} else {
				holder.daySummaryView.setVisibility(View.VISIBLE);
				holder.dateView.setText(createTime);
				holder.dateRemainView.setText(item.getString("balance"));
			}

			holder.scanNumberview.setText(item.getString("scanNo"));
			String summary = item.getString("summary");
			if (!SystemUtil.isnull(summary)){
				holder.useageView.setText(summary);
			}else{
				holder.useageView.setText("");
			}
			String inAmount = item.getString("inAmount");
			String outAmount = item.getString("outAmount");
			String amount = "";
			// An inAmount that is non-empty and not "0.00" is shown as income, otherwise outAmount
			// as outgoing. "12.50" gives "+12.50"; in "0.00" with out "8.00" gives "-8.00".
			if(StringUtils.isNotEmpty(inAmount) && !"0.00".equals(inAmount)){
				amount = "+"+inAmount;
			}else{
				amount = "-"+outAmount;
			}
			holder.amountView.setText(amount);
			int bustype = item.getInt("bustype");
			// bustype 0 shows the income icon and 1 the outgoing icon; other values set no image.
			switch (bustype) {
			case 0: // 收入
				holder.typeView.setImageResource(R.drawable.detail_in);
				break;
			case 1: // 支出
				holder.typeView.setImageResource(R.drawable.detail_out);
				break;
			default:
				break;
			}
			return convertView;
		}

		/**
		 * Holds one row's views, kept in the row's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public TextView useageView;
			public TextView amountView;
			public TextView scanNumberview;
			public TextView dateView;
			public ImageView typeView;
			public ImageView scanImgFlag;
			public TextView dateRemainView;
			public LinearLayout daySummaryView;
		}
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		containerView = inflater.inflate(R.layout.old_company_detail_inout_fragment, container, false);
		chooseDateView = containerView.findViewById(R.id.choose_date);
		yearView = (TextView)containerView.findViewById(R.id.year);
		monthView = (TextView)containerView.findViewById(R.id.month);
		listView = (RListView) containerView.findViewById(R.id.listView);
		emptyBoxView = containerView.findViewById(R.id.empty_list_box);
		totalRemain = (TextView)containerView.findViewById(R.id.tv_total_remain);
		totalIncome= (TextView)containerView.findViewById(R.id.tv_total_income);
		totalPay = (TextView)containerView.findViewById(R.id.tv_total_pay);
		searchView = (TextView)containerView.findViewById(R.id.search);
		spinner = (Spinner) containerView.findViewById(R.id.spinner);
		
		// Keeps a month chosen earlier when the view is rebuilt; only the first build uses today's
		// month.
		if(year == 0 && monthOfYear == 0){
			//初始化年月
			Calendar date = Calendar.getInstance();
			year=date.get(Calendar.YEAR);
			monthOfYear = date.get(Calendar.MONTH) + 1;
		}
		yearView.setText(new StringBuilder().append(year).toString());
		// Pads single-digit months to two digits, the same as the date picker handler.
		monthView.setText(new StringBuilder().append(monthOfYear < 10 ? "0"+monthOfYear:monthOfYear).append("月").toString());
		
		// Only listeners are wired here; data first loads in onResume.
		addEvent();
		initListView();
		return containerView;
	}

}
