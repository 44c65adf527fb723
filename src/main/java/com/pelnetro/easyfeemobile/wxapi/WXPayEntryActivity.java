/*
 * Shows an order's details from intent extras. On the pay button it posts the order id to
 * SaleUrl.PAY_WX and reports the returned payment status. onCreate parses the data extra as JSON,
 * keeps its id for payWx and fills the text fields. payWx shows a blocking dialog that each
 * callback hides.
 */
package com.pelnetro.easyfeemobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 订单支付页面。data为生成订单（或重新支付）返回的订单JSON，
 * keyWord为产品名称，time为购买时长（如"1年"），productStr为产品说明。
 */
public class WXPayEntryActivity extends BaseActivity {

	@ViewInject(R.id.keyword)
	private TextView keywordView;
	@ViewInject(R.id.time)
	private TextView timeView;
	@ViewInject(R.id.product_desc)
	private TextView productView;
	@ViewInject(R.id.tv_billid)
	private TextView billView;
	@ViewInject(R.id.orderCode)
	private TextView orderCodeView;
	@ViewInject(R.id.orderTime)
	private TextView orderTimeView;
	@ViewInject(R.id.totalPrice)
	private TextView totalPriceView;
	@ViewInject(R.id.realPay)
	private TextView realPayView;

	/**
	 * Taken from the order JSON in onCreate; it is the only value payWx sends.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		Intent intent = getIntent();
		JSONObject order = JSONObject.fromObject(intent.getStringExtra("data"));
		orderId = order.getString("id");

		keywordView.setText(intent.getStringExtra("keyWord"));
		timeView.setText(intent.getStringExtra("time"));
		productView.setText(intent.getStringExtra("productStr"));

		String billHead = order.optString("billHead", "");
		// The invoice header is shown only when billFlag is true and billHead is non-empty;
		// otherwise the "no invoice needed" text is shown.
		if (order.optBoolean("billFlag") && StringUtils.isNotEmpty(billHead)) {
			billView.setText("发票抬头：" + billHead);
		} else {
			billView.setText("不需要发票");
		}

		orderCodeView.setText(order.getString("serialNum"));
		orderTimeView.setText(order.getString("createTime"));
		// 订单金额与订单列表、订单详情一样乘以100显示
		totalPriceView.setText("￥" + SystemUtil.formatDouble(order.getDouble("origPrice") * 100));
		realPayView.setText("￥" + SystemUtil.formatDouble(order.getDouble("total") * 100));
	}

	@OnClick(R.id.btn_pay_wx)
	public void payWx(View view) {
		showDialog("正在支付，请稍候...");
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", orderId);
		http.post(SystemConstant.SaleUrl.PAY_WX, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				// success says whether the request was handled, not whether the order is paid.
				// Payment is judged by data.payStatus below.
				if (res.getBoolean("success")) {
					// 返回订单当前状态，SUCCESS才表示已支付
					JSONObject data = res.optJSONObject("data");
					if (data != null && "SUCCESS".equals(data.optString("payStatus"))) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
						// The page closes only on a confirmed payment. Any other status keeps it
						// open so the user can press pay again.
						finish();
					} else {
						Toast.makeText(context, "订单尚未支付，可在我的订单中继续支付", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only the dialog is dismissed here; this override shows no toast.
				hideDialog();
			}
		});
	}
}
