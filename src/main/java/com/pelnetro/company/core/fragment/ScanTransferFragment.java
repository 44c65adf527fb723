/*
 * Builds and validates a transfer between two accounts for the scan flow. Both accounts come from
 * one picker activity that receives the current ids and returns both, and the arrow icon swaps
 * them in place. fillData loads a saved record from data into the same fields. makeAjaxParams
 * reads those fields and returns TRANSFER params, or null after a toast. Edit mode is switched by
 * notEdit and edit, and each tap handler also checks isCanEdit.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.OldAccountListActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 扫一扫转账
 * */

public class ScanTransferFragment extends ScanBaseFragment implements View.OnClickListener{
	
	private EditText amount;
	private TextView inAccount,outAccount,remark,time;
	private ImageView transferImg;
	private String inAccountId,outAccountId;
	/**
	 * These start values are replaced in makeView by today's date, with a zero-based month.
	 */
	private int year = 2016,monthOfYear = 1,dayOfMonth = 1;//分别是 年 月 日

	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();
		params.put("type", "TRANSFER");
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		if(StringUtils.isEmpty(totalAmount)){
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			return null;
		}else if(Double.parseDouble(totalAmount) == 0){
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			return null;
		}else if(StringUtils.isEmpty(outAccountId) || StringUtils.isEmpty(inAccountId)){
			Toast.makeText(getActivity(), "请将转入转出账户填写完整", Toast.LENGTH_LONG).show();
			return null;
		}
		params.put("totalAmount", totalAmount);
		// account.id is the outgoing account and inAccount.id the receiving one.
		params.put("account.id", outAccountId);
		params.put("inAccount.id",inAccountId);
		params.put("remarks", remark.getText().toString());
		return params;
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_scan_transfer_fragment, container, false);
		transferImg = (ImageView)view.findViewById(R.id.iv_bill_arrow);
		amount = (EditText)view.findViewById(R.id.et_amount);
		inAccount = (TextView)view.findViewById(R.id.tv_in_account);
		outAccount = (TextView)view.findViewById(R.id.tv_out_account);
		time = (TextView)view.findViewById(R.id.tv_time);
		remark = (TextView)view.findViewById(R.id.tv_remark);
		if(!isCanEdit()){
			notEdit();
		}
		//set time
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		String serviceTime = sf1.format(d);
		Calendar cd = Calendar.getInstance();
		year = cd.get(Calendar.YEAR);
		monthOfYear = cd.get(Calendar.MONTH);
		dayOfMonth = cd.get(Calendar.DAY_OF_MONTH);
		time.setText(serviceTime);
		initListener();
		return view;
	}
	private void initListener() {
		inAccount.setOnClickListener(this);
		outAccount.setOnClickListener(this);
		time.setOnClickListener(this);
		transferImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch(id){
		// Swaps the texts and the ids together, so each shown name stays paired with its id.
		case R.id.iv_bill_arrow:
			if(isCanEdit()){
				String inAccStr = inAccount.getText().toString();
				String outAccStr = outAccount.getText().toString();
				inAccount.setText(outAccStr);
				outAccount.setText(inAccStr);
				String accountId = inAccountId;
				inAccountId = outAccountId;
				outAccountId = accountId;
			}
			break;
		// Both rows open the same picker, which gets the ids already chosen and returns both ends
		// at once.
		case R.id.tv_out_account:
		case R.id.tv_in_account:
			if(isCanEdit()){
				intent.setClass(context, OldAccountListActivity.class);
				intent.putExtra("needConfirm", true);
				if(StringUtils.isNotEmpty(inAccountId)){
					intent.putExtra("inAccountId", inAccountId);
				}
				if(StringUtils.isNotEmpty(outAccountId)){
					intent.putExtra("outAccountId", outAccountId);
				}
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_ACCOUNT);
			}
			break;
		case R.id.tv_time:
			if(isCanEdit()){//如果可以编辑
				// Same formatting as in the expense form: the field keeps the zero-based month and
				// the display adds one, so monthOfYear 10 and day 9 give "-11-09".
				SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						ScanTransferFragment.this.year = year;//修改年
						ScanTransferFragment.this.monthOfYear = monthOfYear;//修改月数组
						ScanTransferFragment.this.dayOfMonth = dayOfMonth;//修改日
						++monthOfYear;//月数加上一，解决月数的差一问题
						String month = "";
						if(monthOfYear < 10){
							month = year + "-0" + monthOfYear;
						}else{
							month = year + "-" + monthOfYear;
						}
						if(dayOfMonth < 10){
							month += "-0" + dayOfMonth;
						}else{
							month += "-"+dayOfMonth;
						}
						time.setText(month);
					}
				},year,monthOfYear,dayOfMonth);//修改默认值为上次的值
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if(requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT){
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					// Both ids are replaced from the result; an extra the picker leaves out
					// becomes null, which makeAjaxParams reports as incomplete.
					inAccountId = data.getStringExtra("inAccountId");
					outAccountId = data.getStringExtra("outAccountId");
					String inName = data.getStringExtra("inAccountName");
					String outName = data.getStringExtra("outAccountName");
					inAccount.setText(inName);
					outAccount.setText(outName);
				}
			}
		}
	}
	@Override
	protected void fillData() {
		if (data != null) {
			// The receiving account comes from inAccount and the outgoing one from account,
			// matching the keys makeAjaxParams sends.
			JSONObject inAccountJson = data.getJSONObject("inAccount");
			if (!SystemUtil.isnull(inAccountJson)) {
				inAccount.setText(inAccountJson.getString("name"));
				inAccountId = inAccountJson.getString("id");
			}
			JSONObject accountJson = data.getJSONObject("account");
			if (!SystemUtil.isnull(accountJson)) {
				outAccount.setText(accountJson.getString("name"));
				outAccountId = accountJson.getString("id");
			}
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			String remarks = data.getString("remarks");
			if (!SystemUtil.isnull(remarks)) {
				remark.setText(remarks);
			}
			// recordTime is parsed as yyyy-MM-dd by position, with the month reduced by one to
			// seed the picker.
			String recordTime = data.getString("recordTime");
			time.setText(recordTime);
			year = Integer.parseInt(recordTime.substring(0, 4));
			monthOfYear = Integer.parseInt(recordTime.substring(5,7)) - 1;
			dayOfMonth = Integer.parseInt(recordTime.substring(8,10));
		}
	}
	/**
	 *@descrption 不可以编辑
	 **/
	protected void notEdit(){
		// Unlike the expense form, this disables every input and the swap arrow as well as the
		// text fields.
		amount.setEnabled(false);
		remark.setEnabled(false);
		time.setEnabled(false);
		inAccount.setEnabled(false);
		outAccount.setEnabled(false);
		transferImg.setEnabled(false);
	}
	@Override
	public void edit() {
		// Re-enables everything that notEdit disables.
		amount.setEnabled(true);
		remark.setEnabled(true);
		time.setEnabled(true);
		inAccount.setEnabled(true);
		outAccount.setEnabled(true);
		transferImg.setEnabled(true);
	}

	@Override
	public void clear() {
		amount.setText("");
		inAccount.setText("");
		outAccount.setText("");
		remark.setText("");

		// Cleared ids count as unset in makeAjaxParams; the date is kept.
		inAccountId = "";
		outAccountId = "";
	}
}
