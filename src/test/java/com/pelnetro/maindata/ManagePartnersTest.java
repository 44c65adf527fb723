/*
 * Exercises the partner screen, which holds a supplier page and a customer page as fragments,
 * against the backend stub. Partners are seeded through postAsUser; the tests open them from the
 * lists, edit or delete them on the detail screen, and then check the stored partner records by
 * name. Each partner list has one header row, so a list position is one more than the index in the
 * wrapped adapter, and rows and position take this into account.
 */
package com.pelnetro.maindata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.PartnerAddActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManagePartnersTest extends AppTestBase {

	@Test
	public void managePartners() {
		String phone = signIn("C");
		// needIn 10 plus borrowOut 5 gives the total_in of 15.00 that is asserted below.
		postAsUser("/mobile/scan/bus_partner/add", "name", "甲商行", "type", "BUSINESS", "needIn", "10", "borrowOut", "5");
		postAsUser("/mobile/scan/bus_partner/add", "name", "张三", "type", "CUSTOMER");
		ManagePartnerActivity manage = open(ManagePartnerActivity.class);
		ListView suppliers = list(manage, 0);
		waitFor(() -> rows(suppliers) == 1);
		// Position 1 is the first partner, because position 0 is the header row.
		suppliers.performItemClick(null, 1, 0);
		Activity edit = follow(manage);
		assertEquals(EditPartnerActivity.class, edit.getClass());
		assertEquals("商家详情", text(edit, R.id.title));
		assertEquals("甲商行", text(edit, R.id.et_name));
		assertEquals("15.00", text(edit, R.id.total_in));
		type(edit, R.id.et_name, "甲商行总店");
		type(edit, R.id.need_pay, "20");
		type(edit, R.id.borrow_in, "2.5");
		// total_out follows the edited fields: need_pay 20 plus borrow_in 2.5 gives 22.50, shown
		// with two decimals.
		assertEquals("22.50", text(edit, R.id.total_out));
		click(edit, R.id.btn_submit);
		waitFor(edit::isFinishing);
		JSONObject stored = partner(phone, "甲商行总店");
		assertEquals("BUSINESS", stored.getString("type"));
		assertEquals(20.0, stored.getDouble("needPay"), 0);
		assertEquals(2.5, stored.getDouble("borrowIn"), 0);
		// needIn was not edited and keeps its seeded 10, while the edited fields are saved.
		assertEquals(10.0, stored.getDouble("needIn"), 0);

		click(manage, R.id.customer);
		// The customer list is the second fragment, read only after the customer tab has been
		// clicked.
		ListView customers = list(manage, 1);
		waitFor(() -> rows(customers) == 1);
		customers.performItemClick(null, 1, 0);
		Activity del = follow(manage);
		assertEquals("个人详情", text(del, R.id.title));
		assertEquals("张三", text(del, R.id.et_name));
		click(del, R.id.right_box);
		// Confirms the delete dialog with its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(del::isFinishing);
		assertEquals(null, partner(phone, "张三"));

		// a partner added from the customer page is a customer
		click(manage, R.id.add);
		// The add button only starts PartnerAddActivity; the test inspects the intent without
		// opening that screen.
		Intent add = started(manage);
		assertEquals(PartnerAddActivity.class.getName(), add.getComponent().getClassName());
		// getIntExtra falls back to 0 here, so the check also fails if typeFlag is missing.
		assertEquals(1, add.getIntExtra("typeFlag", 0));
	}

	@Test
	public void refusesEmptyOrTakenNamesAndDeletingAPartnerInUse() {
		String phone = signIn("C");
		postAsUser("/mobile/scan/bus_partner/add", "name", "甲商行", "type", "BUSINESS");
		postAsUser("/mobile/scan/bus_partner/add", "name", "乙商行", "type", "BUSINESS");
		// An account is needed because the income record posted next points at one.
		postAsUser("/mobile/scan/account/add", "name", "现金", "initialAmount", "0", "typeId", "1");
		String account = Backend.records(phone, "account").getJSONObject(0).getString("id");
		// This income record ties 甲商行 to a stored transaction, which later blocks its deletion.
		postAsUser("/mobile/scan", "type", "INCOME", "fromType", "SS", "totalAmount", "50", "account.id", account,
				"partner.id", partner(phone, "甲商行").getString("id"));
		ManagePartnerActivity manage = open(ManagePartnerActivity.class);
		ListView suppliers = list(manage, 0);
		waitFor(() -> rows(suppliers) == 2);
		// The row is found by name, because the order of the two suppliers is not assumed.
		suppliers.performItemClick(null, position(suppliers, "甲商行"), 0);
		Activity edit = follow(manage);
		assertEquals("甲商行", text(edit, R.id.et_name));
		type(edit, R.id.et_name, "");
		click(edit, R.id.btn_submit);
		// The empty-name check toasts at once, while the taken-name answer arrives later and so
		// needs waitForToast.
		assertEquals("名称不能为空!", toast());
		type(edit, R.id.et_name, "乙商行");
		click(edit, R.id.btn_submit);
		waitForToast("名称已存在");
		click(edit, R.id.right_box);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("该往来单位已有收支记录，不能删除");
		// Neither the rename nor the delete changed anything: both partners remain and 甲商行 keeps
		// its name.
		assertEquals(2, Backend.records(phone, "partner").size());
		assertEquals("甲商行", partner(phone, "甲商行").getString("name"));
	}

	/** The list of the supplier (0) or customer (1) page. */
	private static ListView list(ManagePartnerActivity manage, int page) {
		// Idles first so the fragments are attached; page is the index in getFragments, with the
		// supplier page first.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = manage.getSupportFragmentManager().getFragments().get(page);
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	/** The rows a partner list shows, without its header and footer. */
	private static int rows(ListView lv) {
		// Until data arrives the adapter is null, which counts as 0. Otherwise the header adapter
		// is unwrapped so that only partner rows are counted.
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list position of the row with this name (the list has one header row). */
	private static int position(ListView lv, String name) {
		// The loop has no bound, so callers must pass a name that is in the list.
		for (int i = 0;; i++)
			if (((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.tv_name)).getText().toString().equals(name))
				return i + 1;
	}

	/**
	 * Returns the first stored partner with exactly this name, or null when none matches.
	 */
	private static JSONObject partner(String phone, String name) {
		JSONArray rows = Backend.records(phone, "partner");
		for (int i = 0; i < rows.size(); i++)
			if (rows.getJSONObject(i).getString("name").equals(name))
				return rows.getJSONObject(i);
		return null;
	}
}
