/*
 * Shows one trading partner's ledger entries for either the receivable/lent side or the
 * payable/borrowed side, loaded page by page from a server endpoint. onCreate reads the partner,
 * the account type and the starting amount from the launching intent, then chooses a pair of
 * labels and type codes. wlIndex selects one code from that pair. It decides what getList
 * requests, what the two buttons say and how MyAdapter labels rows. onResume and spinner changes
 * reload page one, pull-to-refresh reloads quietly, and footer loading appends the next page to
 * datas. The buttons open entry screens for the selected type, and tapping a row opens the
 * document it came from.
 */
package com.pelnetro.company.core;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.rlist.RListView;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;

/**
 * 往来科目明细列表
 */
public class WLPartnerDetailActivity extends BaseActivity{
	@ViewInject(R.id.listView)private RListView listView;
	private MyAdapter adapter;
	
	/**
	 * Rows shown by MyAdapter; Normal and Refresh responses replace the array, More responses
	 * append to it.
	 */
	private JSONArray datas = new JSONArray();
	/**
	 * Reused across requests so the page number survives between footer loads and can be rolled
	 * back after a failed one.
	 */
	private ListRequestParams listParams = new ListRequestParams();
	
	/**
	 * Overwritten in onCreate by the intent extra; MUST_INCOME or BORROW_OUT selects the
	 * receivable/lent pair, and any other value selects the payable/borrowed pair.
	 */
	private String accountType ="MUST_INCOME";
	
	/**
	 * Display labels, parallel to wlTypeCodes; both are indexed by wlIndex.
	 */
	private String[] wlTypes;
	private String[] wlTypeCodes;
	
	/**
	 * Raw amount string from the intent, forwarded to the settle screen; server totals shown later
	 * do not change it.
	 */
	private String partnerTotal;
	private String partenerId;
	private String partenerName;
	@ViewInject(R.id.titlebar)private CommonHead head;
	@ViewInject(R.id.tv_tip)private Spinner spinner;
	@ViewInject(R.id.wl_cz)private Button czBtn;
	/**
	 * Tapping the surrounding container opens the spinner dropdown.
	 */
	@OnClick(R.id.ll_tip)
	public void chooseType(View v){
		spinner.performClick();
	};
	@ViewInject(R.id.wl_gz)private Button gzBtn;
	@ViewInject(R.id.tv_totalAmount)private TextView totalAmount;
	@ViewInject(R.id.ll_operate)private LinearLayout operate;
	/**
	 * Index into the two-element type arrays: 0 is the goods entry of the pair and 1 is the
	 * lent/borrowed entry.
	 */
	private int wlIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlpartner_detail);
		initListView();
		
		//从往来科目页面获取数据
		Intent intent = getIntent();
		accountType = intent.getStringExtra("accountType");
		borrowExist = intent.getBooleanExtra("borrowExist", false);
		bossFlag = intent.getBooleanExtra("bossFlag", false);
		wlIndex = intent.getIntExtra("wlIndex",0);
		if(bossFlag){
			operate.setVisibility(View.GONE);
		}
		// When a borrow record exists, index 1 overrides the wlIndex extra.
		if(borrowExist){
			wlIndex = 1;
		}
		// For example, accountType BORROW_IN fails both tests and gets codes MUST_EXPENSE and
		// BORROW_IN.
		if("MUST_INCOME".equals(accountType)||"BORROW_OUT".equals(accountType)){
			wlTypes = new String[]{"应收货款","借出款"};
			wlTypeCodes = new String[]{"MUST_INCOME","BORROW_OUT"};
		}else{
			wlTypes = new String[]{"应付货款","借入款"};
			wlTypeCodes = new String[]{"MUST_EXPENSE","BORROW_IN"};
		}
		partenerId = intent.getStringExtra("id");
		String amount = intent.getStringExtra("amount");
		// The amount extra must be a numeric string because it is parsed directly; it is shown
		// until a response carries an "other" total.
		totalAmount.setText(SystemUtil.formatDouble(Double.parseDouble(amount)));
		partnerTotal = amount;
		partenerName = intent.getStringExtra("name");
		intent.getStringExtra("typename");
		head.setTitle(partenerName);
		
		// Both calls read wlTypes and wlIndex, so they must run after those are set above.
		initSpinner();
		setBtnText();
		
	}
	
	private void initSpinner(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item);

		for (int i = 0; i < 2; i++) {
			adapter.add(wlTypes[i]);
		}
		
		spinner.setAdapter(adapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires the root of the spinner_item layout to be a TextView.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.white)); //设置颜色
				tv.setBackgroundColor(Color.parseColor("#00000000")); //设置颜色
				// The first callback after setSelection reports the preset index, so this check
				// skips a duplicate load; onResume already makes that request.
				if(wlIndex!=position){
					wlIndex = position;
					setBtnText();
					getList(SystemConstant.RequestType.Normal);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//设置默认值(必须在setAdapter之后才有效)
		spinner.setSelection(wlIndex);
		
	}
	
	/**
	 * Gives the post button (gzBtn) and the settle button (czBtn) labels that match the account
	 * side and the selected type.
	 */
	private void setBtnText(){
		if("MUST_INCOME".equals(accountType) || "BORROW_OUT".equals(accountType)){
			if(wlIndex == 0){					
				gzBtn.setText("应收");
				czBtn.setText("实收");
			}else{
				gzBtn.setText("借出");
				czBtn.setText("收款");
			}
		}else{	
			if(wlIndex == 0){					
				gzBtn.setText("应付");
				czBtn.setText("实付");
			}else{
				gzBtn.setText("借入");
				czBtn.setText("还款");
			}
		}

	}
	
	private void initListView(){
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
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
			public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
				Intent intent = new Intent();
				// The listener's position counts one leading row before the data, so subtracting 1
				// gives the index into datas.
				int position = _position-1;
				JSONObject j = datas.getJSONObject(position);
				String caId = j.getString("scanId");
				String fromType = j.getString("fromType");
				// Rows that lack a scan id or a source type do nothing when tapped.
				if(StringUtils.isNotEmpty(caId)&&StringUtils.isNotEmpty(fromType)){
					// SF opens the expense screen, SS opens the income screen, YS or YF opens the
					// receivable/payable screen, and any other type opens the generic detail
					// screen.
					if(fromType.equals("SF")){
						intent = new Intent(WLPartnerDetailActivity.this, ScanExpenseActivity.class);
					}else if(fromType.equals("SS")){
						intent = new Intent(WLPartnerDetailActivity.this, ScanIncomeActivity.class);
					}else if(fromType.equals("YS")||fromType.equals("YF")){
						intent = new Intent(WLPartnerDetailActivity.this, WLCommonActivity.class);
					}else{
						intent = new Intent(WLPartnerDetailActivity.this, ScanDetailActivity.class);
					}
					intent.putExtra("id", caId);
					intent.putExtra("fromType", fromType);
					intent.putExtra("pgnum", j.getInt("pgnum"));
					intent.putExtra("bossFlag", bossFlag);
					startActivity(intent);
				}
				
			}
		});
	}
	private boolean borrowExist;
	private boolean bossFlag = false;
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloads every time the screen returns, so entries made in the screens launched from here
		// appear in the list.
		getList(SystemConstant.RequestType.Normal);
		
	}
	
	/**
	 * 获取列表
	 */
	private void getList(final SystemConstant.RequestType type) {
		// Normal shows a progress dialog and Refresh does not; both restart at page 1. More starts
		// the footer spinner and advances the page, so two More loads after a reset request page
		// 3.
		if (type == SystemConstant.RequestType.Normal
				|| type == SystemConstant.RequestType.Refresh) {
			if (type == SystemConstant.RequestType.Normal) {
				showDialog("正在获取统计数据...");
			}
			listParams.setPage(1);
		} else if (type == SystemConstant.RequestType.More) {
			listView.startonfooting();
			listParams.setPage(listParams.getPage() + 1);
		}
		listParams.addParam("type", wlTypeCodes[wlIndex]);
		listParams.addParam("partenerId", partenerId);
		FinalHttp http = new EFFinalHttp();
		http.get(SystemConstant.StatConstant.URL_WL_PARTNER_DETAIL,
				listParams.getParams(), new EFAjaxCallBack<Object>(WLPartnerDetailActivity.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject jsonObj = JSONObject.fromObject(t
								.toString());
						// A response whose success flag is false gets the same cleanup as a
						// network failure.
						if (jsonObj.getBoolean("success")) {
							JSONObject data = jsonObj.getJSONObject("data");
							if (type == SystemConstant.RequestType.Normal) {
								afterNormalRequest(data);
							} else if (type == SystemConstant.RequestType.Refresh) {
								afterRefreshRequest(data);
							} else if (type == SystemConstant.RequestType.More) {
								afterMoreRequest(data);
							}
							//设置总金额
							if(jsonObj.containsKey("other")){
								totalAmount.setText(SystemUtil.formatDouble(jsonObj.getDouble("other")));
							}
							
							// While more records remain, the loaded count is passed; once all are
							// loaded, 0 is passed. For example, 45 records with 20 loaded passes
							// 20, and with 45 loaded passes 0.
							int totalCount = data.getInt("records");
							listView.setRecods(totalCount);
							if(totalCount>datas.size()){
								listView.setListItemCount(datas.size());
							}else{
								listView.setListItemCount(0);
							}
							hideDialog();
						}else{
							listView.onRefreshComplete();
							if (type == SystemConstant.RequestType.More) {
								listView.onfootloadingComplete();
								// Undoes the increment from getList, so a failed page-3 load sets
								// the page back to 2 and the next footer load retries page 3.
								listParams.setPage(listParams.getPage() - 1);
							}
							if (type == SystemConstant.RequestType.Normal) {
								hideDialog();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Cleanup runs before super.onFailure. Only the indicator that matches the
						// request type is closed.
						listView.onRefreshComplete();
						if (type == SystemConstant.RequestType.More) {
							listView.onfootloadingComplete();
							listParams.setPage(listParams.getPage() - 1);
						}
						if (type == SystemConstant.RequestType.Normal) {
							hideDialog();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * 请求刷新列表后重新刷新列表实体
	 */
	private void afterRefreshRequest(JSONObject data){
		listView.onRefreshComplete();
		// Refresh replaces all loaded pages with the first page.
		datas = data.getJSONArray("rows");
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 到该页面后的首次刷新实体
	 */
	private void afterNormalRequest(JSONObject data){
		datas = data.getJSONArray("rows");
		adapter.notifyDataSetChanged();
	}
	
	/**
	 *加载更多后处理
	 */
	private void afterMoreRequest(JSONObject data){
		JSONArray rows = data.getJSONArray("rows");
		// Appends the next page after the rows already loaded.
		datas.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Receivable and payable open the shared posting screen, with szType false for income and true
	 * for expense. Borrow codes open the borrow record screen instead, without szType or the inner
	 * type extra. Only this path sets gzFlag.
	 */
	@OnClick(R.id.wl_gz) public void wlGz(View v){
		String type = wlTypeCodes[wlIndex];
		Intent intent = new Intent(this,WLCommonActivity.class);
		if(type.equals("MUST_INCOME")){
			intent.putExtra("szType", false);
			intent.putExtra("type", "MUST_INCOME");
		}else if(type.equals("MUST_EXPENSE")){
			intent.putExtra("szType", true);
			intent.putExtra("type", "MUST_EXPENSE");
		}else{
			intent = new Intent(this,JKRecordActivity.class);
		}
		intent.putExtra("partenerId", partenerId);
		intent.putExtra("partenerName", partenerName);
		intent.putExtra("accountType", type);
		intent.putExtra("wlFlag", true);
		intent.putExtra("gzFlag", true);
		startActivity(intent);
	}
	
	/**
	 * Income settles through the income scan screen, expense through the expense scan screen, and
	 * either borrow code through the borrow record screen. The intent's partner total is passed
	 * along.
	 */
	@OnClick(R.id.wl_cz) public void wlCz(View v){
		String type = wlTypeCodes[wlIndex];
		Intent intent;
		if(type.equals("MUST_INCOME")){
			intent = new Intent(this,ScanIncomeActivity.class);
		}else if(type.equals("MUST_EXPENSE")){
			intent = new Intent(this,ScanExpenseActivity.class);
		}else{
			intent = new Intent(this,JKRecordActivity.class);
		}
		intent.putExtra("partenerId", partenerId);
		intent.putExtra("partenerName", partenerName);
		intent.putExtra("accountType", type);
		intent.putExtra("partnerTotal", partnerTotal);
		intent.putExtra("wlFlag", true);
		startActivity(intent);
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the row's JSON; callers read datas directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A new view is inflated only when no recycled one exists; its child views are cached
			// in a ViewHolder tag.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.wl_partner_detail_listitem, null);
				holder = new ViewHolder();
				holder.tvRemark = (TextView)convertView.findViewById(R.id.tv_remark);
				holder.tvAmount = (TextView)convertView.findViewById(R.id.tv_amount);
				holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
				holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject j = datas.getJSONObject(position);
			String remark = j.getString("remarks");
			String amount = j.getString("amount");
			String time = j.getString("recordTime");
			// A true hedgeFlag marks a settlement row. Its amount is negated for display, so
			// "-150" shows as 150.
			boolean hedgeFlag = j.getBoolean("hedgeFlag");
			
			holder.tvRemark.setText(remark);
			if(hedgeFlag){
				//实收实付显示
				holder.typeView.setBackgroundResource(R.drawable.wl_ss_border);
				holder.typeView.setTextColor(Color.parseColor("#ff8c11"));
				holder.typeView.setVisibility(View.VISIBLE);
				holder.tvTime.setVisibility(View.VISIBLE);
				// The tag text depends on the account side and wlIndex in the same way as
				// setBtnText, but uses settlement wording.
				if(!("MUST_INCOME".equals(WLPartnerDetailActivity.this.accountType)||"BORROW_OUT".equals(WLPartnerDetailActivity.this.accountType))){
					if(wlIndex == 0){					
						holder.typeView.setText("实付");
					}else{
						holder.typeView.setText("还款");
					}
				}else{
					if(wlIndex == 0){					
						holder.typeView.setText("实收");
					}else{
						holder.typeView.setText("收款");
					}
				}
				holder.tvAmount.setText(SystemUtil.formatDouble(Double.parseDouble(amount)*-1));
			}else{
				//应收应付及初始数显示
				holder.typeView.setBackgroundResource(R.drawable.wl_ys_border);
				holder.typeView.setTextColor(Color.parseColor("#7ecefc"));
				// The opening-balance row is relabelled and its type tag and time are hidden.
				// Every branch sets visibility explicitly because recycled views keep the previous
				// row's state.
				if("期初数".equals(remark)){
					holder.tvRemark.setText("初始挂账金额");
					holder.tvAmount.setText(SystemUtil.formatDouble(Double.parseDouble(amount)));
					holder.typeView.setVisibility(View.GONE);
					holder.tvTime.setVisibility(View.GONE);
				}else{
					holder.tvAmount.setText(SystemUtil.formatDouble(Double.parseDouble(amount)));
					holder.typeView.setVisibility(View.VISIBLE);
					holder.tvTime.setVisibility(View.VISIBLE);
				}
				// Posting rows use the same side and index mapping, but with posting wording.
				if(!("MUST_INCOME".equals(WLPartnerDetailActivity.this.accountType)||"BORROW_OUT".equals(WLPartnerDetailActivity.this.accountType))){
					if(wlIndex == 0){					
						holder.typeView.setText("应付");
					}else{
						holder.typeView.setText("借入");
					}
				}else{
					if(wlIndex == 0){					
						holder.typeView.setText("应收");
					}else{
						holder.typeView.setText("借出");
					}
				}
			}
			// The time is set even when the view is hidden, so the view always holds this row's
			// value.
			holder.tvTime.setText(time);
			return convertView;
		}
		
		public class ViewHolder{
			public TextView tvRemark;
			public TextView tvAmount;
			public TextView tvTime;
			public TextView typeView;
		}
		
	}

}
