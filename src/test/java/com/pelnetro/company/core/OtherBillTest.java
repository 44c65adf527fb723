/*
 * Covers bills of type OTHER. It checks entering one from the month list, seeing it listed,
 * reopening and deleting it, and the form's refusals of a bad amount or an empty remark. A bill
 * from the previous month is posted straight to the backend, and it appears only after the list's
 * month picker is moved to that month. The list screen is built through a kept controller, so
 * pausing and resuming it makes it reload after a save or delete.
 */
package com.pelnetro.company.core;

import static com.pelnetro.company.core.LoanTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Other bills: the month's list (OtherListActivity) and the bill (ScanOtherActivity). */
public class OtherBillTest extends AppTestBase {

	@Test
	public void listEnterOpenAndDeleteOtherBills() {
		String phone = signIn("C");
		ActivityController<OtherListActivity> screen = Robolectric.buildActivity(OtherListActivity.class).setup();
		OtherListActivity list = screen.get();
		// A new user's list shows its empty box once loading ends.
		waitFor(() -> list.findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);

		// enter one from the title bar's 新增
		click(list, R.id.right_box);
		Activity bill = follow(list);
		type(bill, R.id.et_amount, "25");
		type(bill, R.id.tv_remark, "快递费");
		click(bill, R.id.confirm);
		waitForToast("保存成功");
		// The form empties after a save so the next bill can be entered.
		assertEquals("", text(bill, R.id.et_amount));
		JSONObject saved = Backend.records(phone, "bill").getJSONObject(0);
		assertEquals("OTHER", saved.getString("fromType"));
		assertEquals(25.0, saved.getDouble("totalAmount"), 0);
		assertEquals("快递费", saved.getString("remarks"));

		// back on the list it shows; open it and delete it
		screen.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// With one bill saved the adapter count must pass 2, and the bill's row is at position 1,
		// as read next.
		waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 2);
		// getView builds the row afresh, so its texts can be read without waiting for layout.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("快递费", ((TextView) first.findViewById(R.id.remark)).getText().toString());
		assertEquals("25.00", ((TextView) first.findViewById(R.id.amount)).getText().toString());
		tapRow(rows, 1);
		Activity open = follow(list);
		waitFor(() -> text(open, R.id.et_amount).equals("25.00"));
		assertEquals("快递费", text(open, R.id.tv_remark));
		// its date can still be changed
		click(open, R.id.tv_date);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(open, R.id.right_box);
		// Confirming the dialog deletes the bill; the screen then toasts and finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("操作成功!");
		waitFor(open::isFinishing);
		assertEquals(0, Backend.records(phone, "bill").size());
		screen.pause().resume();
		waitFor(() -> list.findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);
	}

	@Test
	public void otherBillNeedsAmountAndRemarkAndListsByMonth() {
		String phone = signIn("C");
		Activity bill = open(ScanOtherActivity.class);
		click(bill, R.id.confirm);
		assertEquals("请输入金额", toast());
		type(bill, R.id.et_amount, "0");
		click(bill, R.id.confirm);
		assertEquals("金额不能为0", toast());
		// A lone '.' counts as no amount, not as zero.
		type(bill, R.id.et_amount, ".");
		click(bill, R.id.confirm);
		assertEquals("请输入金额", toast());
		type(bill, R.id.et_amount, "9");
		click(bill, R.id.confirm);
		// With amount 9 the remark is the next required field, and none of these attempts saves
		// anything.
		assertEquals("请输入备注信息", toast());
		assertEquals(0, Backend.records(phone, "bill").size());

		// a bill of last month shows only once that month is picked
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// Day 15 of the previous month, formatted as year-month-15. For a run in January,
		// Calendar.add rolls the year back as well.
		String day = String.format("%tY-%<tm-15", last);
		postAsUser("/mobile/scan", "fromType", "OTHER", "totalAmount", "9", "remarks", "上月", "recordTime", day);
		Activity list = open(OtherListActivity.class);
		waitFor(() -> list.findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);
		click(list, R.id.date);
		DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are 0-based like Calendar.MONTH, so last's month passes through
		// unchanged; the day chosen is 1.
		month.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 2);
		// The title shows the month as year 年 month 月, with the month two-digit.
		assertEquals(String.format("%tY年%<tm月", last), text(list, R.id.date));
		assertEquals(day, ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.date))
				.getText().toString());
	}
}
