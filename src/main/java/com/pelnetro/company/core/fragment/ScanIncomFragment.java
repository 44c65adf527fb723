/*
 * Builds, fills and validates the form for an income scan record: amount, account, usage, an
 * optional partner, a remark and a date, plus a transfer mode that adds an inbound account.
 * makeView inflates the layout, binds the widgets, sets the date to today and wires the listeners;
 * fillData can then load an existing record from the inherited data object. Taps on the account,
 * usage and partner views launch picker activities for a result, and onActivityResult stores the
 * chosen ids in fields and adjusts which rows are visible. makeAjaxParams reads those fields and
 * views and returns request parameters, or null after a toast when a check fails.
 */
package com.pelnetro.company.core.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.AccountListActivity;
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

public class ScanIncomFragment extends ScanBaseFragment implements
		OnClickListener {

	private EditText amount;
	private TextView account;
	private TextView purpose;
	private TextView partner;
	private ImageView clearPartner;
	private TextView remark;
	private TextView time;

	private LinearLayout parLy;// 往来单位

	private TextView usageNoteView;// 用途限制错误提示
	private TextView outAccountView;// 转出账户

	private LinearLayout transferLay;// 转账
	private TextView transferAccountView;// 转入账户
	private TextView transferTextView;// 账户文字
	/**
	 * Set when a usage with attrCode "Z" is picked or a loaded record has an inAccount; it makes
	 * makeAjaxParams send type EXPENSE and inAccount.id.
	 */
	private boolean isTransfer = false;// 是否是转账
	/**
	 * Cleared for usages with attrCode "S" or "R"; makeAjaxParams then refuses and shows the note
	 * text in its toast.
	 */
	private boolean canSave = true;// 是否可以保存

	private String accountId;
	private String transferAccountId;
	private String usageId;
	private String usageName = "";
	private String partnerId;
	private String partnerName;

	/**
	 * These are passed to SystemUtil.showPicker, and monthOfYear is zero-based as in DatePicker (0
	 * is January); makeView overwrites all three with today's date.
	 */
	private int year = 2016;// 记录年
	private int monthOfYear = 1;// 记录月
	private int dayOfMonth = 1;// 记录日

	/**
	 * Runs at the end of makeView, once every widget is bound; a partner name passed to setPartner
	 * before the view existed is shown here.
	 */
	private void initListener() {
		amount.addTextChangedListener(new DoubleTextWatcher(amount));
		account.setOnClickListener(this);
		transferAccountView.setOnClickListener(this);
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		time.setOnClickListener(this);
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
		// Clearing sets partnerId to null, so makeAjaxParams leaves out partner.id.
		clearPartner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				partner.setText("");
				partnerId = null;
				clearPartner.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void setPartner(String partnerId, String partnerName) {
		if (partner != null) {
			partner.setText(partnerName);
		}
		this.partnerName = partnerName;
		this.partnerId = partnerId;
	}

	/**
	 * Every branch checks isCanEdit, so a read-only record cannot be changed; each picker's result
	 * comes back in onActivityResult under its request code.
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.tv_date:
			if (isCanEdit()) {
				SystemUtil.showPicker(context,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								ScanIncomFragment.this.year = year;
								ScanIncomFragment.this.monthOfYear = monthOfYear;
								ScanIncomFragment.this.dayOfMonth = dayOfMonth;
								// The month is converted to one-based and month and day are
								// zero-padded: year Y, monthOfYear 2 and dayOfMonth 5 give
								// "Y-03-05", the same form makeView writes and fillData parses.
								int month = monthOfYear + 1;
								String date = "";
								if (month < 10) {
									date = year + "-0" + month;
								} else {
									date = year + "-" + month;
								}
								if (dayOfMonth < 10) {
									date = date + "-0" + dayOfMonth;
								} else {
									date = date + "-" + dayOfMonth;
								}
								time.setText(date);
							}
						}, year, monthOfYear, dayOfMonth);
			}
			break;
		case R.id.tv_account:
			if (isCanEdit()) {
				intent.setClass(context, AccountListActivity.class);
				intent.putExtra("needConfirm", false);
				this.startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_ACCOUNT);
			}
			break;
		case R.id.tv_otheraccount:
			if (isCanEdit()) {
				intent.setClass(context, AccountListActivity.class);
				intent.putExtra("needConfirm", false);
				this.startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT);
			}
			break;
		case R.id.tv_purpose:
			if (isCanEdit()) {
				intent.setClass(context, ChooseUsageActivity.class);
				intent.putExtra("szType", false);
				this.startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_USAGE);
			}
			break;
		case R.id.partner:
			if (isCanEdit()) {
				intent.setClass(context, ChoosePartnerActivity.class);
				intent.putExtra("CurrentAccountType", "MUST_INCOME");
				this.startActivityForResult(intent,
						BaseFrameActivity.REQUEST_CODE_PARTNER);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent is ignored, so earlier selections stay as they were.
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
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					this.usageName = name;
					purpose.setText(name);
					String attrCode = data.getStringExtra("attrCode");
					// The form first returns to the plain-income state, so that switching away
					// from a transfer or a blocked usage undoes what that usage changed.
					isTransfer = false;
					transferLay.setVisibility(View.GONE);
					usageNoteView.setVisibility(View.INVISIBLE);
					canSave = true;
					outAccountView.setText("账户");
					// "Z" turns the record into a transfer: the inbound account row is shown, the
					// partner is cleared and hidden, and the account row is relabelled as the
					// outbound account.
					if ("Z".equals(attrCode)) {
						isTransfer = true;
						transferLay.setVisibility(View.VISIBLE);
						partner.setText("");
						partnerId = "";
						partnerName = "";
						partner.setVisibility(View.GONE);
						parLy.setVisibility(View.GONE);
						outAccountView.setText("转出账户");
					} else if ("S".equals(attrCode)) {
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—收款\"中进行记账");
						canSave = false;
					} else if ("R".equals(attrCode)) {
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—借入\"中进行记账");
						canSave = false;
					}
					// Shows the partner row again if an earlier "Z" usage or a loaded transfer hid
					// it.
					if (!"Z".equals(attrCode)) {
						if (partner.getVisibility() == View.GONE) {
							parLy.setVisibility(View.VISIBLE);
							partner.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {
				if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
					clearPartner.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public AjaxParams makeAjaxParams() {
		// The checks run in order and the first that fails shows a toast and yields null. An
		// amount of "0.00" parses to 0 and is rejected.
		AjaxParams needParams = new AjaxParams();
		needParams.put("type", "INCOME");
		needParams.put("fromType", "SS");
		needParams.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		if (StringUtils.isEmpty(totalAmount)) {
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			needParams = null;
		} else if (Double.parseDouble(totalAmount) == 0) {
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			needParams = null;
		} else if (StringUtils.isEmpty(accountId)) {
			Toast.makeText(getActivity(), "请选择账户", Toast.LENGTH_LONG).show();
			needParams = null;
		} else if (StringUtils.isEmpty(usageId)) {
			Toast.makeText(getActivity(), "请选择用途", Toast.LENGTH_LONG).show();
			needParams = null;
		} else if (!canSave) {
			Toast.makeText(getActivity(),
					"对应类别" + usageNoteView.getText(), Toast.LENGTH_LONG).show();
			needParams = null;
		} else {
			// For a transfer, type INCOME is replaced by EXPENSE, account.id holds the outbound
			// account and inAccount.id the inbound one; a missing inbound account or one equal to
			// the outbound account returns null at once.
			if (isTransfer) {
				if (StringUtils.isEmpty(transferAccountId)) {
					Toast.makeText(getActivity(), "请选择转入账户",
							Toast.LENGTH_LONG).show();
					return null;
				} else if (transferAccountId.equals(accountId)) {
					Toast.makeText(getActivity(), "转入/转出不能是同一账户",
							Toast.LENGTH_LONG).show();
					return null;
				}
				needParams.put("inAccount.id", transferAccountId);
				needParams.put("relatScan", "true");
				needParams.put("type", "EXPENSE");
			}
			needParams.put("totalAmount", totalAmount);
			needParams.put("account.id", accountId);
			if (StringUtils.isNotEmpty(partnerId)) {
				needParams.put("partner.id", partnerId);
			}
			String remarks = remark.getText().toString();
			needParams.put("remarks", remarks);
			// The usage is sent as a one-element JSON array holding purposeId and purposeName.
			JSONArray scanItems = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("purposeId", usageId);
			item.put("purposeName", usageName);
			scanItems.add(item);
			needParams.put("scanItems", scanItems.toString());
		}
		return needParams;
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_scan_income_fragment,
				container, false);
		amount = (EditText) view.findViewById(R.id.et_amount);
		account = (TextView) view.findViewById(R.id.tv_account);
		purpose = (TextView) view.findViewById(R.id.tv_purpose);
		partner = (TextView) view.findViewById(R.id.partner);
		time = (TextView) view.findViewById(R.id.tv_date);
		remark = (TextView) view.findViewById(R.id.tv_remark);
		clearPartner = (ImageView) view.findViewById(R.id.clear);
		parLy = (LinearLayout) view.findViewById(R.id.ll_partner);
		usageNoteView = (TextView) view.findViewById(R.id.usage_note);
		transferLay = (LinearLayout) view.findViewById(R.id.transfer_lay);
		transferAccountView = (TextView) view
				.findViewById(R.id.tv_otheraccount);
		transferTextView = (TextView) view.findViewById(R.id.transfer_title);
		transferTextView.setText("转入账户");
		outAccountView = (TextView) view.findViewById(R.id.out_account);

		// Only the amount and remark inputs are disabled here; the picker views are kept read-only
		// by the isCanEdit checks in onClick.
		if (!isCanEdit()) {
			notEdit();
		}
		// Today's date is shown as yyyy-MM-dd, and Calendar.MONTH is already zero-based, which
		// fits the convention of the picker fields.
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
	protected void fillData() {
		// The account label is hidden while the record is filled and shown again at the end, even
		// when data is null.
		outAccountView.setVisibility(View.GONE);
		if (data != null) {
			JSONObject account1 = data.getJSONObject("account");
			// Each nested object goes through SystemUtil.isnull before its fields are read; when
			// it is absent, the matching view and id keep their values.
			if (!SystemUtil.isnull(account1)) {
				account.setText(account1.getString("name"));
				accountId = account1.getString("id");
			}
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			JSONObject purpose1 = data.getJSONObject("bpc");
			if (!SystemUtil.isnull(purpose1)) {
				purpose.setText(purpose1.getString("name"));
				usageId = purpose1.getString("id");
				usageName = purpose1.getString("name");
			}
			JSONObject partner1 = data.getJSONObject("partner");
			if (!SystemUtil.isnull(partner1)) {
				partner.setText(partner1.getString("name"));
				partnerId = partner1.getString("id");
				if (isCanEdit()) {
					clearPartner.setVisibility(View.VISIBLE);
				}
			}
			// 转账
			JSONObject inAccount = data.getJSONObject("inAccount");
			// A stored inAccount marks a saved transfer, so the same transfer state that a "Z"
			// usage sets is restored.
			if (!SystemUtil.isnull(inAccount)) {
				transferLay.setVisibility(View.VISIBLE);
				transferAccountView.setText(inAccount.getString("name"));
				transferAccountId = inAccount.getString("id");

				isTransfer = true;
				partnerId = "";
				partnerName = "";
				partner.setVisibility(View.GONE);
				parLy.setVisibility(View.GONE);
				outAccountView.setText("转出账户");
			}

			String remarks = data.getString("remarks");
			if (!SystemUtil.isnull(remarks)) {
				remark.setText(remarks);
			}
			String recordTime = data.getString("recordTime");
			time.setText(recordTime);
			// recordTime is read as yyyy-MM-dd: "Y-03-05" gives monthOfYear 2 (zero-based) and
			// dayOfMonth 5, so the picker opens on the stored date.
			year = Integer.parseInt(recordTime.substring(0, 4));
			monthOfYear = Integer.parseInt(recordTime.substring(5, 7)) - 1;
			dayOfMonth = Integer.parseInt(recordTime.substring(8, 10));
		}
		outAccountView.setVisibility(View.VISIBLE);
	}

	/**
	 * Any exception from disabling the inputs is printed and swallowed.
	 */
	protected void notEdit() {
		try {
			amount.setEnabled(false);
			remark.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
		amount.setText("");
		account.setText("");
		purpose.setText("");
		partner.setText("");
		remark.setText("");
		transferAccountView.setText("");
		accountId = "";
		usageId = "";
		usageName = "";
		partnerId = "";
		transferAccountId = "";
		isTransfer = false;
		transferLay.setVisibility(View.GONE);
		usageNoteView.setVisibility(View.INVISIBLE);
	}

}
