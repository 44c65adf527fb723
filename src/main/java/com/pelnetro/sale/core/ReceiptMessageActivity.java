/*
 * Edits invoice details and fills four fields from the launching intent's extras. On confirm it
 * checks them in order (header, contact, phone, address) and shows a toast for the first empty
 * one. When all are filled, it writes the trimmed values back under the same extra keys and
 * returns RenewPayActivity.RESULT_CODE_OK.
 */
package com.pelnetro.sale.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import org.apache.commons.lang.StringUtils;

/**
 * 发票信息编辑：抬头、联系人、联系电话、邮寄地址，确定后带回调用页面
 */
public class ReceiptMessageActivity extends BaseActivity {

	@ViewInject(R.id.et_head)
	private EditText headView;
	@ViewInject(R.id.et_contact_name)
	private EditText contactNameView;
	@ViewInject(R.id.et_contact_ph)
	private EditText contactPhView;
	@ViewInject(R.id.et_contact_address)
	private EditText addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_message);
		Intent intent = getIntent();
		headView.setText(intent.getStringExtra("billhead"));
		addressView.setText(intent.getStringExtra("billAddr"));
		contactNameView.setText(intent.getStringExtra("contactName"));
		contactPhView.setText(intent.getStringExtra("contactPh"));
	}

	@OnClick(R.id.btn_ok)
	public void onOk(View view) {
		// Values are trimmed, so input made only of spaces counts as empty.
		String billhead = headView.getText().toString().trim();
		String contactName = contactNameView.getText().toString().trim();
		String contactPh = contactPhView.getText().toString().trim();
		String billAddr = addressView.getText().toString().trim();
		if (StringUtils.isEmpty(billhead)) {
			Toast.makeText(context, "请输入发票抬头", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(contactName)) {
			Toast.makeText(context, "请输入联系人", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(contactPh)) {
			Toast.makeText(context, "请输入联系电话", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(billAddr)) {
			Toast.makeText(context, "请输入邮寄地址", Toast.LENGTH_LONG).show();
		} else {
			// Reuses the launching intent, so any other extras it carried go back unchanged with
			// the edited ones.
			Intent intent = getIntent();
			intent.putExtra("billhead", billhead);
			intent.putExtra("billAddr", billAddr);
			intent.putExtra("contactName", contactName);
			intent.putExtra("contactPh", contactPh);
			setResult(RenewPayActivity.RESULT_CODE_OK, intent);
			finish();
		}
	}
}
