/*
 * Edits one incoming-loan record from a scanned document and turns it into request parameters.
 * makeView inflates the form, sets today's date, wires the click handlers and applies the host
 * activity's default account; fillData may then overwrite every field from the data JSON. Clicks
 * on account, purpose and partner start picker activities, and onActivityResult stores the
 * returned id and shows the returned name. makeAjaxParams checks amount and ids, shows a toast and
 * returns null on the first missing value, otherwise returns filled params with fromType
 * BORROW_IN.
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

public class BorrowInFragment extends ScanBaseFragment implements  View.OnClickListener {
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
	 * Month is zero-based, as the date picker expects; these values only seed the picker and are
	 * replaced with today in makeView and with the record's date in fillData.
	 */
	private int year=2016 ,monthOfYear=1, dayOfMonth=1;

	private void initListener() {
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		llAccount.setOnClickListener(this);
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		llDate.setOnClickListener(this);
		// setPartner can run before the view exists, while partner is still null, so a name stored
		// then is shown here once the TextView is built.
		if(StringUtils.isNotEmpty(partnerName)){
			partner.setText(partnerName);
		}
	}
	@Override
	public void setPartner(String partnerId, String partnerName) {
		// Guard for calls made before makeView; the id and name are still kept for initListener
		// and makeAjaxParams.
		if(partner != null){
			partner.setText(partnerName);
		}
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch(viewId){
		
		case R.id.ll_date:
			// Only the clickable rows are gated by isCanEdit on each click; notEdit disables just
			// the amount and remark fields.
			if(isCanEdit()){
				SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// The chosen date is stored zero-based so the next picker opens on it;
						// only the local copy is shifted to one-based for the text.
						BorrowInFragment.this.year = year;
						BorrowInFragment.this.monthOfYear = monthOfYear;
						BorrowInFragment.this.dayOfMonth = dayOfMonth;
						monthOfYear = monthOfYear + 1;
						String date;

						// Pads to yyyy-MM-dd: monthOfYear 2 becomes 3 and gives "-03", dayOfMonth
						// 7 gives "-07", the layout fillData later parses back.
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
				// An account that was never chosen is passed as an empty string instead of being
				// left out.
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
			if(isCanEdit()){
				intent.setClass(context, BrrowUsageActivity.class);
				// The purpose picker is opened with szType false and attrCode "R"; the borrow-out
				// form passes true and "C".
				intent.putExtra("szType",false);
				intent.putExtra("attrCode", "R");
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
			}

			break;
		case R.id.partner:
			if(isCanEdit()) {
				intent.setClass(context, ChoosePartnerActivity.class);

				// The current partner id is passed only once one is known.
				if (partnerId != null) {
					intent.putExtra("partnerId", partnerId);
				}
				intent.putExtra("CurrentAccountType", "BORROW_IN");
				startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_PARTNER);
			}
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent, or any result code other than OK, leaves the fields unchanged.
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
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					// Only the id is stored; partnerName keeps whatever setPartner last set.
					partner.setText(name);
				}
			}
		}
	}

	/**
	 * 生成一个可以提交的对象
	 * 
	 * @return 校验失败时为null
	 */
	@Override
	public AjaxParams makeAjaxParams() {
		// Checks run in a fixed order and only the first failure is toasted: empty amount, zero
		// amount, account, purpose, partner; fromType and recordTime are put first but are
		// discarded with params on failure.
		AjaxParams params = new AjaxParams();
		params.put("fromType", "BORROW_IN");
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
			// The single purpose is sent as a one-element JSON array string, for example
			// [{"purposeId":"5","purposeName":"x"}].
			JSONArray scanItems = new JSONArray();
			JSONObject bpc = new JSONObject();
			bpc.put("purposeId", usageId);
			bpc.put("purposeName", usageName);
			scanItems.add(bpc);
			params.put("scanItems", scanItems.toString());
		}

		return params;
	}

	/**
	 * 创建View
	 */
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_jk_in_fragment, container,false);
		amount = (EditText)view.findViewById(R.id.et_amount);
		account = (TextView)view.findViewById(R.id.tv_account);
		purpose = (TextView)view.findViewById(R.id.tv_purpose);
		partner = (TextView)view.findViewById(R.id.partner);
		time = (TextView)view.findViewById(R.id.tv_date);
		remark = (TextView)view.findViewById(R.id.tv_remark);
		llDate = (LinearLayout)view.findViewById(R.id.ll_date);
		llAccount = (LinearLayout)view.findViewById(R.id.ll_account);
		// In read-only mode only amount and remark are disabled; the picker rows stay clickable
		// but do nothing.
		if(!isCanEdit()){
			notEdit();
		}
		// 日期默认为当天
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
		String strDate = formatterDate.format(nowTime);

		// Calendar.MONTH is zero-based like the picker's month, so these values can be handed to
		// showPicker unchanged.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		time.setText(strDate);

		// Listeners are added after every view is bound; the default account is then applied and
		// may later be replaced by fillData.
		initListener();
		// 初始化默认账户
		initDefaultAccount();
		return view;
	}

	@Override
	protected void fillData() {
		// With no data the defaults set in makeView stay in place.
		if(data != null){
			JSONObject accountJson = data.getJSONObject("account");
			if(!SystemUtil.isnull(accountJson)){
				account.setText(accountJson.getString("name"));
				accountId = accountJson.getString("id");
			}
			
			// The amount is shown through SystemUtil.noCommaDouble, and makeAjaxParams later sends
			// that text unchanged as totalAmount.
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			
			// The purpose comes from the "bpc" object; its name is also kept in usageName so it is
			// resent as purposeName.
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
			// recordTime must be at least ten characters in yyyy-MM-dd form: for "YYYY-03-07",
			// substring(5,7) is "03", stored as 2, and substring(8,10) gives 7.
			String timeStr = data.getString("recordTime");
			time.setText(timeStr);
			year= Integer.parseInt(timeStr.substring(0,4));
			monthOfYear = Integer.parseInt(timeStr.substring(5,7))-1;
			dayOfMonth = Integer.parseInt(timeStr.substring(8,10));
		
			
		}
	}

	/**
	 * 初始化默认账户
	 */
	public void initDefaultAccount(){

		// Only a JKRecordActivity host supplies a default; under any other host accountId and the
		// account text stay as they were.
		if(getActivity() instanceof JKRecordActivity){
			JKRecordActivity activity = ((JKRecordActivity)getActivity());
			accountId = activity.defaultAccountId;
			account.setText(activity.defaultAccountName);
		}

	}

	protected void notEdit(){
		// Exceptions are printed and swallowed, so a call before the views are bound does not
		// throw.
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
		// Text and ids are reset but the date is not; the host's default account is then applied
		// again, so accountId can be non-empty after clear.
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
