/*
 * Screen listing one month's records, optionally narrowed to a single day and a search text,
 * loaded page by page from a server and opened in a detail screen on tap. getList builds the
 * shared params object, posts it, and on success hands the JSON to one of three after*Request
 * methods by request type, which replace or extend datas, the array MyAdapter renders. The records
 * total from the reply then tells the list footer whether more pages remain. The calendar, search
 * and reset controls change year, monthOfYear, day and the search field, which every later getList
 * call reads. The first onResume after onCreate loads nothing; each later resume reloads page 1.
 */
package com.pelnetro.company.detail;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.company.core.ScanDetailActivity;
import com.pelnetro.company.core.ScanExpenseActivity;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.common.widgets.CalendarSelector;
import com.pelnetro.core.constant.SystemConstant.RequestType;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.pelnetro.rlist.RListView.OnFootLoadingListener;
import com.pelnetro.rlist.RListView.OnRefreshListener;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;

public class DetailSearchActivity extends BaseActivity {
	private MyAdapter adapter;
	@ViewInject(R.id.listView)
	private RListView listView;
	@ViewInject(R.id.mask)
	private View mask;
	@ViewInject(R.id.calendar)
	private CalendarSelector calendar;
	@ViewInject(R.id.back_box)
	private LinearLayout backBox;
	@ViewInject(R.id.title_center)
	private LinearLayout monthChoose;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.empty_list_box)
	private View emptyBoxView;
	@ViewInject(R.id.et_searchValue)
	private EditText seachValue;
	/**
	 * Read from the launching intent and forwarded unchanged to whichever detail screen a row
	 * opens.
	 */
	private boolean bossFlag;

	/**
	 * Rows backing the adapter: replaced by Normal and Refresh replies, appended to by More
	 * replies.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Reused across requests, so the page number carries over and a More request can advance it
	 * from the last page loaded.
	 */
	private ListRequestParams params = new ListRequestParams();
	
	private int year = 0;
	private int monthOfYear = 0;

	/**
	 * -1 means the whole month; any other value narrows startDate and endDate to that day.
	 */
	private int day = -1;
	
	/**
	 * Cleared on the first onResume so the reload in onResume only runs on later resumes, such as
	 * returning from a detail screen.
	 */
	private boolean firstOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_search);
		addEvent();

		Intent intent = getIntent();
		
		// A missing extra gives 0 for the month and year.
		monthOfYear = intent.getIntExtra("monthOfYear", 0);
		year = intent.getIntExtra("year", 0);
		bossFlag = intent.getBooleanExtra("bossFlag", false);

		title.setText(year + "年" + monthOfYear + "月");

		initListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(firstOpen){
			firstOpen = false;
		}else{
			// Silent reload of page 1 without the progress dialog.
			getList(RequestType.Refresh, false);
		}
	}
	
	private void initListView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		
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
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = null;
				// The click position is shifted down by one before indexing datas, so list
				// position 1 opens row 0.
				JSONObject item = datas.getJSONObject(position - 1);
				String fromType = item.getString("fromType");
				// "SF" opens the expense screen, "SS" the income screen, and any other fromType
				// the general detail screen.
				if (fromType.equals("SF")){
					intent = new Intent(DetailSearchActivity.this,
							ScanExpenseActivity.class);
				}else if(fromType.equals("SS")){
					intent = new Intent(DetailSearchActivity.this,
							ScanIncomeActivity.class);
				}else{
					intent = new Intent(DetailSearchActivity.this,
							ScanDetailActivity.class);
				}
				intent.putExtra("id", item.getString("id"));
				intent.putExtra("fromType", fromType);
				intent.putExtra("bossFlag", bossFlag);
				int pgnum = item.getInt("pgnum");
				intent.putExtra("pgnum", pgnum);
				// bustype is optional in a row and is forwarded only when present, under the key
				// "busType".
				if(item.has("bustype")){
					intent.putExtra("busType", item.getString("bustype"));
				}
				startActivity(intent);
			}
		});
		
		emptyBoxView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty placeholder retries a first-page load with the dialog shown.
				getList(RequestType.Normal, true);
			}
		});
		
	}

	/**
	 * Normal and Refresh start again at page 1; More shows the footer spinner and asks for the
	 * next page, which onFailure rolls back.
	 */
	private void getList(final RequestType type,final boolean showMask) {
		if (showMask) {
			showDialog("正在获取数据，请稍候...");
		}
		if (type == RequestType.Normal || type == RequestType.Refresh)
			params.setPage(1);
		else if (type == RequestType.More) {
			listView.startonfooting();
			params.setPage(params.getPage() + 1);
		}

		// The month is zero-padded to two digits, so month 3 gives the year followed by "03" and
		// month 11 the year followed by "11".
		String month = "";
		if (monthOfYear < 10)
			month = year + "0" + monthOfYear;
		else
			month = year + "" + monthOfYear;
		params.addParam("month", month);
		// Set to empty first and overwritten only when the field holds text, since params is
		// reused from the previous call.
		params.addParam("searchValue", "");
		String searchValue = seachValue.getText().toString();
		if(StringUtils.isNotEmpty(searchValue)){
			params.addParam("searchValue", searchValue);
		}
		params.addParam("startDate", "");
		params.addParam("endDate", "");
		// A chosen day is zero-padded and appended to the month string, so day 7 adds "07"; the
		// same value is sent as start and end, giving a one-day range.
		if (day != -1) {
			String date = month;
			if (day < 10)
				date += "0" + day;
			else
				date += day;
			params.addParam("startDate", date);
			params.addParam("endDate", date);
		}
		// Exceptions raised while building or sending the request are only logged; no callback
		// runs and no indicator is reset.
		try {
			FinalHttp fh = new EFFinalHttp();
			String url = SystemConstant.StatConstant.URL_SCAN_INPAY_DETAIL_SEARCH; //详情
			fh.post(url, params.getParams(), new EFAjaxCallBack<Object>(
					DetailSearchActivity.this) {

				@Override
				public void onSuccess(Object o) {
					super.onSuccess(o);
					if (dialog != null) {
						hideDialog();
					}
					JSONObject overviewJson = JSONObject.fromObject(o
							.toString());
					if (type == RequestType.Normal) {
						afterNormalRequest(overviewJson);
					} else if (type == RequestType.Refresh) {
						afterRefreshRequest(overviewJson);
					} else if (type == RequestType.More) {
						afterMoreRequest(overviewJson);
					}
					// records is the server's total. With 45 records and 20 rows loaded the footer
					// gets 20 and can load more; with 20 records and 20 rows it gets 0, meaning
					// all rows are loaded.
					int records = overviewJson.getInt("records");
					listView.setRecods(records);
					if (records > datas.size()) {
						listView.setListItemCount(datas.size());
					} else {//数据已全部加载，显示加载完毕
						listView.setListItemCount(0);
					}
					if(showMask)
						hideDialog();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The pull indicator is stopped for every request type; a failed More steps
					// the page back, so if page 3 fails the next footer load asks for page 3
					// again.
					listView.onRefreshComplete();
					if (type == RequestType.More) {
						params.setPage(params.getPage() - 1);
						listView.onfootloadingComplete();
					}
					if(showMask)
						hideDialog();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
		}
	}

	/**
	 * Stops the pull-to-refresh indicator, then replaces datas and shows either the list or the
	 * empty placeholder.
	 */
	private void afterRefreshRequest(JSONObject data) {
		listView.onRefreshComplete();

		JSONArray arr = data.getJSONArray("rows");
		datas = arr;
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same as afterRefreshRequest but without stopping the pull indicator, since a Normal load is
	 * started by a button or the calendar.
	 */
	private void afterNormalRequest(JSONObject data) {
		JSONArray arr = data.getJSONArray("rows");
		datas = arr;
		if(datas.size()>0){
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends the new page to the loaded rows; the empty placeholder is left as it is.
	 */
	private void afterMoreRequest(JSONObject data) {
		JSONArray arr = data.getJSONArray("rows");
		datas.addAll(arr);

		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}

	private void addEvent() {
		// Tapping the dimmed mask closes the calendar overlay without changing the date or
		// reloading.
		mask.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mask.setVisibility(View.GONE);
				calendar.setVisibility(View.GONE);
				calendar.getDate();
			}
		});

		backBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the calendar at the current year and month; its callback closes the overlay and
		// takes year, month and day from the result.
		monthChoose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mask.setVisibility(View.VISIBLE);
				calendar.setVisibility(View.VISIBLE);

				try {
					calendar.showCalendar(year, monthOfYear, 1,
							new CallbackListener() {
								public void callback(Object o) {
									mask.setVisibility(View.GONE);
									calendar.setVisibility(View.GONE);
									if (o != null) {
										JSONObject res = JSONObject.fromObject(o);
										year = res.getInt("year");
										monthOfYear = res.getInt("month");
										// A day of -1 in the result means a whole month was
										// picked, so the title drops the day and the query covers
										// the full month.
										if (res.getInt("day") == -1){
											title.setText(year + "年" + monthOfYear + "月");
											day = -1;
										}
										else{
											title.setText(year + "年" + monthOfYear + "月" + res.getInt("day") + "日");
											day = Integer.parseInt(res.getString("day"));
										}
									}
									// Runs even when the calendar returns null, so closing it that
									// way still reloads page 1 for the current date.
									getList(RequestType.Normal, true);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Returns to a whole-month query and clears the search text; nothing is fetched here.
	 */
	private void resetDate(){
		day = -1;
		title.setText(year + "年" + monthOfYear + "月");
		calendar.resetDay();
		seachValue.setText("");
		
	}
	@OnClick(R.id.search)
	public void search(View item) {
		getList(RequestType.Normal, true);
	}
	/**
	 * Empties the visible list locally without a request; the page counter keeps its last value
	 * until the next Normal or Refresh load resets it.
	 */
	@OnClick(R.id.reset)
	public void reset(View item) {
		resetDate();
		datas.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Renders one row of datas per item; getItem and getItemId both just return the position.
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
			ViewHolder holder = null;
			// Row views are inflated once and their child views cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if(convertView==null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.detail_search_item, null);
				holder = new ViewHolder();
				holder.type = (ImageView)convertView.findViewById(R.id.type);
				holder.scanNum = (TextView)convertView.findViewById(R.id.scan_number);
				holder.useage = (TextView)convertView.findViewById(R.id.useage);
				holder.date = (TextView)convertView.findViewById(R.id.date);
				holder.amount = (TextView)convertView.findViewById(R.id.tv_amount);
				holder.scanImgFlag = (ImageView)convertView.findViewById(R.id.iv_scanImg);
				holder.partner = (TextView)convertView.findViewById(R.id.partner);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			JSONObject item = datas.getJSONObject(position);
			
			holder.useage.setText(item.getString("summary"));
			holder.scanNum.setText(item.getString("scanNo"));
			// The first five characters of accountDate are dropped before it is shown.
			String createTime = item.getString("accountDate").substring(5);
			holder.date.setText(createTime);
			
			String partnerName = item.getString("partnerName");
			// When partnerName is the text "null", the shortened date takes the partner slot and
			// the separate date view is hidden.
			if (partnerName.equals("null")) {
				partnerName = createTime;
				holder.date.setVisibility(View.GONE);
			}else{
				holder.date.setVisibility(View.VISIBLE);
			}
			
			holder.partner.setText(partnerName);
			// 图片标识
			int pgnum = item.getInt("pgnum");
			// With no pages the flag is INVISIBLE, so it keeps its space; otherwise its image
			// depends on whether flowStatus is "UNCOMMIT".
			if (pgnum == 0) {
				holder.scanImgFlag.setVisibility(View.INVISIBLE);
			} else {
				holder.scanImgFlag.setVisibility(View.VISIBLE);
				String isCommit = item.getString("flowStatus");
				if (isCommit.equals("UNCOMMIT")) {
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_img);
				} else {
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_submited_img);
				}
			}
			String inAmount = item.getString("inAmount");
			String outAmount = item.getString("outAmount");
			String amount;
			// A non-empty inAmount other than "0.00" shows as income; otherwise outAmount is shown
			// negative, so inAmount "0.00" and outAmount "12.50" give "-12.50".
			if(StringUtils.isNotEmpty(inAmount)&&!"0.00".equals(inAmount)){
				amount = "+"+inAmount;
			}else{
				amount = "-"+outAmount;
			}
			holder.amount.setText(amount);
			String busType = item.optString("bustype");
			// Only busType "支" gets the outgoing icon; any other value, including the empty string
			// optString returns when the key is absent, gets the incoming icon.
			if("支".equals(busType)){
				holder.type.setImageResource(R.drawable.detail_out);
			}else{
				holder.type.setImageResource(R.drawable.detail_in);
			}
			return convertView;
		}
		
		public class ViewHolder{
			public ImageView type ;
			private TextView scanNum;
			private TextView useage;
			private TextView date;
			private TextView amount;
			public TextView partner;
			public ImageView scanImgFlag;
		}
		
	}
}
