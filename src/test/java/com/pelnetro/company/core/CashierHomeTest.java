/*
 * Checks the cashier's home screen after seeding two accounts, a partner and four bills through
 * the API. It covers the totals, the per-account rows shown by tapping the account panel, the ring
 * menu's top item after a turn together with its info panel, and the screens each ring item and
 * button starts. turn drags the ring with synthetic touch events, and ringItem finds a ring child
 * by its label.
 */
package com.pelnetro.company.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.tab.CompanyActivity;
import com.pelnetro.company.tab.DetailActivity;
import com.pelnetro.company.tab.ReportActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;
import com.pelnetro.maindata.ManageAccountActivity;
import com.pelnetro.menu.CasherMenuV2Activity;
import com.pelnetro.user.core.CasherMainV2Activity;

import net.sf.json.JSONObject;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class CashierHomeTest extends AppTestBase {

	@Test
	public void cashierHome() {
		signIn("C");
		String cash = id(postAsUser("/mobile/scan/account/add", "name", "现金", "initialAmount", "100", "typeId", "1"));
		String bank = id(postAsUser("/mobile/scan/account/add", "name", "工行", "initialAmount", "50", "typeId", "2"));
		String partner = id(postAsUser("/mobile/scan/bus_partner/add", "name", "甲公司", "type", "BUSINESS"));
		postAsUser("/mobile/scan", "type", "INCOME", "fromType", "SS", "totalAmount", "30", "account.id", cash);
		postAsUser("/mobile/scan", "type", "EXPENSE", "fromType", "SF", "totalAmount", "12.5", "account.id", bank);
		// The 200 receivable moves no account money, so it may appear only under 应收.
		postAsUser("/mobile/scan", "type", "NEEDIN", "fromType", "YS", "totalAmount", "200", "partner.id", partner);
		// a transfer between the company's own accounts is neither income nor expense
		postAsUser("/mobile/scan", "type", "TRANSFER", "totalAmount", "20", "account.id", cash, "inAccount.id", bank);

		Activity home = open(CasherMainV2Activity.class);
		// Cash 100 + 30 − 20 = 110 and bank 50 − 12.5 + 20 = 57.50 give a total of 167.50. Income
		// 30 and expense 12.50 leave out both the transfer and the receivable.
		waitFor(() -> text(home, R.id.total_remain).equals("167.50"));
		assertEquals("30.00", text(home, R.id.total_income));
		assertEquals("12.50", text(home, R.id.total_expense));
		// tapping the totals shows each account's balance, income and expense
		ListView accounts = (ListView) home.findViewById(R.id.account_detail);
		click(home, R.id.account_panel);
		// The account list becomes visible asynchronously after the panel tap.
		waitFor(() -> accounts.getVisibility() == View.VISIBLE);
		assertEquals("现金 110.00 30.00 0.00", row(accounts, 0));
		assertEquals("工行 57.50 0.00 12.50", row(accounts, 1));

		// turned one item back, 实收 is on top with today's income; then 应收 with the receivables
		turn(home, -60);
		assertEquals("实收 今日实收 30.00", text(home, R.id.describe_title) + " " + text(home, R.id.info_type) + " "
				+ text(home, R.id.info_total));
		click(home, R.id.info_detail);
		assertEquals(DetailActivity.class.getName(), started(home).getComponent().getClassName());
		turn(home, -120);
		assertEquals("应收 应收合计 200.00", text(home, R.id.describe_title) + " " + text(home, R.id.info_type) + " "
				+ text(home, R.id.info_total));
		click(home, R.id.info_detail);
		Intent partners = started(home);
		assertEquals(WLPartnerActivity.class.getName(), partners.getComponent().getClassName());
		// 应收's detail opens the partner list with type MUST_INCOME.
		assertEquals("MUST_INCOME", partners.getStringExtra("type"));

		// the ring's items open the entry screens
		for (String item : new String[] { "借还款", "实收", "实付", "应收", "应付" }) {
			ringItem(home, item).performClick();
			// follow opens the screen each item started, and its title must equal the ring label.
			assertEquals(item, text(follow(home), R.id.title));
		}

		// the other buttons
		int[] buttons = { R.id.report, R.id.company, R.id.detail, R.id.person_info, R.id.config };
		Class<?>[] screens = { ReportActivity.class, CompanyActivity.class, DetailActivity.class, CasherMenuV2Activity.class,
				ManageAccountActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
		}
	}

	private static String id(String answer) {
		// Every add answer carries the new record's id under data.id.
		return JSONObject.fromObject(answer).getJSONObject("data").getString("id");
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		// The row reads as name, balance, income and expense joined with single spaces.
		return ((TextView) v.findViewById(R.id.account_name)).getText() + " " + ((TextView) v.findViewById(R.id.remain)).getText()
				+ " " + ((TextView) v.findViewById(R.id.income)).getText() + " " + ((TextView) v.findViewById(R.id.expense)).getText();
	}

	private static View ringItem(Activity home, String label) {
		ViewGroup ring = (ViewGroup) home.findViewById(R.id.circle_menu);
		for (int i = 0; i < ring.getChildCount(); i++) {
			TextView t = (TextView) ring.getChildAt(i).findViewById(R.id.id_circle_menu_item_text);
			// Children without the item text view are skipped.
			if (t != null && t.getText().toString().equals(label))
				return ring.getChildAt(i);
		}
		throw new AssertionError("no ring item " + label);
	}

	/** Drags the ring round its centre by this many degrees (clockwise positive) and lets go. */
	private static void turn(Activity home, double degrees) {
		View ring = home.findViewById(R.id.circle_menu);
		// The touch point stays 100 px from a centre placed at half the ring's width, and that
		// value is used for both x and y.
		float c = ring.getWidth() / 2f, r = 100;
		long t = SystemClock.uptimeMillis();
		// Step 0 presses at −90°, which is straight above the centre because y grows downward.
		// Steps 1 to 6 move in equal sixths of the turn, and step 7 lifts at the final angle. For
		// −60 the angles run −90, −100, … −150, with events 20 ms apart.
		for (int step = 0; step <= 7; step++) {
			double a = Math.toRadians(-90 + degrees * Math.min(step, 6) / 6);
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ring.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, (float) (c + r * Math.cos(a)),
					(float) (c + r * Math.sin(a)), 0));
		}
		// Idling the main looper runs what the release queued on the main thread, so the test
		// reads the ring after it settles.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
