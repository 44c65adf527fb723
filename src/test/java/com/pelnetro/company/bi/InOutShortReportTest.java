/*
 * Checks the short income and expense report for one month. It books six incomes of 100 to 600 and
 * three expense categories on one cash account, then opens InOutShortReportActivity for the month
 * of day(0) and reads five ranked income slots and five expense slots.
 */
package com.pelnetro.company.bi;

import static com.pelnetro.company.detail.MonthDetailTest.account;
import static com.pelnetro.company.detail.MonthDetailTest.bill;
import static com.pelnetro.company.detail.MonthDetailTest.day;
import static com.pelnetro.company.detail.MonthDetailTest.purpose;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.InOutShortReportActivity;

import org.junit.Test;

public class InOutShortReportTest extends AppTestBase {

	/**
	 * Slot i of ITEMS holds a name and slot i of VALUES its amount. The OUT pair does the same for
	 * expenses.
	 */
	private static final int[] ITEMS = { R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5 };
	private static final int[] VALUES = { R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5 };
	private static final int[] ITEMS_OUT = { R.id.item_out_1, R.id.item_out_2, R.id.item_out_3, R.id.item_out_4, R.id.item_out_5 };
	private static final int[] VALUES_OUT = { R.id.value_out_1, R.id.value_out_2, R.id.value_out_3, R.id.value_out_4, R.id.value_out_5 };

	@Test
	public void monthsTopIncomeAndExpenseCategories() {
		signIn("C");
		String cash = account("现金", "1", "0");
		String[] names = { "甲", "乙", "丙", "丁", "戊", "己" };
		// Amounts are (i + 1) * 100, so 甲 gets 100 and 己 gets 600. With six categories and five
		// slots, 甲 is the one left out.
		for (int i = 0; i < names.length; i++)
			bill("SS", "" + (i + 1) * 100, cash, purpose(names[i], false), day(0));
		String rent = purpose("房租", true);
		// Two 房租 bills share one category, so the report must sum them: 1000 + 234.5 shows as
		// 1,234.50.
		bill("SF", "1000", cash, rent, day(0));
		bill("SF", "234.5", cash, rent, day(0));
		bill("SF", "30", cash, purpose("水电", true), day(0));
		// This 5000 bill is dated day(1) and must stay out of the month's report. If it counted,
		// 上月 would take the first expense slot.
		bill("SF", "5000", cash, purpose("上月", true), day(1));

		// The month extra is the first seven characters of day(0) with its dashes removed.
		Activity a = open(InOutShortReportActivity.class, new Intent().putExtra("month", day(0).substring(0, 7).replace("-", "")));
		// The report fills asynchronously, so the test waits for the top income row before reading
		// any slot.
		waitFor(() -> "己".equals(text(a, R.id.item_1)));
		String[][] in = { { "己", "600.00" }, { "戊", "500.00" }, { "丁", "400.00" }, { "丙", "300.00" }, { "乙", "200.00" } };
		for (int i = 0; i < 5; i++) {
			assertEquals(in[i][0], text(a, ITEMS[i]));
			assertEquals(in[i][1], text(a, VALUES[i]));
		}
		assertEquals("房租", text(a, ITEMS_OUT[0]));
		assertEquals("1,234.50", text(a, VALUES_OUT[0]));
		assertEquals("水电", text(a, ITEMS_OUT[1]));
		assertEquals("30.00", text(a, VALUES_OUT[1]));
		// Only two expense categories fall in the month, so slots 2 to 4 must show neither a name
		// nor an amount.
		for (int i = 2; i < 5; i++)
			assertEquals("", text(a, ITEMS_OUT[i]) + text(a, VALUES_OUT[i]));
		assertEquals(View.GONE, a.findViewById(R.id.income_no_data).getVisibility());
	}
}
