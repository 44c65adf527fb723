/*
 * Checks the boss's read-only details tab from start to finish. It first creates two accounts, two
 * bills and a business partner through the backend as the signed-in boss. It then opens the home
 * screen, switches to the details tab and reads the totals and the account filter, then the bill
 * and search screens that a row and a button open, and then the receivables and loans page. view()
 * reaches into BossDetailFragment's child fragments, because these figures live in nested
 * fragments rather than in the activity's own layout.
 */
package com.pelnetro.boss;

import static com.pelnetro.boss.BossHomeTest.account;
import static com.pelnetro.boss.BossHomeTest.bill;
import static com.pelnetro.boss.BossHomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ScanExpenseActivity;
import com.pelnetro.company.detail.BossInOutDetailFragment;
import com.pelnetro.company.detail.DetailSearchActivity;
import com.pelnetro.company.detail.WLMenuFragment;
import com.pelnetro.company.tab.BossDetailFragment;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;
import com.pelnetro.user.core.BossMainActivity;

import org.junit.Test;

public class BossDetailTest extends AppTestBase {

	/**
	 * Only fragments nested under BossDetailFragment are searched, and the child must already have
	 * a view; until it does the answer is null, so callers can poll it with waitFor.
	 */
	static <T extends Fragment> View view(BossMainActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof BossDetailFragment)
				for (Fragment c : f.getChildFragmentManager().getFragments())
					if (type.isInstance(c) && c.getView() != null)
						return c.getView();
		return null;
	}

	@Test
	public void bossDetails() {
		signIn("B");
		String cash = account("现金", "1", "100");
		String bank = account("银行卡", "2", "0");
		bill("SS", "50", cash, 0);
		String paid = bill("SF", "20", bank, 0);
		postAsUser("/mobile/scan/bus_partner/add", "name", "乙公司", "type", "BUSINESS", "needIn", "10", "needPay", "40",
				"borrowIn", "30", "borrowOut", "20");

		BossMainActivity a = open(BossMainActivity.class);
		click(a, R.id.approve);
		waitFor(() -> view(a, BossInOutDetailFragment.class) != null);
		View inout = view(a, BossInOutDetailFragment.class);
		// Income is the 50 received and pay is the 20 paid, so remain is the opening 100 + 0, plus
		// 50, minus 20 = 130.
		waitFor(() -> "50.00".equals(shown(inout, R.id.tv_total_income)));
		assertEquals("20.00", shown(inout, R.id.tv_total_pay));
		assertEquals("130.00", shown(inout, R.id.tv_total_remain));
		ListView list = (ListView) inout.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);

		// the account filter lists the company's accounts
		Spinner accounts = (Spinner) inout.findViewById(R.id.spinner);
		// The spinner has three entries: the all-accounts item at 0, then the two accounts in the
		// order they were created, so index 2 is the bank card.
		waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 3);
		assertEquals("所有账户", accounts.getAdapter().getItem(0));
		assertEquals("银行卡", accounts.getAdapter().getItem(2));
		accounts.setSelection(2);
		waitFor(() -> "0.00".equals(shown(inout, R.id.tv_total_income)));
		assertEquals("银行卡", shown(inout, R.id.choose_account));
		// With only the bank card selected, nothing came in and 20 went out of its opening 0, so
		// remain is -20.
		assertEquals("-20.00", shown(inout, R.id.tv_total_remain));
		assertEquals(3, list.getAdapter().getCount());

		// read-only: a row opens its bill for the boss; the search too
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Under this filter, row 1 is the paid bill, and the bill screen receives that bill's id
		// as its "id" extra.
		Activity bill = follow(a);
		assertEquals(ScanExpenseActivity.class, bill.getClass());
		assertEquals(paid, bill.getIntent().getStringExtra("id"));
		waitFor(() -> "20.00".equals(text(bill, R.id.et_amount)));
		// For a boss the bill opens with its amount field disabled and without the update button.
		assertFalse(bill.findViewById(R.id.et_amount).isEnabled());
		assertEquals(View.GONE, bill.findViewById(R.id.commit_update).getVisibility());
		inout.findViewById(R.id.short_report).performClick();
		// started only reads the intent the search button sent; the search screen itself is not
		// built.
		Intent open = started(a);
		assertEquals(DetailSearchActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("bossFlag", false));

		// the receivables and loans page
		click(a, R.id.wl_detail);
		waitFor(() -> view(a, WLMenuFragment.class) != null);
		View wl = view(a, WLMenuFragment.class);
		// These four figures come straight from the partner posted above: 10 and 40 to receive and
		// to pay, 30 and 20 borrowed in and out.
		waitFor(() -> "10.00".equals(shown(wl, R.id.needIn)));
		assertEquals("40.00", shown(wl, R.id.needPay));
		assertEquals("30.00", shown(wl, R.id.borrowIn));
		assertEquals("20.00", shown(wl, R.id.borrowOut));
		wl.findViewById(R.id.loan).performClick();
		Activity partners = follow(a);
		assertEquals(WLPartnerActivity.class, partners.getClass());
		assertEquals("BORROW_IN", partners.getIntent().getStringExtra("type"));
		assertTrue(partners.getIntent().getBooleanExtra("bossFlag", false));
		// The BORROW_IN partner list totals the one partner's 30 borrowed in.
		waitFor(() -> "30.00".equals(text(partners, R.id.tv_totalAmount)));
	}
}
