/*
 * Backs a form for one receivable or payable entry with amount, usage, partner, date and remark
 * fields. makeView builds the views, stamps today's date and reads the "szType" and "type"
 * arguments. Clicks open a date picker or the usage and partner chooser activities, whose picks
 * come back through onActivityResult into usageId, usageName and partnerId. fillData loads an
 * existing record into the same fields, and makeAjaxParams checks them and turns them into request
 * parameters, or returns null after a toast when something is missing.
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
import com.pelnetro.company.core.ChooseUsageActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.util.DoubleTextWatcher;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class WLCommonFragment extends ScanBaseFragment implements
		View.OnClickListener {

	private EditText amount;
	private TextView purpose;
	private TextView time;
	private TextView partner;
	private TextView remark;
	private TextView amountTitle;
	
	/**
	 * Only set by setPartner; initListener shows it when the view is built after that call.
	 */
	private String partnerName;

	private String partnerId;

	private String usageId;

	private String usageName = "";

	/**
	 * Date shown last, with monthOfYear zero-based as Calendar and DatePicker use it, so the
	 * picker reopens on that date; makeView replaces these starting values.
	 */
	private int year = 2016;
	private int monthOfYear = 1;
	private int dayOfMonth = 1;
	
	/**
	 * From the "szType" argument; false switches the amount caption to the receivable wording, and
	 * the flag is passed on to the usage chooser.
	 */
	private boolean szType;
	
	/**
	 * From the "type" argument; "MUST_INCOME" selects the YS/NEEDIN parameters in makeAjaxParams
	 * and anything else selects YF/NEEDPAY; it is also passed to the partner chooser.
	 */
	private String type;

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_common_wl_fragment, container, false);
		 amount = (EditText) view.findViewById(R.id.et_amount);
		 purpose = (TextView) view.findViewById(R.id.tv_purpose);
		 partner = (TextView) view.findViewById(R.id.partner);
		 time = (TextView) view.findViewById(R.id.tv_date);
		 remark = (TextView) view.findViewById(R.id.tv_remark);
		 amountTitle = (TextView) view.findViewById(R.id.amount_title);
		 // Only amount and remark are disabled here; the date, usage and partner fields are locked
		 // by the isCanEdit check in onClick instead.
		 if (!isCanEdit()) {
			notEdit();
		 }
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		 Date nowTime = new  Date();
		 String serviceTime = format.format(nowTime);
		 // The stored month comes from Calendar.MONTH, so it is zero-based (0 for January), which
		 // matches what the date picker expects.
		 Calendar date = Calendar.getInstance();
		 year = date.get(Calendar.YEAR);
		 monthOfYear = date.get(Calendar.MONTH);
		 dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
		 time.setText(serviceTime);
		 Bundle data = getArguments();
		 // Arguments are read without a null check, so the fragment must be created with them.
		 szType = data.getBoolean("szType");
		 if (!szType) {
			 amountTitle.setText("应收金额");
		} 
		 type = data.getString("type");
		 // Runs after the fields are bound because it attaches listeners to them and shows a
		 // partner name stored by an earlier setPartner call.
		 initListener();
		return view;
	}

	

	protected void notEdit() {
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
		time.setOnClickListener(this);
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
	}

	@Override
	public AjaxParams makeAjaxParams() {

		AjaxParams params = new AjaxParams();
		
		if ("MUST_INCOME".equals(type)) {
			params.put("fromType", "YS");
			params.put("type", "NEEDIN");
		} else {
			params.put("fromType", "YF");
			params.put("type", "NEEDPAY");
		}
		
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		String note = remark.getText().toString();
		// Checks run in this order: empty amount, zero amount, no usage, no partner. The first
		// failure shows its toast and returns null, so a caller must treat null as "do not
		// submit".
		if (StringUtils.isEmpty(totalAmount)) {
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			return null;
		}
		
		if (Double.parseDouble(totalAmount) == 0) {
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			return null;
		}
		
		if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择用途", Toast.LENGTH_LONG).show();
			return null;
		}
		if (StringUtils.isEmpty(partnerId)) {
			Toast.makeText(getActivity(), "请选择商家/个人", Toast.LENGTH_LONG).show();
			return null;
		}
		// The remarks parameter is left out entirely when the note is empty.
		if (StringUtils.isNotEmpty(note)) {
			params.put("remarks",note);
		}
		params.put("totalAmount",totalAmount);
		params.put("partner.id",partnerId);
		 // The single usage is sent as a one-element JSON array, e.g.
		 // [{"purposeId":"7","purposeName":"Fuel"}].
		 JSONArray scanItems = new JSONArray();
		 JSONObject item = new JSONObject();
		 item.put("purposeId", usageId);
		 item.put("purposeName", usageName);
		 scanItems.add(item);
		params.put("scanItems",scanItems.toString());
		
		return params;
	}

	@Override
	public void onClick(View v) {
		// In read-only mode no picker or chooser opens.
		if (!isCanEdit()) {
			return;
		}
		
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.tv_date:
			SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// The zero-based month is stored before it is incremented, so the next picker
					// opens on the same date.
					WLCommonFragment.this.year = year;
					WLCommonFragment.this.monthOfYear = monthOfYear;
					WLCommonFragment.this.dayOfMonth = dayOfMonth;
					// The text uses a one-based, zero-padded month and day: year 2016, month 0,
					// day 5 becomes "2016-01-05".
					monthOfYear = monthOfYear +1; 
					String date;
					if (monthOfYear<10) {
						date = year+"-0"+monthOfYear;
					} else {
						date = year+"-"+monthOfYear;
					}
					
					if (dayOfMonth<10) {
						date = date + "-0"+dayOfMonth;
					} else{
						date = date + "-"+dayOfMonth;
					}
					WLCommonFragment.this.time.setText(date);
				}
			}, year, monthOfYear, dayOfMonth);
			break;
		case R.id.tv_purpose:
			intent.setClass(context,ChooseUsageActivity.class);
			
			intent.putExtra("szType", szType);
			startActivityForResult(intent ,BaseFrameActivity.REQUEST_CODE_USAGE);
			break;
		case R.id.partner:
			intent.setClass(context,ChoosePartnerActivity.class);
			intent.putExtra("CurrentAccountType", type);
			startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data, another request code, or a result code other than RESULT_CODE_OK
		// leave the fields unchanged.
		if(data!=null){
			if(requestCode==BaseFrameActivity.REQUEST_CODE_USAGE){
				if(resultCode==BaseFrameActivity.RESULT_CODE_OK){
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					this.usageName = name;
					purpose.setText(name);
				}
			} else if(requestCode==BaseFrameActivity.REQUEST_CODE_PARTNER){
				if(resultCode==BaseFrameActivity.RESULT_CODE_OK){
					// Only the id and the shown name change; partnerName keeps whatever setPartner
					// last stored.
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
			amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
			// Usage comes from the "bpc" object and partner from "partner"; either is skipped when
			// SystemUtil.isnull reports it absent, which keeps the previous selection.
			JSONObject purposeJson = data.getJSONObject("bpc");
			if(!SystemUtil.isnull(purposeJson)){
				purpose.setText(purposeJson.getString("name"));
				usageId = purposeJson.getString("id");
				usageName = purposeJson.getString("name");
			}
			JSONObject partnerJson = data.getJSONObject("partner");
			if(!SystemUtil.isnull(partnerJson)){
				partner.setText(partnerJson.getString("name"));
				partnerId = partnerJson.getString("id");
			}
			String remarks = data.getString("remarks");
			if(!SystemUtil.isnull(remarks))
			remark.setText(remarks);
			
			// recordTime is read as yyyy-MM-dd at fixed offsets: "2016-03-09" gives year 2016,
			// month 3 - 1 = 2 and day 9, so the picker opens on the stored date.
			String timeStr = data.getString("recordTime");
			time.setText(timeStr);
			 year = Integer.parseInt(timeStr.substring(0, 4));
			 monthOfYear = Integer.parseInt(timeStr.substring(5, 7));
			 monthOfYear = monthOfYear-1;
			 dayOfMonth = Integer.parseInt(timeStr.substring(8, 10));
		}
	}

	@Override
	public void edit() {
		try {
			// Re-enables the two fields that notEdit disables; the other fields still depend on
			// isCanEdit in onClick.
			amount.setEnabled(true);
			remark.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		// The date and its stored year, month and day are kept. The ids become empty strings,
		// which makeAjaxParams treats as missing selections.
		amount.setText("");
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		usageId="";
		usageName = "";
		partnerId = "";
	}



	@Override
	public void setPartner(String partnerId,String partnerName) {
		// Can be called before makeView: the text view is updated only if it exists, and
		// initListener applies the stored name later.
		if(partner!=null)partner.setText(partnerName);
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}
}
