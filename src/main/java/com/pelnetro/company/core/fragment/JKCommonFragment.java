/*
 * Records a single entry: the user types an amount and a remark, picks a date in a dialog, and
 * picks a usage and a partner in child activities whose results arrive in onActivityResult. Picked
 * ids are kept in fields while the views show names, and makeAjaxParams checks those fields and
 * turns them into request parameters or returns null. fillData loads an existing record from the
 * inherited data object into the same fields, and clear empties them. The year, monthOfYear and
 * dayOfMonth fields seed the date picker and follow the shown date.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.ChoosePartnerActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.BrrowUsageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class JKCommonFragment extends ScanBaseFragment implements
		View.OnClickListener {

	private TextView time;

	private EditText amount;

	private TextView purpose;

	private TextView partner;

	private TextView remark;

	private TextView account;

	private boolean szType;

	private String type;

	private String usageId;

	private String partnerId;

	private String usageName = "";

	private String partnerName;

	/**
	 * Filter code sent to the usage picker: "S" for MUST_EXPENSE and "H" otherwise.
	 */
	private String attrCode;

	private int year = 2016;

	/**
	 * Zero-based like Calendar.MONTH, which is what DatePickerDialog takes and returns.
	 */
	private int monthOfYear = 1;

	private int dayOfMonth = 1;

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_common_jk_fragment, container, false);
		amount = (EditText) view.findViewById(R.id.et_amount);
		purpose = (TextView) view.findViewById(R.id.tv_purpose);
		partner = (TextView) view.findViewById(R.id.partner);
		time = (TextView) view.findViewById(R.id.tv_date);
		remark = (TextView) view.findViewById(R.id.tv_remark);
		account = (TextView) view.findViewById(R.id.tv_account);
		// Only the amount and remark inputs are disabled; the picker rows are blocked by the
		// isCanEdit check in onClick instead.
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
		Bundle data = getArguments();
		szType = data.getBoolean("szType");
		type = data.getString("type");
		// szType and attrCode both follow type, so MUST_EXPENSE asks the usage picker for S with
		// szType false and any other type asks for H with szType true.
		if ("MUST_EXPENSE".equals(type)) {
			attrCode = "S";
			szType = false;
		} else {
			attrCode = "H";
			szType = true;
		}
		// Runs once the views exist, so a partner name stored earlier by setPartner can be shown.
		initListener();
		return view;
	}

	protected void notEdit() {
		amount.setEnabled(false);
		remark.setEnabled(false);
	}

	private void initListener() {
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		time.setOnClickListener(this);
		account.setOnClickListener(this);
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
	}

	/**
	 * Returns null after a toast when a check fails, so callers must treat null as a stopped
	 * submit; checks run amount, usage, partner and stop at the first failure.
	 */
	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		String note = remark.getText().toString();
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
		if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择用途", Toast.LENGTH_LONG).show();
			return null;
		}
		if (StringUtils.isEmpty(partnerId)) {
			Toast.makeText(getActivity(), "请选择商家/个人", Toast.LENGTH_LONG).show();
			return null;
		}
		if(StringUtils.isNotEmpty(note)){
			params.put("remarks", note);
		}
		params.put("amount", totalAmount);
		params.put("partner.id", partnerId);
		params.put("businessPurposesCompany.id", usageId);
		params.put("businessPurposesName", usageName);
		return params;
	}

	@Override
	public void onClick(View clickedView) {
		// A read-only form ignores every click, so no picker opens.
		if (isCanEdit()) {
			int vId = clickedView.getId();
			Intent targetIntent = new Intent();
			switch (vId) {
			case R.id.tv_date:
				SystemUtil
						.showPicker(context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								JKCommonFragment.this.year = year;
								JKCommonFragment.this.monthOfYear = monthOfYear;
								JKCommonFragment.this.dayOfMonth = dayOfMonth;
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
				targetIntent.putExtra("szType", szType);
				targetIntent.putExtra("attrCode", attrCode);
				startActivityForResult(targetIntent,
						BaseFrameActivity.REQUEST_CODE_USAGE);
				break;
			case R.id.partner:
				targetIntent.setClass(context, ChoosePartnerActivity.class);
				startActivityForResult(targetIntent,
						BaseFrameActivity.REQUEST_CODE_PARTNER);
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
			if (requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {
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
			amount.setText(SystemUtil.noCommaDouble(data.getDouble("amount")));
			JSONObject usageJson = data.getJSONObject("businessPurposesCompany");
			// Each nested object may be absent, in which case the matching id keeps its value and
			// the submit check still rejects an empty one.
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
			// recordTime is cut by fixed positions, so it must be yyyy-MM-dd: characters 0-4 are
			// the year, 5-7 the month and 8-10 the day, so "03" becomes monthOfYear 2.
			String datestr = data.getString("recordTime");
			time.setText(datestr);
			year = Integer.parseInt(datestr.substring(0, 4));
			// the picker expects a zero-based month
			monthOfYear = Integer.parseInt(datestr.substring(5, 7)) - 1;
			dayOfMonth = Integer.parseInt(datestr.substring(8, 10));

		}
	}

	@Override
	public void edit() {
		amount.setEnabled(true);
		remark.setEnabled(true);
	}

	@Override
	public void clear() {
		amount.setText("");
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		usageId = "";
		usageName = "";
		partnerId = "";
	}

	@Override
	public void setPartner(String partnerId, String partnerName) {
		if (partner != null) {
			partner.setText(partnerName);;
		}
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

}
