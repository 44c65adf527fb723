/*
 * Records a repayment: the user gives an amount, remark, date, receiving account, usage category
 * and partner, and these are sent as a REPAY request whose usage is wrapped in a one-item
 * scanItems JSON array. Account, usage and partner are picked in child activities whose results
 * arrive in onActivityResult and are stored as ids beside the shown names. The account starts from
 * the host JKRecordActivity's default, both at creation and after clear. fillData loads an
 * existing record into the same fields, and the year, monthOfYear and dayOfMonth fields keep the
 * date picker in step with the shown date.
 */
package com.pelnetro.company.core.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.AccountListV2Activity;
import com.pelnetro.company.core.ChoosePartnerActivity;
import com.pelnetro.company.core.JKRecordActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.util.DoubleTextWatcher;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.BrrowUsageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class JKhkFragment extends ScanBaseFragment implements View.OnClickListener {

	private TextView time;

	private EditText amount;

	private TextView purpose;

	private TextView partner;

	private TextView remark;

	private TextView account;

	private String usageId;

	private String partnerId;

	private String accountId;

	private String usageName = "";

	private String partnerName;

	private LinearLayout llDate;

	private LinearLayout llAccount;

	private int year = 2016;

	/**
	 * Zero-based like Calendar.MONTH, which is what DatePickerDialog takes and returns.
	 */
	private int monthOfYear = 1;

	private int dayOfMonth = 1;

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_hk_jk_fragment, container, false);
		amount = (EditText) view.findViewById(R.id.et_amount);
		purpose = (TextView) view.findViewById(R.id.tv_purpose);
		partner = (TextView) view.findViewById(R.id.partner);
		time = (TextView) view.findViewById(R.id.tv_date);
		remark = (TextView) view.findViewById(R.id.tv_remark);
		account = (TextView) view.findViewById(R.id.tv_account);
		// Date and account clicks are taken on these enclosing rows, not on the text views, so
		// onClick switches on ll_date and ll_account.
		llDate = (LinearLayout) view.findViewById(R.id.ll_date);
		llAccount = (LinearLayout) view.findViewById(R.id.ll_account);
		if (!isCanEdit()) {
			notEdit();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
		String serviceTime = sdf.format(nowTime);
		Calendar cl = Calendar.getInstance();
		year = cl.get(Calendar.YEAR);
		monthOfYear = cl.get(Calendar.MONTH);
		dayOfMonth = cl.get(Calendar.DAY_OF_MONTH);
		time.setText(serviceTime);
		getArguments();
		initListener();
		// Runs last because it writes the default account name into the account view, which must
		// already be bound.
		initDefaultAccount();
		return view;
	}

	protected void notEdit() {
		// Any exception is printed and swallowed, so view creation goes on.
		try {
			amount.setEnabled(false);
			remark.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		llDate.setOnClickListener(this);
		llAccount.setOnClickListener(this);

		// Shows a partner stored by setPartner before the views existed.
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
	}

	/**
	 * Returns null after a toast when a check fails, so callers must treat null as a stopped
	 * submit; checks run account, amount, usage, partner and stop at the first failure.
	 */
	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();

		params.put("fromType", "REPAY");
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		String note = remark.getText().toString();
		if (StringUtils.isEmpty(accountId)) {
			Toast.makeText(getActivity(), "请选择收款方式", Toast.LENGTH_LONG).show();
			return null;
		}
		if (StringUtils.isEmpty(totalAmount)) {
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			return null;
		} else {
			// Rejects zero typed as "0" or "0.00"; parseDouble throws NumberFormatException for
			// text that is not a number.
			if (Double.parseDouble(totalAmount) == 0d) {
				Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG)
						.show();
				return null;
			}
		}
		if (StringUtils.isEmpty(accountId)) {
			Toast.makeText(getActivity(), "请选择账户", Toast.LENGTH_LONG).show();
			return null;
		}
		if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择类别", Toast.LENGTH_LONG).show();
			return null;
		}
		if (StringUtils.isEmpty(partnerId)) {
			Toast.makeText(getActivity(), "请选择商家/个人", Toast.LENGTH_LONG).show();
			return null;
		}
		if(StringUtils.isNotEmpty(note)){
			params.put("remarks", note);
		}
		// The amount goes under totalAmount, and the usage is not a plain field but the sole
		// element of scanItems.
		params.put("totalAmount", totalAmount);
		params.put("account.id", accountId);
		params.put("partner.id", partnerId);
		// A one-element array holding purposeId and purposeName, sent as its JSON text.
		JSONArray scanItems = new JSONArray();
		JSONObject item = new JSONObject();
		item.put("purposeId", usageId);
		item.put("purposeName", usageName);
		scanItems.add(item);
		params.put("scanItems", scanItems.toString());
		return params;
	}

	@Override
	public void onClick(View clickedView) {
		// A read-only form ignores every click, so no picker opens.
		if (isCanEdit()) {
			int vId = clickedView.getId();
			Intent targetIntent = new Intent();
			switch (vId) {
			case R.id.ll_date:
				SystemUtil
						.showPicker(context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								JKhkFragment.this.year = year;
								JKhkFragment.this.monthOfYear = monthOfYear;
								JKhkFragment.this.dayOfMonth = dayOfMonth;
								// The picker month is zero-based, so it is shifted by one and both
								// parts are zero-padded to yyyy-MM-dd: monthOfYear 2 and
								// dayOfMonth 5 give "-03" and "-05".
								int monthNum = monthOfYear + 1;
								String monthDaystr = "";
								if (monthNum < 10) {
									monthDaystr = year + "-0" + monthNum;
								} else {
									monthDaystr = year + "-" + monthNum;
								}
								if (dayOfMonth < 10) {
									monthDaystr = monthDaystr + "-0"
											+ dayOfMonth;
								} else {
									monthDaystr = monthDaystr + "-" + dayOfMonth;
								}
								time.setText(monthDaystr);
								
							}
						}, year, monthOfYear, dayOfMonth);
				break;
			case R.id.tv_purpose:
				targetIntent.setClass(context, BrrowUsageActivity.class);
				// Here the usage picker is always asked for code H with szType true, whatever the
				// arguments.
				targetIntent.putExtra("szType", true);
				targetIntent.putExtra("attrCode", "H");
				startActivityForResult(targetIntent,
						BaseFrameActivity.REQUEST_CODE_USAGE);
				break;
			case R.id.partner:
				targetIntent.setClass(context, ChoosePartnerActivity.class);
				// The current partner is passed only once one is set, with the fixed BORROW_IN
				// account type.
				if (partnerId != null) {
					targetIntent.putExtra("partnerId", partnerId);
				}
				targetIntent.putExtra("CurrentAccountType", "BORROW_IN");
				startActivityForResult(targetIntent,
						BaseFrameActivity.REQUEST_CODE_PARTNER);
				break;
			case R.id.ll_account:
				if (isCanEdit()) {
					targetIntent.setClass(getActivity(),
							AccountListV2Activity.class);
					targetIntent.putExtra("needConfirm", false);
					// An unset account is sent as an empty string, so the extra is always present
					// as a string.
					if (accountId == null) {
						targetIntent.putExtra("accountId", "");
					} else {
						targetIntent.putExtra("accountId", accountId);
					}
					startActivityForResult(targetIntent,
							BaseFrameActivity.REQUEST_CODE_ACCOUNT);
				}

				break;

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No Intent back leaves every pick as it was; a result is applied only for a matching
		// request code with RESULT_CODE_OK.
		if (data != null) {
			if (requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					accountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					account.setText(name);
				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					usageName = name;
					purpose.setText(name);

				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
				}
			}
		}
	}

	@Override
	protected void fillData() {
		if (data != null) {
			// Reads the keys totalAmount, account, bpc, partner, remarks and recordTime; each
			// nested object may be absent, leaving its id as it was.
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			JSONObject accountJson = data.getJSONObject("account");
			if (!SystemUtil.isnull(accountJson)) {
				account.setText(accountJson.getString("name"));
				accountId = accountJson.getString("id");
			}
			JSONObject usageJson = data.getJSONObject("bpc");
			if (!SystemUtil.isnull(usageJson)) {
				purpose.setText(usageJson.getString("name"));
				usageId = usageJson.getString("id");
				usageName = usageJson.getString("name");
			}
			JSONObject partnerJson = data.getJSONObject("partner");
			if (!SystemUtil.isnull(partnerJson)) {
				partner.setText(partnerJson.getString("name"));
				partnerId = partnerJson.getString("id");
			}
			String remarks = data.getString("remarks");
			if (!SystemUtil.isnull(remarks)) {
				remark.setText(remarks);
			}
			// recordTime is cut by fixed positions, so it must be yyyy-MM-dd; characters 5-7 "03"
			// give monthOfYear 2 after the minus one.
			String datestr = data.getString("recordTime");
			time.setText(datestr);
			year = Integer.parseInt(datestr.substring(0, 4));
			monthOfYear = Integer.parseInt(datestr.substring(5, 7))-1;
			dayOfMonth = Integer.parseInt(datestr.substring(8, 10));

		}
	}

	@Override
	public void edit() {
		try {
			amount.setEnabled(true);
			remark.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clear() {
		// Ids become empty strings, so makeAjaxParams rejects the form until usage and partner are
		// picked again; the date is kept.
		amount.setText("");
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		usageId = "";
		usageName = "";
		partnerId = "";
		// The placeholder label shows unless initDefaultAccount below replaces it with the host's
		// default.
		account.setText("选择账户");
		initDefaultAccount();
	}

	public void initDefaultAccount() {
		// Only a JKRecordActivity host supplies a default; under any other host the account id and
		// label stay as they are.
		if (getActivity() instanceof JKRecordActivity) {
			JKRecordActivity activity = (JKRecordActivity) getActivity();
			accountId = activity.defaultAccountId;
			account.setText(activity.defaultAccountName);
		}
	}

	@Override
	public void setPartner(String partnerId,String partnerName) {
		if (partner != null) {
			partner.setText(partnerName);
		}
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

}
