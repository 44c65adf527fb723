/*
 * Shows four current-account totals fetched from the stat endpoint, and opens the partner list for
 * a type when one of four rows is tapped. getData posts the request, stores the four numbers in
 * fields and then calls setText to copy them into the TextViews. It runs when the view is built
 * and again on every onResume. bossFlag comes from the fragment arguments and goes with each
 * partner-list intent.
 */
package com.pelnetro.company.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class WLMenuFragment extends BaseFragment {
	TextView NeedIn;// 应收金额
	TextView NeedPay;// 应付金额
	TextView BorrowOut;// 借出款
	TextView BorrowIn;// 借入款
	LinearLayout shouldPay;
	LinearLayout shouldIncome;
	LinearLayout borrow;
	LinearLayout loan;
	
	/**
	 * The last loaded totals; each response sets all four together, and a null data field sets
	 * them to zero.
	 */
	private double needIn;
	private double needPay;
	private double borrowIn;
	private double borrowOut;
	
	private boolean bossFlag = false;

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_wl_menu, container, false);
		NeedIn = (TextView) view.findViewById(R.id.needIn);
		NeedPay = (TextView) view.findViewById(R.id.needPay);
		BorrowIn = (TextView) view.findViewById(R.id.borrowIn);
		BorrowOut = (TextView) view.findViewById(R.id.borrowOut);
		shouldPay = (LinearLayout) view.findViewById(R.id.shouldPay);
		shouldIncome = (LinearLayout) view.findViewById(R.id.shouldIncome);
		borrow = (LinearLayout) view.findViewById(R.id.borrow);
		loan = (LinearLayout) view.findViewById(R.id.loan);
		
		Bundle bundle = getArguments();
		if(bundle!=null &&  bundle.containsKey("bossFlag")){
			bossFlag = bundle.getBoolean("bossFlag");
		}

		getData();
		addEvent();
		return view;
	}

	private void addEvent() {
		// One listener serves all four rows; each row's tag holds the type code that is sent as
		// the "type" extra.
		View.OnClickListener myListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WLPartnerActivity.class);
				intent.putExtra("type", (String) v.getTag());
				intent.putExtra("bossFlag", bossFlag);
				startActivity(intent);
			}
		};
		// The tags are set before the listeners are attached, so every click finds a code in the
		// tag.
		shouldPay.setTag("MUST_INCOME");
		shouldIncome.setTag("MUST_EXPENSE");
		borrow.setTag("BORROW_OUT");
		loan.setTag("BORROW_IN");
		shouldPay.setOnClickListener(myListener);
		shouldIncome.setOnClickListener(myListener);
		borrow.setOnClickListener(myListener);
		loan.setOnClickListener(myListener);
	}

	private void setText(){
		NeedIn.setText(SystemUtil.formatDouble(needIn));
		NeedPay.setText(SystemUtil.formatDouble(needPay));
		BorrowIn.setText(SystemUtil.formatDouble(borrowIn));
		BorrowOut.setText(SystemUtil.formatDouble(borrowOut));
	}
	private void getData() {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", "BORROW_IN");
		// The final URL is SystemConstant.HTTP, then the v2 current_account path, then this
		// suffix.
		String service_url="/current/stat";
		http.post(SystemConstant.HTTP + "/mobile/current_account/v2" + service_url, params,
				new EFAjaxCallBack<Object>(getActivity()) {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the previous totals stay on screen.
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject res = JSONObject.fromObject(t.toString());
						JSONObject data = JSONObject.fromObject(res.get("data"));
						// A JSON null data field turns into an object that prints as "null"; in
						// that case all four totals are zeroed instead of reading keys that are
						// not there.
						if (!data.toString().equals("null")) {
							// toString followed by Double.valueOf accepts both numbers and numeric
							// strings; a value that is not numeric throws NumberFormatException.
							needIn = Double.valueOf(data.get("needIn")
									.toString());
							needPay = Double.valueOf(data.get("needPay")
									.toString());
							borrowIn =
									Double.valueOf(data.get("borrowIn")
											.toString());
							borrowOut = Double.valueOf(data.get(
									"borrowOut").toString());
						} else {
							needIn = 0;
							needPay = 0;
							borrowIn = 0;
							borrowOut = 0;
						}
						// Called in both branches, so the views always show the values just
						// stored.
						setText();
					}

				});
	}

	@Override
	public void onResume() {

		super.onResume();
		// Reloads the totals each time the fragment comes back to the foreground.
		getData();
	}

}
