/*
 * Shows two grids of report shortcuts: company reports (seven entries plus an empty cell) and
 * finance reports (four entries). Each entry is a map with "title" and "icon" that GridAdapter
 * turns into a ReportItem view. The click listeners map a grid position to a destination. Most
 * positions open JYActivity with position and title extras, with the finance grid adding
 * financeFlag 1. A few positions open dedicated activities instead. The order of entries in
 * initData therefore fixes the positions the click handlers rely on.
 */
package com.pelnetro.company.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.pelnetro.company.bi.InOutCompareActivity;
import com.pelnetro.company.bi.JYActivity;
import com.pelnetro.company.bi.ZCFZActivity;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.ReportItem;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity {

	private List<HashMap<String,Object>> companyItems;
	private List<HashMap<String,Object>> finaceItems;

	private GridView companyGrid;
	private GridView financeGrid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		companyGrid = (GridView)this.findViewById(R.id.company_report);
		financeGrid = (GridView)this.findViewById(R.id.finance_report);

		initData();

		initGrid();
	}

	/**
	 * Insertion order defines grid positions; reordering entries changes which screen each click
	 * opens.
	 */
	private void initData(){
		companyItems = new ArrayList<HashMap<String,Object>>();
		finaceItems = new ArrayList<HashMap<String,Object>>();

		companyItems.add(new HashMap<String, Object>(){{
			put("title", "收入分析");
			put("icon", R.drawable.report_in);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "支出分析");
			put("icon", R.drawable.report_out);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "收支对比");
			put("icon", R.drawable.report_inout);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "类别分析");
			put("icon", R.drawable.report_expense_detail);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "账户流入");
			put("icon", R.drawable.report_account_in);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "账户流出");
			put("icon", R.drawable.report_account_out);
		}});
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "账户余额");
			put("icon", R.drawable.report_money_remain);
		}});
		// Empty entry that fills the eighth company cell; clicks on it at position 7 are ignored.
		companyItems.add(new HashMap<String, Object>(){{
			put("title", "");
			put("icon", "");
		}});

		finaceItems.add(new HashMap<String, Object>(){{
			put("title", "经营收支");
			put("icon", R.drawable.report_finance_inout);
		}});
		finaceItems.add(new HashMap<String, Object>(){{
			put("title", "利润图表");
			put("icon", R.drawable.report_lr);
		}});
		finaceItems.add(new HashMap<String, Object>(){{
			put("title", "期间费用");
			put("icon", R.drawable.report_finance_expense);
		}});
		finaceItems.add(new HashMap<String, Object>(){{
			put("title", "资产负债");
			put("icon", R.drawable.report_asset_debet);
		}});
	}

	/**
	 * Both grids share GridAdapter but have separate click handlers, because positions mean
	 * different reports in each.
	 */
	private void initGrid(){
		companyGrid.setAdapter(new GridAdapter(companyItems));
		companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 7 is the empty eighth entry.
				if(position == 7){
					// blank placeholder cell, no action
				}
				else if(position == 2) {
                    // Position 2, the third company entry, has its own comparison screen.
                    Intent intent = new Intent(ReportActivity.this,
                            InOutCompareActivity.class);
                    startActivity(intent);
                } else{
					// Positions 0, 1 and 3 to 6 go to JYActivity. The title is read back from the
					// entry's map, and no financeFlag is set, unlike the finance grid.
					Intent intent = new Intent(ReportActivity.this,
							JYActivity.class);
					intent.putExtra("position",position);
					intent.putExtra("title",companyItems.get(position).get("title").toString());
					startActivity(intent);
				}
			}
		});
		financeGrid.setAdapter(new GridAdapter(finaceItems));
		financeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3, the fourth finance entry, opens its own screen; the rest go to
                // JYActivity marked with financeFlag 1.
                if(position==3){
                    Intent intent = new Intent(ReportActivity.this,ZCFZActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ReportActivity.this, JYActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("financeFlag", 1);
                    intent.putExtra("title", finaceItems.get(position).get("title").toString());
                    startActivity(intent);
                }
			}
		});
	}

	/**
	 * Returns the position itself as both item and id. getView builds a new ReportItem from the
	 * entry's map on each call, and convertView is not used.
	 */
	private class GridAdapter extends BaseAdapter{

		private List<HashMap<String,Object>> data;
		public GridAdapter(List<HashMap<String,Object>> data){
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportItem item = new ReportItem(ReportActivity.this,data.get(position));
			return item;
		}
	}
}
