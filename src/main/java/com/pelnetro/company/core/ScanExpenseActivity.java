/*
 * Drives the form for recording an expense entry, either a new one or an existing one loaded by
 * id, and sends it to the server. Clicks and picker results fill in account, category, partner,
 * transfer account and date, and each change of the amount refreshes the partner-balance preview.
 * Every save path builds its request through makeAjaxParams, which returns null to stop the save
 * after showing a message. New entries go through saveScan, which either clears the form or opens
 * the photo flow, while existing entries go through updateScan. When an id is passed in,
 * getScanData loads the entry, locks the form once the workflow has moved on, and offers deletion,
 * which also removes local image files and records.
 */
package com.pelnetro.company.core;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.ScanBaseActivity;
import com.pelnetro.company.core.photo.LookPhotoListActivity;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.DoubleTextWatcher;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class ScanExpenseActivity extends ScanBaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ch_head)
	private CommonHead titleView;
	@ViewInject(R.id.et_amount)
	private EditText amount;
	@ViewInject(R.id.tv_account)
	private TextView account;
	@ViewInject(R.id.tv_remark)
	private TextView remark;
	@ViewInject(R.id.checkbox_partner)
	private ImageView CBPartner;
	@ViewInject(R.id.checkbox_partner_text)
	private TextView CBPartnerT;
	@ViewInject(R.id.partner)
	private TextView partner;
	@ViewInject(R.id.clear)
	private ImageView clearPartner;
	@ViewInject(R.id.wl_report)
	private LinearLayout llWLReport; 		// 往来
	@ViewInject(R.id.wl_pretotal)
	private TextView wlPretotal; 			// 往来总金额
	@ViewInject(R.id.wl_reduce)
	private TextView wlReduce; 				// 本次冲减
	@ViewInject(R.id.wl_remain)
	private TextView wlRemain; 				// 往来余额
	@ViewInject(R.id.ll_wlcz)
	private LinearLayout llWLCZ; 			// 收/付组合
	@ViewInject(R.id.reduce_short)
	private TextView reduceShort; 			// 减 短标题
	@ViewInject(R.id.ll_date)
	private LinearLayout lTime;
	@ViewInject(R.id.tv_date)
	private TextView time;
	@ViewInject(R.id.ll_account)
	private LinearLayout lAccount;
	@ViewInject(R.id.tv_otheraccount)
	private TextView transferAccountView;
	@ViewInject(R.id.tv_purpose)
	private TextView purpose;
	@ViewInject(R.id.bn_save)
	private Button save;
	@ViewInject(R.id.bn_photo)
	private Button photo;
	@ViewInject(R.id.commit_update)
	private LinearLayout update;
	@ViewInject(R.id.commit)
	private LinearLayout commit;
	@ViewInject(R.id.transfer)
	private TextView transfer;
	@ViewInject(R.id.transfer_title)
	private TextView transferTextView;
	@ViewInject(R.id.transfer_lay)
	private LinearLayout transferLay;
	@ViewInject(R.id.usage_note)
	private TextView usageNoteView ;
	@ViewInject(R.id.view_img)
	private LinearLayout viewImg;
	@ViewInject(R.id.look_photo)
	private TextView takePhoto;
	@ViewInject(R.id.submitted)
	private ImageView submitted;
	/**
	 * Set only when the chosen category reports attrCode "Z" or the loaded entry has an inAccount,
	 * and it makes makeAjaxParams require and send a second account.
	 */
	private boolean isTransfer = false;  //是否是转账
	/**
	 * Cleared for attrCode "S" or "R", so makeAjaxParams rejects the save and echoes the note
	 * shown in usageNoteView.
	 */
	private boolean canSave = true;	    //所选类别是否允许在此处记账
	/**
	 * Mirrors the amount field, with blank read as 0; setWLData subtracts it from wlPreTotal.
	 */
	private double wlAmount = 0; 		// 本次冲减金额
	/**
	 * Comes from the partner picker's "amount" extra or the "partnerTotal" launch extra, and is
	 * parsed with Double.valueOf, so it must be numeric.
	 */
	private double wlPreTotal = 0; 		// 往来总金额
	/**
	 * setWLData shows real figures only while this is true; otherwise it shows zeros.
	 */
	private boolean partnerChoosed = false;
	private String partnerId;
	private String partnerName;
	private String usageId;
	private String usageName = "";
	private String accountId;
	private String transferAccountId;
	private String scanId;
	/**
	 * The last entry loaded by getScanData; the photo handlers read its "imgList", so they need a
	 * completed load first.
	 */
	private JSONObject data;	// 单据数据json
	private int pgnum;
	/**
	 * When the loaded entry carries relatId, updateScan sends it in place of scanId.
	 */
	private String relatId;  //关联单据id

	/**
	 * Seeds the date picker; monthOfYear is zero-based like Calendar.MONTH and DatePicker, and is
	 * shifted by one only when the date is shown or parsed.
	 */
	private int year = 2016;
	private int monthOfYear = 1;
	private int dayOfMonth = 1;
	private String defaultAccountId = "";  
	private String defaultAccountName = "";
	private boolean bossFlag = false;
	
	/**
	 * Cleared once the loaded entry is PROCESSING or COMPLETE; the photo buttons then only open
	 * the read-only viewer.
	 */
	private boolean isNotCommit = true;
	
	/**
	 * Wires click handling to this activity and attaches two watchers to the amount field;
	 * DoubleTextWatcher is added first, so it sees each edit before the watcher that updates the
	 * preview.
	 */
	private void initListener() {
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		lAccount.setOnClickListener(this);
		transferAccountView.setOnClickListener(this);
		purpose.setOnClickListener(this);
		CBPartner.setOnClickListener(this);
		CBPartnerT.setOnClickListener(this);
		partner.setOnClickListener(this);
		clearPartner.setOnClickListener(this);
		lTime.setOnClickListener(this);
		save.setOnClickListener(this);
		photo.setOnClickListener(this);
		amount.addTextChangedListener  ( new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String total = amount.getText().toString();
				if (!total.equals("")) {
					// Double.valueOf turns "120" into 120.0, which setWLData then subtracts from
					// the partner total.
					wlAmount = Double.valueOf(total);
				} else {
					wlAmount = 0;
				}
				setWLData();
			}
		});
		
		// setPartner can run before the views exist and only store the name, so the stored name is
		// applied here once the field is ready.
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
		
	}

	@Override
	public void setPartner(final String partnerId, String partnerName) {
		// partner is null until view injection has run; in that case only the fields below are
		// updated.
		if (partner != null) {
			partner.setText(partnerName);
		}
		
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		// Both save buttons go through saveScan; the catch only handles exceptions thrown while
		// building or sending the request, because network errors come back through the callback's
		// onFailure.
		switch (viewId) {
			case R.id.bn_save:			//保存
				try {
					saveScan(false);
				} catch (Exception e) {
					LogUtil.e(this,e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.bn_photo:			//拍照
				try {
					saveScan(true);
				} catch (Exception e) {
					LogUtil.e(this,e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.ll_date:
				if (isCanEdit()) {
					// The picker opens on the stored zero-based date, so the last choice or the
					// loaded record date is preselected.
					SystemUtil.showPicker(this, new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							ScanExpenseActivity.this.year = year;
							ScanExpenseActivity.this.monthOfYear = monthOfYear;
							ScanExpenseActivity.this.dayOfMonth = dayOfMonth;
							String text = null;
							// The picker's month is zero-based; with index 2 and day 5, the text
							// becomes "-03" then "-05", giving the yyyy-MM-dd form the server
							// expects in recordTime.
							monthOfYear += 1;
							if (monthOfYear < 10) {
								text = year + "-0" + monthOfYear;
							}else{
								text = year + "-" + monthOfYear;
							}
							if (dayOfMonth < 10) {
								text+="-0"+dayOfMonth;
							}else{
								text+="-"+dayOfMonth;
							}
							time.setText(text);
						}
					}, year,monthOfYear,dayOfMonth);
				}
				break;
			case R.id.ll_account:
				if (isCanEdit()) {
					intent.setClass(this, AccountListV2Activity.class);
					intent.putExtra("needConfirm",false);
					// An empty string is sent when no account is chosen yet, so the list opens
					// without a preselection.
					if (accountId == null) {
						intent.putExtra("accountId", "");
					}else{
						intent.putExtra("accountId", accountId);
					}
					startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_ACCOUNT);
				}
				break;
			case R.id.tv_otheraccount:
				if (isCanEdit()) {
					intent.setClass(this, AccountListV2Activity.class);
					intent.putExtra("needConfirm",false);
					startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT);
				}
				break;
			case R.id.tv_purpose:
				if (isCanEdit()) {
					intent.setClass(this, ChooseUsageActivity.class);
					intent.putExtra("szType", true);
					startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
				}
				break;
			case R.id.checkbox_partner_text:
			case R.id.checkbox_partner:
				if (isCanEdit()) {
					// The checkbox is an ImageView whose selected state stands for "offset against
					// partner balance"; makeAjaxParams reads it as hedgeFlag.
					if (CBPartner.isSelected()) {
						CBPartner.setSelected(false);
						reduceShort.setVisibility(View.INVISIBLE);
					} else {
						CBPartner.setSelected(true);
						reduceShort.setVisibility(View.VISIBLE);
						setWLData();
					}
				}
				break;
			case R.id.partner:
				if (isCanEdit()) {
					intent.setClass(this, ChoosePartnerActivity.class);
					// The current partner id is passed only when one exists; "CurrentAccountType"
					// is passed as the literal "MUST_EXPENSE".
					if (partnerId != null) {
						intent.putExtra("partnerId", partnerId);
					}
					intent.putExtra("CurrentAccountType", "MUST_EXPENSE");
					startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
				}
				break;
			case R.id.clear:
				if (isCanEdit()) {
					// Clears the partner locally and hides the balance rows; setting
					// partnerChoosed false keeps later setWLData calls at zeros.
					partner.setText("");
					partnerId = null;
					partnerChoosed = false;
					clearPartner.setVisibility(View.GONE);
					llWLCZ.setVisibility(View.INVISIBLE);
					reduceShort.setVisibility(View.GONE);
				}
				break;
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, such as when the picker is left with Back, leaves every field
		// unchanged.
		if (data != null) {
			if (requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					accountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					account.setText(name);
				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					transferAccountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					transferAccountView.setText(name);
				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					// Every category result first restores the non-transfer layout and canSave, so
					// switching away from a "Z" or "S" category undoes its effects before the new
					// attrCode is applied.
					partner.setVisibility(View.VISIBLE);
					CBPartnerT.setVisibility(View.VISIBLE);
					transfer.setText("");
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					usageName = name;
					purpose.setText(name);
					String attrCode = data.getStringExtra("attrCode");
					isTransfer = false;
					transferLay.setVisibility(View.GONE);
					usageNoteView.setVisibility(View.INVISIBLE);
					canSave = true;
					// attrCode "Z" switches to transfer mode: the partner is wiped and hidden,
					// because a transfer carries an inAccount instead of a partner.
					if ("Z".equals(attrCode)) {
						isTransfer = true;
						transferLay.setVisibility(View.VISIBLE);
						partner.setText("");
						partnerId = "";
						partnerName = "";
						partner.setVisibility(View.GONE);
						CBPartnerT.setVisibility(View.GONE);
						transfer.setText("(转出账户)");
						transferTextView.setText("转入账户");
						llWLCZ.setVisibility(View.GONE);
						partnerChoosed = false;
						clearPartner.setVisibility(View.GONE);
					} else if ("S".equals(attrCode)) {
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—收款\"中进行记账");
						canSave = false;
					} else if ("R".equals(attrCode)) {
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—借入\"中进行记账");
						canSave = false;
					}
				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
					clearPartner.setVisibility(View.VISIBLE);
					// The picker returns the balance as a string; a missing or non-numeric
					// "amount" extra makes Double.valueOf throw here.
					wlPreTotal = Double.valueOf(data.getStringExtra("amount"));
					llWLCZ.setVisibility(View.VISIBLE);
					partnerChoosed = true;
				
					// "hasRecord" decides whether offsetting starts switched on, and if it does
					// the preview is refreshed at once.
					if (data.getBooleanExtra("hasRecord", false)) {
						CBPartner.setSelected(true);
						reduceShort.setVisibility(View.VISIBLE);
						setWLData();
					} else {
						CBPartner.setSelected(false);
						reduceShort.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();
		params.put("type", "EXPENSE");
		params.put("fromType", "SF");
		params.put("recordTime", time.getText().toString()); //记录时间
		// The offset is requested only when the box is ticked and a partner id is actually set,
		// since a cleared partner leaves the box state behind.
		if (CBPartner.isSelected() && StringUtils.isNotEmpty(partnerId)) {
			params.put("hedgeFlag", "true");
		}else{
			params.put("hedgeFlag", "false");
		}
		String totalAmount = amount.getText().toString();
		if (StringUtils.isEmpty(totalAmount)) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
			params = null;
		} else if (Double.parseDouble(totalAmount) == 0) {
			Toast.makeText(this, "金额不能为0", Toast.LENGTH_LONG).show();
			params = null;
		} else if (StringUtils.isEmpty(accountId)) {
			Toast.makeText(this, "请选择账户", Toast.LENGTH_LONG).show();
			params = null;
		} else if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(this, "请选择类别", Toast.LENGTH_LONG).show();
			params = null;
		} else if (!canSave) {
			Toast.makeText(this, "对应类别"+usageNoteView.getText(), Toast.LENGTH_LONG).show();
			params = null;
		} else {
			if (isTransfer) {
				if (StringUtils.isEmpty(transferAccountId)) {
					Toast.makeText(this, "请选择转入账户", Toast.LENGTH_LONG).show();
					// The transfer checks return null directly; the fields put before this point
					// are simply discarded.
					return null;
				}
				// Transfers need two different accounts, so an inAccount equal to the outgoing
				// account is refused.
				if (transferAccountId.equals(accountId)) {
					Toast.makeText(this, "转入/转出不能是同一账户", Toast.LENGTH_LONG).show();
					return null;
				}
				params.put("inAccount.id", transferAccountId);   //转账
				params.put("relatScan", "true");
			}
			params.put("totalAmount", totalAmount);
			params.put("account.id", accountId);
			if (StringUtils.isNotEmpty(partnerId)) {
				params.put("partner.id", partnerId);
			}
			params.put("remarks", remark.getText().toString());
			// The category is sent as a one-element JSON array of purposeId and purposeName,
			// serialized to a string field.
			JSONArray scanItems = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("purposeId", usageId);
			item.put("purposeName", usageName);
			scanItems.add(item);
			
			params.put("scanItems", scanItems.toString());
			
		}
		return params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_expense);
		Intent intent = getIntent();
		bossFlag = intent.getBooleanExtra("bossFlag", false);
		// A launch with bossFlag makes the screen read-only before any data is filled in.
		if (bossFlag) {
			setCanEdit(false);
		}
		
		if (!isCanEdit()) {
			notEdit();
		}
		// A launch with wlFlag preselects a partner from the extras "partenerId", "partenerName"
		// and "partnerTotal" and turns offsetting on; "partnerTotal" must be numeric.
		boolean wlFlag = intent.getBooleanExtra("wlFlag",false); 
		if(wlFlag){
			partnerId = intent.getStringExtra("partenerId");
			partnerName = intent.getStringExtra("partenerName");
			wlPreTotal = Double.valueOf(intent.getStringExtra("partnerTotal"));
			CBPartner.setSelected(true);
			partner.setVisibility(View.VISIBLE);
			partner.setText(partnerName);
			clearPartner.setVisibility(View.VISIBLE);
			llWLCZ.setVisibility(View.VISIBLE);
			reduceShort.setVisibility(View.VISIBLE);
			partnerChoosed = true;
			setWLData();
		}
		
		// The default account and today's date are applied before any load, so a loaded entry
		// later overwrites them through fillData.
		initDefaultAccount();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date nowTime = new Date();
		String serviceTime = format.format(nowTime);
		Calendar date = Calendar.getInstance();
		year = date.get(Calendar.YEAR);// 获得当前年度 
		// Calendar.MONTH is zero-based, which matches what the DatePicker expects.
		monthOfYear = date.get(Calendar.MONTH);// 获得当前月份    
		dayOfMonth = date.get(Calendar.DAY_OF_MONTH);// 获得当前日
		time.setText(serviceTime);
		initListener();
		// An "id" extra means an existing entry: the layout switches to detail mode and the entry
		// is fetched from the server.
		if (intent.hasExtra("id")) {
			scanId = intent.getStringExtra("id");
			bossFlag = intent.getBooleanExtra("bossFlag", false);
			pgnum = intent.getIntExtra("pgnum", 0);
			titleView.setTitle("实付详情");
			save.setText("保存");
			commit.setVisibility(View.GONE);
			if (!bossFlag) {
				update.setVisibility(View.VISIBLE);
			}
			// pgnum is read as a page count of attached images; zero shows the take-photo link
			// instead of the image viewer.
			if (pgnum != 0) {
				viewImg.setVisibility(View.VISIBLE);
			} else {
				viewImg.setVisibility(View.GONE);
				takePhoto.setVisibility(View.VISIBLE);
			}
			if (intent.hasExtra("busType")) {
				String busType = intent.getStringExtra("busType");
				// busType "0" or "收" picks the receipt title; every other value keeps the payment
				// title.
				if (busType.equals("0") || busType.equals("收")) {
					titleView.setTitle("实收详情");
				}
			}
			initScanData(scanId);
		}
	}

	private void initScanData (String id) {
		getScanData(id);
	}
	
	/**
	 * Fetches the entry with a GET to the same URL that saves use; the progress dialog is hidden
	 * on both success and failure before anything else happens.
	 */
	private void getScanData(String id) {
		showDialog("");
		try{
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("id", id);
			
			http.get(SystemConstant.ScanConstant.URL_SAVE_ADD, params, 
					new EFAjaxCallBack<Object>(this){
						
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					hideDialog();
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(ScanExpenseActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG ).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					hideDialog();
					JSONObject res = JSONObject.fromObject(t);
					if(res.getBoolean("success")){
						data = res.getJSONObject("data"); 
						JSONArray imgList = data.getJSONArray("imgList");
						// The image link depends on the server's imgList, overriding the choice
						// made from pgnum in onCreate.
						if (imgList!=null && imgList.size()>0) {
							viewImg.setVisibility(View.VISIBLE);
						}else {
							viewImg.setVisibility(View.GONE);
						}
						String flowStatus = data.getString("flowStatus");
						if(data.containsKey("id")) {
							scanId = data.getString("id");
						}
						if(data.containsKey("relatId")) {
							relatId = data.getString("relatId");
						}
						// An entry already in PROCESSING or COMPLETE is locked: editing is turned
						// off, the update bar is hidden and the submitted badge is shown.
						if ("PROCESSING".equalsIgnoreCase(flowStatus) || "COMPLETE".equalsIgnoreCase(flowStatus)) {
							isNotCommit = false;
							commit.setVisibility(View.GONE);
							submitted.setVisibility(View.VISIBLE);
							update.setVisibility(View.GONE);
							setCanEdit(false);
							notEdit();
							setData(res.getJSONObject("data"));
						} else {
							// A read-only (bossFlag) viewer of an open entry gets the data but no
							// delete button.
							if (bossFlag) {
								setData(res.getJSONObject("data"));
							} else {
								isNotCommit = true;
								setData(res.getJSONObject("data"));
								titleView.setRightImg(R.drawable.garbage);
								titleView.setRightClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										new AlertDialog.Builder(ScanExpenseActivity.this).setTitle("删除提醒")//设置对话框标题
												.setMessage("确定要删除么？")//设置显示的内容
												.setPositiveButton("是",new DialogInterface.OnClickListener() {//添加确定按钮
													@Override
													public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
														delFromRemote();
													}
												}).setNegativeButton("否",null).show();//在按键响应事件中显示此对话框
									}
									
									/**
									 * 从远程服务器删除
									 */
									private void delFromRemote() {
										// Deletes by the current scanId; only a response with
										// success true counts as deleted.
										showDialog("正在删除，请稍候...");
										FinalHttp http = new EFFinalHttp();
										AjaxParams params = new AjaxParams();
										params.put("id", scanId);
										
										http.get(SystemConstant.ScanConstant.URL_SAVE_DEL, params, 
												new EFAjaxCallBack<Object>(ScanExpenseActivity.this){
													
											@Override
											public void onFailure(Throwable t, int errorNo, String strMsg) {
												hideDialog();
												super.onFailure(t, errorNo, strMsg);
												Toast.makeText(ScanExpenseActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG ).show();
											}

											@Override
											public void onSuccess(Object t) {
												hideDialog();
												super.onSuccess(t);
												JSONObject res = JSONObject.fromObject(t);
												if(res.getBoolean("success")){
													Toast.makeText(ScanExpenseActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
													// Local cleanup errors are only printed, so the
													// screen still closes after a server-side delete.
													try {
														doAdditive();
													} catch (Exception e) {
														e.printStackTrace();
													}
													finish();
												} else {
													Toast.makeText(ScanExpenseActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
												}
											}
										});
									}
								});
							}
						}
					} else {
						Toast.makeText(ScanExpenseActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG ).show();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(ScanExpenseActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG ).show();
		}
	}

	/**
	 * 删除本地保存的单据图片及其数据库记录，并清空当前单据号
	 */
	private void doAdditive() {
		// Opens the local database file that holds image records; the id is quoted with doubled
		// single quotes because it is concatenated into the where clause.
		FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
		// 转义单引号，避免拼接到查询条件中出错
		String billnum = String.valueOf(scanId).replace("'", "''");
		List<BillImgFileBean> beanList = db.findAllByWhere(BillImgFileBean.class,
				"billnum = '" + billnum + "'");
		// The stored bill number and the application's billnum are reset only when matching image
		// rows existed.
		if (null != beanList && beanList.size() > 0) {
			for (BillImgFileBean bean : beanList) {
				FileUtil.delImgFile(bean.getPath());    //删除本地图片
			}
			db.deleteByWhere(BillImgFileBean.class, "billnum = '" + billnum + "'");  //删除数据库记录
			SharedPreferences share = getSharedPreferences(
					"PelneTroPreferences", 0);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("EF_BILL_NUM", "");
			editor.commit();
			EFApplication.getInstance().setBillnum("");
		}
	}

	private void initDefaultAccount()  
	{
		getDefaultAccount();
		// The default account is applied unless its id is the text "null"; a literal null here
		// would throw.
		if (!defaultAccountId.equals("null")) {
			account.setText(defaultAccountName);
			accountId = defaultAccountId;
		}
	}

	@Override
	protected void fillData() {
		if (data != null) {
			JSONObject accountJson = data.getJSONObject("account");
			if (!SystemUtil.isnull(accountJson)) {
				account.setText(accountJson.getString("name"));
				accountId = accountJson.getString("id");
			}
			amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
			// wlAmount is set from the record so the preview shows the saved offset amount, not
			// zero.
			wlAmount = data.getDouble("totalAmount");
			JSONObject purposeJson = data.getJSONObject("bpc");
			if (!SystemUtil.isnull(purposeJson)) {
				purpose.setText(purposeJson.getString("name"));
				usageId = purposeJson.getString("id");
				usageName = purposeJson.getString("name");
			}
			JSONObject chooseJson = data.getJSONObject("partner");
			if (!SystemUtil.isnull(chooseJson)) {
				partner.setText(chooseJson.getString("name"));
				partnerId = chooseJson.getString("id");
				partner.setVisibility(View.VISIBLE);
				clearPartner.setVisibility(View.VISIBLE);
				llWLCZ.setVisibility(View.VISIBLE);
				partnerChoosed = true;
				
				// Offsetting is restored only when the record has hedgeFlag true; when it is
				// missing or false the box stays as it was.
				if (data.has("hedgeFlag")) {
					boolean hedgeFlag = data.getBoolean("hedgeFlag");
					if (hedgeFlag) {
						CBPartner.setSelected(true);
						reduceShort.setVisibility(View.VISIBLE);
						setWLData();
					}
				}
			}
			// An inAccount marks a transfer; this block runs after the partner block, so it clears
			// any partner id set just above.
			JSONObject transAccountJson = data.getJSONObject("inAccount");
			if (!SystemUtil.isnull(transAccountJson)) {
				transferLay.setVisibility(View.VISIBLE);
				transferAccountView.setText(transAccountJson.getString("name"));
				transferAccountId = transAccountJson.getString("id");
				isTransfer = true;
				partnerId = "";
				partnerName = "";
				partner.setVisibility(View.GONE);
				CBPartnerT.setVisibility(View.GONE);
				transfer.setText("(转出账户)");
				transferTextView.setText("转入账户");
			}
			String remarks = data.getString("remarks");
			if (!SystemUtil.isnull(remarks)) {
				remark.setText(remarks);
			}
			String timeStr = data.getString("recordTime");
			time.setText(timeStr);
			
			// recordTime must be yyyy-MM-dd: for "YYYY-07-09", characters 5–7 give 7, stored as 6
			// for the picker, and 8–10 give 9.
			year = Integer.parseInt(timeStr.substring(0, 4));
			
            monthOfYear = Integer.parseInt(timeStr.substring(5, 7));
            monthOfYear -= 1;
            dayOfMonth = Integer.parseInt(timeStr.substring(8, 10));
		}
	}
	
	private void getDefaultAccount() {
		defaultAccountId = EFApplication.getInstance().getDefaultAccountId();
		defaultAccountName = EFApplication.getInstance().getDefaultAccountName();
	}
	
	protected void notEdit(){
		amount.setEnabled(false);
		remark.setEnabled(false);
	}

	@Override
	public void edit() {
		amount.setEnabled(true);
		remark.setEnabled(true);
	}

	@Override
	public void clear() {
		amount.setText("");
		initDefaultAccount();
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		transferAccountView.setText("");
		CBPartner.setSelected(false);
		reduceShort.setVisibility(View.GONE);
		usageId = "";
		usageName = "";
		partnerId = "";
		transferAccountId = "";
		isTransfer = false;
		partnerChoosed = false;
		llWLCZ.setVisibility(View.INVISIBLE);
		clearPartner.setVisibility(View.GONE);
		transferLay.setVisibility(View.GONE);
		usageNoteView.setVisibility(View.INVISIBLE);
		partner.setVisibility(View.VISIBLE);
		CBPartnerT.setVisibility(View.VISIBLE);
		wlPretotal.setText("0.00");
		wlReduce.setText("减 0.00");
		wlRemain.setText("余 0.00");
	}
	
	/**
	 * 设置往来数据显示
	 */
	private void setWLData() {
		wlPretotal.setText("0.00");
		wlReduce.setText("减 0.00");
		wlRemain.setText("余 0.00");
		reduceShort.setText("应付款减少 0.00");
		if (partnerChoosed) {
			wlPretotal.setText(SystemUtil.formatDouble(wlPreTotal));
			// A zero amount leaves the reduction and remainder at zero even though the partner
			// total is shown.
			if (wlAmount != 0) {
				wlReduce.setText("减 " + SystemUtil.formatDouble(wlAmount));
				wlRemain.setText("余 " + SystemUtil.formatDouble(wlPreTotal - wlAmount));
				reduceShort.setText("应付款减少 " + SystemUtil.formatDouble(wlAmount));
			}
		}
	}

	/**
	 * Posts the form as a new or continued entry; if the base class already holds a scan id, it is
	 * sent so the same entry is saved again.
	 */
	public void saveScan(final boolean needPhoto) {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = makeAjaxParams();
		if (params != null) {
			String scanId = getScanId();
			if (StringUtils.isNotEmpty(scanId)) {
				params.put("id", scanId);
			}
			showDialog("正在保存，请稍候...");   //这是转圈延时提示
			http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params, 
					new EFAjaxCallBack<Object>(this){

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t);
					hideDialog();
					if(res.getBoolean("success")){
						JSONObject data = res.getJSONObject("data");
						String scanNumber = data.getString("scanNumber"); 
						// With needPhoto the returned id is kept via setScanId, so a later save
						// from this screen carries it, and the photo screen is opened for that
						// entry.
						if(needPhoto){
							setScanId(data.getString("id"));
						}
						if(needPhoto){
							Intent intent = new Intent();
							intent.setClass(ScanExpenseActivity.this, PhotoPrepareActivity.class);
							intent.putExtra("scanNumber", scanNumber);
							intent.putExtra("id", data.getString("id"));
							startActivity(intent); 
							// These static fields are set so the photo screens can reach this
							// activity, and with toRecord set, they can return to it.
							PhotoListActivity.lastActivity = ScanExpenseActivity.this;
							PhotoListActivity.toRecord = true;
						} else {
							Toast.makeText(ScanExpenseActivity.this.context, res.getString("msg"), Toast.LENGTH_LONG).show();
							// The plain save shows the server's msg and empties the form for the
							// next entry.
							clear();
						}
					}else{
						Toast.makeText(ScanExpenseActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
					Toast.makeText(ScanExpenseActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * 向服务请求更新单据
	 * @param needPhoto 是否需要拍照
	 * @param flag 0：修改-修改 1：修改-拍照
	 */
	public void updateScan(final boolean needPhoto,final int flag) {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = makeAjaxParams();
		if (params != null) {
			params.put("id", scanId);
			// Both values use the key "id", so when relatId is present it is put second and is the
			// one sent.
			if(StringUtils.isNotEmpty(relatId)) {
				params.put("id", relatId);
			}
			http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params, 
					new EFAjaxCallBack<Object>(this){

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t);
					if(res.getBoolean("success")){
						JSONObject data = res.getJSONObject("data");
						String scanNumber = data.getString("scanNumber"); 
						String id = data.getString("id");
						String relatId = data.getString("relatId");
						if(StringUtils.isNotEmpty(relatId)) {
							id = relatId;
						}
						if(needPhoto){
							Intent intent = new Intent();
							if(flag==1){
								// For flag 1 the bill number from the launch extra is stored in
								// preferences, and the returned id is set as the application's
								// billnum before the photo list opens.
								SharedPreferences share = getSharedPreferences(
										"PelneTroPreferences", 0);
								SharedPreferences.Editor editor = share.edit();
								editor.putString("EF_BILL_NUM", getIntent().getStringExtra("id"));
								editor.commit();
								//给全局变量赋值
								EFApplication.getInstance().setBillnum(data.getString("id"));
								intent.putExtra("imgList", ScanExpenseActivity.this.data.getJSONArray("imgList").toString());
								intent.setClass(ScanExpenseActivity.this, PhotoListActivity.class);
							}else{
								intent.putExtra("imgList", ScanExpenseActivity.this.data.getJSONArray("imgList").toString());

								intent.setClass(ScanExpenseActivity.this, PhotoPrepareActivity.class);
							}
							intent.putExtra("scanNumber", scanNumber);
							intent.putExtra("id", data.getString("id"));
							PhotoListActivity.lastActivity = ScanExpenseActivity.this;
							startActivity(intent); 
						} else {
							Toast.makeText(ScanExpenseActivity.this.context, res.getString("msg"), Toast.LENGTH_LONG).show();
							ScanExpenseActivity.this.finish();
						}
					}else{
						Toast.makeText(ScanExpenseActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
	
	@OnClick(R.id.commit_update)
	public void update(View view){
		try {
			updateScan(false,0);
		} catch (Exception e) {
			LogUtil.e(this,e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}
	
	@OnClick(R.id.view_img)
	public void viewImg(View view){
		if (bossFlag) {
			Intent intent = new Intent(this, LookPhotoListActivity.class);
			intent.putExtra("imgList", data.getJSONArray("imgList").toString());
			startActivity(intent);
		}else{
			if (isNotCommit) {
				try {
					updateScan(true,1);
				} catch (Exception e) {
					LogUtil.e(this,e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			} else {
				Intent intent = new Intent(this, LookPhotoListActivity.class);
				intent.putExtra("imgList", data.getJSONArray("imgList").toString());
				startActivity(intent);
			}
		}
	}
	
	@OnClick(R.id.look_photo)
	public void takePhoto(View view){
		if (bossFlag) {
			Intent intent = new Intent(this, LookPhotoListActivity.class);
			intent.putExtra("imgList", data.getJSONArray("imgList").toString());
			startActivity(intent);
		}else{
			if (isNotCommit) {
				try {
					updateScan(true,1);
				} catch (Exception e) {
					LogUtil.e(this,e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
				}
			} else {
				Intent intent = new Intent(this, LookPhotoListActivity.class);
				intent.putExtra("imgList", data.getJSONArray("imgList").toString());
				startActivity(intent);
			}
		}
	}
}
