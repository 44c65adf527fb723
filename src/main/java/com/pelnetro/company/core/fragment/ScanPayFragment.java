/*
 * Builds and validates an expense record for the scan flow, collecting an amount, account,
 * category, optional partner, date and remark. The user picks the account, category and partner in
 * separate activities, and onActivityResult copies the id and name each one returns into fields
 * and views. fillData loads an existing record from the JSON in data instead. The category's
 * attrCode sets the form's mode: Z makes it a transfer (second account shown, partner hidden and
 * cleared), while H and C block saving and show a hint. makeAjaxParams reads that shared state; it
 * returns request params, or null after a toast on the first check that fails.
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

/**
 * 扫一扫支出
 * */

public class ScanPayFragment extends ScanBaseFragment implements View.OnClickListener{

	private EditText amount;
	private TextView account,purpose,partner,time,remark,usageNoteView;
	private TextView transferTextView,transferAccountView,outAccountView;
	private ImageView clearPartner;
	private LinearLayout transferLay;
	private LinearLayout parLy;//客户选择容器
	private String accountId,transferAccountId,usageId,usageName = "",partnerId,partnerName;//分别为 账户id 转入账户id 类别id 类别名称 客户id 客户名称
	private boolean isTransfer = false, canSave = true;//isTransfer 是否为转账(Z类别) canSave是否可以保存(H、C类别不可保存)
	/**
	 * monthOfYear is zero-based, as in Calendar.MONTH and DatePicker, so the third month is stored
	 * as 2; it seeds the date picker the next time it opens.
	 */
	private int year,monthOfYear,dayOfMonth;//分别是 年 月 日

	@Override
	public AjaxParams makeAjaxParams() {
		AjaxParams params = new AjaxParams();
		params.put("type", "EXPENSE");
		params.put("fromType", "SF");
		// Sent exactly as shown in the date view, which makeView, fillData or the picker fill in
		// yyyy-MM-dd form.
		params.put("recordTime", time.getText().toString());
		String totalAmount = amount.getText().toString();
		// Checks run in this order and only the first failure is reported, so the caller must
		// treat null as "do not submit".
		if(StringUtils.isEmpty(totalAmount)){
			Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_LONG).show();
			return null;
		}else if(Double.parseDouble(totalAmount) == 0){
			Toast.makeText(getActivity(), "金额不能为0", Toast.LENGTH_LONG).show();
			return null;
		}else if(StringUtils.isEmpty(accountId)){
			Toast.makeText(getActivity(), "请选择账户", Toast.LENGTH_LONG).show();
			return null;
		}else if(StringUtils.isEmpty(usageId)){
			Toast.makeText(getActivity(), "请选择类别", Toast.LENGTH_LONG).show();
			return null;
		}else if(!canSave){
			// For H and C categories the note view holds the hint pointing to the loan screens, so
			// the toast repeats it.
			Toast.makeText(getActivity(), "对应类别"+usageNoteView.getText(), Toast.LENGTH_LONG).show();
			return null;
		}
		// A transfer also needs the second account, and it must differ from the first.
		if(isTransfer){//如果为转账
			if(StringUtils.isEmpty(transferAccountId)){
				Toast.makeText(getActivity(), "请选择转出账户", Toast.LENGTH_LONG).show();
				return null;
			}else if(transferAccountId.equals(accountId)){
				Toast.makeText(getActivity(), "转入/转出不能是同一账户", Toast.LENGTH_LONG).show();
				return null;
			}
			// In transfer mode account.id is the outgoing account and inAccount.id the receiving
			// one chosen in the reused second row.
			params.put("inAccount.id", transferAccountId);
			params.put("relatScan", "true");
		}
		params.put("totalAmount", totalAmount);
		params.put("account.id", accountId);
		// Both null (after the clear button) and "" (after a Z category) skip the partner.
		if(StringUtils.isNotEmpty(partnerId)){
			params.put("partner.id", partnerId);
		}
		params.put("remarks", remark.getText().toString());
		// The category is sent as a one-element JSON array, e.g.
		// [{"purposeId":"u1","purposeName":"Meals"}].
		JSONArray scanItems = new JSONArray();
		JSONObject item = new JSONObject();
		item.put("purposeId", usageId);
		item.put("purposeName", usageName);
		scanItems.add(item);
		params.put("scanItems", scanItems.toString());
		return params;
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_scan_pay_fragment, container, false);

		view.findViewById(R.id.view_box);//顶部的容器

		amount = (EditText)view.findViewById(R.id.et_amount);
		account = (TextView)view.findViewById(R.id.tv_account);
		purpose = (TextView)view.findViewById(R.id.tv_purpose);
		partner = (TextView)view.findViewById(R.id.partner);
		time = (TextView)view.findViewById(R.id.tv_date);
		remark = (TextView)view.findViewById(R.id.tv_remark);
		usageNoteView = (TextView)view.findViewById(R.id.usage_note);//类别对应动作提示
		transferLay = (LinearLayout)view.findViewById(R.id.transfer_lay);
		clearPartner = (ImageView)view.findViewById(R.id.clear);//清除客户信息
		parLy = (LinearLayout)view.findViewById(R.id.ll_partner);//客户选择容器
		outAccountView = (TextView)view.findViewById(R.id.out_account);//转出账户



		// The second account row is shared and titled as the receiving account; it stays hidden
		// until a Z category or a loaded transfer shows transferLay.
		transferAccountView = (TextView)view.findViewById(R.id.tv_otheraccount);//第二账户复用
		transferTextView = (TextView)view.findViewById(R.id.transfer_title);
		transferTextView.setText("转入账户");

		// notEdit only disables the amount and remark; the picker rows are instead guarded by
		// isCanEdit in onClick.
		if(!isCanEdit()){//如果不需要编辑
			notEdit();//不允许编辑
		}

		//set time
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
		// Defaults to today: the text uses SimpleDateFormat, and the picker seed comes from
		// Calendar with a zero-based month.
		Date d = new Date();
		String serviceTime = sf1.format(d);
		Calendar cd = Calendar.getInstance();
		year = cd.get(Calendar.YEAR);
		monthOfYear = cd.get(Calendar.MONTH);
		dayOfMonth = cd.get(Calendar.DAY_OF_MONTH);
		time.setText(serviceTime);

		//init
		initListener();

		return view;
	}

	/**
	 *@descrption 初始化点击事件
	 **/
	private void initListener() {

		amount.addTextChangedListener(new DoubleTextWatcher(amount));

		account.setOnClickListener(this);
		transferAccountView.setOnClickListener(this);
		purpose.setOnClickListener(this);
		partner.setOnClickListener(this);
		time.setOnClickListener(this);
		// setPartner may run before the views exist, so a stored name is shown once they do.
		if (StringUtils.isNotEmpty(partnerName)) {
			partner.setText(partnerName);
		}
		// Setting partnerId to null makes makeAjaxParams omit partner.id; the button hides itself
		// until a partner is picked again.
		clearPartner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空客户信息
				partner.setText("");
				ScanPayFragment.this.partnerId = null;
				clearPartner.setVisibility(View.GONE);

			}
		});
	}
	/**
	 *@descrption 客户变化
	 **/
	@Override
	public void setPartner(String partnerId, String partnerName) {
		// Views are null until makeView runs, so only the fields are stored in that case.
		if(partner != null){
			partner.setText(partnerName);
		}
		this.partnerId = partnerId;
		this.partnerName = partnerName;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One intent serves every case; only the matching case sets its target class.
		Intent intent = new Intent();
		switch(id){
		case R.id.tv_date:
			if(isCanEdit()){//如果可以编辑
				SystemUtil.showPicker(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {
						ScanPayFragment.this.year = year;//修改年
						ScanPayFragment.this.monthOfYear = monthOfYear;//修改月数组
						ScanPayFragment.this.dayOfMonth = dayOfMonth;//修改日
						// Only the local copy is incremented, for display; the field keeps the
						// zero-based value. For example, monthOfYear 2 and day 5 produce the
						// suffix "-03-05".
						++monthOfYear;//月数加上一，解决月数的差一问题
						String month = "";
						if (monthOfYear < 10) {
							month = year + "-0" + monthOfYear;
						} else {
							month = year + "-" + monthOfYear;
						}
						if (dayOfMonth < 10) {
							month += "-0" + dayOfMonth;
						} else {
							month += "-" + dayOfMonth;
						}
						time.setText(month);
					}
				},year,monthOfYear,dayOfMonth);//修改默认值为上次的值
			}
			break;
		case R.id.tv_account://账户
			if(isCanEdit()){
				intent.setClass(context, AccountListActivity.class);
				intent.putExtra("needConfirm", false);
				// The request code tells onActivityResult which field the returned id and name
				// belong to.
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_ACCOUNT);
			}
			break;
		case R.id.tv_otheraccount://转入账户
			if(isCanEdit()){
				intent.setClass(context, AccountListActivity.class);
				intent.putExtra("needConfirm", false);
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT);
			}
			break;
		case R.id.tv_purpose:
			if(isCanEdit()){
				intent.setClass(context, ChooseUsageActivity.class);
				intent.putExtra("szType", true);
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
			}
			break;
		case R.id.partner:
			if(isCanEdit()){
				intent.setClass(context, ChoosePartnerActivity.class);
				intent.putExtra("CurrentAccountType", "MUST_EXPENSE");
				startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when a picker closes without a result, leaves every field unchanged.
		if(data != null){
			if(requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT){//账户
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					accountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					account.setText(name);
				}

			}else if(requestCode == BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT){//转入账户
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					transferAccountId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					transferAccountView.setText(name);
				}
			}else if(requestCode == BaseFrameActivity.REQUEST_CODE_USAGE){//类别
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					usageId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					usageName = name;
					purpose.setText(name);
					String attrCode = data.getStringExtra("attrCode");
					// The mode state is reset first, so moving from a Z, H or C category to
					// another undoes the earlier changes.
					isTransfer = false;
					transferLay.setVisibility(View.GONE);
					usageNoteView.setVisibility(View.INVISIBLE);
					canSave = true;
					outAccountView.setText("账户");
					// Z turns the form into a transfer: the second account row appears, the
					// partner is cleared and hidden, and the first account is relabelled as
					// outgoing.
					if("Z".equals(attrCode)){//如果为转账类型
						isTransfer = true;
						transferLay.setVisibility(View.VISIBLE);
						//转账不能选择客户，如果有客户清空
						partner.setText("");
						partnerId = "";
						partnerName = "";
						partner.setVisibility(View.GONE);
						parLy.setVisibility(View.GONE);
						outAccountView.setText("转出账户");
					}else if("H".equals(attrCode)){
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—还款\"中进行记账");
						canSave = false;
					}else if("C".equals(attrCode)){
						usageNoteView.setVisibility(View.VISIBLE);
						usageNoteView.setText("请到\"借还款—借出\"中进行记账");
						canSave = false;
					}
					//客户选择
					if(!"Z".equals(attrCode)){//如果不是转账(Z)
						// A previous Z choice may have hidden the partner row; any other category
						// shows it again.
						if(partner.getVisibility() == View.GONE){//如果客户选择控件被隐藏则重新显示
							parLy.setVisibility(View.VISIBLE);
							partner.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if(requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER){//客户
				if(resultCode == BaseFrameActivity.RESULT_CODE_OK){
					// Only the id and text change here; the clear button is shown so the choice
					// can be undone.
					partnerId = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					partner.setText(name);
					clearPartner.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void fillData() {
		outAccountView.setVisibility(View.GONE);
		if (data != null) {
			// Each nested object is optional and is checked with SystemUtil.isnull before its name
			// and id are read.
			JSONObject aJson = data.getJSONObject("account");
			if (!SystemUtil.isnull(aJson)) {
				account.setText(aJson.getString("name"));
				accountId = aJson.getString("id");
			}
			amount.setText(SystemUtil.noCommaDouble(data
					.getDouble("totalAmount")));
			JSONObject bpcJson = data.getJSONObject("bpc");
			if (!SystemUtil.isnull(bpcJson)) {
				purpose.setText(bpcJson.getString("name"));
				usageId = bpcJson.getString("id");
				usageName = bpcJson.getString("name");
			}
			JSONObject partnerJson = data.getJSONObject("partner");
			if (!SystemUtil.isnull(partnerJson)) {
				partner.setText(partnerJson.getString("name"));
				partnerId = partnerJson.getString("id");
				// 如果可编辑，才加载删除按钮。
				if (isCanEdit()) {
					clearPartner.setVisibility(View.VISIBLE);
				}

			}
			JSONObject inAccJson = data.getJSONObject("inAccount");
			// An inAccount object marks a saved transfer and sets the same state as choosing a Z
			// category: transfer row shown, partner cleared and hidden.
			if (!SystemUtil.isnull(inAccJson)) {
				transferLay.setVisibility(View.VISIBLE);//显示转入账户
				transferAccountView.setText(inAccJson.getString("name"));
				transferAccountId = inAccJson.getString("id");
				isTransfer = true;
				// 转账不能设置客户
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
			// recordTime is read as yyyy-MM-dd: characters 0-4, 5-7 and 8-10 give year, month and
			// day, and the month is reduced by one, so "03" becomes 2.
			String recordTime = data.getString("recordTime");
			time.setText(recordTime);
			year = Integer.parseInt(recordTime.substring(0, 4));
			monthOfYear = Integer.parseInt(recordTime.substring(5,7)) - 1;
			dayOfMonth = Integer.parseInt(recordTime.substring(8,10));
		}
		outAccountView.setVisibility(View.VISIBLE);
	}
	/**
	 *@descrption 不可以编辑
	 **/
	protected void notEdit(){
		// The exception is only printed; the form stays usable if a view is missing.
		try {
			amount.setEnabled(false);
			remark.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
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

		// Ids become "", which the StringUtils checks in makeAjaxParams treat as unset, so the
		// form must be filled again before saving.
		accountId = "";
		usageId = "";
		usageName = "";
		partnerId = "";
		transferAccountId = "";

		// Resets the mode to a plain expense and hides the transfer row and the category note.
		isTransfer = false;
		canSave = true;

		transferLay.setVisibility(View.GONE);
		usageNoteView.setVisibility(View.INVISIBLE);
	}

}
