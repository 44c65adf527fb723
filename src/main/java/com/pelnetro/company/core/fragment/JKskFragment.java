/*
 * A form fragment for one receipt record, sent with fromType RECEIVE, that collects amount, date,
 * category, partner, remark and payment account. onClick opens picker activities or a date dialog.
 * onActivityResult stores the returned ids in fields, and makeAjaxParams checks them and builds
 * the request, or returns null. fillData loads an existing record from the inherited data JSON,
 * and clear resets the form and applies the host's default account again. The chosen account
 * decides which category picker opens, and changing the account clears the category.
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
import com.pelnetro.company.core.ChooseUsageActivity;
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

public class JKskFragment extends ScanBaseFragment implements View.OnClickListener {
	private EditText 	amount;			//金额
	private TextView 	purpose;		//用途
	private TextView 	time;			//时间
	private TextView 	partner;		//客户/商家
	private TextView 	remark;			//备注
	private TextView 	account;		//账户
	/**
	 * Empty or null means no account chosen yet. "-1" is the no-account case that fillData sets,
	 * and makeAjaxParams leaves it out of the request.
	 */
	private String 		accountId;
	private LinearLayout llDate;
	private LinearLayout llAccount;
	
	/**
	 * Initial date for the picker, with monthOfYear zero-based like Calendar.MONTH. makeView,
	 * onDateSet and fillData overwrite it.
	 */
	private int year = 2016;
	private int monthOfYear = 1;
	private int dayOfMonth = 1;
	
	/**
	 * Empty until a category is picked or loaded, and makeAjaxParams refuses to build a request
	 * without it.
	 */
	private String      usageId;			//用途ID
	private String      usageName = "";	//用途名称
	/**
	 * setPartner can fill these before the view exists, and initListener later copies partnerName
	 * into the label.
	 */
	private String 		partnerId;		//客户/商家ID
	private String 		partnerName;	//客户/商家name
	
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.company_common_jk_fragment, container, false);
		amount = (EditText)view.findViewById(R.id.et_amount);
		purpose = (TextView)view.findViewById(R.id.tv_purpose);
		partner = (TextView)view.findViewById(R.id.partner);
		time = (TextView)view.findViewById(R.id.tv_date);
		remark = (TextView)view.findViewById(R.id.tv_remark);
		account = (TextView)view.findViewById(R.id.tv_account);
		llDate = (LinearLayout)view.findViewById(R.id.ll_date);
		llAccount = (LinearLayout)view.findViewById(R.id.ll_account);
		
		account.setText("收款方式");
		
		// Only amount and remark are disabled here; the pickers are blocked instead by the
		// isCanEdit check in onClick.
		if(!this.isCanEdit()){
			notEdit();
		}
		
		// Today's date in yyyy-MM-dd, the same layout that onDateSet writes and fillData reads
		// back by character positions.
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");   
		Date time1=new Date();   
		String stringdate=dateformat.format(time1); 

		Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		// Zero-based, so March gives 2, which is the form DatePickerDialog expects.
		monthOfYear=c.get(Calendar.MONTH);
		dayOfMonth=c.get(Calendar.DAY_OF_MONTH);
		
		time.setText(stringdate);
		this.getArguments();
		
		// Both calls need the views found above; initDefaultAccount may replace the placeholder
		// account label set earlier.
		initListener();
		initDefaultAccount();
		return view;
	}
	
	/**
	 * 不可编辑状态
	*/
	protected void notEdit(){
		// Any exception from a widget is printed and swallowed, so a missing view does not stop
		// the caller.
		try{
			amount.setEnabled(false);
			remark.setEnabled(false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initListener(){
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		llDate.setOnClickListener(this);
		llAccount.setOnClickListener(this);
		
		// Shows a partner name that setPartner stored before makeView, when the partner view was
		// still null.
		if(StringUtils.isNotEmpty(partnerName)){
			partner.setText(partnerName);
		}
	}
	
	public void initDefaultAccount(){
		// Applies the host's default account only when the host is JKRecordActivity; otherwise
		// accountId and the label stay as they are.
		if(this.getActivity() instanceof JKRecordActivity){
			JKRecordActivity activity = (JKRecordActivity)this.getActivity();
			this.accountId = activity.defaultAccountId ;
			this.account.setText(activity.defaultAccountName);
		}
	}

	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();
		
		params.put("fromType", "RECEIVE");
		
		params.put("recordTime", time.getText().toString());
		
		String amountStr = amount.getText().toString();
		
		String remarkStr = remark.getText().toString();
		
		if (StringUtils.isEmpty(amountStr)) {
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			params = null;
		} else if (Double.parseDouble(amountStr) == 0) {
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			params = null;
		} else if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择类别", Toast.LENGTH_LONG).show();
			params = null;
		} else if (StringUtils.isEmpty(partnerId)) {
			Toast.makeText(getActivity(), "请选择商家/个人", Toast.LENGTH_LONG).show();
			params = null;
		}else {
			if(StringUtils.isNotEmpty(remarkStr)){
				params.put("remarks" , remarkStr);
			}
			params.put("totalAmount", amountStr);
			params.put("partner.id", partnerId);
			// Only the "-1" account is left out; any other accountId is sent as account.id.
			if(!"-1".equals(accountId))
				params.put("account.id", accountId);
			
			// One-item array holding the category id and its name, for example
			// [{"purposeId":"12","purposeName":"Rent"}].
			JSONArray scanItems = new JSONArray();
			JSONObject scanitem = new JSONObject();
			scanitem.put("purposeId", usageId);
			scanitem.put("purposeName", usageName);
			scanItems.add(scanitem);
			params.put("scanItems", scanItems.toString());
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		// While not editable, every click is ignored.
		if(this.isCanEdit()){
			int id = v.getId();
			Intent intent = new Intent();
			switch(id){
			case R.id.ll_account://账户
				if(!this.isCanEdit()) 
					return;
				intent.setClass(this.getActivity(), AccountListV2Activity.class);
				intent.putExtra("needConfirm", false);
				// The account list receives an empty string when no account has been chosen.
				if(accountId==null){
					intent.putExtra("accountId", "");
				}else
					intent.putExtra("accountId", accountId);
				intent.putExtra("needPjdz", true);
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_ACCOUNT);
				break;
			case R.id.tv_purpose://用途
				// An account is needed first because it decides which category picker opens.
				if(StringUtils.isEmpty(accountId)){
					Toast.makeText(this.getActivity(), "请先选择收款方式", Toast.LENGTH_LONG).show();
				}else{
					// Account "-1" opens ChooseUsageActivity with szType true and two category
					// names excluded; any other account opens BrrowUsageActivity with attrCode
					// "S".
					if("-1".equalsIgnoreCase(accountId)){
						intent.setClass(this.getActivity(), ChooseUsageActivity.class);
						intent.putExtra("szType", true);
						String exitClass[] = {"还款","借出款"};
						intent.putExtra("exitClass", exitClass);
						startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
					}else{
						intent.setClass(context, BrrowUsageActivity.class);
						intent.putExtra("szType", false);
						intent.putExtra("attrCode","S");
						startActivityForResult(intent,
								BaseFrameActivity.REQUEST_CODE_USAGE);
					}
				}
				break;
			case R.id.partner://客户/商家
				intent.setClass(context,ChoosePartnerActivity.class);
				if(partnerId!=null)
					intent.putExtra("partnerId",partnerId);
				intent.putExtra("CurrentAccountType", "BORROW_OUT");
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
				break;
			case R.id.ll_date://日期
				// The dialog opens at the stored date; onDateSet saves the pick and writes it back
				// zero-padded.
				SystemUtil.showPicker(context,new DatePickerDialog.OnDateSetListener(){  
		            @Override  
		            public void onDateSet(DatePicker view, int year, int monthOfYear,  
		                    int dayOfMonth) { 
		            	JKskFragment.this.year = year; 
		            	JKskFragment.this.monthOfYear = monthOfYear; 
		            	JKskFragment.this.dayOfMonth = dayOfMonth; 
		            	
		            	String date = "";
		            	// Converts to a one-based month; monthOfYear 2 and day 5 give the parts
		            	// "-03" and "-05".
		            	int m = monthOfYear+1;
		            	if(m<10){
		            		date += year+ "-0" + m;
		            	}else{
		            		date += year+ "-" + m;
		            	}
		            	if(dayOfMonth<10){
		            		date += "-0" + dayOfMonth;
		            	}else{
		            		date += "-" + dayOfMonth;
		            	}
		                time.setText(date);  
		            }  
		        }, year, monthOfYear , dayOfMonth);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent, such as a cancelled picker, changes nothing.
		if (data != null){
			if (requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT) {// 账户
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					accountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					account.setText(name);
					//重置目标用途
					this.usageId = "";
					this.usageName = "";
					this.purpose.setText("");
				}
			}else if (requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					// Kept so makeAjaxParams can send it as purposeName.
					this.usageName = name;
					purpose.setText(name);
				}
			}else if (requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {//客户//商家回调
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					// Only the id and label change here; the partnerName field keeps its old
					// value.
					partnerId	= data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
				}
			}

		}
	}

	@Override
	protected void fillData() {
		// setData calls this, so the views from makeView must already exist.
		if (data != null) {
			amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
			JSONObject acc = data.getJSONObject("account");
			if(!SystemUtil.isnull(acc)){
				account.setText(acc.getString("name"));
				accountId = acc.getString("id");
			}else{
				//账户无信息时为票据抵账
				accountId = "-1";
				account.setText("票据抵账");
			}
			// The category id and name come from the record's "bpc" object.
			JSONObject shop = data.getJSONObject("bpc");
			if(!SystemUtil.isnull(shop)){
				purpose.setText(shop.getString("name"));
				usageId = shop.getString("id");
				this.usageName = shop.getString("name");
			}
			JSONObject partner = data.getJSONObject("partner");
			if(!SystemUtil.isnull(partner)){
				this.partner.setText(partner.getString("name"));
				this.partnerId = partner.getString("id");
			}
			String remarks = data.getString("remarks");
			if(!SystemUtil.isnull(remarks)){
				this.remark.setText(remarks);
			}
			
			String recordTime1 = data.getString("recordTime");
			time.setText(recordTime1);
			
			// Reads recordTime by fixed positions as yyyy-MM-dd: chars 0–4 are the year, 5–7 the
			// month minus one for the zero-based picker, 8–10 the day. A shorter string throws.
			year = Integer.parseInt(recordTime1.substring(0, 4));
			monthOfYear = Integer.parseInt(recordTime1.substring(5, 7)) - 1;
			dayOfMonth = Integer.parseInt(recordTime1.substring(8, 10));
		}
	}

	@Override
	public void edit() {
		// Re-enables only amount and remark; the click pickers still follow isCanEdit, which this
		// does not change.
		try{
			amount.setEnabled(true);
			remark.setEnabled(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		// Clears the labels and ids first, so the account stays empty unless initDefaultAccount
		// finds a JKRecordActivity host.
		amount.setText("");
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		account.setText("收款方式");
		this.usageId = "";
		this.usageName = "";
		this.partnerId = "";
		this.accountId = "";
		this.initDefaultAccount();//初始化默认收款方式
	}
	
	@Override
	public void setPartner(String partnerId, String partnerName) {
		// The null check lets this run before makeView; initListener later applies the stored
		// name.
		if(partner!=null)
			partner.setText(partnerName);
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

}
