/*
 * Shared helpers and tests for the month detail screen. The static helpers post accounts,
 * categories and bills as the signed-in user and return the new record's id, read from data.id in
 * the reply. rows and row read the bill list while skipping the adapter's extra entries, and
 * DetailSearchTest and OldCashierHomeTest reuse all of these. The tests check month totals and
 * balances, switching month and account from the arc menu, loading ten bills a page, the empty
 * state, and the four loan tiles with the lists they open.
 */
package com.pelnetro.company.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ScanExpenseActivity;
import com.pelnetro.company.tab.DetailActivity;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthDetailTest extends AppTestBase {

	static String data(String json) {
		return JSONObject.fromObject(json).getJSONObject("data").getString("id");
	}

	public static String account(String name, String type, String amount) {
		return data(postAsUser("/mobile/scan/account/add", "name", name, "typeId", type, "initialAmount", amount));
	}

	public static String group(String name, boolean out) {
		// isClass true posts a group; the three-argument purpose then files a category under it
		// through classifyId, and szType carries out as the text true or false.
		return data(postAsUser("/mobile/scan/bus_purpose/add", "name", name, "szType", "" + out, "isClass", "true"));
	}

	public static String purpose(String name, boolean out, String group) {
		return data(postAsUser("/mobile/scan/bus_purpose/add", "name", name, "szType", "" + out, "classifyId", group));
	}

	/** A category in a new group of its own name. */
	public static String purpose(String name, boolean out) {
		return purpose(name, out, group(name + "组", out));
	}

	public static String bill(String fromType, String amount, String account, String purpose, String day) {
		return data(postAsUser("/mobile/scan", "fromType", fromType, "totalAmount", amount, "account.id", account,
				"businessPurposesCompany.id", purpose, "recordTime", day, "remarks", "备注" + amount));
	}

	public static String day(int monthsBack) {
		Calendar c = Calendar.getInstance();
		// Setting day 1 before subtracting months keeps the result on the first of a month
		// whatever today is; callers rely on this when they build the second of the month as
		// substring(0, 8) plus 02.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Signs in a cashier and waits for the sign-in's own cache refresh, so later data is cached anew. */
	static String cashier() {
		String phone = signIn("C");
		waitFor(() -> MainDataUtil.getInstance(RuntimeEnvironment.getApplication()).getAccountData() != null);
		return phone;
	}

	/** Caches the account list as the account screens leave it. */
	static void cacheAccounts(int n) {
		MainDataUtil util = MainDataUtil.getInstance(RuntimeEnvironment.getApplication());
		// The refresh fills the cache later, so the wait checks both that data exists and that it
		// holds exactly n accounts; with n = 0 it waits for a non-null empty list.
		util.refreshAccountData();
		waitFor(() -> util.getAccountData() != null && util.getAccountData().size() == n);
	}

	static int id(Activity a, String name) {
		// getIdentifier returns 0 when no id of that name exists in the package.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	static int rows(View root) {
		ListView list = (ListView) root.findViewById(R.id.listView);
		// The adapter holds two entries besides the bills, so a count of 4 means 2 bills; a list
		// that is not VISIBLE counts as 0 rows.
		return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() - 2 : 0;
	}

	static String row(View root, int i, int id) {
		ListView list = (ListView) root.findViewById(R.id.listView);
		// Bill i sits at adapter position i + 1 because of the entry ahead of the bills; the view
		// is built fresh, with no view to reuse.
		View v = list.getAdapter().getView(i + 1, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The arc menu's item (1 month, 2 account); the month is picked in its dialog. */
	private static void arcMenu(Activity a, int item, String month) {
		ViewGroup menu = (ViewGroup) a.findViewById(R.id.ray_menu);
		// Child 0 opens the menu, then child item is tapped; a null month stops here, which the
		// account item uses.
		menu.getChildAt(0).performClick();
		menu.getChildAt(item).performClick();
		if (month == null)
			return;
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, hence the minus 1; the day is always set to 1.
		picker.updateDate(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void monthsBills() {
		cashier();
		String cash = account("现金", "1", "100"), bank = account("银行卡", "2", "0");
		String sale = purpose("销售", false);
		bill("SS", "50", cash, sale, day(0));
		String paid = bill("SF", "20", bank, purpose("房租", true), day(0));
		bill("SS", "30", cash, sale, day(1));
		cacheAccounts(2);

		DetailActivity a = open(DetailActivity.class);
		View root = a.getWindow().getDecorView();
		waitFor(() -> "50.00".equals(text(a, R.id.tv_total_income)));
		// Cash starts at 100, so the month's 50 in minus 20 out leaves 30 for the month, and 100 +
		// 50 + 30 - 20 gives the 160 total across both months.
		assertEquals("20.00", text(a, R.id.tv_total_pay));
		assertEquals("30.00", text(a, R.id.remain_month));
		assertEquals("160.00", text(a, R.id.tv_total_remain));
		assertEquals(2, rows(root));
		// Row 0 is the rent bill, the later-posted of the two; the paging test also expects the
		// last-posted bill first.
		assertEquals("-20.00", row(root, 0, R.id.tv_amount));
		assertEquals("房租", row(root, 0, R.id.useage));

		arcMenu(a, 1, day(1));
		waitFor(() -> "30.00".equals(text(a, R.id.tv_total_income)));
		assertEquals(day(1).substring(5, 7) + "月", text(a, R.id.month));
		assertEquals(1, rows(root));
		// For the month before, the total of 130 is 100 plus that month's 30, so this month's
		// bills are left out.
		assertEquals("130.00", text(a, R.id.tv_total_remain));

		// this month again, the bank card only
		arcMenu(a, 1, day(0));
		waitFor(() -> "50.00".equals(text(a, R.id.tv_total_income)));
		arcMenu(a, 2, null);
		((Spinner) a.findViewById(R.id.spinner)).setSelection(2);
		// Spinner position 2 is the bank card, whose only bill is the 20 payment: income is 0,
		// both balances are -20, and balance_flag is visible, whereas the empty month leaves it
		// GONE at 0.00.
		waitFor(() -> "0.00".equals(text(a, R.id.tv_total_income)));
		assertEquals("银行卡", text(a, R.id.choose_account));
		assertEquals("-20.00", text(a, R.id.tv_total_remain));
		assertEquals("-20.00", text(a, R.id.remain_month));
		assertEquals(View.VISIBLE, a.findViewById(R.id.balance_flag).getVisibility());
		assertEquals(1, rows(root));

		// a row opens its bill
		((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Activity bill = follow(a);
		assertEquals(ScanExpenseActivity.class, bill.getClass());
		assertEquals(paid, bill.getIntent().getStringExtra("id"));
		waitFor(() -> "20.00".equals(text(bill, R.id.et_amount)));
	}

	@Test
	public void monthsBillsComeTenAPage() {
		cashier();
		String cash = account("现金", "1", "0"), sale = purpose("销售", false);
		// Twelve sales of 1 to 12, all on the first of this month.
		for (int i = 1; i <= 12; i++)
			bill("SS", "" + i, cash, sale, day(0));
		cacheAccounts(1);

		DetailActivity a = open(DetailActivity.class);
		View root = a.getWindow().getDecorView();
		// ten a page: the rest comes as the list is scrolled to its end
		waitFor(() -> rows(root) == 10);
		assertEquals("加载更多", text(a, R.id.loadmore_text));
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Scrolling to the last item is expected to fetch the next page; afterwards row 0 holds
		// the last-posted 12, row 11 holds the first, 1, and the load-more footer is GONE.
		list.smoothScrollToPosition(list.getCount() - 1);
		waitFor(() -> rows(root) == 12);
		assertEquals("+12.00", row(root, 0, R.id.tv_amount));
		assertEquals("+1.00", row(root, 11, R.id.tv_amount));
		assertEquals(View.GONE, a.findViewById(R.id.loadmore_layout).getVisibility());
	}

	@Test
	public void emptyMonthShowsTheEmptyBox() {
		cashier();
		cacheAccounts(0);
		DetailActivity a = open(DetailActivity.class);
		waitFor(() -> a.findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);
		assertEquals("0.00", text(a, R.id.tv_total_remain));
		assertEquals(View.GONE, a.findViewById(R.id.balance_flag).getVisibility());
	}

	@Test
	public void loanTilesOpenTheirPartnerLists() {
		cashier();
		postAsUser("/mobile/scan/bus_partner/add", "name", "甲公司", "type", "CUSTOMER", "needIn", "100", "needPay", "40",
				"borrowIn", "30", "borrowOut", "20");
		DetailActivity a = open(DetailActivity.class, new Intent().putExtra("jumpFromMain", true));
		waitFor(() -> "100.00".equals(text(a, R.id.needIn)));
		// Each entry holds the tile's id name, the type extra its list screen receives, that
		// screen's title and the amount. The partner's needIn 100 shows on shouldPay, needPay 40
		// on shouldIncome, borrowOut 20 on borrow and borrowIn 30 on loan.
		String[][] tiles = { { "shouldPay", "MUST_INCOME", "应收货款", "100.00" }, { "shouldIncome", "MUST_EXPENSE", "应付货款", "40.00" },
				{ "borrow", "BORROW_OUT", "借出款", "20.00" }, { "loan", "BORROW_IN", "借入款", "30.00" } };
		for (String[] t : tiles) {
			// each tile shows the amount of the kind it opens
			assertEquals(t[3], ((TextView) ((ViewGroup) a.findViewById(id(a, t[0]))).getChildAt(1)).getText().toString());
			// The tile's amount is read from its child at index 1 before the tile is clicked.
			click(a, id(a, t[0]));
			Activity list = follow(a);
			assertEquals(t[1], list.getIntent().getStringExtra("type"));
			waitFor(() -> t[3].equals(text(list, R.id.tv_totalAmount)));
			assertEquals(t[2], ((TextView) list.findViewById(R.id.titlebar).findViewById(R.id.title)).getText().toString());
		}
	}
}
