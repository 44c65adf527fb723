/*
 * Lets the user pick bank accounts from a list loaded from the server, in one of two modes set by
 * the "needConfirm" extra. Without confirm, a tap returns that account's id and name to the caller
 * at once. With confirm, taps set or clear an outgoing and an incoming account, and the confirm
 * button returns both ids with their names. onCreate reads the extras and wires the header and
 * confirm button. onResume rebuilds the adapter and, when the network is up, fetches the list
 * again, and the adapter reads the two selection fields on each redraw to mark rows.
 */
package com.pelnetro.company.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.NetWorkUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class OldAccountListActivity extends BaseActivity {

	@ViewInject(R.id.lv_account)
	private ListView accountListView;
	@ViewInject(R.id.ch_head)
	private CommonHead head;
	@ViewInject(R.id.bn_confirm)
	private Button confirm;

	private SimpleAdapter simpleAdapter;
	/**
	 * Stays bound to the adapter for its whole life: fetches clear and refill this same list
	 * instead of replacing it, and nameOf and item clicks read it by position.
	 */
	private ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>(3);
	@ViewInject(R.id.ch_head)
	private CommonHead titleBar;
	/** 账户列表 */
	private JSONArray listData;
	/** 是否需要确认按钮 */
	private boolean needConfirm;
	/** 换银行时,标识马上要选的式转入账号还是转出账号,false代表转出,true代表转入 */
	private boolean indexFlag = false;
	/**
	 * Empty means no account is chosen; onCreate overwrites both ids from the intent, giving null
	 * when the caller sent none, and StringUtils.isEmpty treats null as unchosen too.
	 */
	private String inAccountId = "";
	private String outAccountId = "";
	/**
	 * 是否需要"票据抵账"选项
	 */
	private boolean needPjdz = false;

	/**
	 * Builds one row map per element of the response's "data" array, storing "balanceAmount" under
	 * "amount" so the adapter's from-keys find it.
	 */
	private void getAccountList() {
		showDialog("");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		http.get(SystemConstant.ScanConstant.URL_ACCOUNT_LIST, params, new EFAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {
					listData = res.getJSONArray("data");
					// Clearing first keeps repeated fetches from each onResume from stacking
					// duplicate rows.
					listItems.clear();
					for (int i = 0; i < listData.size(); i++) {
						JSONObject item = listData.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", item.getString("name"));
						map.put("id", item.getString("id"));
						map.put("amount", item.getDouble("balanceAmount"));
						listItems.add(map);
					}

					if (needPjdz) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", "票据抵账");
						map.put("id", "-1");
						// Added after the loop at index 0 so it heads the list; it has no "amount"
						// key, so its balance view is bound to no value.
						listItems.add(0, map);
					}

					simpleAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
				Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}

		});
	}

	private void initListener() {
		head.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(OldAccountListActivity.this, AccountAddActivity.class);
				startActivity(intent);
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the launching intent as the result, so the caller's own extras travel
				// back with the chosen ids.
				Intent intent = getIntent();
				intent.putExtra("inAccountId", inAccountId);
				intent.putExtra("inAccountName", nameOf(inAccountId));
				intent.putExtra("outAccountId", outAccountId);
				intent.putExtra("outAccountName", nameOf(outAccountId));
				setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Keeps its own reference to the row list so getView can read each row's id and mark it
	 * against the two selection fields.
	 */
	private class MyListAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> mData;

		public MyListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			mData = data;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// 标出选中的转出、转入账户
			String id = (String) mData.get(position).get("id");
			TextView flag = (TextView) view.findViewById(R.id.account_default);
			flag.setVisibility(id.equals(outAccountId) || id.equals(inAccountId) ? View.VISIBLE : View.GONE);
			// A row holding neither id is hidden anyway, so the fallback "转入" text only shows on
			// the incoming row.
			flag.setText(id.equals(outAccountId) ? "转出" : "转入");
			view.findViewById(R.id.selected).setSelected(flag.getVisibility() == View.VISIBLE);
			return view;
		}
	}

	/**
	 * Linear search by id; returns "" when nothing matches, including for an empty or null id, so
	 * an unchosen side returns an empty name.
	 */
	private String nameOf(String id) {
		for (Map<String, Object> map : listItems) {
			if (map.get("id").equals(id)) {
				return (String) map.get("name");
			}
		}
		return "";
	}

	/**
	 * Runs on every onResume, so each resume binds a fresh adapter to the same listItems.
	 */
	private void initListView() {
		simpleAdapter = new MyListAdapter(this, listItems, R.layout.account_list_item_v2, new String[] { "name", "amount" },
				new int[] { R.id.account_name, R.id.remain_amount });
		accountListView.setAdapter(simpleAdapter);

		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// SimpleAdapter gives each row its position as id, so this indexes listItems by
				// the tapped position.
				Map<String, Object> map = listItems.get((int) id);
				if (!needConfirm) {
					Intent intent = getIntent();
					intent.putExtra("id", (String) map.get("id"));
					intent.putExtra("name", (String) map.get("name"));
					setResult(BaseFrameActivity.RESULT_CODE_OK, intent);
					finish();
				} else {
					String oldid = (String) map.get("id");
					if (oldid.equals(inAccountId)) { // 点的是转入,清掉转入
						inAccountId = "";
						simpleAdapter.notifyDataSetChanged();
					} else if (oldid.equals(outAccountId)) { // 点的是转出,清掉转出
						outAccountId = "";
						simpleAdapter.notifyDataSetChanged();
					} else if (StringUtils.isEmpty(outAccountId)) { // 没选转出，把转出选上
						outAccountId = oldid;
						simpleAdapter.notifyDataSetChanged();
					} else if (StringUtils.isEmpty(inAccountId)) { // 没选转入，把转入选上
						inAccountId = oldid;
						simpleAdapter.notifyDataSetChanged();
					} else {
						// Both sides are full, so taps take turns replacing them: with out=A, in=B
						// and indexFlag false, tapping C sets out=C and the flag true, then
						// tapping D sets in=D and the flag false.
						if (indexFlag) { // 上一个改的是转出,这次把转入改成这个
							inAccountId = oldid;
							simpleAdapter.notifyDataSetChanged();
							indexFlag = false;
						} else { // 上一个改的是转入,这次把转出改成这个
							outAccountId = oldid;
							simpleAdapter.notifyDataSetChanged();
							indexFlag = true;
						}
					}
				}
			}
		});

		// With no connection the list keeps whatever rows it already holds.
		if (!NetWorkUtil.isConnect(this)) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_LONG).show();
		} else {
			// Catches only exceptions thrown while starting the request; response errors arrive in
			// the callback.
			try {
				getAccountList();
			} catch (Exception e) {
				LogUtil.e(this, e.getMessage());
				Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_list);

		// Defaults to true, so confirm mode applies unless the caller turns it off.
		needConfirm = getIntent().getBooleanExtra("needConfirm", true);
		if (!needConfirm) {
			confirm.setVisibility(View.GONE);
		}
		needPjdz = getIntent().getBooleanExtra("needPjdz", false);

		if (needPjdz) {
			// titleBar is injected from the same header id as head.
			titleBar.setTitle("收款方式");
		}

		initListener();
		inAccountId = this.getIntent().getStringExtra("inAccountId");
		outAccountId = this.getIntent().getStringExtra("outAccountId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume makes an account added in AccountAddActivity appear on return.
		initListView();
	}

}
