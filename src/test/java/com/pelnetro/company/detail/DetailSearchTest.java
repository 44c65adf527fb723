/*
 * Robolectric tests of the bill search screen. Each test signs in a cashier, then posts an
 * account, categories and bills through the MonthDetailTest helpers, and caches the account list.
 * It then opens the search screen, either from the month detail screen's short_report button or
 * directly with year and monthOfYear extras. Searches run by text, by a day picked in the calendar
 * and by a whole month, and each step waits for the bill count from rows(root) before it checks
 * titles and amounts. cashier() must run first so that its own cache refresh is finished before
 * cacheAccounts() caches the new account.
 */
package com.pelnetro.company.detail;

import static com.pelnetro.company.detail.MonthDetailTest.account;
import static com.pelnetro.company.detail.MonthDetailTest.bill;
import static com.pelnetro.company.detail.MonthDetailTest.cacheAccounts;
import static com.pelnetro.company.detail.MonthDetailTest.cashier;
import static com.pelnetro.company.detail.MonthDetailTest.day;
import static com.pelnetro.company.detail.MonthDetailTest.purpose;
import static com.pelnetro.company.detail.MonthDetailTest.row;
import static com.pelnetro.company.detail.MonthDetailTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.company.tab.DetailActivity;
import com.pelnetro.easyfeemobile.R;

import org.junit.Test;

public class DetailSearchTest extends AppTestBase {

	/** Taps a day of the month the calendar shows. */
	private static void pickDay(Activity a, int day) {
		View calendar = a.findViewById(R.id.calendar);
		// Walks the cell ids day_1 through day_42 and taps the first VISIBLE cell whose text is
		// the day number, so hidden cells showing the same number are passed over; when no cell
		// matches, the test fails naming the day.
		for (int i = 1; i <= 42; i++) {
			TextView cell = (TextView) calendar.findViewById(MonthDetailTest.id(a, "day_" + i));
			if (cell.getVisibility() == View.VISIBLE && cell.getText().toString().equals("" + day)) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no day " + day);
	}

	@Test
	public void searchBillsOfAMonthOrADay() {
		cashier();
		String cash = account("现金", "1", "0"), sale = purpose("销售", false);
		// day(0) is always the first of this month as yyyy-MM-01, so its first eight characters
		// plus 02 give the second of the same month; day(1) is the first of the month before.
		String first = day(0), second = first.substring(0, 8) + "02", last = day(1);
		String sold = bill("SS", "50", cash, sale, first);
		bill("SF", "20", cash, purpose("房租", true), second);
		bill("SS", "30", cash, sale, last);
		cacheAccounts(1);

		DetailActivity detail = open(DetailActivity.class);
		waitFor(() -> "50.00".equals(text(detail, R.id.tv_total_income)));
		click(detail, R.id.short_report);
		Activity a = follow(detail);
		assertEquals(DetailSearchActivity.class, a.getClass());
		// Integer.parseInt drops a leading zero, so a month field of 03 becomes 3, matching a
		// title written without padding.
		int year = Integer.parseInt(first.substring(0, 4)), month = Integer.parseInt(first.substring(5, 7));
		assertEquals(year + "年" + month + "月", text(a, R.id.title));
		View root = a.getWindow().getDecorView();

		// by text, in the month
		type(a, R.id.et_searchValue, "房租");
		click(a, R.id.search);
		waitFor(() -> rows(root) == 1);
		assertEquals("-20.00", row(root, 0, R.id.tv_amount));
		type(a, R.id.et_searchValue, "");
		click(a, R.id.search);
		// An empty search brings back both of this month's bills, the 50 sale and the 20 rent; the
		// 30 bill lies in the month before.
		waitFor(() -> rows(root) == 2);

		// one day, picked in the calendar
		click(a, R.id.title_center);
		assertEquals(View.VISIBLE, a.findViewById(R.id.calendar).getVisibility());
		pickDay(a, 1);
		waitFor(() -> rows(root) == 1);
		assertEquals(year + "年" + month + "月1日", text(a, R.id.title));
		assertEquals(View.GONE, a.findViewById(R.id.calendar).getVisibility());
		assertEquals("销售 +50.00", row(root, 0, R.id.useage) + " " + row(root, 0, R.id.tv_amount));

		// a row opens its bill
		((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		// The tap on position 1 reaches the first bill, because the adapter keeps one entry ahead
		// of the bills (row() reads position i + 1); the started intent carries that bill's id.
		Intent open = started(a);
		assertEquals(ScanIncomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(sold, open.getStringExtra("id"));

		// the month before, the whole month: leaving the calendar on it
		click(a, R.id.title_center);
		// turn_left moves the open calendar back one month, and tapping mask closes it with no day
		// picked; the test expects that to search the whole month, which holds only the 30 bill.
		click(a, R.id.turn_left);
		click(a, R.id.mask);
		waitFor(() -> rows(root) == 1 && "+30.00".equals(row(root, 0, R.id.tv_amount)));
		assertEquals(Integer.parseInt(last.substring(0, 4)) + "年" + Integer.parseInt(last.substring(5, 7)) + "月", text(a, R.id.title));
	}

	@Test
	public void noMatchShowsTheEmptyBoxAndResetClears() {
		cashier();
		String cash = account("现金", "1", "0"), sale = purpose("销售", false);
		bill("SS", "50", cash, sale, day(0));
		bill("SS", "60", cash, sale, day(0).substring(0, 8) + "02");
		cacheAccounts(1);
		Intent in = new Intent().putExtra("year", Integer.parseInt(day(0).substring(0, 4)))
				.putExtra("monthOfYear", Integer.parseInt(day(0).substring(5, 7)));
		Activity a = open(DetailSearchActivity.class, in);
		View root = a.getWindow().getDecorView();
		assertEquals(0, rows(root));
		type(a, R.id.et_searchValue, "没有这个");
		click(a, R.id.search);
		waitFor(() -> a.findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(root));

		type(a, R.id.et_searchValue, "销售");
		click(a, R.id.title_center);
		pickDay(a, 1);
		waitFor(() -> rows(root) == 1);
		// reset is expected to clear both the text and the picked day: the adapter is left with
		// only its two extra entries, and a new search over the month finds both bills again.
		click(a, R.id.reset);
		assertEquals("", text(a, R.id.et_searchValue));
		assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount() - 2);
		click(a, R.id.search);
		waitFor(() -> rows(root) == 2);
		assertEquals(in.getIntExtra("year", 0) + "年" + in.getIntExtra("monthOfYear", 0) + "月", text(a, R.id.title));
	}
}
