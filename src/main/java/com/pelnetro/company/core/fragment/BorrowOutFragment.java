/*
 * Edits one outgoing-loan record from a scanned document and builds the request parameters for it.
 * makeView inflates the form, sets today's date, wires clicks and applies the host activity's
 * default account, after which fillData may load an existing record from the data JSON. The
 * account, purpose and partner rows start picker activities, and onActivityResult writes the
 * returned id and name back into fields and views. makeAjaxParams validates amount and ids, toasts
 * and returns null on the first gap, and otherwise returns params tagged fromType BORROW_OUT.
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

public class BorrowOutFragment extends ScanBaseFragment implements View.OnClickListener {
	private EditText amount;
	private TextView account;
	private TextView purpose;
	private TextView partner;
	private TextView time;
	private TextView remark;
	/**
	 * 账户id
	 */
	private String accountId;
	/**
	 * 用途id
	 */
	private String usageId;
	/**
	 * 用途名字
	 */
	private String usageName="";
	/**
	 * 商家id
	 */
	private String partnerId;
	/**
	 * 商家名字
	 */
	private String partnerName ;

	/**
	 * 账户
	 */
	private LinearLayout llAccount;

	/**
	 * 日期
	 */
	private LinearLayout llDate;

	/**
	 * Zero until makeView fills them with today; the month is zero-based, matching the date
	 * picker.
	 */
	private int year , monthOfYear, dayOfMonth;

	/**
	 * 生成一个可以提交的对象
	 * 
	 * @return 校验失败时为null
	 */
	@Override
	public AjaxParams makeAjaxParams() {
		// Validation stops at the first failure in this order: empty amount, zero amount, account,
		// purpose, partner; only that failure is toasted and null is returned.
		AjaxParams params = new AjaxParams();
		params.put("fromType", "BORROW_OUT");
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();

		if (StringUtils.isEmpty(totalAmount)) {

			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();

			params = null;
		} else if (Double.parseDouble(totalAmount) == 0) {// 金额不能为0
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();

			params = null;
		} else if (StringUtils.isEmpty(accountId)) {

			Toast.makeText(getActivity(), "请选择账户", Toast.LENGTH_LONG).show();

			params = null;
		} else if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择类别", Toast.LENGTH_LONG).show();

			params = null;
		} else if (StringUtils.isEmpty(partnerId)) {

			Toast.makeText(getActivity(), "请选择商家/个人", Toast.LENGTH_LONG).show();

			params = null;
		} else {
			params.put("totalAmount", totalAmount);
			params.put("account.id", accountId);
			if (StringUtils.isNotEmpty(partnerId)) {
				params.put("partner.id", partnerId);
			}
			params.put("remarks", remark.getText().toString());
			// The purpose goes out as a JSON array string holding one object with purposeId and
			// purposeName.
			JSONArray scanItems = new JSONArray();
			JSONObject bpc = new JSONObject();
			bpc.put("purposeId", usageId);
			bpc.put("purposeName", usageName);
			scanItems.add(bpc);
			params.put("scanItems", scanItems.toString());
		}

		return params;
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_kj_out_fragment, container,false);
		amount = (EditText)view.findViewById(R.id.et_amount);
		account = (TextView)view.findViewById(R.id.tv_account);
		purpose = (TextView)view.findViewById(R.id.tv_purpose);
		partner = (TextView)view.findViewById(R.id.partner);
		time = (TextView)view.findViewById(R.id.tv_date);
		remark = (TextView)view.findViewById(R.id.tv_remark);
		llDate = (LinearLayout)view.findViewById(R.id.ll_date);
		llAccount = (LinearLayout)view.findViewById(R.id.ll_account);
		// Read-only mode disables only amount and remark; the picker rows check isCanEdit on every
		// click.
		if(!isCanEdit()){
			notEdit();
		}
		// 日期默认为当天
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
		String strDate = formatterDate.format(nowTime);

		// Seeds the picker with today; Calendar.MONTH is zero-based, the same as DatePicker.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		time.setText(strDate);

		// Must follow the findViewById calls, since both methods touch the bound views.
		initListener();
		initDefaultAccount();
		return view;

	}

	private void initListener() {
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		llAccount.setOnClickListener(this);
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		llDate.setOnClickListener(this);
		// Shows a partner name that setPartner stored before the view was built.
		if(StringUtils.isNotEmpty(partnerName)){
			partner.setText(partnerName);
		}
	}

	/**
	 * 初始化默认账户
	 */
	public void initDefaultAccount(){

		// A default account is applied only when the host is a JKRecordActivity; otherwise the
		// current accountId is kept.
		if(getActivity() instanceof JKRecordActivity){
			JKRecordActivity activity = ((JKRecordActivity)getActivity());
			accountId = activity.defaultAccountId;
			account.setText(activity.defaultAccountName);
		}

	}

	@Override
	public void setPartner(String partnerId, String partnerName) {
		// The view may not exist yet; the id and name are stored regardless and applied in
		// initListener.
		if(partner != null){
			partner.setText(partnerName);
		}
		this.partnerId = partnerId;
		this.partnerName = partnerName;
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		Intent intent = new Intent();
		switch(viewId){

		case R.id.ll_date:
			// The picker opens on the stored year and zero-based month and day.
			if(isCanEdit()){
				SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// Fields keep the zero-based month; only the local copy is made one-based
						// for display.
						BorrowOutFragment.this.year = year;
						BorrowOutFragment.this.monthOfYear = monthOfYear;
						BorrowOutFragment.this.dayOfMonth = dayOfMonth;
						monthOfYear = monthOfYear + 1;
						String date;

						// Zero-pads month and day: picker month 8 and day 5 give "-09" and "-05",
						// so the text matches yyyy-MM-dd.
						if (monthOfYear < 10) {
							date = year + "-0" + (monthOfYear);
						} else {
							date = year + "-" + (monthOfYear);
						}

						if (dayOfMonth < 10) {
							date += "-0" + dayOfMonth;
						} else {
							date += "-" + dayOfMonth;
						}

						time.setText(date);
					}

				}, year, monthOfYear, dayOfMonth);
			}

			break;
		case R.id.ll_account:
			if(isCanEdit()){
				intent.setClass(context, AccountListV2Activity.class);
				intent.putExtra("needConfirm",
						false);
				// A null accountId is passed as an empty string.
				if (accountId == null) {
					intent.putExtra("accountId", "");
				} else {
					intent.putExtra("accountId", accountId);
				}
				startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_ACCOUNT);

			}

			break;
		case R.id.tv_purpose:
			if(isCanEdit()) {
				intent.setClass(context, BrrowUsageActivity.class);
				// Outgoing loans open the purpose picker with szType true and attrCode "C"; the
				// borrow-in form passes false and "R".
				intent.putExtra("szType", true);
				intent.putExtra("attrCode", "C");
				startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_USAGE);
			}
			break;
		case R.id.partner:
			if(isCanEdit()) {
				intent.setClass(context, ChoosePartnerActivity.class);
				// The current partner id is passed only when one has been set.
				if (partnerId != null) {
					intent.putExtra("partnerId", partnerId);
				}
				intent.putExtra("CurrentAccountType", "BORROW_OUT");

				startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_PARTNER);
			}
			break;
		}
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data or a non-OK result code leaves every field as it was.
		if(data != null){
			if(requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT){
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					accountId  = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					account.setText(name);
				}
			}else if(requestCode == BaseFrameActivity.REQUEST_CODE_USAGE){
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					usageName  = name;
					purpose.setText(name);
				}
				
			}else if(requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER){
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					// The returned name is only displayed; partnerName is not updated.
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
				}
			}
		}
	}

	@Override
	protected void fillData() {
		// Null data means a new record, so the makeView defaults remain.
		if(data != null){
			JSONObject accountJson = data.getJSONObject("account");
			if(!SystemUtil.isnull(accountJson)){
				account.setText(accountJson.getString("name"));
				accountId = accountJson.getString("id");
			}
			
			// The amount text is sent back unchanged as totalAmount by makeAjaxParams.
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			
			// The purpose is read from the "bpc" object and its name kept for purposeName.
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
			if(!SystemUtil.isnull(remarks)){
				remark.setText(remarks);
			}
			// recordTime must be at least yyyy-MM-dd long: "YYYY-11-30" gives month 11, stored as
			// 10, and day 30, so the picker opens on that date.
			String timeStr = data.getString("recordTime");
			time.setText(timeStr);
			year= Integer.parseInt(timeStr.substring(0,4));
			monthOfYear = Integer.parseInt(timeStr.substring(5,7))-1;
			dayOfMonth = Integer.parseInt(timeStr.substring(8,10));
			
		}
	}

	protected void notEdit(){
		// Failures are printed and ignored, so a call before the views exist does not throw.
		try {
			amount.setEnabled(false);
			remark.setEnabled(false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void edit() {
		try {
			amount.setEnabled(true);
			remark.setEnabled(true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		// The date is not reset; after clearing, the host's default account is applied again.
		amount.setText("");
		account.setText("选择账户");
		purpose.setText("");
		partner.setText("");
		remark.setText("");

		accountId = "";
		usageId = "";
		usageName="";
		partnerId = "";
		initDefaultAccount();
	}
}
