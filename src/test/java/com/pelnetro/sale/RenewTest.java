/*
 * Walks the renewal purchase from the due list to the payment screen, checking prices, invoice
 * validation and the order stored in Backend. The first test buys an edition with an invoice and
 * hands the receipt screen's result back to the renew screen by hand. The second buys the report,
 * which shows no edition choice and needs no invoice. shown, a static helper that reads a
 * TextView's text under a root view, is also imported by OrdersTest.
 */
package com.pelnetro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.wxapi.WXPayEntryActivity;
import com.pelnetro.menu.DuePayListActivity;
import com.pelnetro.sale.core.ReceiptMessageActivity;
import com.pelnetro.sale.core.RenewPayActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;

public class RenewTest extends AppTestBase {

	static String shown(View root, int id) {
		// The found view is cast to TextView, so the id must name a TextView under root. A missing
		// id gives null and then a NullPointerException on getText.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void buyTheTeamEditionWithAnInvoice() {
		String phone = signIn("B");
		DuePayListActivity due = open(DuePayListActivity.class);
		ListView list = (ListView) due.findViewById(R.id.due_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows are rendered straight from the adapter by position: position 0 is the report row
		// and position 1 the team row.
		View report = list.getAdapter().getView(0, null, list), team = list.getAdapter().getView(1, null, list);
		assertEquals("报表服务 未购买 0", shown(report, R.id.due_type) + " " + shown(report, R.id.due_time) + " "
				+ shown(report, R.id.have_time));
		assertEquals("协同标准版", shown(team, R.id.due_type));
		assertEquals("购买", shown(team, R.id.due_pay));
		team.findViewById(R.id.due_pay).performClick();
		Activity renew = follow(due);
		assertEquals(RenewPayActivity.class, renew.getClass());
		assertEquals("协同(标准版)续费", shown(renew.findViewById(R.id.titlebar), R.id.title));
		assertEquals("您的协同(标准版)已过期,请及时续费!", text(renew, R.id.tv_expire));
		// Prices scale with the years: 598.00 for one year, then 2 × 598 = 1,196.00 for two. The
		// higher edition for two years costs 1,996.00, that is 998 a year.
		assertEquals("￥598.00", text(renew, R.id.price));
		click(renew, R.id.year_two);
		assertEquals("￥1,196.00", text(renew, R.id.price));
		click(renew, R.id.team_high);
		assertEquals("￥1,996.00", text(renew, R.id.price));

		// the invoice
		click(renew, R.id.hasBill);
		assertEquals(View.VISIBLE, renew.findViewById(R.id.ly_bill_edit).getVisibility());
		click(renew, R.id.ly_bill_edit);
		// The receipt screen is opened with the very intent the renew screen started, so it
		// receives whatever extras renew put in.
		Intent asked = started(renew);
		Activity receipt = open(ReceiptMessageActivity.class, asked);
		click(receipt, R.id.btn_ok);
		// Validation runs in order: invoice title, then contact name, then address. The phone is
		// typed along with the name, so the third tap only lacks the address.
		assertEquals("请输入发票抬头", toast());
		type(receipt, R.id.et_head, "某某公司");
		click(receipt, R.id.btn_ok);
		assertEquals("请输入联系人", toast());
		type(receipt, R.id.et_contact_name, "张三");
		type(receipt, R.id.et_contact_ph, "13800000000");
		click(receipt, R.id.btn_ok);
		assertEquals("请输入邮寄地址", toast());
		type(receipt, R.id.et_contact_address, "某市某路1号");
		click(receipt, R.id.btn_ok);
		assertEquals(true, receipt.isFinishing());
		// The receipt screen was built apart from renew, so its result code and intent are handed
		// to renew through receiveResult with the original request intent; this is how the invoice
		// details reach the order.
		shadowOf(renew).receiveResult(asked, shadowOf(receipt).getResultCode(), shadowOf(receipt).getResultIntent());

		// the order, and its payment screen
		click(renew, R.id.buy);
		Activity pay = follow(renew);
		assertEquals(WXPayEntryActivity.class, pay.getClass());
		JSONObject order = Backend.records(phone, "order").getJSONObject(0);
		// The order stores the higher edition's code and the year count as num, 2 here, together
		// with the invoice fields typed above.
		assertEquals("SEV_TEAM_NO_LIMIT", order.getString("code"));
		assertEquals(2, order.getInt("num"));
		assertEquals("￥1,996.00 ￥1,996.00", text(pay, R.id.totalPrice) + " " + text(pay, R.id.realPay)); // as the purchase screen
		assertEquals("某某公司", order.getString("billHead"));
		assertEquals("某市某路1号", order.getString("billAddress"));
		assertEquals("张三", order.getString("contactName"));
		assertEquals("13800000000", order.getString("contactPh"));
		assertEquals(order.getString("serialNum"), text(pay, R.id.orderCode));
		assertEquals("协同(高级版)", text(pay, R.id.keyword));
		assertEquals("2年", text(pay, R.id.time));
		assertEquals("发票抬头：某某公司", text(pay, R.id.tv_billid));

		// paying answers unpaid: the order stays to be paid
		click(pay, R.id.btn_pay_wx);
		// A payment that does not complete keeps the payment screen open and leaves the order
		// PAYING.
		waitForToast("支付未完成，订单仍待支付");
		assertFalse(pay.isFinishing());
		assertEquals("PAYING", Backend.records(phone, "order").getJSONObject(0).getString("payStatus"));
	}

	@Test
	public void theReportHasNoEditionsAndNeedsNoInvoice() {
		String phone = signIn("C");
		DuePayListActivity due = open(DuePayListActivity.class);
		ListView list = (ListView) due.findViewById(R.id.due_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.due_pay).performClick();
		Activity renew = follow(due);
		assertEquals("报表续费", shown(renew.findViewById(R.id.titlebar), R.id.title));
		// The report hides the edition section, and three years cost 594.00, that is 198 a year.
		assertEquals(View.GONE, renew.findViewById(R.id.ly_version).getVisibility());
		click(renew, R.id.year_three);
		assertEquals("￥594.00", text(renew, R.id.price));
		click(renew, R.id.buy);
		Activity pay = follow(renew);
		JSONObject order = Backend.records(phone, "order").getJSONObject(0);
		assertEquals("SEV_REP", order.getString("code"));
		assertEquals(3, order.getInt("num"));
		// No invoice was requested, so billFlag is false and the payment screen shows the
		// no-invoice text.
		assertFalse(order.getBoolean("billFlag"));
		assertEquals("不需要发票", text(pay, R.id.tv_billid));
	}
}
