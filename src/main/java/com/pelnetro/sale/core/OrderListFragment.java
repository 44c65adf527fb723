/*
 * Shows one page-by-page list of orders filtered by pay status, and lets the user open, pay again,
 * cancel or remove a row. Creation, resume, pull-to-refresh, footer loading and the empty-box tap
 * all go through getList. getList sets the page in the shared listParams, posts it, and on a good
 * reply hands the data to one of three after*Request methods, which replace or extend listData.
 * The adapter draws every row from listData. Each reply also pushes the record count to the
 * hosting OrderOperateActivity, and a successful cancel or remove reloads the first page.
 */
package com.pelnetro.sale.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.common.ListRequestParams;
import com.pelnetro.core.constant.SystemConstant.RequestType;
import com.pelnetro.core.constant.SystemConstant.SaleType;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.wxapi.WXPayEntryActivity;
import com.pelnetro.rlist.RListView;
import com.pelnetro.rlist.RListView.OnFootLoadingListener;
import com.pelnetro.rlist.RListView.OnRefreshListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @ClassName: OrderListFragment
 * @Description: 订单Fragment
 */
public class OrderListFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * These are matched against each row's "payStatus" and also sent as this fragment's filter;
	 * ALL is the empty string, used for the tab that lists every order.
	 */
	static final String SUCCESS = "SUCCESS";
	static final String PAYING = "PAYING";
	static final String ALL = "";
	
	private View containerView;
	private RListView listView;
	private LinearLayout emptyBoxView;
	/**
	 * Stays null until the first successful reply; getCount treats null as an empty list.
	 */
	private JSONArray listData;
	/**
	 * One instance is kept across requests so the page number carries over between footer loads.
	 */
	private ListRequestParams listParams= new ListRequestParams();
	private MyAdapter adapter;
	/**
	 * The latest "records" value from the server, passed to the parent activity for the tab
	 * header.
	 */
	private String orderNum;
	private String orderType = ALL;
	
	/**
	 * The filter is fixed for the life of the instance and is re-sent as "payStatus" on every list
	 * request. It is kept in the arguments too, so a fragment the system recreates keeps it.
	 */
	public OrderListFragment(String orderType) {
		this.orderType = orderType;
		Bundle bundle = new Bundle();
		bundle.putString("orderType", orderType);
		setArguments(bundle);
	}

	public OrderListFragment() {
	}

	@Override
	public View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the filter back from the arguments the one-argument constructor stored; with no
		// arguments the field keeps ALL.
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderType = bundle.getString("orderType");
		}
		containerView = inflater
				.inflate(R.layout.order_list, container, false);
		listView = (RListView) containerView.findViewById(R.id.listView);
		emptyBoxView = (LinearLayout) containerView.findViewById(R.id.empty_list_box);
		initListView();
		// The first load shows the waiting dialog; onResume, which follows, loads again without
		// it.
		getList(RequestType.Normal, true);
		return containerView;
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Tapping the empty-list placeholder retries the first page with the waiting dialog.
		emptyBoxView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getList(RequestType.Normal, true);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page without the dialog each time the fragment comes back to the
		// foreground, so rows and counts are re-read.
		refresh();
	}

	
	private void getList(final RequestType type, final boolean showMask){
		if(showMask){
			//显示等待框
			showDialog("正在获取数据，请稍候...");
		}
		
		//重新获取第一页
		if (type == RequestType.Normal || type == RequestType.Refresh) {
			// Normal and Refresh restart at page 1. More moves the page forward before sending,
			// e.g. 2 becomes 3; both failure paths step it back, so the next footer load asks for
			// page 3 again.
			listParams.setPage(1);
		} else if (type == RequestType.More) {
			listView.startonfooting(); //底部出现进度
			listParams.setPage(listParams.getPage() + 1);	
		}
		
		// The filter is sent with every request, so paging stays within this tab's status.
		listParams.addParam("payStatus", orderType);
		try {
			FinalHttp http = new EFFinalHttp();
			String url = SystemConstant.SaleUrl.ORDER_LIST;
			http.post(url, listParams.getParams(), new EFAjaxCallBack<Object>(
					this.getActivity()) {
				@Override
				public void onSuccess(Object t) {
					// Callbacks run on the reply, after getList has returned; type and showMask
					// are captured from this call.
					super.onSuccess(t);
					//隐藏等待框
					if (dialog != null) {
						hideDialog();
					}
					// The reply is read as an object with a boolean "success", a "msg" text on
					// errors, and on success a "data" object holding "records" and "rows".
					JSONObject res = JSONObject.fromObject(t.toString());
					if (res.getBoolean("success")) {
						//渲染页面
						JSONObject data = res.getJSONObject("data");
						// The count goes to the parent before the rows are drawn, on every
						// successful reply including footer loads.
						orderNum = res.getJSONObject("data").getString("records");
						setNumberInParent();
						if(type == RequestType.Normal) {
							afterNormalRequest(data);
						} else if(type == RequestType.Refresh) {
							afterRefreshRequest(data);
						} else if(type == RequestType.More) {
							afterMoreRequest(data);
						}

						//设置共有多少页
						int totalCount = data.getInt("records");
						listView.setRecods(totalCount);
						if(totalCount > listData.size()) {
							listView.setListItemCount(listData.size());
						} else {
							listView.setListItemCount(0);
						}
					} else {
						// This also ends a load-more's footer, as in onFailure.
						listView.onRefreshComplete();
						// Undoes the page step made before the request, so a failed footer load
						// can be retried on the same page.
						if (type == RequestType.More) {
							listParams.setPage(listParams.getPage() - 1);
						}
						Toast.makeText(OrderListFragment.this.getActivity(),
								res.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// This runs for every request type; the dialog is hidden only if this call
					// showed it.
					listView.onRefreshComplete();
					if (type == RequestType.More) {
						listParams.setPage(listParams.getPage() - 1);
					}
					if(showMask){
						hideDialog();
					}
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} catch (Exception e) {
			// An exception thrown while building or sending the request is only logged; neither
			// callback runs for it.
			LogUtil.e(getActivity(),e.getMessage());
		}
		
	}
	
	
	/**
	 * 刷新后的处理
	 */
	private void afterRefreshRequest(JSONObject data) {
		// A pull-to-refresh replaces the whole list with the first page, and only this handler
		// ends the refresh indicator.
		listView.onRefreshComplete();
		this.listData = data.getJSONArray("rows");
		// An empty first page swaps the list for the placeholder box, whose tap retries the load.
		if(this.listData.size() > 0) {
			//显示列表
			emptyBoxView.setVisibility(android.view.View.GONE);
			listView.setVisibility(android.view.View.VISIBLE);
		} else {
			//显示空列表页面
			emptyBoxView.setVisibility(android.view.View.VISIBLE);
			listView.setVisibility(android.view.View.GONE);
		}
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 正常请求数据后的处理
	 */
	private void afterNormalRequest(JSONObject data) {
		// Same as the refresh handler but with no pull indicator to end, since Normal loads start
		// without one.
		this.listData = data.getJSONArray("rows");
		if(this.listData.size() > 0) {
			//显示列表
			emptyBoxView.setVisibility(android.view.View.GONE);
			listView.setVisibility(android.view.View.VISIBLE);
		} else {
			//显示空列表页面
			emptyBoxView.setVisibility(android.view.View.VISIBLE);
			listView.setVisibility(android.view.View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 向后请求数据后的处理
	 * @param data
	 */
	private void afterMoreRequest(JSONObject data) {
		JSONArray rows = data.getJSONArray("rows");
		// Appends the next page to the rows already held. It needs listData to be set by an
		// earlier first-page load.
		listData.addAll(rows);
		listView.onfootloadingComplete();
		adapter.notifyDataSetChanged();
	}
	
	public void setNumberInParent(){
		// Only reports the count when the host is OrderOperateActivity; orderType tells the
		// activity which tab header to update.
		if(getActivity() instanceof OrderOperateActivity){
			((OrderOperateActivity)getActivity()).setNum(orderNum, orderType);
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter is safe to attach before the first
			// reply arrives.
			return OrderListFragment.this.listData == null?0:OrderListFragment.this.listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row; the click handlers read listData directly by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New row views get their children looked up once and cached in a ViewHolder on the
			// tag; recycled views reuse that holder.
			if (convertView == null){
				LayoutInflater inflater = (LayoutInflater)OrderListFragment.this.getActivity().getSystemService(OrderListFragment.this.getActivity().LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.order_list_item, null);
				holder = new ViewHolder();
				holder.btnCancel = (Button) convertView.findViewById(R.id.order_btn_cancel);
				holder.btnPay = (Button) convertView.findViewById(R.id.order_btn_pay);
				holder.btnRemove = (Button) convertView.findViewById(R.id.order_btn_remove);
				holder.oderCode = (TextView) convertView.findViewById(R.id.order_code);
				holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
				holder.orderType= (TextView) convertView.findViewById(R.id.order_type);
				holder.orderTypeTime = (TextView) convertView.findViewById(R.id.order_type_time);
				holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
				holder.orderDescription = (TextView) convertView.findViewById(R.id.order_description);
				holder.orderingTime = (TextView) convertView.findViewById(R.id.ordering_time);

				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Listeners and tags are set again on every bind because row views are recycled. The
			// tag holds the row's current position, which onClick reads back to find the order.
			holder.btnCancel.setOnClickListener(OrderListFragment.this);
			holder.btnPay.setOnClickListener(OrderListFragment.this);
			holder.btnRemove.setOnClickListener(OrderListFragment.this);
			holder.btnCancel.setTag(position);
			holder.btnPay.setTag(position);
			holder.btnRemove.setTag(position);

			// Each row must carry serialNum, payStatus, product (with name), num, createTime,
			// total, origPrice, id and code, since they are read without defaults.
			final JSONObject item = OrderListFragment.this.listData.getJSONObject(position);
			final String serialNum = item.getString("serialNum");
			final String payStatus = item.getString("payStatus");
			final JSONObject product = item.getJSONObject("product");

			holder.oderCode.setText(item.getString("serialNum"));
			// Tapping a row opens OrderDetailActivity with the order's fields copied into extras;
			// product is passed as JSON text.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListFragment.this.getActivity(), OrderDetailActivity.class);
					intent.putExtra("serialNum", serialNum);
					intent.putExtra("payStatus", payStatus);
					intent.putExtra("product", product.toString());
					intent.putExtra("num", item.getString("num"));
					intent.putExtra("createTime", item.getString("createTime"));
					intent.putExtra("name", product.getString("name"));
					intent.putExtra("total", item.getDouble("total"));
					intent.putExtra("origPrice", item.getDouble("origPrice"));
					intent.putExtra("id", item.getString("id"));
					intent.putExtra("code", item.getString("code"));
					startActivity(intent);
				}
			});

			// PAYING shows the cancel and pay buttons. SUCCESS and any other status show only
			// remove, with other statuses labelled as cancelled.
			if(payStatus.equals(PAYING)){
				holder.orderStatus.setText("待支付");
				holder.btnCancel.setVisibility(View.VISIBLE);
				holder.btnPay.setVisibility(View.VISIBLE);
				holder.btnRemove.setVisibility(View.GONE);
			} else if(payStatus.equals(SUCCESS)){
				holder.orderStatus.setText("已完成");
				holder.btnCancel.setVisibility(View.GONE);
				holder.btnPay.setVisibility(View.GONE);
				holder.btnRemove.setVisibility(View.VISIBLE);
			} else {
				holder.orderStatus.setText("已取消");
				holder.btnCancel.setVisibility(View.GONE);
				holder.btnPay.setVisibility(View.GONE);
				holder.btnRemove.setVisibility(View.VISIBLE);
			}
			holder.orderType.setText(product.getString("name")+"：");
			holder.orderTypeTime.setText("（"+item.getString("num")+"年）");
			holder.orderingTime.setText(item.getString("createTime"));
			// The total is multiplied by 100 before formatting, e.g. a total of 0.5 is passed as
			// 50.0.
			holder.orderPrice.setText(SystemUtil.formatDouble(item.getDouble("total")*100));

			return convertView;
		}

		public class ViewHolder {
			public Button btnCancel;
			public Button btnPay;
			public Button btnRemove;
			public TextView oderCode;
			public TextView orderStatus;
			public TextView orderType;
			public TextView orderTypeTime;
			public TextView orderPrice;
			public TextView orderDescription;
			public TextView orderingTime;
		}
	}

	@Override
	public void onClick(final View v) {
		// The row buttons share this handler. Cancel and remove ask for confirmation first, and
		// the second button's callback does nothing. Pay starts at once.
		int id = v.getId();
		switch (id){
		case R.id.order_btn_cancel:
			SystemUtil.showConfirmDialog(getActivity(), "提示", "您确认取消吗?", "确定", new CallbackListener() {
                        @Override
                        public void callback(Object result) {
							doCancel((Integer)v.getTag());
                        }
                    },
					"取消", new CallbackListener() {
						@Override
						public void callback(Object result) {
						}
					});
			break;
		case R.id.order_btn_pay:
			doPay((Integer)v.getTag());
			break;
		case R.id.order_btn_remove:
			SystemUtil.showConfirmDialog(getActivity(), "提示", "您确认删除吗?", "确定", new CallbackListener() {
						@Override
						public void callback(Object result) {
							doRemove((Integer)v.getTag());
						}
					},
					"取消", new CallbackListener() {
						@Override
						public void callback(Object result) {
						}
					});
			break;
		default:
			break;
		}

	}

	//删除
	private void doRemove(final int position){
		// Sends the row's id by GET. On success it reloads the first page with the dialog; the
		// server's msg is shown in both cases.
		showDialog("订单正在删除，请稍候...");
		final JSONObject item = OrderListFragment.this.listData.getJSONObject(position);
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id",item.getString("id"));
		http.get(SystemConstant.SaleUrl.ORDER_DEL, params, new EFAjaxCallBack<Object>(getActivity()){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideDialog();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				hideDialog();
				super.onSuccess(t);
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {//删除成功后刷新
					getList(RequestType.Normal, true);
					Toast.makeText(OrderListFragment.this.getActivity(),
							res.getString("msg"), Toast.LENGTH_LONG).show();
				} else {//否则msg显示错误信息
					Toast.makeText(OrderListFragment.this.getActivity(),
							res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	//再次支付
	private void doPay(final int position){
		final JSONObject item = OrderListFragment.this.listData.getJSONObject(position);
		String keyWord = "";
		String productStr = "";
		// Enum valueOf throws IllegalArgumentException when "code" names no SaleType constant.
		// Codes outside the three cases leave the keyword and description empty.
		SaleType saleType = SaleType.valueOf(item.getString("code"));
		switch (saleType){
			case SEV_TEAM_LIMIT:
				keyWord = "协同(标准版)";
				productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
				break;
			case SEV_TEAM_NO_LIMIT:
				keyWord = "协同(高级版)";
				productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
				break;
			case SEV_REP:
				keyWord = "报表";
				productStr = "在开启报表后，您可以随时随地很直观的看到各种统计报表。";
				break;
			default:
				break;
		}
		final String key = keyWord;
		final String product = productStr;
		// The year count is read before the request and shown as text, e.g. 2 becomes "2年".
		final int num = item.getInt("num");

		showDialog("正在跳转，请稍候...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id",item.getString("id"));
		// Posts the id to the re-pay endpoint. On success the reply's data object is passed as
		// JSON text to WXPayEntryActivity, together with the labels chosen above.
		http.post(SystemConstant.SaleUrl.ORDER_RE_PAY, params, new EFAjaxCallBack<Object>(getActivity()){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideDialog();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				hideDialog();
				super.onSuccess(t);
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {//获取支付信息成功后跳转支付页面
					String data = res.getJSONObject("data").toString();
					Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
					intent.putExtra("data", data);
					intent.putExtra("keyWord",key);
					intent.putExtra("time",num+"年");
					intent.putExtra("productStr",product);
					startActivity(intent);
				} else {//否则msg显示错误信息
					Toast.makeText(OrderListFragment.this.getActivity(),
							res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	//取消
	private void doCancel(final int position){
		// Follows the same pattern as doRemove but uses the cancel endpoint; the reload on success
		// redraws the row with its new status.
		showDialog("订单正在取消，请稍候...");
		final JSONObject item = OrderListFragment.this.listData.getJSONObject(position);
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id",item.getString("id"));
		http.get(SystemConstant.SaleUrl.ORDER_CANCEL, params, new EFAjaxCallBack<Object>(getActivity()){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideDialog();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				hideDialog();
				super.onSuccess(t);
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {//取消成功后刷新
					getList(RequestType.Normal, true);
					Toast.makeText(OrderListFragment.this.getActivity(),
							res.getString("msg"), Toast.LENGTH_LONG).show();
				} else {//否则msg显示错误信息
					Toast.makeText(OrderListFragment.this.getActivity(),
							res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public void refresh(){
		// Public so the activity can reload sibling tabs; no waiting dialog is shown.
		getList(RequestType.Normal, false);
	}
}
