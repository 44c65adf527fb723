/*
 * Shows one month of income and expense records for all accounts or a single account, with month
 * totals and a paged list grouped by day. makeView inflates the layout, fills in the current month
 * and wires the listeners; each onResume then loads the account list, from cache or from the
 * server. updateAccountName builds the spinner from that list and calls getList. getList posts the
 * month, account and page from listParams, fills the totals, and hands the rows to
 * afterNormalRequest, afterRefreshRequest or afterMoreRequest, which replace or extend datas for
 * MyAdapter. The report dialog needs getReportView to run before getReportList's callback, because
 * setShortReportText writes into the arrays that getReportView fills.
 */
package com.pelnetro.company.detail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.pelnetro.company.core.ScanExpenseActivity;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.common.widgets.arcmenu.ArcMenu;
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

public class BossInOutDetailFragment extends BaseFragment {

	private MyAdapter adapter;
	private View containerView;
	private TextView yearView;
	private TextView monthView;
	private View chooseDateView;
	private RListView listView;
	private View emptyBoxView;
	private LinearLayout shortReport;
	private Spinner spinner;
	private ArcMenu arcMenu;
	private TextView totalRemain;
	private ImageView remainFlag;
	private TextView remainMonth;
	private TextView totalIncome;
	private TextView totalPay;
	private TextView tvYear;
	/**
	 * Selected period. monthOfYear is 1-based (1 to 12); 0 for both means unset, and makeView then
	 * replaces them with the current year and month.
	 */
	private int year = 0;
	private int monthOfYear = 0;
 
	/**
	 * Rows now shown by MyAdapter. A Normal or Refresh response replaces it and a More response
	 * appends to it.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Request parameters kept across calls: page, the yyyyMM "month", and "accountId", which is
	 * present only while a single account is selected.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	
	/**
	 * Never reassigned here; passed as the "bossFlag" extra to the search and detail activities.
	 */
	private boolean bossFlag = true;
	/**
	 * Resource ids of the five income name cells in the report dialog. The arrays value, viewOut
	 * and valueOut run parallel to it by index 0 to 4, and getReportView casts each entry to
	 * Integer.
	 */
	private Object[] view = { R.id.item_1, R.id.item_2, R.id.item_3,R.id.item_4,R.id.item_5 };
	private Object[] value = { R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4,R.id.value_5  };
	private Object[] viewOut = { R.id.item_out_1, R.id.item_out_2, R.id.item_out_3,R.id.item_out_4,R.id.item_out_5 };
	private Object[] valueOut = { R.id.value_out_1, R.id.value_out_2, R.id.value_out_3, R.id.value_out_4,R.id.value_out_5  };

	/**
	 * Filled by getReportView. They stay null until that runs, and setShortReportText writes into
	 * them.
	 */
	private TextView[] items = new TextView[5];
	private TextView[] values = new TextView[5];
	private TextView[] itemsOut = new TextView[5];
	private TextView[] valuesOut = new TextView[5];
	/**
	 * Month report dialog, built once in makeView from in_out_clear_report.
	 */
	private Dialog reportTable;

	/**
	 * Income and expense entries of the month report, set in getReportList's success callback.
	 */
	private JSONArray income;
	private AlertDialog.Builder builder;
	private JSONArray expense;
	private LinearLayout balanceFlag;
	private TextView chooseAccountView;

	private JSONArray accountListData;
	/**
	 * Spinner position. 0 is the "所有账户" (all accounts) entry; any n > 0 stands for
	 * accountListData[n - 1].
	 */
	private int selectedAccountIndex = 0;
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and ends in getList, so the list reloads each time the fragment
		// comes back.
		getAccountList();
	}

	private void addEvent() {
		shortReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the search screen for the current year and the 1-based month.
				Intent intent = new Intent(getActivity(),DetailSearchActivity.class);
				intent.putExtra("monthOfYear", monthOfYear);
				intent.putExtra("year", year);
			    intent.putExtra("bossFlag", bossFlag);
				startActivity(intent);
			}
		
		});

		chooseAccountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account label opens the spinner's dropdown, so both act as one account
				// chooser.
				spinner.performClick();
			}
		});

		chooseDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is given monthOfYear - 1 because DatePicker months are 0-based.
				SystemUtil.showMonth(getActivity(), new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {

						// Converts the picked 0-based month back to 1-based, e.g. March arrives as
						// 2 and is stored as 3.
						BossInOutDetailFragment.this.monthOfYear = monthOfYear + 1;
						BossInOutDetailFragment.this.year = year;
						tvYear.setText(new StringBuilder().append(
								BossInOutDetailFragment.this.year).append("年").toString());
						String month = new StringBuilder().append(
								BossInOutDetailFragment.this.monthOfYear).append("月").toString();
						// Pads single-digit months, so month 3 shows "03月". makeView sets the
						// label without this padding.
						if (BossInOutDetailFragment.this.monthOfYear < 10) {
							month = "0" + month;
						}
						monthView.setText(month);

						// A Normal request resets to page 1 and shows the loading mask.
						getList(SystemConstant.RequestType.Normal, true);
					}

				}, year, monthOfYear-1);

			}
		});

	}

	private void initSpinner() {
		// Local adapter for the spinner only, separate from the list's MyAdapter field. It is
		// rebuilt on each call from accountNameData.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_big);
		adapter.addAll(accountNameData);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also reports a selection on layout and after setSelection. Comparing
				// with the stored index skips a reload when the position is unchanged, e.g. when
				// initSpinner reruns on resume.
				if(position!=BossInOutDetailFragment.this.selectedAccountIndex){
					BossInOutDetailFragment.this.selectedAccountIndex = position;
					if(BossInOutDetailFragment.this.selectedAccountIndex==0){
						// Removing accountId makes the next request cover all accounts.
						listParams.delParam("accountId");
						chooseAccountView.setText("所有账户");

					}else{
						// Subtracts one for the placeholder entry at position 0, so spinner
						// position 2 reads accountListData[1].
						JSONObject selectedAccountData = accountListData.getJSONObject(BossInOutDetailFragment.this.selectedAccountIndex-1);
						chooseAccountView.setText(selectedAccountData.getString("name"));
						String accountId =  selectedAccountData.getString("id");
						listParams.addParam("accountId",accountId);
					}
					getList(SystemConstant.RequestType.Normal,true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Restores the earlier choice after the adapter is rebuilt. Because the index matches, the
		// listener does not trigger a second load.
		spinner.setSelection(selectedAccountIndex);
	}

	private void initArcMenu() {
		// Arc menu entries that duplicate the month and account controls in the header; both start
		// hidden.
		TextView time = new TextView(getActivity());
		time.setText("切换年月");
		TextView account = new TextView(getActivity());
		account.setText("切换账户");
		time.setGravity(Gravity.CENTER);
		account.setGravity(Gravity.CENTER);
		time.setVisibility(View.GONE);
		account.setVisibility(View.GONE);
		time.setTextColor(Color.parseColor("#666666"));
		account.setTextColor(Color.parseColor("#666666"));
		time.setBackgroundResource(R.drawable.shadow_box);
		account.setBackgroundResource(R.drawable.shadow_box);
		arcMenu.addItem(time, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same month handling as the header date chooser: 0-based into the picker, 1-based
				// and zero-padded on the way out, then a masked Normal reload.
				SystemUtil.showMonth(getActivity(), new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {

						BossInOutDetailFragment.this.monthOfYear = monthOfYear + 1;
						BossInOutDetailFragment.this.year = year;
						tvYear.setText(new StringBuilder().append(
								BossInOutDetailFragment.this.year).append("年").toString());
						String month = new StringBuilder().append(
								BossInOutDetailFragment.this.monthOfYear).append("月").toString();
						if (BossInOutDetailFragment.this.monthOfYear < 10) {
							month = "0" + month;
						}
						monthView.setText(month);

						getList(SystemConstant.RequestType.Normal, true);
					}

				}, year, monthOfYear-1);
			}
		});
		arcMenu.addItem(account, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner.performClick();
			}
		});

	}

	private void initListView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new RListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads page 1 without the mask; afterRefreshRequest ends the
				// refresh animation.
				getList(SystemConstant.RequestType.Refresh,false);
			}
		});
		listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {

			@Override
			public void onFootload() {
				// Footer loading asks for the next page; getList increments the page and
				// afterMoreRequest appends the rows.
				getList(SystemConstant.RequestType.More,false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent();
				// List positions are one higher than datas indexes, so position 1 reads datas[0].
				JSONObject json = datas.getJSONObject(position - 1);
				Intent detailActivityIntent;
				String fromType = json.getString("fromType");
				// "SF" rows open the expense screen and "SS" rows the income screen; any other
				// fromType opens the generic detail screen.
				if(fromType.equals("SF")){
					detailActivityIntent = new Intent(getActivity(),ScanExpenseActivity.class);
				}else if(fromType.equals("SS")){
					detailActivityIntent = new Intent(getActivity(),ScanIncomeActivity.class);
				}else{
					detailActivityIntent = new Intent(getActivity(),ScanDetailActivity.class);
				}
				detailActivityIntent.putExtra("id", json.getString("id"));
				detailActivityIntent.putExtra("fromType", fromType);
				detailActivityIntent.putExtra("bossFlag", bossFlag);
				// The row's pgnum is passed along with id, fromType and bossFlag.
				detailActivityIntent.putExtra("pgnum", json.getInt("pgnum"));
				getActivity().startActivity(detailActivityIntent);

			}
		});
		emptyBoxView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty placeholder retries a masked Normal load.
				getList(SystemConstant.RequestType.Normal,true);
			}
		});

	}

	/**
	 * Loads one page of rows for the current month and account filter. type picks the page
	 * handling and the after* handler; showMask controls the loading dialog.
	 */
	private void getList(final SystemConstant.RequestType type,final boolean showMask) {
		if(showMask){
			showDialog("");
		}

		if (type == SystemConstant.RequestType.Normal
				|| type == SystemConstant.RequestType.Refresh) {
			// Normal and Refresh always restart from page 1. More advances the page, and onFailure
			// rolls the page back so a retry asks for the same page.
			listParams.setPage(1);
		} else if (type == SystemConstant.RequestType.More) {
			listView.startonfooting();
			int temp = listParams.getPage();
			listParams.setPage(temp + 1);
		}
		// Builds the yyyyMM month parameter: month 3 gives the year followed by "03", month 11
		// gives the year followed by "11".
		if (monthOfYear < 10) {
			listParams.addParam("month", new StringBuilder().append(year)
					.append("0").append(monthOfYear).toString());
		} else {
			listParams.addParam("month", new StringBuilder().append(year)
					.append(monthOfYear).toString());
		}

		try {

			FinalHttp http = new EFFinalHttp();
			String url = SystemConstant.StatConstant.URL_SCAN_INPAY_DETAIL;
			http.post(url, listParams.getParams(),
					new EFAjaxCallBack<Object>(getActivity()) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// dialog comes from BaseFragment. This hides any loading dialog still
							// showing, even when this call did not open one.
							if(dialog!=null){
								hideDialog();
							}
							net.sf.json.JSONObject json = net.sf.json.JSONObject
									.fromObject(t.toString());
							// Totals are read only when sumData is present; otherwise the header
							// keeps its previous figures.
							JSONObject sumData = json.getJSONObject("sumData");
							if(sumData!=null){
								if(sumData.containsKey("balance")){
									Double tatolRemain = sumData.getDouble("balance");
									String inTotal = sumData.getString("inTotal");
									String outTotal = sumData.getString("outTotal");
									// The month's net, inTotal minus outTotal, is separate from
									// the balance figure. For example, in "500" and out "200"
									// gives 300.
									double sum = Double.valueOf(inTotal) - Double.valueOf(outTotal);


									totalRemain
											.setText(SystemUtil.formatDouble(tatolRemain));
									remainMonth
											.setText(SystemUtil.formatDouble(sum));
									//set arrow and text color
									if (sum > 0.001) {
										// Net above 0.001 shows the up arrow in orange, below
										// -0.001 the down arrow in green, and anything within
										// ±0.001 hides the arrow row.
										balanceFlag.setVisibility(View.VISIBLE);
										remainFlag
												.setImageResource(R.drawable.income_arrow_up);
										remainMonth
												.setTextColor(Color.parseColor("#ff6138"));
									} else if(sum<-0.001){
										balanceFlag.setVisibility(View.VISIBLE);
										remainFlag
												.setImageResource(R.drawable.income_arrow_down);
										remainMonth.setTextColor(Color
												.parseColor("#85db18"));
									}else{
										balanceFlag.setVisibility(View.GONE);
									}
								}else{
									// With no balance key only the balance text resets to "0.00";
									// the net and the arrow keep their last state.
									totalRemain
											.setText("0.00");
								}
								if(sumData.containsKey("inTotal")){

									totalIncome.setText(SystemUtil
											.formatDouble(sumData.getDouble("inTotal")));
								}else{
									totalIncome.setText("0.00");
								}
								if(sumData.containsKey("outTotal")){

									totalPay.setText(SystemUtil
											.formatDouble(sumData.getDouble("outTotal")));
								}else{
									totalPay.setText("0.00");
								}

							}

							//lists begin
							if (type == SystemConstant.RequestType.Normal) {
								// Dispatches on the same type as the request, so replacing or
								// appending matches the page that was asked for.
								afterNormalRequest(json);
							} else if (type == SystemConstant.RequestType.Refresh) {
								afterRefreshRequest(json);
							} else if (type == SystemConstant.RequestType.More) {
								afterMoreRequest(json);
							}
							// records is the server's total row count. While it exceeds the loaded
							// rows the loaded count is passed, otherwise 0; e.g. 45 records with
							// 20 loaded passes 20.
							int totalCount = json.getInt("records");
							listView.setRecods(totalCount);
							//list end
							if (totalCount > datas.size()) {
								listView.setListItemCount(datas.size());
							} else {
								listView.setListItemCount(0);
							}
							if(showMask){
								hideDialog();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
											  String strMsg) {
							// Ends any refresh animation whatever the request type. For More it
							// also steps the page back and stops the footer.
							listView.onRefreshComplete();
							if (type == SystemConstant.RequestType.More) {
								listParams.setPage(listParams.getPage() - 1);
								listView.onfootloadingComplete();
							}
							if(showMask){
								hideDialog();
							}
							super.onFailure(t, errorNo, strMsg);
						}
					});

		} catch (Exception e) {
			// Errors while building the request are only logged; the mask, if shown, stays open.
			LogUtil.e(getActivity(), e.getMessage());
		}
	}

	private void getAccountList() {
		// Uses the cached account list when MainDataUtil holds one and fetches only when it
		// returns null.
		accountListData = MainDataUtil.getInstance(getActivity()).getAccountData();
		if(accountListData == null){
			FinalHttp fh = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			String url = SystemConstant.ScanConstant.URL_ACCOUNT_LIST;
			showDialog("正在获取数据，请稍候...");
			fh.get(url, params, new EFAjaxCallBack<Object>(getActivity()) {
				@Override
				public void onSuccess(Object t) {
					hideDialog();
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t.toString());
					// On success the list is used at once and its raw "data" string is cached for
					// later resumes. On failure the server's msg is toasted and no spinner or list
					// load happens.
					if (res.getBoolean("success")) {
						accountListData = res.getJSONArray("data");
						updateAccountName();
						MainDataUtil.getInstance(getActivity()).updateAccountData(res.getString("data"));
					} else {
						Toast.makeText(getActivity(), res.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					hideDialog();
					super.onFailure(t, errorNo, strMsg);
					// On a network failure the spinner is not built and no list request is made.
					Toast.makeText(getActivity(), "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			});
		}else{
			updateAccountName();
		}

	}

	/**
	 * Spinner labels: index 0 is the all-accounts entry, followed by account names in
	 * accountListData order.
	 */
	private List<String> accountNameData = new ArrayList<>();
	/**
	 * Rebuilds the spinner labels from accountListData, then reinitialises the spinner and starts
	 * an unmasked Normal load.
	 */
	private void updateAccountName() {
		accountNameData.clear();
		accountNameData.add("所有账户");
		for (int i = 0; i < accountListData.size(); i++) {
			accountNameData.add( accountListData.getJSONObject(i).getString("name"));
		}
		//更新列表
		initSpinner();
		getList(SystemConstant.RequestType.Normal, false);
	}

	private void afterRefreshRequest(JSONObject json) {
		// Same as afterNormalRequest, but also ends the pull-to-refresh state.
		listView.onRefreshComplete();
		datas = json.getJSONArray("rows");
		if (datas.size() > 0) {
			emptyBoxView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			// An empty first page swaps the list for the tappable empty box.
			emptyBoxView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private void afterNormalRequest(JSONObject json) {
		datas = json.getJSONArray("rows");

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
	 * Appends a further page. Visibility is left alone because earlier pages already decided it.
	 */
	private void afterMoreRequest(JSONObject json) {
		JSONArray tempDatas = json.getJSONArray("rows");
		datas.addAll(tempDatas);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads datas each time, so replacing the array in the after* methods plus
			// notifyDataSetChanged is enough.
			return datas.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the row; callers read datas directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// Inflates once per recycled view and caches the child views in a ViewHolder kept in
			// the tag.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.scan_detail_item, null);
				holder = new ViewHolder();
				holder.useageView = (TextView) view.findViewById(R.id.useage);
				holder.amountView = (TextView) view
						.findViewById(R.id.tv_amount);
				holder.scanNumberview = (TextView) view
						.findViewById(R.id.scan_number);
				holder.dateView = (TextView) view.findViewById(R.id.date);
				holder.typeView = (ImageView) view.findViewById(R.id.type);
				holder.scanImgFlag = (ImageView) view.findViewById(R.id.iv_scanImg);
				holder.dateRemainView = (TextView) view
						.findViewById(R.id.day_remain);
				holder.daySummaryView = (LinearLayout) view
						.findViewById(R.id.day_summary);
				holder.inAmount = (TextView) view.findViewById(R.id.in_amount);
				holder.outAmount = (TextView) view.findViewById(R.id.out_amount);
				holder.partnerName = (TextView) view.findViewById(R.id.partner_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			net.sf.json.JSONObject currentData = datas.getJSONObject(position);
			String createTime = currentData.getString("accountDate");
			int pgnum =  currentData.getInt("pgnum");
			String balance = currentData.getString("balance");
			// pgnum 0 hides the scan icon but keeps its space. Otherwise flowStatus "UNCOMMIT"
			// picks scan_img and every other status picks scan_submited_img.
			if(pgnum==0){
				holder.scanImgFlag.setVisibility(View.INVISIBLE);
			}else{
				holder.scanImgFlag.setVisibility(View.VISIBLE);
				String flowStatus = currentData.getString("flowStatus");
//				监控状态，所有状态显示提交或未提交
				if(flowStatus.equals("UNCOMMIT")){
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_img);
				}else{
					holder.scanImgFlag.setBackgroundResource(R.drawable.scan_submited_img);
				}
			}

			// The day summary shows only on the first row of each accountDate run, so rows with
			// dates A, A, B get summaries at 0 and 2. Rows with the same date must be adjacent.
			if (position > 0) {
				net.sf.json.JSONObject preData = datas.getJSONObject(position - 1);
				String preCreateTime = preData.getString("accountDate");
				if (createTime.equals(preCreateTime)) {
					holder.daySummaryView.setVisibility(View.GONE);
				} else {
					String inAmountDay =  currentData.getString("dateInAmount");
					String outAmountDay =  currentData.getString("dateOutAmount");
					holder.daySummaryView.setVisibility(View.VISIBLE);
					holder.dateView.setText(createTime);
					// The day header shows this row's own balance plus its dateInAmount and
					// dateOutAmount.
					holder.dateRemainView.setText(balance);
					holder.inAmount.setText(inAmountDay);
					holder.outAmount.setText(outAmountDay);
				}
			} else {
				String inAmountDay =  currentData.getString("dateInAmount");
				String outAmountDay =  currentData.getString("dateOutAmount");
				holder.daySummaryView.setVisibility(View.VISIBLE);
				holder.dateView.setText(createTime);
				holder.dateRemainView.setText(balance);
				holder.inAmount.setText(inAmountDay);
				holder.outAmount.setText(outAmountDay);
			}

			holder.scanNumberview.setText(currentData.getString("scanNo"));
			String desc = currentData.getString("summary");
			// Null or blank summaries clear the text so a recycled view does not keep the old one.
			if (!SystemUtil.isnull(desc))
				holder.useageView.setText(desc);
			else
				holder.useageView.setText("");

			String partnerName = null;
			if (currentData.has("partnerName")) {
				partnerName = currentData.getString("partnerName");
				// The literal text "null" is treated as no partner, which hides the partner label.
				if ("null".equals(partnerName)) {
					partnerName = null;
				}
			}
			if (partnerName != null) {
				holder.partnerName.setVisibility(View.VISIBLE);
				holder.partnerName.setText(partnerName);
			} else {
				holder.partnerName.setVisibility(View.GONE);
			}
			String temp = null;
			String in = currentData.getString("inAmount");
			String out = currentData.getString("outAmount");
			// An in amount that is non-empty and not "0.00" shows as "+in"; otherwise "-out" is
			// shown, e.g. in "0.00" and out "12.50" give "-12.50".
			if (StringUtils.isNotEmpty(in) && !"0.00".equals(in)) {
				temp = "+" + in;
			} else {
				temp = "-" + out;
			}
			holder.amountView.setText(temp);

			// bustype 0 shows the income icon and 1 the expense icon. Other values leave whatever
			// image the recycled view already had.
			int type = currentData.getInt("bustype");
			switch (type) {
			case 0:
				holder.typeView.setImageResource(R.drawable.detail_in);
				break;
			case 1:
				holder.typeView.setImageResource(R.drawable.detail_out);
				break;
			default:
				break;
			}

			return view;
		}

		/**
		 * Child views of one scan_detail_item row, looked up once per inflated view.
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
			public TextView inAmount;
			public TextView outAmount;
			public TextView partnerName;

		}
	}


	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {

		// Runs before any data arrives; every view field must be assigned here before addEvent,
		// initListView and initArcMenu use them.
		containerView = inflater.inflate(
				R.layout.company_detail_inout_fragment, container, false);
		chooseDateView = containerView.findViewById(R.id.choose_date);
		yearView = (TextView) containerView.findViewById(R.id.year);
		monthView = (TextView) containerView.findViewById(R.id.month);
		listView = (RListView) containerView.findViewById(R.id.listView);
		emptyBoxView = containerView.findViewById(R.id.empty_list_box);
		totalRemain = (TextView) containerView.findViewById(R.id.tv_total_remain);
		remainFlag = (ImageView) containerView
				.findViewById(R.id.arrow);
		remainMonth = (TextView) containerView
				.findViewById(R.id.remain_month);
		totalIncome = (TextView) containerView
				.findViewById(R.id.tv_total_income);
		totalPay = (TextView) containerView.findViewById(R.id.tv_total_pay);
		chooseAccountView = (TextView) containerView.findViewById(R.id.choose_account);
		tvYear = (TextView)containerView.findViewById(R.id.year);
		balanceFlag = (LinearLayout) containerView.findViewById(R.id.balance_flag);
		shortReport = (LinearLayout) containerView.findViewById(R.id.short_report);
		spinner  = (Spinner)containerView.findViewById(R.id.spinner);
		arcMenu = (ArcMenu)containerView.findViewById(R.id.ray_menu);

		// The report dialog is built once; its cells are looked up later by getReportView.
		View v = inflater.inflate(R.layout.in_out_clear_report, container, false);
		builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);
		reportTable = builder.create();
		// Defaults to the current month only on first creation. Calendar.MONTH is 0-based, hence
		// the +1.
		if (year == 0 && monthOfYear == 0) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH) + 1;
		}
		tvYear.setText(new StringBuilder().append(year).append("年").toString());
		monthView.setText(new StringBuilder().append(monthOfYear).append("月").toString());
		addEvent();
		initListView();
		initArcMenu();
		return containerView;
	}

	/**
	 * Fetches the month's income and expense breakdown for all accounts, sending an empty
	 * accountId. The month string is built as in getList, e.g. month 3 gives the year followed by
	 * "03".
	 */
	private void getReportList() {
		int year = this.year;
		int monthOfYear = this.monthOfYear;
		String month = null;
		if(monthOfYear < 10){
			month = new StringBuilder().append(year).append("0")
					.append(monthOfYear).toString();
		}else{
			month = new StringBuilder().append(year).append(monthOfYear)
					.toString();
		}
		showDialog("正在获取数据，请稍候...");
		FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		String url;
		url = SystemConstant.StatConstant.URL_IN_OUT_MONTH_DETAIL;
		params.put("month", month);
		params.put("accountId", "");
		fh.post(url, params, new EFAjaxCallBack<Object>(getActivity()) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject json = JSONObject.fromObject(t.toString());
				// Both arrays are stored before setShortReportText reads their sizes and entries.
				income = json.getJSONArray("income");
				expense = json.getJSONArray("expense");
				setShortReportText();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}
		});
	}

	/**
	 * Fills the four five-cell arrays from the report dialog using the id arrays. It must run
	 * before setShortReportText.
	 */
	private void getReportView() {
		for (int i = 0; i < 5; i++) {
			items[i] = (TextView) reportTable.findViewById((Integer) view[i]);
			values[i] = (TextView) reportTable.findViewById((Integer) value[i]);
			itemsOut[i] = (TextView) reportTable.findViewById((Integer) viewOut[i]);
			valuesOut[i] = (TextView) reportTable.findViewById((Integer) valueOut[i]);
		}
	}

	private void setShortReportText(){
		// Three income rows and three expense rows, each holding two entries, so n entries need (n
		// + 1) / 2 rows; e.g. 3 incomes show rows 1 and 2.
		int[] show = {R.id.income_row_1,R.id.income_row_2,R.id.income_row_3,R.id.expense_row_1,R.id.expense_row_2,R.id.expense_row_3};
		TextView incomeNo = (TextView) reportTable.findViewById(R.id.income_no_data);
		TextView expenseNo = (TextView) reportTable.findViewById(R.id.expense_no_data);
		for (int i = 0; i < 6; i++) {
			// Hides every row first, so rows from an earlier report do not stay visible.
			reportTable.findViewById(show[i]).setVisibility(View.GONE);
		}
		if(income.size() == 0)
			incomeNo.setVisibility(View.VISIBLE);
		else
			incomeNo.setVisibility(View.GONE);
		if(expense.size() == 0)
			expenseNo.setVisibility(View.VISIBLE);
		else
			expenseNo.setVisibility(View.GONE);
		int inc = (income.size()+1)/2;
		for (int i = 0; i < inc; i++) {
			reportTable.findViewById(show[i]).setVisibility(View.VISIBLE);
		}
		int exp = (expense.size()+1)/2;
		for (int i = 3; i < 3+exp; i++) {
			reportTable.findViewById(show[i]).setVisibility(View.VISIBLE);
		}

		// The first five entries fill the name and amount cells in order, and unused cells are
		// cleared; e.g. two expenses fill cells 0 and 1 and blank cells 2 to 4.
		for (int i = 0; i < 5; i++) {
			if(i < income.size()){
				JSONObject temp = JSONObject.fromObject(income.get(i));
				items[i].setText(temp.getString("bpName"));
				values[i].setText(SystemUtil.formatDouble(temp
						.getDouble("amount")));
			}else{
				items[i].setText("");
				values[i].setText("");
			}
		}
		for (int i = 0; i < 5; i++) {
			if(i < expense.size()){
				JSONObject temp = JSONObject.fromObject(expense.get(i));
				itemsOut[i].setText(temp.getString("bpName"));
				valuesOut[i].setText(SystemUtil.formatDouble(temp
						.getDouble("amount")));
			}else{
				itemsOut[i].setText("");
				valuesOut[i].setText("");
			}
		}
	}

}
