/*
 * Covers choosing a partner from the supplier and customer pages of the partner picker, and adding
 * partners through the add form. Each test posts partners, opens the picker, waits for its rows,
 * and checks the amounts, the paging and the result sent back to the caller. page() polls the
 * fragment manager until a fragment of the requested type has a view. The row helpers skip one
 * leading adapter item.
 */
package com.pelnetro.company.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ChoosePartnerActivity;
import com.pelnetro.company.core.CustomerFragment;
import com.pelnetro.company.core.PartnerAddActivity;
import com.pelnetro.company.core.ScanRecordActivity;
import com.pelnetro.company.core.SupplierFragment;
import com.pelnetro.company.core.fragment.ScanPayFragment;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PartnerPickerTest extends AppTestBase {

	/** The view of the activity's page of this type, once it is there. */
	private static View page(FragmentActivity a, Class<? extends Fragment> type) {
		// A one-slot array lets the lambda hand out the view it finds. If several fragments match,
		// the last one with a view wins.
		View[] v = new View[1];
		waitFor(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (type.isInstance(f) && f.getView() != null)
					v[0] = f.getView();
			return v[0] != null;
		});
		return v[0];
	}

	/** Rows of an RListView: its adapter also counts the header and the footer. */
	private static int rows(ListView list) {
		// A list with no adapter yet counts as empty instead of throwing, so a wait can start
		// before loading sets the adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static String row(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
	}

	@Test
	public void pickAPartnerAndAddOne() {
		String phone = signIn("C");
		// A supplier owed 30 appears on the supplier page as 应付款： 30.00.
		postAsUser("/mobile/scan/bus_partner/add", "name", "老供应商", "needPay", "30", "type", "BUSINESS");
		ScanRecordActivity record = open(ScanRecordActivity.class);
		View pay = page(record, ScanPayFragment.class);
		pay.findViewById(R.id.partner).performClick();
		Intent request = started(record);
		// The picker is built with a controller that is kept, so it can later be paused and
		// resumed to reload its pages.
		ActivityController<ChoosePartnerActivity> c = Robolectric.buildActivity(ChoosePartnerActivity.class, request).setup();
		ChoosePartnerActivity choose = c.get();
		ListView suppliers = (ListView) page(choose, SupplierFragment.class).findViewById(R.id.listView);
		waitFor(() -> rows(suppliers) == 1);
		assertEquals("应付款：", row(suppliers, 0, R.id.tv_type));
		assertEquals("30.00", row(suppliers, 0, R.id.tv_amount));

		click(choose, R.id.add);
		PartnerAddActivity add = (PartnerAddActivity) follow(choose);
		type(add, R.id.et_name, "新供应商");
		type(add, R.id.need_in, "100");
		type(add, R.id.need_pay, "80");
		type(add, R.id.borrow_in, "20");
		// an amount begun with its decimal point counts as nothing yet
		type(add, R.id.borrow_out, ".");
		// total_in adds the receivable and the lent amounts. It is 100 + 0 while the lent field
		// holds only a point, then 100 + 50.5 = 150.50. total_out adds the payable and the
		// borrowed amounts, 80 + 20 = 100.00.
		assertEquals("100.00", text(add, R.id.total_in));
		type(add, R.id.borrow_out, "50.5");
		assertEquals("150.50", text(add, R.id.total_in));
		assertEquals("100.00", text(add, R.id.total_out));
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		// Pausing and resuming the picker makes the supplier page reload, now including the new
		// partner.
		c.pause().resume();
		waitFor(() -> rows(suppliers) == 2);

		// The two suppliers can come back in either order, so the new one's row is found by its
		// name.
		int added = "新供应商".equals(row(suppliers, 0, R.id.tv_name)) ? 0 : 1;
		// The supplier row shows the payable, 80.00, not either total.
		assertEquals("80.00", row(suppliers, added, R.id.tv_amount));
		tap(suppliers, added);
		// Tapping a row finishes the picker at once, with a result that carries the partner's id
		// and amount.
		assertTrue(choose.isFinishing());
		Intent result = shadowOf(choose).getResultIntent();
		assertEquals(80, Double.parseDouble(result.getStringExtra("amount")), 0);
		shadowOf(record).receiveResult(request, shadowOf(choose).getResultCode(), result);
		assertEquals("新供应商", ((TextView) pay.findViewById(R.id.partner)).getText().toString());

		// Index 1 is the second stored partner, the one just added. Its id must match the id the
		// picker returned.
		JSONObject stored = Backend.records(phone, "partner").getJSONObject(1);
		assertEquals("BUSINESS", stored.getString("type"));
		assertEquals(100.0, stored.getDouble("needIn"), 0);
		assertEquals(50.5, stored.getDouble("borrowOut"), 0);
		assertEquals(result.getStringExtra("id"), stored.getString("id"));
	}

	@Test
	public void customersLoadMoreAndAddRules() {
		signIn("C");
		// Twelve customers lend 1 to 12 each, enough that the list needs more than one load.
		for (int i = 1; i <= 12; i++)
			postAsUser("/mobile/scan/bus_partner/add", "name", "客户" + i, "borrowOut", String.valueOf(i), "type", "CUSTOMER");
		ChoosePartnerActivity choose = open(ChoosePartnerActivity.class, new Intent().putExtra("CurrentAccountType", "BORROW_OUT"));
		click(choose, R.id.customer);
		View customers = page(choose, CustomerFragment.class);
		ListView list = (ListView) customers.findViewById(R.id.listView);
		waitFor(() -> rows(list) >= 10);
		assertEquals("借出款：", row(list, 0, R.id.tv_type));
		// The first load may already hold all twelve, so load more is clicked only when exactly
		// ten have arrived.
		if (rows(list) == 10)
			customers.findViewById(R.id.loadmore_layout).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("the first page stays", "客户1", row(list, 0, R.id.tv_name));
		// Row 11 is 客户12, which lends 12.00.
		assertEquals("12.00", row(list, 11, R.id.tv_amount));
		assertEquals("加载更多", ((TextView) customers.findViewById(R.id.loadmore_text)).getText().toString());
		// Once every customer has loaded, the load-more bar is hidden.
		assertEquals(View.GONE, customers.findViewById(R.id.loadmore_layout).getVisibility());

		click(choose, R.id.add);
		PartnerAddActivity add = (PartnerAddActivity) follow(choose);
		assertEquals("the customer page adds a person", 1, add.getIntent().getIntExtra("typeFlag", 0));
		click(add, R.id.btn_submit);
		// The add form refuses an empty name, and then refuses a name that an existing customer
		// already uses.
		waitForToast("名称不能为空!");
		type(add, R.id.et_name, "客户3");
		click(add, R.id.btn_submit);
		waitForToast("名称已存在");
	}
}
