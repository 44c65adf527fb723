/*
 * Shows two grids of report shortcuts, one for company reports and one for finance reports, and
 * opens the matching activity when a cell is tapped. onCreateView inflates the layout, then
 * initData fills the two lists of title/icon maps, then initGrid wraps each list in a GridAdapter
 * and attaches click handlers, so initData has to run before initGrid. The click handlers read the
 * same lists by position, so a cell's index in its list decides which activity opens and which
 * extras it receives.
 */
package com.pelnetro.company.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.pelnetro.company.bi.InOutCompareActivity;
import com.pelnetro.company.bi.JYActivity;
import com.pelnetro.company.bi.ZCFZActivity;
import com.pelnetro.core.common.widgets.ReportItem;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportFragment extends Fragment {
    private GridView companyGrid;
    private GridView financeGrid;

    /**
     * Each map holds a "title" String and an "icon" value; list order is grid order, and the click
     * handlers depend on those fixed indexes.
     */
    private List<HashMap<String, Object>> companyItems;
    private List<HashMap<String, Object>> finaceItems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.company_report_fragment, container, false);
        companyGrid = (GridView) view.findViewById(R.id.company_report);
        financeGrid = (GridView) view.findViewById(R.id.finance_report);
        // The lists have to exist before initGrid, which passes them to the adapters and reads
        // titles from them on click.
        initData();
        initGrid();

        return view;
    }

    private void initData() {
        companyItems = new ArrayList<HashMap<String, Object>>();
        finaceItems = new ArrayList<HashMap<String, Object>>();

        // The company list ends up with eight entries at indexes 0 to 7; indexes 2 and 7 get
        // special handling in initGrid.
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "收入分析");
                put("icon", R.drawable.report_in);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "支出分析");
                put("icon", R.drawable.report_out);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "收支对比");
                put("icon", R.drawable.report_inout);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "类别分析");
                put("icon", R.drawable.report_expense_detail);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "账户流入");
                put("icon", R.drawable.report_account_in);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "账户流出");
                put("icon", R.drawable.report_account_out);
            }
        });
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "账户余额");
                put("icon", R.drawable.report_money_remain);
            }
        });
        // This eighth entry has an empty title and an empty-string icon and fills the last cell;
        // its index 7 is skipped by the click handler.
        companyItems.add(new HashMap<String, Object>() {
            {
                put("title", "");
                put("icon", "");
            }
        });

        // The finance list has four entries; index 3 is routed to ZCFZActivity instead of
        // JYActivity.
        finaceItems.add(new HashMap<String, Object>() {
            {
                put("title", "经营收支");
                put("icon", R.drawable.report_finance_inout);
            }
        });
        finaceItems.add(new HashMap<String, Object>() {
            {
                put("title", "利润图表");
                put("icon", R.drawable.report_lr);
            }
        });
        finaceItems.add(new HashMap<String, Object>() {
            {
                put("title", "期间费用");
                put("icon", R.drawable.report_finance_expense);
            }
        });
        finaceItems.add(new HashMap<String, Object>() {
            {
                put("title", "资产负债");
                put("icon", R.drawable.report_asset_debet);
            }
        });
    }

    private void initGrid() {
        companyGrid.setAdapter(new GridAdapter(companyItems));
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;
                if (position == 7) {
                    // blank filler cell, nothing to open
                } else if (position != 2) {
                    // Every index except 2 and 7 opens JYActivity with the grid position and the
                    // cell's title, so one activity serves several reports; e.g. tapping index 4
                    // sends position 4 and that entry's title.
                    intent = new Intent(getActivity(), JYActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("title", companyItems.get(position).get("title").toString());
                } else {// 收支对比单独写
                    intent = new Intent(getActivity(), InOutCompareActivity.class);
                }

                // The intent is null only for index 7, so that tap starts nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });


        financeGrid.setAdapter(new GridAdapter(finaceItems));
        financeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;

                // Indexes 0 to 2 open JYActivity with financeFlag 1, which is the only extra that
                // separates finance position 0 from company position 0, since both send position
                // 0. Index 3 opens ZCFZActivity with no extras. This grid has no filler cell, so
                // the intent is always set.
                if (position != 3) {
                    intent = new Intent(getActivity(), JYActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("financeFlag", 1);
                    intent.putExtra("title", finaceItems.get(position).get("title").toString());
                } else {
                    intent = new Intent(getActivity(), ZCFZActivity.class);
                }
                startActivity(intent);
            }
        });
    }


    /**
     * Adapts a list of title/icon maps for a GridView; both getItem and getItemId simply return
     * the position.
     */
    private class GridAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> data;

        public GridAdapter(List<HashMap<String, Object>> data) {
            this.data = data;

        }

        @Override
        public int getCount() {
            return data.size();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Builds a ReportItem from the row's whole map on each call, using the fragment's
            // activity as context.
            ReportItem view = new ReportItem(getActivity(), data.get(position));
            return view;
        }
    }

}
