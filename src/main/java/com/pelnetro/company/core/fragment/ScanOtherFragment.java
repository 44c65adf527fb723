/*
 * Builds, fills and validates the form for an OTHER scan record, which holds only an amount, a
 * remark and a date. makeView inflates the layout, sets the date to today and wires the date view;
 * fillData can then load an existing record from the inherited data object. makeAjaxParams checks
 * the amount and returns request parameters, or null after a toast when the check fails.
 */
package com.pelnetro.company.core.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class ScanOtherFragment extends ScanBaseFragment implements OnClickListener{

	private EditText amount;
	private TextView remark;
	private TextView time;
	
	/**
	 * These are passed to SystemUtil.showPicker, and monthOfYear is zero-based (0 is January);
	 * makeView replaces them with today's date.
	 */
	private int year = 2016;//记录年
	private int monthOfYear = 1;//记录月
	private int dayOfMonth = 1;//记录日
	
	private void initListener() {	
		time.setOnClickListener(this);
	}
	
	/**
	 * Only fromType is sent, with no type. An empty amount, or one that parses to zero such as
	 * "0.0", shows a toast and returns null.
	 */
	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams needParams = new AjaxParams();
		needParams.put("fromType", "OTHER");
		needParams.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		if (StringUtils.isEmpty(totalAmount)) {
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			needParams = null;
		} else if(Double.parseDouble(totalAmount) == 0) {
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			needParams = null;
		} else {
			needParams.put("totalAmount", totalAmount);
			String remarks = remark.getText().toString();
			needParams.put("remarks", remarks);
		}
		return needParams;
	}

	
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_scan_other_fragment, container, false);
		amount = (EditText) view.findViewById(R.id.et_amount);
		time = (TextView) view.findViewById(R.id.tv_date);
		remark = (TextView) view.findViewById(R.id.tv_remark);	
		
		// Disables the amount and remark inputs; the date view is guarded by isCanEdit in onClick.
		if(!isCanEdit()){
			notEdit();
		}
		// Today's date is shown as yyyy-MM-dd, and Calendar.MONTH is zero-based like the picker
		// fields.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
		String serviceTime = sdf.format(nowTime);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		time.setText(serviceTime);
		initListener();
		return view;
	}

	@Override
	protected void fillData() {//填数据
		if (data != null) {
			amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
			String remarks = data.getString("remarks");
			if(!SystemUtil.isnull(remarks)){
				remark.setText(remarks);
			}
			String recordTime = data.getString("recordTime");
			time.setText(recordTime);
			// recordTime is read as yyyy-MM-dd: "Y-03-05" gives monthOfYear 2 and dayOfMonth 5.
			year = Integer.parseInt(recordTime.substring(0, 4));
			monthOfYear = Integer.parseInt(recordTime.substring(5, 7)) - 1;
			dayOfMonth = Integer.parseInt(recordTime.substring(8, 10));
		}
	}
	
	protected void notEdit(){
		amount.setEnabled(false);
		remark.setEnabled(false);
	}
	
	public void edit() {
		amount.setEnabled(true);
		remark.setEnabled(true);
	}
	
	/**
	 * Clears the amount and remark only; the date keeps its value.
	 */
	@Override
	public void clear() {
		amount.setText("");
		remark.setText("");
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_date:
			if(isCanEdit()){
				SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						ScanOtherFragment.this.year=year;
						ScanOtherFragment.this.monthOfYear = monthOfYear;
						ScanOtherFragment.this.dayOfMonth = dayOfMonth;

						// The month is converted to one-based and month and day are zero-padded:
						// monthOfYear 2 and dayOfMonth 5 in year Y give "Y-03-05".
						int month = monthOfYear + 1;
						String date = "";
						if(month < 10){
							date = year + "-0" + month;
						} else {
							date = year + "-" + month;
						}
						if(dayOfMonth < 10){
							date = date + "-0" + dayOfMonth;
						} else {
							date = date + "-" + dayOfMonth;
						}
						time.setText(date);
					}
				}, year, monthOfYear, dayOfMonth);
			}
			break;
		}
	}

}
