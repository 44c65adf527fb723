/*
 * Shows and edits one partner record, either a business or a person depending on typeFlag, passed
 * in as a JSON string extra. onCreate fills the name, other and four amount fields from that JSON
 * and computes two totals. addEvent then attaches one shared TextWatcher, so any amount edit
 * recomputes the totals through updateTotal. Submitting sends the edited values with the record id
 * and a type to the partner-update URL. The title bar's trash button asks for confirmation and
 * posts the id to the partner-delete URL. Either request closes the screen only when the response
 * has success set to true.
 */
package com.pelnetro.maindata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.Arith;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 商家修改
 */
public class EditPartnerActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText name;
	@ViewInject(R.id.et_other)
	private EditText other;
	@ViewInject(R.id.need_in)
	private EditText needIn;
	@ViewInject(R.id.need_pay)
	private EditText needPay;
	@ViewInject(R.id.borrow_in)
	private EditText borrowIn;/* 借入 */
	@ViewInject(R.id.borrow_out)
	private EditText borrowPay;/* 借出 */
	@ViewInject(R.id.total_in)
	private TextView totalInView;
	@ViewInject(R.id.total_out)
	private TextView totalOutView;
	/**
	 * Parsed from the "data" extra; onCreate reads the keys id, name, other, needIn, needPay,
	 * borrowIn and borrowOut from it with getString.
	 */
	private JSONObject data;
	private String id;/* 被修改对象的Id */
	@ViewInject(R.id.titlebar)
	private CommonHead titleView;
	private int typeFlag;/* 0商家，1个人 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner_add);
		String dataStr = this.getIntent().getStringExtra("data");
		data = JSONObject.fromObject(dataStr);
		typeFlag = this.getIntent().getIntExtra("typeFlag", 0);
		if (typeFlag == 0) {
			titleView.setTitle("商家详情");
		} else {
			titleView.setTitle("个人详情");
		}
		/*
		 * 商家详情回显
		 */
		id = data.getString("id");
		name.setText(data.getString("name"));
		other.setText(data.getString("other"));
		needIn.setText(data.getString("needIn"));
		needPay.setText(data.getString("needPay"));
		/*
		 * 总应收 = 应收款＋借出合计
		 */
		double d1 = Double.parseDouble(data.getString("needIn"));
		double d2 = Double.parseDouble(data.getString("borrowOut"));
		double rs1 = Arith.add(d1, d2);
		totalInView.setText(SystemUtil.formatDouble(rs1));
		/*
		 * 总应付= 应该给合计＋借入合计
		 */
		double d3 = Double.parseDouble(data.getString("needPay"));
		double d4 = Double.parseDouble(data.getString("borrowIn"));
		double rs2 = Arith.add(d3, d4);
		totalOutView.setText(SystemUtil.formatDouble(rs2));
		borrowIn.setText(data.getString("borrowIn"));
		borrowPay.setText(data.getString("borrowOut"));

		// addEvent runs after every field has been filled, so the setText calls above do not
		// trigger updateTotal and the first totals come from the JSON values.
		addEvent();
		initDelBtn();
	}

	private void initDelBtn() {
		titleView.setRightImg(R.drawable.garbage);
		titleView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditPartnerActivity.this);
				builder.setTitle("删除提醒").setMessage("确定要删除么？").setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delFromRemote();
					}
				}).setNegativeButton("否", null).show();
			}

			// Runs only after the user taps the positive button; the negative button just closes
			// the dialog. Only the record id is sent, and both callbacks hide the progress dialog
			// opened here.
			private void delFromRemote() {
				showDialog("正在删除，请稍候...");
				FinalHttp http = new EFFinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("id", id);
				String url = SystemConstant.ScanConstant.URL_PARTNER_DEL;
				http.post(url, params, new EFAjaxCallBack<Object>(EditPartnerActivity.this) {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						EditPartnerActivity.this.hideDialog();
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(EditPartnerActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(Object t) {
						EditPartnerActivity.this.hideDialog();
						super.onSuccess(t);
						JSONObject res = JSONObject.fromObject(t);
						// doAdditive sits in its own try, so an exception from it is printed and
						// finish still closes the screen.
						if (res.getBoolean("success")) {
							Toast.makeText(EditPartnerActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
							try {
								doAdditive();
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						} else {
							Toast.makeText(EditPartnerActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	private void doAdditive() {
		// 删除成功之后的附加操作
	}

	@OnClick(R.id.btn_submit)
	public void submit(View v) {
		// post returns early when the name is empty, so this catch only sees exceptions from
		// building or sending the request.
		try {
			post();
		} catch (Exception e) {
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	public void post() {
		AjaxParams params = new AjaxParams();
		// Name is the only required field; empty amount fields and an empty other field are left
		// out of the request rather than sent as empty strings.
		String pname = name.getText().toString();
		if (StringUtils.isNotEmpty(pname)) {
			params.put("name", pname);
		} else {
			Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		String needInStr = needIn.getText().toString();
		String needPayStr = needPay.getText().toString();
		String borrowInStr = borrowIn.getText().toString();
		String borrowPayStr = borrowPay.getText().toString();
		if (StringUtils.isNotEmpty(needInStr)) {
			params.put("needIn", needInStr);
		}

		if (StringUtils.isNotEmpty(needPayStr)) {
			params.put("needPay", needPayStr);
		}
		if (StringUtils.isNotEmpty(borrowInStr)) {
			params.put("borrowIn", borrowInStr);
		}
		if (StringUtils.isNotEmpty(borrowPayStr)) {
			params.put("borrowOut", borrowPayStr);
		}
		if (StringUtils.isNotEmpty(other.getText().toString())) {
			params.put("other", other.getText().toString());
		}
		// typeFlag 0 maps to BUSINESS and every other value maps to CUSTOMER, matching the title
		// chosen in onCreate.
		if (typeFlag == 0) {
			params.put("type", "BUSINESS");
		} else {
			params.put("type", "CUSTOMER");
		}
		/*
		 * 修改商家信息时要指定id提交
		 */
		params.put("id", id);
		showDialog("正在保存，请稍候...");
		FinalHttp http = new EFFinalHttp();
		String url = SystemConstant.ScanConstant.URL_PARTNER_UPDATE;
		http.post(url, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				EditPartnerActivity.this.hideDialog();
				// The response text is trimmed before parsing; a false success flag keeps the
				// screen open and shows the server's msg.
				JSONObject result = JSONObject.fromObject(t.toString().trim());
				if (result.getBoolean("success")) {
					Toast.makeText(EditPartnerActivity.this.context, "操作成功!", Toast.LENGTH_LONG).show();
					EditPartnerActivity.this.finish();
				} else {
					Toast.makeText(EditPartnerActivity.this.context, result.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				EditPartnerActivity.this.hideDialog();
				Toast.makeText(EditPartnerActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * One watcher instance is shared by all four amount fields. Only afterTextChanged acts,
	 * recomputing both totals from the current text of every field rather than only the edited
	 * one.
	 */
	private TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateTotal();
		}
	};

	public void addEvent() {
		needIn.addTextChangedListener(tw);
		needPay.addTextChangedListener(tw);
		borrowIn.addTextChangedListener(tw);
		borrowPay.addTextChangedListener(tw);
	}

	/**
	 * Uses the same pairing as onCreate: receivable is needIn plus borrowOut, and payable is
	 * needPay plus borrowIn. Example: clearing needIn while borrowOut holds "50" shows a
	 * receivable of 50, because empty text counts as 0.
	 */
	private void updateTotal() {
		double nIn = parseDouble(needIn.getText().toString());
		double bIn = parseDouble(borrowIn.getText().toString());
		double nOut = parseDouble(needPay.getText().toString());
		double bOut = parseDouble(borrowPay.getText().toString());

		String totalIn = SystemUtil.formatDouble(Arith.add(nIn, bOut));// 总收
		String totalOut = SystemUtil.formatDouble(Arith.add(nOut, bIn));// 总付
		totalInView.setText(totalIn);
		totalOutView.setText(totalOut);
	}

	/**
	 * Null or empty text counts as 0, so a cleared field still gives a total; other non-numeric
	 * text such as "-" also counts as 0.
	 */
	private double parseDouble(String str) {
		return NumberUtils.toDouble(str);
	}
}
