/*
 * Checks the four-tab entry screen and the saved-bill detail screen against the backend records.
 * Bills are seeded through add, which posts as the signed-in user and returns the new id. Detail
 * screens are opened with the intent row builds, and tests vary its extras to reach the boss view
 * or a failed load. items turns a category name into a scanItems value by searching the purposes
 * stored for the phone. Fields on a tab are read and set through LoanTest's page helpers, while
 * whole-screen text and clicks use the inherited ones.
 */
package com.pelnetro.company.core;

import static com.pelnetro.company.core.LoanTest.give;
import static com.pelnetro.company.core.LoanTest.page;
import static com.pelnetro.company.core.LoanTest.pick;
import static com.pelnetro.company.core.LoanTest.tap;
import static com.pelnetro.company.core.LoanTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The four-tab entry screen (ScanRecordActivity) and a saved bill's detail (ScanDetailActivity). */
public class ScanRecordTest extends AppTestBase {

	@Test
	public void recordOnTheFourTabEntryScreen() {
		String phone = signIn("C");
		String cash = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String group = add("/mobile/scan/bus_purpose/add", "name", "办公", "isClass", "true", "szType", "true");
		String pens = add("/mobile/scan/bus_purpose/add", "name", "文具", "isClass", "false", "szType", "true", "classifyId", group);
		String wang = add("/mobile/scan/bus_partner/add", "name", "老王", "type", "BUSINESS");
		Activity record = open(ScanRecordActivity.class);

		// a payment: account from its picker, a category; save clears the form
		View pay = page(record, 0);
		// The page-level setter is called through LoanTest, because it takes the tab's view rather
		// than the activity.
		LoanTest.type(pay, R.id.et_amount, "80");
		tap(pay, R.id.tv_account);
		// Row 0 of the account picker is 现金, the only account created.
		pick(record, p -> tapRow((ListView) p.findViewById(R.id.lv_account), 0));
		assertEquals("现金", LoanTest.text(pay, R.id.tv_account));
		tap(pay, R.id.tv_purpose);
		// The category is answered directly with its id, so no category picker is opened.
		give(record, "id", pens, "name", "文具", "attrCode", "");
		click(record, R.id.bn_save);
		waitForToast("保存成功");
		assertEquals("", LoanTest.text(pay, R.id.et_amount));
		JSONObject paid = Backend.records(phone, "bill").getJSONObject(0);
		// SF is the fromType the payment tab saves with.
		assertEquals("SF", paid.getString("fromType"));
		assertEquals(80.0, paid.getDouble("totalAmount"), 0);
		assertEquals(cash, paid.getString("accountId"));
		assertEquals("文具", paid.getString("purposeName"));

		// a payable, saved and on to photos
		click(record, R.id.needPay);
		View owe = page(record, 1);
		LoanTest.type(owe, R.id.et_amount, "40");
		tap(owe, R.id.tv_purpose);
		give(record, "id", pens, "name", "文具");
		tap(owe, R.id.partner);
		give(record, "id", wang, "name", "老王");
		// bn_photo saves the payable, the second bill at index 1, and starts the photo screen with
		// its id.
		click(record, R.id.bn_photo);
		Intent photos = started(record);
		JSONObject payable = Backend.records(phone, "bill").getJSONObject(1);
		assertEquals(PhotoPrepareActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(payable.getString("id"), photos.getStringExtra("id"));
		assertEquals("YF", payable.getString("fromType"));
		assertEquals("NEEDPAY", payable.getString("type"));
		assertEquals(wang, payable.getString("partnerId"));
	}

	@Test
	public void seeChangeAndDeleteASavedBill() {
		String phone = signIn("C");
		String cash = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String wang = add("/mobile/scan/bus_partner/add", "name", "老王", "type", "BUSINESS");
		// items looks up 借出款 among the purposes stored for this phone and fails the test if none
		// has that name.
		String id = add("/mobile/scan", "fromType", "BORROW_OUT", "totalAmount", "300", "account.id", cash,
				"partner.id", wang, "scanItems", items(phone, "借出款"), "remarks", "周转");

		// as a detail list opens it: the loan page, filled in, can be changed and saved
		Activity detail = open(ScanDetailActivity.class, row(id, "BORROW_OUT"));
		View form = page(detail, 0);
		// Amounts come back with two decimals, so 300 shows as 300.00.
		waitFor(() -> LoanTest.text(form, R.id.et_amount).equals("300.00"));
		assertEquals("借出详情", text(detail, R.id.title));
		assertEquals("现金", LoanTest.text(form, R.id.tv_account));
		assertEquals("借出款", LoanTest.text(form, R.id.tv_purpose));
		assertEquals("老王", LoanTest.text(form, R.id.partner));
		LoanTest.type(form, R.id.et_amount, "350");
		// ly_commit saves the change on the same bill, replacing 300 with 350 at index 0.
		click(detail, R.id.ly_commit);
		waitForToast("保存成功");
		assertEquals(350.0, Backend.records(phone, "bill").getJSONObject(0).getDouble("totalAmount"), 0);
		waitFor(detail::isFinishing);

		// and deleted from the title bar after a confirmation
		Activity again = open(ScanDetailActivity.class, row(id, "BORROW_OUT"));
		// The delete icon becomes visible only after loading, so the test waits for it before
		// clicking the title bar.
		waitFor(() -> again.findViewById(R.id.right_img).getVisibility() == View.VISIBLE);
		click(again, R.id.right_box);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("操作成功!");
		waitFor(again::isFinishing);
		assertEquals(0, Backend.records(phone, "bill").size());

		// once it is gone its detail can't load, and the boss's pictures button then does nothing
		Activity gone = open(ScanDetailActivity.class, row(id, "BORROW_OUT").putExtra("pgnum", 1).putExtra("bossFlag", true));
		waitForToast("获取单据数据出错,请稍后再试!");
		click(gone, R.id.view_img);
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void detailOpensEachKindOnItsOwnPage() {
		String phone = signIn("C");
		String cash = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String wang = add("/mobile/scan/bus_partner/add", "name", "老王", "type", "BUSINESS");
		// Each entry holds fromType, the expected title and a category name. A null category marks
		// OTHER, which is seeded with a remark instead of an account, partner and items.
		String[][] kinds = { { "BORROW_IN", "借入详情", "借入款" }, { "RECEIVE", "收款详情", "收款" },
				{ "REPAY", "还款详情", "还款" }, { "YS", "应收详情", "借入款" }, { "OTHER", "其他详情", null } };
		for (String[] kind : kinds) {
			String id = kind[2] == null ? add("/mobile/scan", "fromType", kind[0], "totalAmount", "12", "remarks", "运费")
					: add("/mobile/scan", "fromType", kind[0], "totalAmount", "12", "account.id", cash, "partner.id", wang,
							"scanItems", items(phone, kind[2]));
			Activity detail = open(ScanDetailActivity.class, row(id, kind[0]));
			View form = page(detail, 0);
			waitFor(() -> LoanTest.text(form, R.id.et_amount).equals("12.00"));
			assertEquals(kind[1], text(detail, R.id.title));
			// OTHER shows its remark; the other kinds show their partner.
			assertEquals(kind[2] == null ? "运费" : "老王", LoanTest.text(form, kind[2] == null ? R.id.tv_remark : R.id.partner));
			// A non-boss sees the save bar for every kind.
			assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_commit).getVisibility());
		}

		// a boss only reads it: nothing to save or delete, the amount can't be changed
		String id = add("/mobile/scan", "fromType", "REPAY", "totalAmount", "12", "account.id", cash, "partner.id", wang,
				"scanItems", items(phone, "还款"));
		// The same REPAY bill is opened with bossFlag true, and the screen becomes read-only.
		Activity boss = open(ScanDetailActivity.class, row(id, "REPAY").putExtra("bossFlag", true));
		View form = page(boss, 0);
		waitFor(() -> LoanTest.text(form, R.id.et_amount).equals("12.00"));
		assertEquals(View.GONE, boss.findViewById(R.id.ly_commit).getVisibility());
		assertEquals(View.GONE, boss.findViewById(R.id.right_img).getVisibility());
		assertFalse(form.findViewById(R.id.et_amount).isEnabled());
		tap(form, R.id.partner);
		// For a boss, tapping the partner starts no picker.
		assertNull(shadowOf(boss).getNextStartedActivity());
	}

	@Test
	public void transferPicksBothAccountsInOnePicker() {
		String phone = signIn("C");
		String a = add("/mobile/scan/account/add", "name", "现金", "typeId", "1");
		String b = add("/mobile/scan/account/add", "name", "工行", "typeId", "2");
		String c = add("/mobile/scan/account/add", "name", "农行", "typeId", "2");
		// A transfer is stored by type, not fromType, with out account a and in account b.
		String id = add("/mobile/scan", "type", "TRANSFER", "totalAmount", "60", "account.id", a, "inAccount.id", b);

		// Here the type extra is the int 2 rather than a fromType string, and with it the detail
		// shows the transfer page.
		Activity detail = open(ScanDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", 2));
		View form = page(detail, 0);
		waitFor(() -> LoanTest.text(form, R.id.tv_in_account).equals("工行"));
		assertEquals("现金", LoanTest.text(form, R.id.tv_out_account));
		tap(form, R.id.tv_in_account);
		pick(detail, p -> {
			ListView accounts = (ListView) p.findViewById(R.id.lv_account);
			tapRow(accounts, 2); // both sides set: 农行 replaces the out account
			tapRow(accounts, 1); // 工行 is the in account: the tap clears it
			tapRow(accounts, 0); // the empty in side takes 现金
			// Confirming finishes the picker, which pick waits for before passing the result back.
			click(p, R.id.bn_confirm);
		});
		assertEquals("农行", LoanTest.text(form, R.id.tv_out_account));
		assertEquals("现金", LoanTest.text(form, R.id.tv_in_account));
		click(detail, R.id.ly_commit);
		waitForToast("保存成功");
		JSONObject bill = Backend.records(phone, "bill").getJSONObject(0);
		// The out account is now c (农行) and the in account a (现金).
		assertEquals(c, bill.getString("accountId"));
		assertEquals(a, bill.getString("inAccountId"));
	}

	/** The intent a detail list's row opens ScanDetailActivity with. */
	static Intent row(String id, String fromType) {
		// bossFlag false and pgnum 0 are the defaults. Tests override them by putting the extra
		// again, which replaces the earlier value in the intent.
		return new Intent().putExtra("id", id).putExtra("fromType", fromType).putExtra("bossFlag", false).putExtra("pgnum", 0);
	}

	/** Saves through the stand-in as the user and answers the new record's id. */
	static String add(String path, String... kv) {
		// The reply's data object carries the new id; a reply without data throws from
		// getJSONObject.
		return JSONObject.fromObject(postAsUser(path, kv)).getJSONObject("data").getString("id");
	}

	/** scanItems naming the book's category of this name. */
	static String items(String phone, String name) {
		// Returns the first stored purpose whose name matches exactly.
		JSONArray purposes = Backend.records(phone, "purpose");
		for (int i = 0; i < purposes.size(); i++)
			if (purposes.getJSONObject(i).getString("name").equals(name))
				return "[{\"purposeId\":\"" + purposes.getJSONObject(i).getString("id") + "\"}]";
		throw new AssertionError("no category " + name);
	}
}
