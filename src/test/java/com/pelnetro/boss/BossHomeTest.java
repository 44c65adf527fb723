/*
 * Tests the boss home page and its experience mode, and holds helpers that the other boss tests
 * import. id, account and bill create records through the backend as the logged-in user and return
 * their ids. shown, user and prompt read back views, backend records and dialogs. bossHome seeds
 * one account, bills across two months and a customer, then checks the month's figures, the
 * progress bars, the four tabs and a refresh on resume. The experience test checks that leaving
 * the mode brings back the company and book saved at login.
 */
package com.pelnetro.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.tab.BossDetailFragment;
import com.pelnetro.company.tab.BossMainFragment;
import com.pelnetro.company.tab.CompanyFragment;
import com.pelnetro.company.tab.ReportFragment;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.BossMainActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BossHomeTest extends AppTestBase {

	/**
	 * Reads data.id out of the backend's JSON reply.
	 */
	static String id(String json) {
		return JSONObject.fromObject(json).getJSONObject("data").getString("id");
	}

	static String account(String name, String type, String amount) {
		return id(postAsUser("/mobile/scan/account/add", "name", name, "typeId", type, "initialAmount", amount));
	}

	/**
	 * The record is dated day 1 of the month that is monthsBack before now, so 0 falls in this
	 * month and 1 in the previous month, which the home page counts separately.
	 */
	static String bill(String fromType, String amount, String account, int monthsBack) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -monthsBack);
		return id(postAsUser("/mobile/scan", "fromType", fromType, "totalAmount", amount, "account.id", account,
				"recordTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "remarks", "备注" + amount));
	}

	static int progress(BossMainActivity a, int id) {
		return ((ProgressBar) a.findViewById(id)).getProgress();
	}

	/**
	 * The page now shown is the fragment whose view sits directly in the pager and whose
	 * user-visible hint is set; get() throws if no fragment matches yet.
	 */
	static Fragment page(BossMainActivity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		return a.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()).findFirst().get();
	}

	@Test
	public void bossHome() {
		signIn("B");
		String cash = account("现金", "1", "1000");
		bill("SS", "300", cash, 0);
		bill("SF", "100", cash, 0);
		bill("SS", "500", cash, 1);
		postAsUser("/mobile/scan/bus_partner/add", "name", "甲公司", "type", "CUSTOMER", "needIn", "50", "needPay", "150");

		ActivityController<BossMainActivity> home = Robolectric.buildActivity(BossMainActivity.class).setup();
		BossMainActivity a = home.get();
		// The total covers all months: the 1000 opening balance plus 300 and 500 received, minus
		// 100 paid, gives 1,700.00.
		waitFor(() -> "1,700.00".equals(text(a, R.id.tv_total)));
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new java.util.Date()),
				shown(a.findViewById(R.id.titlebar), R.id.title));
		// Income and pay count this month only, so last month's 500 is left out; the receivable 50
		// and payable 150 come from the partner.
		int[] ids = { R.id.tv_income, R.id.tv_pay, R.id.tv_ss, R.id.tv_sf, R.id.tv_ys, R.id.tv_yf };
		String[] figures = { "300.00", "100.00", "300.00", "100.00", "50.00", "150.00" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(figures[i], text(a, ids[i]));
		// Each bar is a share of its pair: 300 in against 100 out gives 75 and 25, and 150 payable
		// against 50 receivable gives 75 and 25.
		waitFor(() -> progress(a, R.id.in_pbar) == 75 && progress(a, R.id.needPay_pbar) == 75);
		assertEquals(25, progress(a, R.id.out_pbar));
		assertEquals(25, progress(a, R.id.needIn_pbar));
		assertEquals(View.GONE, a.findViewById(R.id.experience).getVisibility());

		// the four tabs
		Object[][] tabs = { { R.id.report, ReportFragment.class }, { R.id.approve, BossDetailFragment.class },
				{ R.id.company, CompanyFragment.class }, { R.id.boss_main, BossMainFragment.class } };
		// Each tab button is clicked in turn and the test waits until the pager shows that tab's
		// fragment; the loop ends back on the home tab, so the rest of the test reads home
		// figures.
		for (Object[] t : tabs) {
			click(a, (Integer) t[0]);
			waitFor(() -> page(a).getClass() == t[1]);
			assertTrue(a.findViewById((Integer) t[0]).isSelected());
			if (t[1] == CompanyFragment.class) // no back button there that would close the home
				assertEquals(View.GONE, page(a).getView().findViewById(R.id.lefticon).getVisibility());
		}
		assertFalse(a.findViewById(R.id.company).isSelected());

		// a new bill shows when the home page comes back
		bill("SF", "200", cash, 0);
		// Pausing and resuming reloads the figures: pay becomes 100 + 200 = 300, and the bars
		// split 300 against 300, 50 each.
		home.pause().resume();
		waitFor(() -> "300.00".equals(text(a, R.id.tv_pay)));
		waitFor(() -> progress(a, R.id.in_pbar) == 50 && progress(a, R.id.out_pbar) == 50);
	}

	@Test
	public void leavingExperienceModeGivesTheOwnCompanyAndBook() {
		// The backend marks the user as in experience mode before login, so login stores that flag
		// in the application.
		String phone = register("B");
		Backend.setExp(phone, true);
		login(phone);
		EFApplication app = EFApplication.getInstance();
		assertTrue(app.isExp());
		// The real company and book ids from login are kept here, then both are set to "0".
		String group = app.getGroupId(), book = app.getBookId();
		app.setGroupId("0"); // what experience mode showed
		app.setBookId("0");

		// first use: the prompt's "直接使用"
		BossMainActivity a = open(BossMainActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.experience).getVisibility());
		// Pressing this button must clear the flag, restore the saved ids and the company name,
		// and also clear exp on the backend user record.
		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !app.isExp());
		assertEquals(View.GONE, a.findViewById(R.id.experience).getVisibility());
		assertEquals(group, app.getGroupId());
		assertEquals(book, app.getBookId());
		assertEquals("测试公司" + phone, app.getGroupName());
		assertFalse(user(phone).getBoolean("exp"));

		// the prompt shows once; the button leaves too
		Backend.setExp(phone, true);
		// Both the backend and the application flag are set again, so the second home page also
		// starts in experience mode.
		app.setExp(true);
		app.setGroupId("0");
		BossMainActivity b = open(BossMainActivity.class);
		assertNull(prompt());
		click(b, R.id.experience);
		waitFor(() -> !app.isExp());
		assertEquals(View.GONE, b.findViewById(R.id.experience).getVisibility());
		assertEquals(group, app.getGroupId());
		assertFalse(user(phone).getBoolean("exp"));
	}

	/** The experience prompt, if showing (the progress dialogs aside). */
	static AlertDialog prompt() {
		// ProgressDialog is itself an AlertDialog, so it is excluded to leave only the prompt; the
		// first match that is showing wins, and null means none.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog))
				return (AlertDialog) d;
		return null;
	}

	static JSONObject user(String phone) {
		// Scans this phone's "user" records for the one whose phone matches; the answer is null if
		// none does.
		for (Object o : Backend.records(phone, "user"))
			if (((JSONObject) o).getString("phone").equals(phone))
				return (JSONObject) o;
		return null;
	}

	/**
	 * The lookup runs under the given root, so it works for fragment views and title bars, not
	 * only the activity's own layout.
	 */
	static String shown(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}
}
