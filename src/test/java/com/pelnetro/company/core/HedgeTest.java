/*
 * Drives the 冲账 flow against the backend records. A partner is created with an opening receivable
 * or payable, the partner list is opened with a MUST_INCOME or MUST_EXPENSE type, and row 1 leads
 * to the partner's bills screen, whose settle button opens an income or expense entry screen. That
 * screen is filled in and saved, and the saved bill is then read from Backend.records to check its
 * fromType, partner and hedgeFlag. Pickers are not opened: give from LoanTest feeds their results
 * straight back to the screen that asked.
 */
package com.pelnetro.company.core;

import static com.pelnetro.company.core.LoanTest.give;
import static com.pelnetro.company.core.LoanTest.tapRow;
import static com.pelnetro.company.core.ScanRecordTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 冲账: from a partner's bills (WLPartnerDetailActivity) into ScanIncomeActivity or ScanExpenseActivity. */
public class HedgeTest extends AppTestBase {

	@Test
	public void hedgeAgainstAPartnersReceivable() {
		String phone = signIn("C");
		String cash = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String group = add("/mobile/scan/bus_purpose/add", "name", "销售", "isClass", "true", "szType", "false");
		String goods = add("/mobile/scan/bus_purpose/add", "name", "货款", "isClass", "false", "szType", "false", "classifyId", group);
		// needIn 500 is the opening receivable. It later shows as the detail's 500.00 total and as
		// the income screen's pretotal.
		String li = add("/mobile/scan/bus_partner/add", "name", "老李", "type", "CUSTOMER", "needIn", "500");

		// the receivables list, the partner's bills, then 冲账 (here titled 实收)
		Activity partners = open(WLPartnerActivity.class, new Intent().putExtra("type", "MUST_INCOME"));
		ListView rows = (ListView) partners.findViewById(R.id.listView);
		// tapRow only waits until the adapter, less its footers, has more than one row, then
		// clicks position 1.
		tapRow(rows, 1);
		// The detail screen is built by hand from the intent the list started. This keeps its
		// controller, so the test can pause and resume it later to make it reload.
		ActivityController<WLPartnerDetailActivity> screen = Robolectric
				.buildActivity(WLPartnerDetailActivity.class, started(partners)).setup();
		WLPartnerDetailActivity detail = screen.get();
		// The total is filled in after loading, so the test waits for it before reading the button
		// label.
		waitFor(() -> text(detail, R.id.tv_totalAmount).equals("500.00"));
		assertEquals("实收", text(detail, R.id.wl_cz));
		click(detail, R.id.wl_cz);
		Activity income = follow(detail);
		assertEquals(ScanIncomeActivity.class, income.getClass());
		assertEquals("老李", text(income, R.id.partner));
		assertTrue(income.findViewById(R.id.checkbox_partner).isSelected());
		assertEquals("500.00", text(income, R.id.wl_pretotal));
		type(income, R.id.et_amount, "200");
		// The remainder is pretotal minus the typed amount: 500.00 − 200 = 300.00, shown after the
		// 余 prefix.
		assertEquals("余 300.00", text(income, R.id.wl_remain));
		click(income, R.id.ll_account);
		// Answers the account picker that the click started, passing id and name as result extras,
		// without opening the picker.
		give(income, "id", cash, "name", "现金");
		click(income, R.id.tv_purpose);
		// The category is the 货款 child created under the 销售 group; attrCode is passed empty.
		give(income, "id", goods, "name", "货款", "attrCode", "");
		click(income, R.id.bn_save);
		waitForToast("保存成功");
		// Index 0 is the only bill this user has saved.
		JSONObject bill = Backend.records(phone, "bill").getJSONObject(0);
		assertEquals("SS", bill.getString("fromType"));
		assertEquals(li, bill.getString("partnerId"));
		assertTrue(bill.getBoolean("hedgeFlag"));

		// back on the partner's bills, the label shows what is left
		screen.pause().resume();
		waitFor(() -> text(detail, R.id.tv_totalAmount).equals("300.00"));
	}

	@Test
	public void hedgeAgainstAPayableStartsFromThePayable() {
		String phone = signIn("C");
		String cash = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String group = add("/mobile/scan/bus_purpose/add", "name", "采购", "isClass", "true", "szType", "true");
		String goods = add("/mobile/scan/bus_purpose/add", "name", "货款", "isClass", "false", "szType", "true", "classifyId", group);
		// needPay 80 gives 老张 an opening payable, which lists him under MUST_EXPENSE.
		add("/mobile/scan/bus_partner/add", "name", "老张", "type", "BUSINESS", "needPay", "80");
		Activity partners = open(WLPartnerActivity.class, new Intent().putExtra("type", "MUST_EXPENSE"));
		tapRow((ListView) partners.findViewById(R.id.listView), 1);
		// This detail is reached through follow rather than a kept controller, because this test
		// never reloads it.
		Activity detail = follow(partners);
		assertEquals("实付", text(detail, R.id.wl_cz));
		click(detail, R.id.wl_cz);
		Activity expense = follow(detail);
		assertEquals(ScanExpenseActivity.class, expense.getClass());
		assertEquals("老张", text(expense, R.id.partner));
		assertEquals("80.00", text(expense, R.id.wl_pretotal));
		type(expense, R.id.et_amount, "30");
		// 80.00 − 30 = 50.00.
		assertEquals("余 50.00", text(expense, R.id.wl_remain));

		// once the partner is cleared the payment settles nothing
		click(expense, R.id.clear);
		click(expense, R.id.ll_account);
		give(expense, "id", cash, "name", "现金");
		click(expense, R.id.tv_purpose);
		give(expense, "id", goods, "name", "货款", "attrCode", "");
		click(expense, R.id.bn_save);
		waitForToast("保存成功");
		assertFalse(Backend.records(phone, "bill").getJSONObject(0).getBoolean("hedgeFlag"));
	}
}
