/*
 * Shows a month's income and expense ledger for one account or for all accounts, with totals, a
 * day-grouped transaction list and a small top-income/top-expense report dialog. makeView builds
 * the views, defaults the period to the current month and wires the listeners. Each onResume loads
 * the account list, from local storage or from the server, then rebuilds the account spinner and
 * fetches page one of the ledger. getList posts the shared listParams (a yyyyMM "month", an
 * optional "accountId" and the page number) and updates the totals. It then hands the rows to
 * afterNormalRequest, afterRefreshRequest or afterMoreRequest, which replace or extend datas for
 * MyAdapter to render. Changing the date or account, pulling to refresh and loading at the list
 * footer all go back through getList.
 */
package com.pelnetro.company.detail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class InOutDetailFragment extends BaseFragment {

    private View chooseDateView;
    private TextView monthView;
    private RListView listView;
    private MyAdapter adapter;
    private View containerView;
    private View emptyBoxView;
    private TextView totalRemain;//结余
    private ImageView remainFlag;
    private TextView remainMonth;//本月结余
    private TextView totalIncome;//收入
    private TextView totalPay;//支出
    private TextView chooseAccountView;//选择一个账户
    private TextView tvYear;
    private ArcMenu arcMenu;
    private Spinner spinner;
    private LinearLayout balanceFlag;
    private LinearLayout shortReport;
    private Dialog reportTable;
    private AlertDialog.Builder builder;
    /**
     * Selected year; together with monthOfYear, zero means no period has been chosen yet, and
     * makeView then fills in the current date.
     */
    private int year = 0;
    /**
     * One-based month (1 to 12), unlike the zero-based month the date picker and Calendar use;
     * every write adds one and the picker receives this value minus one.
     */
    private int monthOfYear = 0;
    /**
     * Ledger rows currently shown; MyAdapter reads it by index, Normal and Refresh requests
     * replace it and More requests append to it.
     */
    private JSONArray datas = new JSONArray();

    /**
     * Request parameters shared by every getList call, so the page number, "month" and "accountId"
     * persist between requests until overwritten or removed.
     */
    private ListRequestParams listParams = new ListRequestParams();

    /**
     * Forwarded unchanged as the "bossFlag" extra to every activity this fragment opens.
     */
    private boolean bossFlag = false;
    /**
     * Resource ids of the five income name cells in the report dialog; getReportView resolves
     * entry i into items[i], and value holds the matching amount cells the same way.
     */
    private Object[] view = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5};
    private Object[] value = {R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5};
    /**
     * Same as view and value, but for the five expense rows, resolved into itemsOut and valuesOut.
     */
    private Object[] viewOut = {R.id.item_out_1, R.id.item_out_2, R.id.item_out_3, R.id.item_out_4, R.id.item_out_5};
    private Object[] valueOut = {R.id.value_out_1, R.id.value_out_2, R.id.value_out_3, R.id.value_out_4, R.id.value_out_5};
    /**
     * Report cells resolved by getReportView; they stay null until it runs, so it must run before
     * setShortReportText.
     */
    private TextView[] items = new TextView[5];
    private TextView[] values = new TextView[5];
    private TextView[] itemsOut = new TextView[5];
    private TextView[] valuesOut = new TextView[5];

    /**
     * Account objects with "id" and "name"; spinner position i (for i > 0) maps to entry i - 1,
     * because position 0 is the "all accounts" entry.
     */
    private JSONArray accountListData;
    /**
     * Spinner labels: the "all accounts" label at index 0, followed by one name per entry of
     * accountListData in the same order.
     */
    private List<String> accountNameData = new ArrayList<String>();
    /**
     * Current spinner position; 0 means no accountId filter. The spinner listener compares against
     * it to tell a real user change from a repeat of the stored selection.
     */
    private int selectedAccountIndex = 0; // 默认选择的账号

    /**
     * Runs on every resume, so the account list and the ledger are reloaded each time the fragment
     * comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAccountList();
    }

    /**
     * Wires the header controls: the report header opens DetailSearchActivity for the current
     * period, the account label opens the spinner's dropdown, and the date label opens a month
     * picker.
     */
    private void addEvent() {
        shortReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period and bossFlag travel as extras, so the search screen starts on the
                // same month this fragment shows.
                Intent intent = new Intent(getActivity(), DetailSearchActivity.class);
                intent.putExtra("monthOfYear", monthOfYear);
                intent.putExtra("year", year);
                intent.putExtra("bossFlag", bossFlag);
                startActivity(intent);
            }
        });
        chooseAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick opens the spinner's own dropdown, so the choice arrives through the
                // OnItemSelectedListener set in initSpinner.
                spinner.performClick();
            }
        });
        chooseDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.showMonth(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The picker reports a zero-based month; for example, choosing March gives
                        // 2, which is stored as 3 and labelled "03月".
                        InOutDetailFragment.this.monthOfYear = monthOfYear + 1;
                        InOutDetailFragment.this.year = year;
                        tvYear.setText(InOutDetailFragment.this.year + "年");

                        String date = (InOutDetailFragment.this.monthOfYear) + "月";
                        // Months below ten get a leading zero for the label only; getList pads the
                        // request month separately.
                        if (InOutDetailFragment.this.monthOfYear < 10)//小于10的月份补0
                            date = "0" + date;

                        monthView.setText(date);

                        //更新流水列表数据
                        getList(SystemConstant.RequestType.Normal, true);
                    }
                }, year, monthOfYear - 1);
            }
        });

    }

    /**
     * Rebuilds the spinner adapter from accountNameData on each account load. Selecting any
     * position other than the stored one updates the label and the accountId filter, then reloads
     * page one with the loading mask.
     */
    private void initSpinner() {
        ArrayAdapter<String> accountListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_big);
        accountListAdapter.addAll(accountNameData);
        spinner.setAdapter(accountListAdapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否是首次加载,如果是首次加载,则是默认选中的依赖,否则用户选择
                if (position != selectedAccountIndex) {
                    selectedAccountIndex = position;
                    // 判断是否是选择了所有账户
                    if (position == 0) {
                        listParams.delParam("accountId");
                        chooseAccountView.setText("所有账户");
                    } else {
                        // Position minus one skips the "all accounts" entry; for example, position
                        // 3 reads accountListData entry 2 and sends its "id" as accountId.
                        JSONObject account = accountListData.getJSONObject(selectedAccountIndex - 1);
                        chooseAccountView.setText(account.getString("name"));
                        String accountId = account.getString("id");
                        listParams.addParam("accountId", accountId);
                    }
                    getList(SystemConstant.RequestType.Normal, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Restores the previously chosen account after the adapter is replaced, so a resume keeps
        // the user's filter.
        spinner.setSelection(selectedAccountIndex);
    }

    /**
     * Adds two text items to the arc menu that duplicate the header actions: the first opens the
     * same month picker as chooseDateView, and the second opens the account spinner.
     */
    private void initArcMenu() {
        TextView item1 = new TextView(getActivity());
        item1.setText("切换年月");
        TextView item2 = new TextView(getActivity());
        item2.setText("切换账户");

        item1.setGravity(Gravity.CENTER);
        item2.setGravity(Gravity.CENTER);

        // Both items start hidden, as the arc menu's own code manages their visibility.
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item1.setTextColor(Color.parseColor("#666666"));
        item2.setTextColor(Color.parseColor("#666666"));
        item1.setBackgroundResource(R.drawable.shadow_box);
        item2.setBackgroundResource(R.drawable.shadow_box);

        arcMenu.addItem(item1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.showMonth(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Same conversion as the header picker: the picker's zero-based month is
                        // stored plus one and the label is zero-padded.
                        InOutDetailFragment.this.monthOfYear = monthOfYear + 1;
                        InOutDetailFragment.this.year = year;
                        tvYear.setText(InOutDetailFragment.this.year + "年");

                        String date = (InOutDetailFragment.this.monthOfYear) + "月";
                        if (InOutDetailFragment.this.monthOfYear < 10)//小于10的月份补0
                            date = "0" + date;

                        monthView.setText(date);

                        //更新流水列表数据
                        getList(SystemConstant.RequestType.Normal, true);
                    }
                }, year, monthOfYear - 1);
            }
        });
        arcMenu.addItem(item2, new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
    }

    // 初始化列表
    private void initListView() {
        // Connects the list to MyAdapter and its events. Pull-to-refresh and footer loading reload
        // without the mask, a row tap opens the matching document screen, and tapping the empty
        // placeholder retries a masked load.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new RListView.OnRefreshListener() {
            @Override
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


        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The list reports positions one higher than the adapter index, so position 1 is
                // datas entry 0.
                JSONObject detail = InOutDetailFragment.this.datas.getJSONObject(position - 1);
                String docType = detail.getString("fromType");
                // "SF" rows open the expense viewer, "SS" rows open the income viewer, and any
                // other fromType opens the generic detail viewer.
                if (docType.equals("SF")) {
                    intent = new Intent(getActivity(), ScanExpenseActivity.class);
                } else if (docType.equals("SS")) {
                    intent = new Intent(getActivity(), ScanIncomeActivity.class);
                } else {
                    intent = new Intent(getActivity(), ScanDetailActivity.class);
                }
                intent.putExtra("id", detail.getString("id"));
                intent.putExtra("fromType", docType);
                intent.putExtra("bossFlag", bossFlag);
                intent.putExtra("pgnum", detail.getInt("pgnum"));

                // "bustype" is optional in a row, so the extra is added only when the key is
                // present.
                if (detail.has("bustype")) {
                    intent.putExtra("busType", detail.getString("bustype"));
                }

                getActivity().startActivity(intent);
            }
        });

        emptyBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getList(SystemConstant.RequestType.Normal, true);
            }
        });
    }

    /**
     * Posts listParams for the selected period and hands the response to the handler for the
     * request type. Normal and Refresh restart at page 1; More advances the page and rolls it back
     * if the request fails. showMask controls the blocking dialog and its closing.
     */
    private void getList(final SystemConstant.RequestType type, final boolean showMask) {
        if (showMask)
            showDialog("正在获取数据，请稍候...");

        if (type == SystemConstant.RequestType.Normal || type == SystemConstant.RequestType.Refresh) {
            listParams.setPage(1);
        } else if (type == SystemConstant.RequestType.More) {
            //加载下一页
            listView.startonfooting();
            // Advances the shared page counter before the request, so onFailure must undo the step
            // for the same page to be requested again.
            listParams.setPage(listParams.getPage() + 1);
        }

        // Builds a six-digit yyyyMM value; for example, year 2024 with month 3 gives "202403", and
        // month 11 gives "202411".
        if (monthOfYear < 10) {
            listParams.addParam("month", year + "0" + monthOfYear);
        } else {
            listParams.addParam("month", year + "" + monthOfYear);
        }

        try {
            FinalHttp http = new EFFinalHttp();
            http.post(SystemConstant.StatConstant.URL_SCAN_INPAY_DETAIL, listParams.getParams(), new EFAjaxCallBack<Object>(getActivity()) {

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    // Closes any open dialog regardless of showMask, so the unmasked first load
                    // after an account fetch also ends cleanly.
                    if (dialog != null) {
                        hideDialog();
                    }

                    JSONObject res = JSONObject.fromObject(t.toString());

                    JSONObject sumData;
                    sumData = res.getJSONObject("sumData");

                    // Totals come from "sumData", separate from the rows. Each figure falls back
                    // to "0.00" when its key is absent.
                    if (sumData != null) {
                        if (sumData.containsKey("balance")) {
                            Double tatolRemain = sumData.getDouble("balance");
                            // When "balance" is present, inTotal and outTotal are parsed as
                            // numbers here too, so the server must send both with numeric text in
                            // that case.
                            String strtotalInString = sumData.getString("inTotal");
                            String strtotalOutString = sumData.getString("outTotal");
                            double inDouble = Double.valueOf(strtotalInString);
                            double outDouble = Double.valueOf(strtotalOutString);

                            // The month's net is income minus expense; for example, 1200 in and
                            // 800 out gives 400.
                            double remainMonthIn = inDouble - outDouble;
                            totalRemain.setText(SystemUtil.formatDouble(tatolRemain));
                            remainMonth.setText(SystemUtil.formatDouble(remainMonthIn));
                            // A margin of 0.001 keeps floating-point noise near zero from showing
                            // an arrow. A net of 400 shows the up arrow in orange-red, a net of
                            // -50 the down arrow in green, and anything within the margin hides
                            // the indicator row.
                            if (remainMonthIn > 0.001) {
                                balanceFlag.setVisibility(View.VISIBLE);
                                remainFlag.setImageResource(R.drawable.income_arrow_up);
                                remainMonth.setTextColor(Color.parseColor("#ff6138"));
                            } else if (remainMonthIn < -0.001) {
                                balanceFlag.setVisibility(View.VISIBLE);
                                remainFlag.setImageResource(R.drawable.income_arrow_down);
                                remainMonth.setTextColor(Color.parseColor("#85db18"));
                            } else {
                                balanceFlag.setVisibility(View.GONE);
                            }
                        } else {
                            totalRemain.setText("0.00");
                        }
                        if (sumData.containsKey("inTotal")) {
                            totalIncome.setText(SystemUtil.formatDouble(sumData.getDouble("inTotal")));
                        } else {
                            totalIncome.setText("0.00");
                        }
                        if (sumData.containsKey("outTotal")) {
                            totalPay.setText(SystemUtil.formatDouble(sumData.getDouble("outTotal")));
                        } else {
                            totalPay.setText("0.00");
                        }

                    }

                    // The totals are already updated at this point; the handlers only differ in
                    // how they treat the rows and the list's pull or footer state.
                    if (type == SystemConstant.RequestType.Normal) {
                        afterNormalRequest(res);
                    } else if (type == SystemConstant.RequestType.Refresh) {
                        afterRefreshRequest(res);
                    } else if (type == SystemConstant.RequestType.More) {
                        afterMoreRequest(res);
                    }

                    // "records" is the server-side row count for the whole period. It is compared
                    // with the rows loaded so far, after the handler above has replaced or
                    // appended them.
                    int totalCount = res.getInt("records");
                    listView.setRecods(totalCount);

                    // While rows remain on the server, the loaded count is passed; for example, 45
                    // records with 20 loaded gives 20. Once everything is loaded it gives 0.
                    if (totalCount > datas.size())
                        listView.setListItemCount(datas.size());
                    else
                        listView.setListItemCount(0);

                    if (showMask) {
                        hideDialog();
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Always ends the pull-to-refresh state; the footer state and page counter are
                    // only touched for More requests.
                    listView.onRefreshComplete();
                    if (type == SystemConstant.RequestType.More) {
                        listView.onfootloadingComplete();
                        // Undoes the early page increment; for example, if fetching page 3 fails,
                        // the counter returns to 2 and the next footer load asks for page 3 again.
                        listParams.setPage(listParams.getPage() - 1);
                    }

                    if (showMask) {
                        hideDialog();
                    }

                    super.onFailure(t, errorNo, strMsg);
                }

            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are logged here. After a request has
            // started, its failures arrive in onFailure instead.
            LogUtil.e(getActivity(), e.getMessage());
        }
    }


    /**
     * Prefers the accounts cached by MainDataUtil. Without a cache it fetches the list from the
     * server, saves the raw "data" text back to the cache and builds the spinner. In both paths
     * updateAccountName triggers the ledger load, so the list is only fetched once accounts are
     * known.
     */
    private void getAccountList() {
        // 如果本地有账户数据, 则显示本地数据, 否则从服务器端获取
        accountListData = MainDataUtil.getInstance(getActivity()).getAccountData();
        if (accountListData != null) {
            updateAccountName();
        } else {
            FinalHttp http = new EFFinalHttp();
            AjaxParams params = new AjaxParams();

            showDialog("");

            http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(getActivity()) {

                @Override
                public void onSuccess(Object t) {
                    hideDialog();
                    super.onSuccess(t);
                    JSONObject res = JSONObject.fromObject(t.toString());
                    // A response with success false leaves accountListData null and shows the
                    // server's "msg"; no spinner is built and no ledger request is made in that
                    // case.
                    if (res.getBoolean("success")) {
                        accountListData = res.getJSONArray("data");
                        updateAccountName();//更新账户名称
                        // 更新最新的账户数据
                        MainDataUtil.getInstance(getActivity()).updateAccountData(res.getString("data"));
                    } else {
                        Toast.makeText(getActivity(), res.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    hideDialog();
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(getActivity(), "操作超时,请稍候再试!",
                            Toast.LENGTH_LONG).show();
                }

            });
        }
    }

    /**
     * Prepends the "all accounts" label, so spinner positions are shifted by one relative to
     * accountListData. It then rebuilds the spinner and starts an unmasked page-one load.
     */
    private void updateAccountName() {
        accountNameData.clear();
        accountNameData.add("所有账户");
        for (int i = 0; i < accountListData.size(); i++) {
            accountNameData.add(accountListData.getJSONObject(i).getString("name"));
        }
        initSpinner();
        getList(SystemConstant.RequestType.Normal, false);//更新账户明细列表数据
    }

    /**
     * Same as afterNormalRequest, but first ends the pull-to-refresh state that started this
     * request.
     */
    private void afterRefreshRequest(JSONObject res) {
        listView.onRefreshComplete();
        datas = res.getJSONArray("rows");

        // With zero rows the list is hidden and the tappable empty placeholder takes its place.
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
     * Replaces the shown rows with the first page and switches between the list and the empty
     * placeholder.
     */
    private void afterNormalRequest(JSONObject res) {
        datas = res.getJSONArray("rows");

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
     * Appends the next page's rows to datas and closes the footer loader; the empty placeholder is
     * not touched because earlier pages already had rows.
     */
    private void afterMoreRequest(JSONObject res) {
        JSONArray appendData = res.getJSONArray("rows");
        datas.addAll(appendData);
        listView.onfootloadingComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders datas rows in order. A row shows a day header (date, that row's balance, the day's
     * income and expense) only when its accountDate differs from the row before it. This relies on
     * the server returning rows grouped by date.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the index itself rather than the row; callers read rows from datas directly.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled. The holder keeps the child lookups so
            // scrolling does not repeat findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.scan_detail_item, null);
                holder = new ViewHolder();
                holder.useageView = (TextView) convertView.findViewById(
                        R.id.useage);

                holder.amountView = (TextView) convertView
                        .findViewById(R.id.tv_amount);

                holder.scanNumberview = (TextView) convertView
                        .findViewById(R.id.scan_number);

                holder.dateView = (TextView) convertView
                        .findViewById(R.id.date);

                holder.typeView = (ImageView) convertView.findViewById(
                        R.id.type);

                holder.scanImgFlag = (ImageView) convertView
                        .findViewById(R.id.iv_scanImg);

                holder.dateRemainView = (TextView) convertView
                        .findViewById(R.id.day_remain);

                holder.daySummaryView = (LinearLayout) convertView
                        .findViewById(R.id.day_summary);

                holder.inAmount = (TextView) convertView
                        .findViewById(R.id.in_amount);

                holder.outAmount = (TextView) convertView
                        .findViewById(R.id.out_amount);

                holder.partnerName = (TextView) convertView
                        .findViewById(R.id.partner_name);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final JSONObject data = datas.getJSONObject(index);
            String createTime = data.getString("accountDate");
            int pgnum = data.getInt("pgnum");
            String balance = data
                    .getString("balance");

            // A pgnum of 0 hides the scan marker but keeps its space, so row layouts stay aligned.
            // Otherwise, an "UNCOMMIT" flowStatus picks the unsubmitted image and any other status
            // the submitted one.
            if (pgnum == 0) {
                holder.scanImgFlag.setVisibility(View.INVISIBLE);
            } else {
                holder.scanImgFlag.setVisibility(View.VISIBLE);
                String FlowStatus = data.getString("flowStatus");
                if (FlowStatus.equals("UNCOMMIT")) {
                    holder.scanImgFlag.setBackgroundResource(R.drawable.scan_img);
                } else {
                    holder.scanImgFlag.setBackgroundResource(R.drawable.scan_submited_img);
                }
            }

            // For dates A, A, B at indexes 0, 1 and 2, headers appear at 0 and 2. Index 0 always
            // gets a header because it has no previous row.
            if (index > 0) {
                final JSONObject lastData = datas.getJSONObject(index - 1);
                String lastCreateTime = lastData
                        .getString("accountDate");

                if (createTime.equals(lastCreateTime)) {
                    // Recycled views may carry an earlier header, so the header is hidden
                    // explicitly here rather than left as is.
                    holder.daySummaryView.setVisibility(View.GONE);
                } else {
                    String dateIn = data.getString("dateInAmount");
                    String dateOut = data.getString("dateOutAmount");

                    holder.daySummaryView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(createTime);
                    holder.dateRemainView.setText(balance);
                    holder.inAmount.setText(dateIn);
                    holder.outAmount.setText(dateOut);
                }
            } else {
                String dateIn = data.getString("dateInAmount");
                String dateOut = data.getString("dateOutAmount");

                holder.daySummaryView.setVisibility(View.VISIBLE);
                holder.dateView.setText(createTime);
                holder.dateRemainView.setText(balance);
                holder.inAmount.setText(dateIn);
                holder.outAmount.setText(dateOut);
            }

            holder.scanNumberview.setText(data.getString("scanNo"));
            String summary = data.getString("summary");
            if (!SystemUtil.isnull(summary)) {
                holder.useageView.setText(summary);
            } else {
                holder.useageView.setText("");
            }

            // A JSON null may arrive as the text "null", so that value is treated like a missing
            // partner and the name is hidden.
            if (data.has("partnerName") && !data.getString("partnerName").equals("null")) {
                holder.partnerName.setVisibility(View.VISIBLE);
                holder.partnerName.setText(data
                        .getString("partnerName"));
            } else {
                holder.partnerName.setVisibility(View.GONE);
            }

            String totalAmount;
            String inAmount = data.getString("inAmount");
            String outAmount = data.getString("outAmount");
            //字符串拼接
            if (StringUtils.isNotEmpty(inAmount) && !"0.00".equals(inAmount)) {
                totalAmount = "+" + inAmount;
            } else {
                totalAmount = "-" + outAmount;
            }
            holder.amountView.setText(totalAmount);


            int bustype = data.getInt("bustype");

            // bustype 0 shows the income icon and 1 the expense icon.
            switch (bustype) {
                case 0:
                    holder.typeView.setImageResource(R.drawable.detail_in);
                    break;
                case 1:
                    holder.typeView.setImageResource(R.drawable.detail_out);
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Caches one row's child views, stored as the row's tag.
         */
        public class ViewHolder {
            public TextView useageView, amountView, scanNumberview, dateView;
            public ImageView scanImgFlag;
            public ImageView typeView;
            public TextView dateRemainView;
            public LinearLayout daySummaryView;
            public TextView inAmount;
            public TextView partnerName;
            public TextView outAmount;
        }

    }

    /**
     * Requests the month's top income and expense entries for the selected period, sending
     * accountId as an empty value. On success it stores the two arrays and fills the report dialog
     * through setShortReportText.
     */
    private void getReportList() {
        String month;
        if (monthOfYear < 10) {
            month = year + "0" + monthOfYear;
        } else {
            month = year + "" + monthOfYear;
        }
        showDialog("");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("month", month);
        // The report request takes the accountId from this line, not from listParams, so its
        // account choice is independent of the spinner.
        params.put("accountId", "");
        http.post(SystemConstant.StatConstant.URL_IN_OUT_MONTH_DETAIL, params, new EFAjaxCallBack<Object>(getActivity()) {

            @Override

            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                JSONObject res = JSONObject.fromObject(t.toString());
                // Both arrays must be set before setShortReportText runs, since it reads their
                // sizes without null checks.
                income = res.getJSONArray("income");
                expense = res.getJSONArray("expense");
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
     * Report entries, each with "bpName" and "amount", filled by getReportList.
     */
    private JSONArray income;
    private JSONArray expense;

    /**
     * Resolves the ten name cells and ten amount cells of the report dialog into the four arrays,
     * matching index i across the id arrays and the view arrays.
     */
    private void getReportView() {
        for (int i = 0; i < 5; i++) {
            items[i] = (TextView) reportTable.findViewById((Integer) view[i]);
            values[i] = (TextView) reportTable.findViewById((Integer) value[i]);
            itemsOut[i] = (TextView) reportTable.findViewById((Integer) viewOut[i]);
            valuesOut[i] = (TextView) reportTable.findViewById((Integer) valueOut[i]);
        }
    }

    /**
     * Lays out the report: three income rows and three expense rows, each row holding two entries.
     * Only as many rows as the entries need are shown, with a "no data" label for an empty side.
     * The first five entries per side are then written into the cells and the remaining cells are
     * cleared.
     */
    private void setShortReportText() {
        int[] show = {R.id.income_row_1, R.id.income_row_2, R.id.income_row_3,
                R.id.expense_row_1, R.id.expense_row_2, R.id.expense_row_3
        };
        TextView incomeNo = (TextView) reportTable.findViewById(R.id.income_no_data);
        TextView expenseNo = (TextView) reportTable.findViewById(R.id.expense_no_data);
        for (int i = 0; i < 6; i++) {
            // All six rows are hidden first, so a report with fewer entries than the previous one
            // does not keep stale rows visible.
            reportTable.findViewById(show[i]).setVisibility(View.GONE);
        }

        if (income.size() == 0) {
            incomeNo.setVisibility(View.VISIBLE);
        } else {
            incomeNo.setVisibility(View.GONE);
        }

        if (expense.size() == 0) {
            expenseNo.setVisibility(View.VISIBLE);
        } else {
            expenseNo.setVisibility(View.GONE);
        }

        // Rows needed are (size + 1) / 2 rounded down; for example, 3 income entries need 2 rows
        // and 5 need 3.
        for (int i = 0; i < (income.size() + 1) / 2; i++) {
            View view = reportTable.findViewById(show[i]);
            view.setVisibility(View.VISIBLE);
        }
        // Expense rows start at index 3 of show, after the three income rows.
        for (int i = 3; i < (expense.size() + 1) / 2 + 3; i++) {

            View view = reportTable.findViewById(show[i]);
            view.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < 5; i++) {

            if (i < income.size()) {
                // Each element is re-read as a JSONObject before its name and amount are used.
                JSONObject json = JSONObject.fromObject(income.get(i));
                items[i].setText(json.getString("bpName"));
                values[i].setText(SystemUtil.formatDouble(json.getDouble("amount")));
            } else {
                items[i].setText("");
                values[i].setText("");
            }
        }

        for (int i = 0; i < 5; i++) {
            if (i < expense.size()) {
                JSONObject json = JSONObject.fromObject(expense.get(i));
                itemsOut[i].setText(json.getString("bpName"));
                valuesOut[i].setText(SystemUtil.formatDouble(json.getDouble("amount")));
            } else {
                itemsOut[i].setText("");
                valuesOut[i].setText("");
            }
        }

    }

    @Override
    protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.company_detail_inout_fragment, container, false);
        chooseDateView = containerView.findViewById(R.id.choose_date);
        monthView = (TextView) containerView.findViewById(R.id.month);
        listView = (RListView) containerView.findViewById(R.id.listView);
        emptyBoxView = containerView.findViewById(R.id.empty_list_box);
        totalRemain = (TextView) containerView.findViewById(R.id.tv_total_remain);
        remainFlag = (ImageView) containerView.findViewById(R.id.arrow);
        remainMonth = (TextView) containerView.findViewById(R.id.remain_month);

        totalIncome = (TextView) containerView.findViewById(R.id.tv_total_income);
        totalPay = (TextView) containerView.findViewById(R.id.tv_total_pay);
        chooseAccountView = (TextView) containerView.findViewById(R.id.choose_account);
        tvYear = (TextView) containerView.findViewById(R.id.year);
        balanceFlag = (LinearLayout) containerView.findViewById(R.id.balance_flag);

        shortReport = (LinearLayout) containerView.findViewById(R.id.short_report);

        spinner = (Spinner) containerView.findViewById(R.id.spinner);

        arcMenu = (ArcMenu) containerView.findViewById(R.id.ray_menu);
        View reportView = inflater.inflate(R.layout.in_out_clear_report, container, false);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(reportView);
        reportTable = builder.create();
        // Only an unset period is replaced by the current date, so a view rebuilt later keeps the
        // month the user picked; for example, in March the period becomes year 2024 and month 3.
        if (year == 0 && monthOfYear == 0) {
            Calendar date = Calendar.getInstance();
            year = date.get(Calendar.YEAR);
            monthOfYear = date.get(Calendar.MONTH) + 1;
        }
        tvYear.setText(year + "年");
        // This initial label is not zero-padded, unlike the labels set by the date pickers.
        monthView.setText(monthOfYear + "月");


        addEvent();

        // 初始化List
        initListView();
        initArcMenu();
        return containerView;
    }


}
