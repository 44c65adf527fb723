/*
 * Drives the cashier home screen across its four ViewPager tabs after posting two accounts, plus
 * one sale and one payment dated today. It checks the account cards and their page dots, the to-do
 * badge, and which screen each entry button starts. On the second tab it checks the month list and
 * the account filter, and it confirms the report, company and cashier tabs open. The private
 * helpers read a card's text, feed a fling as raw touch events, and reduce a started screen's
 * class name to its simple name.
 */
package com.pelnetro.company.detail;

import static com.pelnetro.company.detail.MonthDetailTest.account;
import static com.pelnetro.company.detail.MonthDetailTest.bill;
import static com.pelnetro.company.detail.MonthDetailTest.cacheAccounts;
import static com.pelnetro.company.detail.MonthDetailTest.cashier;
import static com.pelnetro.company.detail.MonthDetailTest.purpose;
import static com.pelnetro.company.detail.MonthDetailTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.user.core.CasherMainActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OldCashierHomeTest extends AppTestBase {

	private static String card(ViewGroup box, int i, int id) {
		return ((TextView) box.getChildAt(i).findViewById(id)).getText().toString();
	}

	private static void fling(View v, float from, float to) {
		// Sends down, move and up events 20 ms apart at height 50, with the move halfway between
		// from and to; going from 600 to 100 moves left, toward the next card.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 50, 0));
	}

	/** Taps the view and answers the simple name of the screen it starts. */
	private static String opens(Activity a, View v) {
		v.performClick();
		String name = started(a).getComponent().getClassName();
		// lastIndexOf gives -1 for a name with no dot, so such a name is kept whole.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	@Test
	public void oldCashierHomeTabs() {
		cashier();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String cash = account("现金", "1", "100"), bank = account("银行卡", "2", "50");
		bill("SS", "30", cash, purpose("销售", false), today);
		String paid = bill("SF", "10", bank, purpose("房租", true), today);
		cacheAccounts(2);

		CasherMainActivity a = open(CasherMainActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		ViewGroup box = (ViewGroup) a.findViewById(R.id.account_box), dots = (ViewGroup) a.findViewById(R.id.tab_box);

		// the cards: all accounts first, then each account; a fling moves on
		waitFor(() -> box.getChildCount() == 3);
		// All-accounts card: opening balances of 100 + 50, plus 30 in and minus 10 out, give 170;
		// as both bills are dated today, the month and day figures match, 30 in and 10 out.
		assertEquals("所有账户 170.00 30.00 10.00 30.00 10.00", card(box, 0, R.id.account_name) + " " + card(box, 0, R.id.remain_amount)
				+ " " + card(box, 0, R.id.month_in) + " " + card(box, 0, R.id.month_out) + " " + card(box, 0, R.id.day_in) + " "
				+ card(box, 0, R.id.day_out));
		// Cash is 100 + 30 = 130 and the bank card is 50 - 10 = 40.
		assertEquals("现金 130.00 银行卡 40.00", card(box, 1, R.id.account_name) + " " + card(box, 1, R.id.remain_amount) + " "
				+ card(box, 2, R.id.account_name) + " " + card(box, 2, R.id.remain_amount));
		// There is one dot per card with the first selected; after the fling the second is
		// selected instead.
		assertEquals(true, dots.getChildCount() == 3 && dots.getChildAt(0).isSelected());
		fling(box, 600, 100);
		assertEquals(true, dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

		// the to-do badge (two bills wait for photos) and the entry buttons
		waitFor(() -> "02".equals(text(a, R.id.todo_count)));
		assertEquals(View.GONE, a.findViewById(R.id.other_box).getVisibility());
		assertEquals("ScanRecordActivity", opens(a, a.findViewById(R.id.inout_btn)));
		assertEquals("JKRecordActivity", opens(a, a.findViewById(R.id.wl_btn)));
		assertEquals("ToTakePhotoActivity", opens(a, a.findViewById(R.id.moreInfo_lay)));
		assertEquals("ManageAccountActivity", opens(a, box.getChildAt(1).findViewById(R.id.config)));
		assertEquals("CasherMenuActivity", opens(a, a.findViewById(R.id.lefticon)));

		// 账目: the month's bills, one account's, and the receivables tiles
		click(a, R.id.detail);
		waitFor(() -> pager.getCurrentItem() == 1 && "30.00".equals(text(a, R.id.tv_total_income)));
		View root = a.getWindow().getDecorView();
		assertEquals("10.00 170.00 2", text(a, R.id.tv_total_pay) + " " + text(a, R.id.tv_total_remain) + " " + rows(root));
		((Spinner) a.findViewById(R.id.spinner)).setSelection(2);
		waitFor(() -> rows(root) == 1 && "0.00".equals(text(a, R.id.tv_total_income)));
		// Position 2 selects the bank card, whose one bill is the 10 payment; the search view then
		// shows the account name and the balance reads 40.
		assertEquals("银行卡 40.00", text(a, R.id.search) + " " + text(a, R.id.tv_total_remain));
		// Both text views are expected empty for this bill row.
		assertEquals("no sample text", "", MonthDetailTest.row(root, 0, R.id.partner_name) + MonthDetailTest.row(root, 0, R.id.in_amount));
		((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Intent open = started(a);
		// The row tap should start a screen whose class name ends in ScanDetailActivity and which
		// carries the payment's id.
		assertEquals(true, open.getComponent().getClassName().endsWith(".ScanDetailActivity") && paid.equals(open.getStringExtra("id")));
		assertEquals("DetailSearchActivity", opens(a, a.findViewById(R.id.search)));
		// wl_detail switches to the tiles; shouldPay should then start a list typed MUST_INCOME,
		// the same mapping MonthDetailTest checks.
		click(a, R.id.wl_detail);
		click(a, R.id.shouldPay);
		assertEquals("MUST_INCOME", started(a).getStringExtra("type"));

		// 汇报: the report grids
		click(a, R.id.report);
		// A tab's views are looked up only after the pager reaches that tab, so the wait also
		// requires them to exist.
		waitFor(() -> pager.getCurrentItem() == 2 && a.findViewById(R.id.company_report) != null);
		((GridView) a.findViewById(R.id.company_report)).performItemClick(null, 0, 0);
		assertEquals("收入分析", started(a).getStringExtra("title"));

		// 企业: the company tab and its invitations
		click(a, R.id.company);
		waitFor(() -> pager.getCurrentItem() == 3 && a.findViewById(R.id.acc_inv) != null);
		click(a, R.id.acc_inv);
		// The expected toast text ends in a space.
		waitForToast("没有邀请信息 ");

		// and back to 收银 and 账目
		click(a, R.id.keep_account);
		waitFor(() -> pager.getCurrentItem() == 0);
		click(a, R.id.detail);
		waitFor(() -> pager.getCurrentItem() == 1 && a.findViewById(R.id.tv_total_income) != null);
	}
}
