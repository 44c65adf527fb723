/*
 * Shows a paged, pull-to-refresh list of pending approval items fetched from the approve-list
 * endpoint, and opens a detail screen when a row is tapped. makeView inflates the layout, wires
 * the refresh, load-more and click listeners, then issues the first Normal request. getList sets
 * the page in listParams (back to 1 for Normal and Refresh, one higher for More) and sends the
 * JSON reply to one of three after-handlers that replace or extend the shared datas array.
 * MyAdapter reads datas directly, so each change to datas is followed by a notify or by a new
 * adapter.
 */
package com.pelnetro.company.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.company.core.ScanDetailActivity;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;

/**
 * Description: 待办fragment
 */
public class TodoWorkFragment extends BaseFragment {
    private RListView listView;
    private View emptyBoxView;
    /**
     * Rows currently shown; replaced on Normal and Refresh, appended to on More, and read by both
     * the adapter and the click handler.
     */
    private JSONArray datas = new JSONArray();
    /**
     * Holds the page number sent with each request; getList changes it before the call, and
     * onFailure rolls back a failed More.
     */
    private ListRequestParams listParams = new ListRequestParams();
    /**
     * Created in afterNormalRequest, so it stays null until the first Normal request succeeds.
     */
    private MyAdapter adapter;

    private void initListView() {
        listView.setonRefreshListener(new RListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList(SystemConstant.RequestType.Refresh);
            }
        });
        listView.setOnFootLoadingListener(new RListView.OnFootLoadingListener() {
            @Override
            public void onFootload() {
                getList(SystemConstant.RequestType.More);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions run one higher than the datas index, so the first data row
                // arrives as position 1 and maps to datas index 0.
                JSONObject item = datas.getJSONObject(position - 1);

                Intent intent = new Intent(getActivity(), ScanDetailActivity.class);
                // Passes the row's id, its bustype as "type", and its pgnum to the detail screen.
                intent.putExtra("id", item.getString("id"));
                intent.putExtra("type", item.getInt("bustype"));
                intent.putExtra("pgnum", item.getInt("pgnum"));
                getActivity().startActivity(intent);
            }
        });
    }

    private void getList(SystemConstant.RequestType type) {
        // Normal and Refresh both restart at page 1; only Normal shows the progress dialog.
        if (type == SystemConstant.RequestType.Normal || type == SystemConstant.RequestType.Refresh) {
            if (type == SystemConstant.RequestType.Normal) {
                showDialog("正在获取统计数据...");
            }
            listParams.setPage(1);
        } else if (type == SystemConstant.RequestType.More) {
            // More advances the page before the request, e.g. from 2 to 3; if the request fails,
            // onFailure sets it back to 2 so the next footer load asks for the same page again.
            listView.startonfooting();
            listParams.setPage((listParams.getPage() + 1));
        }

        try {
            FinalHttp http = new EFFinalHttp();
            http.get(SystemConstant.BossUrl.APPROVE_LIST, listParams.getParams(), new EFAjaxCallBack<Object>(getActivity()) {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    // The reply is parsed from its string form and is expected to carry "rows" and
                    // "records".
                    JSONObject data = JSONObject.fromObject(t.toString());
                    if (type == SystemConstant.RequestType.Normal) {
                        hideDialog();
                        afterNormalRequest(data);
                    } else if (type == SystemConstant.RequestType.Refresh) {
                        afterRefreshRequest(data);
                    } else if (type == SystemConstant.RequestType.More) {
                        afterMoreRequest(data);
                    }
                    // This runs after the handler, so datas already includes the new page. records
                    // is the server's total and datas.size() is how many rows are loaded: with 25
                    // records and 20 loaded the list gets 20, and once all 25 are loaded it gets
                    // 0.
                    int totalCount = data.getInt("records");
                    listView.setRecods(totalCount);

                    if (totalCount > datas.size()) {
                        listView.setListItemCount(datas.size());
                    } else {
                        listView.setListItemCount(0);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // The refresh indicator is completed for every failed request type, not only
                    // for Refresh.
                    listView.onRefreshComplete();
                    if (type == SystemConstant.RequestType.Normal) {
                        hideDialog();
                    }
                    if (type == SystemConstant.RequestType.More) {
                        listView.onfootloadingComplete();
                        listParams.setPage(listParams.getPage() - 1);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are logged, and the dialog
            // is hidden.
            LogUtil.e(getActivity(), e.getMessage());
            hideDialog();
        }
    }

    /**
     * Replaces datas with the first page and notifies the existing adapter; an empty result leaves
     * the visibility of the list and the empty box unchanged.
     */
    private void afterRefreshRequest(JSONObject data) {
        listView.onRefreshComplete();
        datas = data.getJSONArray("rows");
        if (datas.size() > 0) {
            if (emptyBoxView != null) {
                emptyBoxView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the refresh handler, this installs a fresh adapter, and it is the only place where
     * adapter is assigned.
     */
    private void afterNormalRequest(JSONObject data) {
        datas = data.getJSONArray("rows");
        if (datas.size() > 0) {
            if (emptyBoxView != null) {
                emptyBoxView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        }
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Appends the next page to datas instead of replacing it, then ends the footer loading state.
     */
    private void afterMoreRequest(JSONObject data) {
        JSONArray rows = data.getJSONArray("rows");
        datas.addAll(rows);
        listView.onfootloadingComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_boss_todo_fragment, container, false);
        listView = (RListView) view.findViewById(R.id.listView);
        initListView();
        // The first load uses Normal, the only request type that shows the dialog and creates the
        // adapter.
        getList(SystemConstant.RequestType.Normal);

        return view;
    }


    /**
     * Binds datas rows to scan_detail_item views and reuses recycled views through ViewHolder.
     * Each visibility and text setting below covers both branches because a recycled view keeps
     * the previous row's state.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.scan_detail_item, null);
                holder = new ViewHolder();
                holder.useageView = (TextView) view.findViewById(R.id.useage);
                holder.amountView = (TextView) view.findViewById(R.id.tv_amount);
                holder.scanNumberview = (TextView) view.findViewById(R.id.scan_number);
                holder.dateView = (TextView) view.findViewById(R.id.date);
                holder.typeView = (ImageView) view.findViewById(R.id.type);
                holder.scanImgFlag = (ImageView) view.findViewById(R.id.iv_scanImg);
                holder.dateRemainView = (TextView) view.findViewById(R.id.day_remain);
                holder.daySummaryView = (LinearLayout) view.findViewById(R.id.day_summary);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            JSONObject item = datas.getJSONObject(i);
            String createTime = item.getString("accountDate");
            int pgnum = item.getInt("pgnum");
            // A pgnum of 0 hides the image flag; INVISIBLE keeps its space, so the row layout does
            // not shift.
            if (pgnum == 0) {
                holder.scanImgFlag.setVisibility(View.INVISIBLE);
            } else {
                holder.scanImgFlag.setVisibility(View.VISIBLE);
            }

            // The day header shows for the first row and wherever accountDate differs from the row
            // above; e.g. dates A, A, B show headers at rows 0 and 2 only, and each header shows
            // the balance of that day's first row.
            if (i > 0) {
                JSONObject preItem = datas.getJSONObject(i - 1);
                String preCreateTime = preItem.getString("accountDate");
                if (!createTime.equals(preCreateTime)) {
                    holder.daySummaryView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(createTime);
                    holder.dateRemainView.setText(item.getString("balance"));
                } else {
                    holder.daySummaryView.setVisibility(View.GONE);
                }
            } else {
                holder.daySummaryView.setVisibility(View.VISIBLE);
                holder.dateView.setText(createTime);
                holder.dateRemainView.setText(item.getString("balance"));
            }

            holder.scanNumberview.setText(item.getString("scanNo"));

            String summary = item.getString("summary");
            // An empty summary is set to "" explicitly so a recycled view does not keep the
            // previous row's text.
            if (!SystemUtil.isnull(summary)) {
                holder.useageView.setText(summary);
            } else {
                holder.useageView.setText("");
            }

            String inAmount = item.getString("inAmount");
            String outAmount = item.getString("outAmount");
            String amount;
            // A non-zero in amount wins: inAmount "15.00" shows "+15.00", while inAmount "0.00" or
            // empty with outAmount "8.20" shows "-8.20".
            if (StringUtils.isNotEmpty(inAmount) && !"0.00".equals(inAmount)) {
                amount = "+" + inAmount;
            } else {
                amount = "-" + outAmount;
            }
            holder.amountView.setText(amount);
            int bustype = item.getInt("bustype");

            // bustype 0 and 1 pick the in and out icons; any other value clears the image so a
            // recycled view shows no icon.
            switch (bustype) {
                case 0:
                    holder.typeView.setImageResource(R.drawable.detail_in);
                    break;

                case 1:
                    holder.typeView.setImageResource(R.drawable.detail_out);
                    break;

                default:
                    holder.typeView.setImageDrawable(null);
                    break;
            }
            return view;
        }

        /**
         * Caches the child views, which are looked up once per inflated row and stored as the row
         * view's tag.
         */
        public class ViewHolder {
            public TextView useageView;
            public TextView amountView;
            public TextView scanNumberview;
            public TextView dateView;
            public ImageView typeView;
            public ImageView scanImgFlag;
            public LinearLayout daySummaryView;
            public TextView dateRemainView;
        }
    }
}
