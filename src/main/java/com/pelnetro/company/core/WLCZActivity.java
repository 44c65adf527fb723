/*
 * Form for recording a recharge against a partner account; the partner id, name and account type
 * come from the launching intent. The user picks a date with a date picker, picks a usage through
 * ChooseUsageActivity (returned in onActivityResult), and enters an amount and a remark. takeSave
 * runs save, which checks the fields and posts them; on a success response the screen closes. The
 * year, month and day fields keep the picker's last choice, so it reopens on that date.
 */
package com.pelnetro.company.core;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 往来充值页面
 */
public class WLCZActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.titlebar) 
	private CommonHead head;
	private String partenerId;
	private String partenerName;
	private String accountType;
	/**
	 * True only for the MUST_EXPENSE and AFTER_EXPENSE account types; passed to the usage chooser.
	 */
	private boolean szType;
	@ViewInject(R.id.tv_date) private TextView time;
	@ViewInject(R.id.et_amount) private EditText amount;
	@ViewInject(R.id.tv_purpose) private TextView purpose;
	@ViewInject(R.id.tv_remark) private EditText remark;
	/**
	 * These start values are replaced in onCreate by today's date; monthOfYear is zero-based as
	 * Calendar returns it.
	 */
	private int year = 2016;
	private int monthOfYear = 1;
	private int dayOfMonth = 1;
	private String usageId;
	private String usageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlcz);
		
		Intent intent = getIntent();
		partenerId = intent.getStringExtra("partenerId");
		partenerName = intent.getStringExtra("partenerName");
		accountType = intent.getStringExtra("accountType");
		if ("MUST_EXPENSE".equals(accountType) || "AFTER_EXPENSE".equals(accountType)) {
			szType = true;
		}
		head.setTitle(partenerName);
		
		// Shows today's date in yyyy-MM-dd form, the same form onDateSet builds, so recordTime has
		// one format either way.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
        String parnnerstr = dateFormat.format(nowTime);
        
        //当前日期
        Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR); 
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		time.setText(parnnerstr);
		
		initListener();
		
	}
	
	private void initListener(){
		purpose.setOnClickListener(this);
		time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.tv_purpose:
			Intent intent = new Intent();
			intent.setClass(this, ChooseUsageActivity.class);
			intent.putExtra("szType", szType);
			// The chosen usage comes back in onActivityResult under this same request code.
			startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
			break;
		case R.id.tv_date:
			SystemUtil.showPicker(this, new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					WLCZActivity.this.year = year;
					WLCZActivity.this.monthOfYear = monthOfYear;
					WLCZActivity.this.dayOfMonth = dayOfMonth;
					String date = "";
					// The picker's month is zero-based, so one is added and single digits get a
					// zero: month index 2 and day 7 give "-03" and "-07".
					int month = monthOfYear+1;
					if (month<10) {
						date = year+"-0"+month;
					}else{
						date = year+"-"+month;
					}
					if (dayOfMonth<10) {
						date = date+"-0"+dayOfMonth;
					}else{
						date = date+"-"+dayOfMonth;
					}
					time.setText(date);
				}
			}, year, monthOfYear, dayOfMonth);
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requstCode,int resultCode,Intent data){
		super.onActivityResult(requstCode, resultCode, data);
		// A result with no data intent (such as a cancelled chooser) returns early and keeps the
		// previous usage.
		if(data == null)
			return;
		switch (requstCode) {
			case BaseFrameActivity.REQUEST_CODE_USAGE:
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
	                usageId = data.getStringExtra("id");
	                usageName = data.getStringExtra("name");
	                purpose.setText(usageName);
				}
				break;
		}
	}
	
	@OnClick(R.id.tv_save)
	public void takeSave(View view){
		// Any exception thrown by save is logged, and the user sees the timeout message.
		try {
			save();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds the post parameters, then checks amount, usage, partner and remark in that order; the
	 * first empty value shows its own message and returns before any request or dialog.
	 */
	private void save(){
		final FinalHttp http = new EFFinalHttp();
		final AjaxParams params = new AjaxParams();
		
		//核销标志
		params.put("hedgeFlag", "true");
		//余额记录类型
		params.put("type", accountType);
		//充值时间
		params.put("recordTime", time.getText().toString());
		//充值金额
		String amounts = amount.getText().toString();
		//备注
		String remarks = remark.getText().toString();
		
		//==================param valid====================
		//金额验证
		if (StringUtils.isEmpty(amounts)) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
			return;
		}
		//用途验证
		if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(this, "请选择用途", Toast.LENGTH_LONG).show();
			return;
		}
		//户头验证
		if (StringUtils.isEmpty(partenerId)) {
			Toast.makeText(this, "请选择商家/个人", Toast.LENGTH_LONG).show();
			return;
		}
		//备注验证
		if (StringUtils.isEmpty(remarks)) {
			Toast.makeText(this, "请输入备注信息", Toast.LENGTH_LONG).show();
			return;
		}
		//==================param valid====================
		
		params.put("amount", amounts);
		//户头id
		params.put("partner.id", partenerId);
		//用途id
		params.put("businessPurposesCompany.id", usageId);
		params.put("remarks", remarks);
		params.put("businessPurposesName", usageName);
		
        // The dialog opens only after all checks pass and is closed in both callbacks.
        showDialog("正在保存，请稍候...");
        http.post(SystemConstant.ScanConstant.URL_SAVE_CURRENTACCOUNT, params, new EFAjaxCallBack<Object>(this){
        	@Override
        	public void onSuccess(Object t) {
        		super.onSuccess(t);
        		hideDialog();
        		// A true "success" shows the server's message and closes the screen; a false one
        		// shows the generic timeout message and keeps the form.
        		JSONObject res = JSONObject.fromObject(t);
				if (res.getBoolean("success")) {
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
					WLCZActivity.this.finish();
				} else {
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
        	}
        	@Override
        	public void onFailure(Throwable t, int errorNo, String strMsg) {
        		super.onFailure(t, errorNo, strMsg);
        		// Hides the dialog after the base class has handled the failure.
        		hideDialog();
        	}
		});
	}

}
