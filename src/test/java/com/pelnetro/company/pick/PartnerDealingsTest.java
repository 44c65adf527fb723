/*
 * Drives the partner balance screens from start to finish against the stub backend. Partners and
 * receivable entries are created through postAsUser. Then the list, detail, settlement and
 * entry-detail activities are opened, and their rows and totals are checked against sums of those
 * amounts. The row helpers skip one leading adapter item, so row 0 of a check is adapter position
 * 1, and the row count leaves out two extra adapter items. Each test calls signIn first, because
 * the posts and screens act for the signed-in user.
 */
package com.pelnetro.company.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ChooseUsageActivity;
import com.pelnetro.company.core.WLCZActivity;
import com.pelnetro.company.core.WLCommonActivity;
import com.pelnetro.company.core.WLDetailActivity;
import com.pelnetro.company.core.WLPartnerDetailActivity;
import com.pelnetro.company.core.fragment.WLCommonFragment;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PartnerDealingsTest extends AppTestBase {

	/**
	 * Returns one string field of the "data" object in a JSON response body. If the body lacks
	 * that object or field, json-lib throws, and the test fails at the post that produced the
	 * body.
	 */
	private static String data(String body, String field) {
		return JSONObject.fromObject(body).getJSONObject("data").getString(field);
	}

	/** A partner with opening receivable and lent amounts; answers its id. */
	private static String partner(String name, String needIn, String borrowOut) {
		return data(postAsUser("/mobile/scan/bus_partner/add", "name", name, "needIn", needIn, "borrowOut", borrowOut, "type", "BUSINESS"), "id");
	}

	/** A receivable (应收) entry for the partner, as WLCommonActivity saves it; answers its id. */
	private static String receivable(String partnerId, String amount) {
		// Loads the purpose groups for szType false so that the entry can carry a real purpose id.
		// The first purpose of the last group is used, so an empty group list or purpose list
		// would throw here.
		JSONArray groups = JSONObject.fromObject(postAsUser("/mobile/scan/bus_purpose", "szType", "false")).getJSONArray("data");
		String purpose = groups.getJSONObject(groups.size() - 1).getJSONArray("purposeList").getJSONObject(0).getString("id");
		// fromType YS with type NEEDIN adds to the partner's receivable. With an opening needIn of
		// 100 and an entry of 200, the list later shows 300.00.
		return data(postAsUser("/mobile/current_account/save", "fromType", "YS", "type", "NEEDIN", "totalAmount", amount, "partner.id", partnerId,
				"remarks", "货款", "scanItems", "[{\"purposeId\":\"" + purpose + "\"}]"), "id");
	}

	private static int rows(ListView list) {
		// The adapter counts one item before the data rows and one after them, so 3 adapter items
		// mean 1 row. The row and tap helpers add 1 to skip the leading item.
		return list.getAdapter().getCount() - 2;
	}

	private static String row(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so it
		// works before the list is laid out.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int row) {
		// Clicks adapter position row + 1 with a freshly built view, using the same offset as row.
		list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
	}

	@Test
	public void seeWhatPartnersOweAndEachOnesBills() {
		signIn("C");
		String a = partner("甲公司", "100", "40");
		// A partner with nothing receivable stays off the MUST_INCOME list, which is why the wait
		// expects one row. Its 300 lent still counts in the BORROW_OUT total later.
		partner("乙公司", "0", "300");
		String bill = receivable(a, "200");
		Activity owed = open(WLPartnerActivity.class, new Intent().putExtra("type", "MUST_INCOME").putExtra("bossFlag", false));
		ListView list = (ListView) owed.findViewById(R.id.listView);
		// The list loads asynchronously, so the rows are awaited before any assertion.
		waitFor(() -> rows(list) == 1);
		assertEquals("应收货款", text(owed, R.id.title));
		// The row and the header total both equal the opening 100 plus the entry 200, which is
		// 300.00.
		assertEquals("甲公司 300.00 300.00", row(list, 0, R.id.tv_name) + " " + row(list, 0, R.id.tv_amount) + " " + text(owed, R.id.tv_totalAmount));

		tap(list, 0);
		Activity detail = follow(owed);
		assertEquals(WLPartnerDetailActivity.class, detail.getClass());
		ListView bills = (ListView) detail.findViewById(R.id.listView);
		// There are two bills: the saved entry, and a row for the opening amount carrying the
		// 初始挂账金额 remark.
		waitFor(() -> rows(bills) == 2);
		assertEquals("甲公司", text(detail, R.id.title));
		assertEquals("300.00", text(detail, R.id.tv_totalAmount));
		assertEquals("应收 200.00", row(bills, 0, R.id.tv_type) + " " + row(bills, 0, R.id.tv_amount));
		assertEquals("初始挂账金额 100.00", row(bills, 1, R.id.tv_remark) + " " + row(bills, 1, R.id.tv_amount));
		assertEquals("实收", text(detail, R.id.wl_cz));
		// Tapping the saved entry starts WLCommonActivity with the entry's id, rather than
		// changing anything on this screen.
		tap(bills, 0);
		Intent open = started(detail);
		assertEquals(WLCommonActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(bill, open.getStringExtra("id"));

		((Spinner) detail.findViewById(R.id.tv_tip)).setSelection(1);
		// Choosing the spinner's second item reloads the bills for the lent side. Only the opening
		// 40 remains, and the header total and the two buttons change with it.
		waitFor(() -> rows(bills) == 1 && "40.00".equals(row(bills, 0, R.id.tv_amount)));
		assertEquals("40.00 借出 收款", text(detail, R.id.tv_totalAmount) + " " + text(detail, R.id.wl_gz) + " " + text(detail, R.id.wl_cz));

		Activity lent = open(WLPartnerActivity.class, new Intent().putExtra("type", "BORROW_OUT").putExtra("bossFlag", true));
		ListView lentList = (ListView) lent.findViewById(R.id.listView);
		// Both partners lend, so there are two rows, and the total is 40 + 300 = 340.00.
		waitFor(() -> rows(lentList) == 2);
		assertEquals("借出款", text(lent, R.id.title));
		assertEquals("340.00", text(lent, R.id.tv_totalAmount));
		tap(lentList, 0);
		Intent toDetail = started(lent);
		// The read defaults to 0, so the check fails if the wlIndex extra is missing.
		assertEquals(1, toDetail.getIntExtra("wlIndex", 0));
		// When opened from the list that was started with bossFlag true, the detail hides its
		// operate bar.
		assertEquals(View.GONE, open(WLPartnerDetailActivity.class, toDetail).findViewById(R.id.ll_operate).getVisibility());
	}

	@Test
	public void settleAPartnersReceivable() {
		String phone = signIn("C");
		String a = partner("丙公司", "500", "0");
		WLCZActivity cz = open(WLCZActivity.class,
				new Intent().putExtra("partenerId", a).putExtra("partenerName", "丙公司").putExtra("accountType", "MUST_INCOME"));
		assertEquals("丙公司", text(cz, R.id.title));
		// Save checks the fields in order: amount, then purpose, then remark, each with its own
		// toast. The form is filled one field at a time so that each check is hit.
		click(cz, R.id.tv_save);
		waitForToast("请输入金额");
		type(cz, R.id.et_amount, "120");
		click(cz, R.id.tv_save);
		waitForToast("请选择用途");

		click(cz, R.id.tv_purpose);
		Intent request = started(cz);
		// The settlement asks the purpose picker for the szType false groups. The read defaults to
		// true, so a missing extra fails the check.
		assertEquals(false, request.getBooleanExtra("szType", true));
		Activity usage = open(ChooseUsageActivity.class, request);
		ListView groups = (ListView) usage.findViewById(R.id.lv_classify);
		ListView items = (ListView) usage.findViewById(R.id.lv_usage);
		waitFor(() -> groups.getAdapter().getCount() == 3);
		// Group position 1 is chosen, passing over the first group at position 0. Its first item
		// becomes the purpose shown as 转账.
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// Robolectric does not pass a result from one activity to another by itself, so the
		// picker's result is handed to the settlement by hand.
		shadowOf(cz).receiveResult(request, shadowOf(usage).getResultCode(), shadowOf(usage).getResultIntent());
		assertEquals("转账", text(cz, R.id.tv_purpose));
		click(cz, R.id.tv_save);
		waitForToast("请输入备注信息");
		type(cz, R.id.tv_remark, "收回货款");
		click(cz, R.id.tv_save);
		// The wait for isFinishing covers the asynchronous save.
		waitFor(cz::isFinishing);

		// The settlement is stored as a YS bill with hedgeFlag set, and it lowers the receivable:
		// 500 − 120 leaves 380.00 on the list.
		JSONObject stored = Backend.records(phone, "bill").getJSONObject(0);
		assertEquals("YS", stored.getString("fromType"));
		assertTrue(stored.getBoolean("hedgeFlag"));
		assertEquals(120, stored.getDouble("totalAmount"), 0);
		Activity owed = open(WLPartnerActivity.class, new Intent().putExtra("type", "MUST_INCOME"));
		waitFor(() -> "380.00".equals(text(owed, R.id.tv_totalAmount)));
	}

	@Test
	public void changeAndDeleteAReceivableEntry() {
		String phone = signIn("C");
		String bill = receivable(partner("丁公司", "0", "0"), "200");
		FragmentActivity wl = open(WLDetailActivity.class, new Intent().putExtra("id", bill).putExtra("type", 0));
		assertEquals("应收详情", text(wl, R.id.title));
		// A one-slot array lets the waiting lambda hand out the fragment view it finds. The wait
		// also covers the loaded amount, which is 200.00 from the saved entry.
		View[] page = new View[1];
		waitFor(() -> {
			for (Fragment f : wl.getSupportFragmentManager().getFragments())
				if (f instanceof WLCommonFragment && f.getView() != null)
					page[0] = f.getView();
			return page[0] != null && "200.00".equals(((TextView) page[0].findViewById(R.id.et_amount)).getText().toString());
		});
		assertEquals("丁公司", ((TextView) page[0].findViewById(R.id.partner)).getText().toString());
		((TextView) page[0].findViewById(R.id.et_amount)).setText("260");
		// Saving the edited page replaces the stored amount, turning 200 into 260.
		click(wl, R.id.save);
		waitFor(wl::isFinishing);
		assertEquals(260, Backend.records(phone, "bill").getJSONObject(0).getDouble("totalAmount"), 0);

		Activity again = open(WLDetailActivity.class, new Intent().putExtra("id", bill).putExtra("type", 0));
		// The delete icon becomes visible only after the entry has loaded, so it is awaited before
		// its box is tapped.
		waitFor(() -> again.findViewById(R.id.right_img).getVisibility() == View.VISIBLE);
		click(again, R.id.right_box);
		// Confirming the dialog deletes the entry, which leaves no bill records for the user.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(again::isFinishing);
		JSONArray left = Backend.records(phone, "bill");
		assertEquals(0, left.size());
	}
}
