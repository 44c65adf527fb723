/*
 * Tests the account pickers as a bill screen uses them. The host's tap yields a request intent,
 * the picker is built from that intent, and giveBack hands the picker's result to the host the way
 * the platform would. The first test adds a bank account from inside the picker and picks it for a
 * payment. The second sets a default account and checks that a new income screen starts with it.
 * Accounts are posted as the signed-in user and read back through Backend.records.
 */
package com.pelnetro.company.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.AccountAddActivity;
import com.pelnetro.company.core.AccountListActivity;
import com.pelnetro.company.core.AccountListV2Activity;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.company.core.ScanRecordActivity;
import com.pelnetro.company.core.fragment.ScanPayFragment;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountPickerTest extends AppTestBase {

	/** Adds an account on the stand-in as AccountAddActivity would; answers its id. */
	private static String account(String name, String amount, String typeId) {
		return JSONObject.fromObject(postAsUser("/mobile/scan/account/add", "name", name, "initialAmount", amount, "typeId", typeId))
				.getJSONObject("data").getString("id");
	}

	/** The row of the list whose text view `id` shows `text`, or -1. */
	private static int row(ListView list, int id, String text) {
		// Builds each adapter view anew and compares the text in view id; views without that id
		// are skipped rather than failing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) v.findViewById(id);
			if (t != null && text.equals(t.getText().toString()))
				return i;
		}
		return -1;
	}

	private static void tap(ListView list, int position) {
		// Passes a freshly built view for the position and uses the position as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The picker's result handed back to the screen that started it, as the host does. */
	private static void giveBack(Activity host, Intent request, Activity picker) {
		// The picker must already be finishing, meaning it has ended with its result; the host
		// then receives the result code and data through the Robolectric shadow.
		assertTrue(picker.isFinishing());
		shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickAnAccountAndAddOne() {
		String phone = signIn("C");
		account("现金", "100", "1");
		FragmentActivity record = open(ScanRecordActivity.class);
		// A one-element array lets the lambda below store the fragment, since locals a lambda
		// captures must be effectively final.
		ScanPayFragment[] pay = new ScanPayFragment[1];
		waitFor(() -> {
			// Waits for a ScanPayFragment whose view exists; if several match, the last one found
			// is kept.
			for (Fragment f : record.getSupportFragmentManager().getFragments())
				if (f instanceof ScanPayFragment && f.getView() != null)
					pay[0] = (ScanPayFragment) f;
			return pay[0] != null;
		});
		pay[0].getView().findViewById(R.id.tv_account).performClick();
		Intent request = started(record);
		// The list is built through a controller kept in c so the test can pause and resume it
		// later.
		ActivityController<AccountListActivity> c = Robolectric.buildActivity(AccountListActivity.class, request).setup();
		AccountListActivity list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.lv_account);
		waitFor(() -> lv.getAdapter().getCount() == 1);

		click(list, R.id.right_box);
		AccountAddActivity add = (AccountAddActivity) follow(list);
		Spinner types = (Spinner) add.findViewById(R.id.sp_ccount_type);
		// The type spinner fills later; it must hold two types before position 1 is chosen.
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
		types.setSelection(1);
		waitFor(() -> types.getSelectedView() != null && "银行".equals(((TextView) types.getSelectedView()).getText().toString()));
		type(add, R.id.et_name, "工商银行");
		type(add, R.id.et_amount, "2500");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		// Cycles the list through pause and resume after the add screen finishes, then waits for
		// the new account as a second row.
		c.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 2);

		int bank = row(lv, R.id.account_name, "工商银行");
		// The initial amount of 2500 is expected to show grouped and to two places, as 2,500.00.
		assertEquals("2,500.00", ((TextView) lv.getAdapter().getView(bank, null, lv).findViewById(R.id.remain_amount)).getText().toString());
		tap(lv, bank);
		giveBack(record, request, list);
		assertEquals("工商银行", ((TextView) pay[0].getView().findViewById(R.id.tv_account)).getText().toString());
		JSONArray stored = Backend.records(phone, "account");
		assertEquals(2, stored.size());
		// Spinner position 1 is expected to store typeId 2; the new bank account is the second
		// stored record.
		assertEquals("2", stored.getJSONObject(1).getString("typeId"));
	}

	@Test
	public void pickTheDefaultAccountThatNewBillsStartWith() {
		signIn("C");
		account("现金", "0", "1");
		String bank = account("招商银行", "0", "2");
		ScanIncomeActivity income = open(ScanIncomeActivity.class);
		click(income, R.id.ll_account);
		Intent request = started(income);
		Activity list = open(AccountListV2Activity.class, request);
		ListView lv = (ListView) list.findViewById(R.id.lv_account);
		waitFor(() -> lv.getAdapter().getCount() == 2);

		// Here right_box is expected to switch to set-default mode, where a row tap must not
		// finish the picker and the row shows set_defualt.
		click(list, R.id.right_box);
		int row = row(lv, R.id.account_name, "招商银行");
		tap(lv, row);
		assertFalse("a tap in set-default mode picks nothing", list.isFinishing());
		View setDefault = lv.getAdapter().getView(row, null, lv).findViewById(R.id.set_defualt);
		assertEquals(View.VISIBLE, setDefault.getVisibility());
		setDefault.performClick();
		// Setting the default completes later; the wait ends when the application's default
		// account id equals the bank account's id.
		waitFor(() -> bank.equals(EFApplication.getInstance().getDefaultAccountId()));
		assertEquals(View.VISIBLE, lv.getAdapter().getView(row, null, lv).findViewById(R.id.account_default).getVisibility());

		// Tapping the row again now picks it.
		tap(lv, row);
		giveBack(income, request, list);
		assertEquals("招商银行", text(income, R.id.in_account));
		// A fresh income screen is expected to start on the new default account.
		assertEquals("招商银行", text(open(ScanIncomeActivity.class), R.id.in_account));
	}
}
