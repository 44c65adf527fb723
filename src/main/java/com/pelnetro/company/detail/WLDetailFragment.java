/*
 * Shows a refreshable list of counterparties with their amounts, plus a total, for one of two
 * account types that the user picks in a spinner. wlIndex selects the type and indexes the label
 * array and the code array together. getList sends that code to the stat endpoint, refills the
 * shared datas array in place and tells the adapter to redraw, and the adapter reads its rows
 * straight from datas. Pull-to-refresh, a tap on the empty box, a change of type and every
 * onResume all call getList. A row tap opens the partner detail screen with that row's fields, the
 * current type and bossFlag.
 */
package com.pelnetro.company.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.company.core.WLPartnerDetailActivity;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class WLDetailFragment extends BaseFragment{
	private MyAdapter adapter;

	RListView listView;
	TextView remarkView;//含入含出文字
	TextView totalAmount;
	Spinner spinner;
	private View emptyBoxView;//空列表时展示
	private LinearLayout chooseTypeView;
	/**
	 * Parallel to wlTypeCodes: the label at index i and the code at index i describe the same
	 * type, so both arrays must keep the same order and length.
	 */
	private String[] wlTypes = {"应收","应付"};
	private String[] wlTypeCodes = {"MUST_INCOME","MUST_EXPENSE"};
	/**
	 * Current type, used as an index into wlTypes and wlTypeCodes; it starts at 0, so the first
	 * load asks for the first code.
	 */
	private int wlIndex = 0;
	/**
	 * Rows of the latest response, read by both the adapter and the click handler; each successful
	 * load clears and refills it rather than replacing it.
	 */
	private JSONArray datas = new JSONArray();
	
	/**
	 * Stays false unless the fragment arguments carry "bossFlag"; it is passed on to the detail
	 * screen.
	 */
	private boolean bossFlag = false;

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView.setonRefreshListener(new RListView.OnRefreshListener() {
			public void onRefresh() {
				getList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 联系人详情界面
				Intent intent = new Intent(context, WLPartnerDetailActivity.class);
				// The list position is one higher than the datas index, so a tap at position 1
				// reads datas[0].
				JSONObject jsonObj = datas.getJSONObject(position-1);
				intent.putExtra("id", jsonObj.getString("id"));
				intent.putExtra("accountType", wlTypeCodes[wlIndex]);
				intent.putExtra("typename", wlTypes[wlIndex]);
				intent.putExtra("amount", jsonObj.getString("amount"));
				intent.putExtra("name", jsonObj.getString("name"));
				intent.putExtra("mustExist", jsonObj.getBoolean("mustExist"));
				intent.putExtra("borrowExist", jsonObj.getBoolean("borrowExist"));
				intent.putExtra("bossFlag", bossFlag);
				startActivity(intent);
			}
		});

		// 初始化
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_detail_wl_fragment, container,
				false);
		listView = (RListView) view.findViewById(R.id.listView);
		emptyBoxView = view.findViewById(R.id.empty_list_box);
		totalAmount = (TextView) view.findViewById(R.id.tv_totalamount);
		spinner = (Spinner) view.findViewById(R.id.wl_type);
		remarkView= (TextView) view.findViewById(R.id.wl_remark);
		chooseTypeView = (LinearLayout) view.findViewById(R.id.choose_type);

		Bundle bundle = getArguments();
		if(bundle!=null &&  bundle.containsKey("bossFlag")){
			bossFlag = bundle.getBoolean("bossFlag");
		}
			
		// These setup calls use the views looked up above, so they must run after the findViewById
		// calls.
		addEvent();

		initListView();
		setText();
		initSpinner();
		return view;
	}
	
	private void initSpinner(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item);
		// The bound 2 matches the length of wlTypes.
		for(int i=0;i<2;i++){
			adapter.add(wlTypes[i]);
		}
		spinner.setSelection(wlIndex);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置文字颜色
				TextView tv = (TextView) view;
				if (tv != null) {
					tv.setTextColor(getResources().getColor(R.color.white));
					tv.setBackgroundColor(Color.parseColor("#00000000"));
					// The spinner also reports its current item when first shown; that item equals
					// wlIndex, so only a real change of type reloads the list and updates the
					// remark.
					if(wlIndex != position){
						wlIndex = position;
						getList();
						setText();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}
	
	private void setText(){
		// Index 0 shows the lent-money note and index 1 the borrowed-money note.
		if(wlIndex == 0){
			remarkView.setText("(含借出款)");
		}else{
			remarkView.setText("(含借入款)");
		}
	}
	@Override
	public void onResume() {

		super.onResume();
		// Reloads every time the fragment resumes.
		getList();
	}
	
	public void getList() {
		// 提交的数据
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		// The type code is read when the request is built, so a load started before a spinner
		// change asks for the old type.
		params.put("type",wlTypeCodes[wlIndex]);
		http.get(SystemConstant.ScanConstant.URL_BORROW_STAT, params, new EFAjaxCallBack<Object>(getActivity()) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject res = JSONObject.fromObject(t.toString());
						// If success is false or the data string is empty, nothing changes: the
						// list, total and empty box keep their previous state.
						if (res.getBoolean("success")) {
							String dataStr = res.getString("data");
							if (!SystemUtil.isnull(dataStr)) {
								JSONObject obj = res.getJSONObject("data");
								totalAmount.setText(SystemUtil.formatDouble(obj.getDouble("amount")));
								// Refilled in place because the adapter and the click handler both
								// hold this same array.
								datas.clear();
								JSONArray array = obj.getJSONArray("statList");
								datas.addAll(array);
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
								// Exactly one of the empty box and the list is shown; an empty
								// statList shows the box, and a tap on it retries.
								if(datas.size()>0){
									emptyBoxView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}else{
									emptyBoxView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Ends the refresh indicator on failure too, so the list can be pulled
						// again.
						listView.onRefreshComplete();
					}
				
				});

	}
	
	private void addEvent(){
		chooseTypeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping anywhere in the type row opens the spinner dropdown, not only the
				// spinner itself.
				spinner.performClick();
			}
		});
		emptyBoxView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				getList();
			}
	    });
	}
	
	private class MyAdapter extends BaseAdapter {
		 @Override
		public int getCount() {
			return datas.size();
		}

		 @Override
		public Object getItem(int position) {
			// Returns the position, not the record; code that needs the record reads datas
			// directly.
			return position;
		}

		 @Override
		public long getItemId(int position) {
			return position;
		}

		 @Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			 ViewHolder holder;
			 // Each row is inflated once and then reused; the holder stored in the tag saves
			 // repeated findViewById calls.
			 if (convertView == null) {
				 LayoutInflater vi = (LayoutInflater) context.
		                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 convertView = vi.inflate(R.layout.wl_detail_listitem, null);
				 holder = new ViewHolder();
					
				 holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				 holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
					
				 convertView.setTag(holder);
			 } else {
				 holder = (ViewHolder) convertView.getTag();
			 }
			 JSONObject item = datas.getJSONObject(position);
			 String name = item.getString("name");
			 // Formatted with the same helper as the total amount.
			 String amount = SystemUtil.formatDouble(item.getDouble("amount"));
				
			 holder.tvName.setText(name);
			 holder.tvAmount.setText(amount);
			 return convertView;
		}
		 public class ViewHolder {
			   public TextView tvName;
			   public TextView tvAmount;
		}
	}
}
