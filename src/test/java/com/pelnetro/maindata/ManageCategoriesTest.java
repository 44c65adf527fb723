/*
 * Drives the group and category screens of income and spending under Robolectric against the
 * backend stub, and checks both what the lists show and the records the stub stores.
 * manageCategories takes one new group through create, open, add a category, star, unstar, rename
 * and delete, then renames and deletes the group itself. The second test checks the refusals and
 * which categories may be starred. Each helper idles the main looper, or the test calls waitFor,
 * after a UI action so that replies arrive before the next assertion. named finds stored rows by
 * name, so the checks never depend on record order.
 */
package com.pelnetro.maindata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManageCategoriesTest extends AppTestBase {

	@Test
	public void manageCategories() {
		// The returned phone is the key for every later Backend.records lookup in this test.
		String phone = signIn("C");
		// The screen is built through a controller rather than open so that it can be paused and
		// resumed further down, before its list is checked again.
		ActivityController<ManageInClassifyActivity> c = Robolectric.buildActivity(ManageInClassifyActivity.class).setup();
		ManageInClassifyActivity groups = c.get();
		ListView lv = (ListView) groups.findViewById(R.id.listView);
		waitFor(() -> lv.getCount() == 3); // 借入款, 收款, 转账; the common group is hidden
		click(groups, R.id.right_box);
		answer("办公");
		waitFor(() -> lv.getCount() == 4);
		// Index 3 is the fourth row, so the new group comes after the three groups that were
		// already there.
		assertEquals("办公", rowText(lv, 3));
		JSONObject group = named(Backend.records(phone, "group"), "办公");
		// A group created on this screen is stored with szType false.
		assertFalse(group.getBoolean("szType"));

		// Position 3 and id 3 both point at the new group's row; the click starts the category
		// screen, which follow then creates.
		lv.performItemClick(null, 3, 3);
		Activity usage = follow(groups);
		assertEquals(ManageUsageActivity.class, usage.getClass());
		assertEquals("办公", ((TextView) usage.findViewById(R.id.title)).getText().toString());
		ListView items = (ListView) usage.findViewById(R.id.listview);
		click(usage, R.id.right_box);
		answer("文具");
		waitFor(() -> items.getCount() == 1);
		JSONObject purpose = named(Backend.records(phone, "purpose"), "文具");
		// classId ties the new category to the id of the group it was added under.
		assertEquals(group.getString("id"), purpose.getString("classId"));

		// the star puts it into the common group
		items.getChildAt(0).findViewById(R.id.img_box).performClick();
		// The star only changes the stored common flag, so the test waits on the stub record and
		// not on the view.
		waitFor(() -> named(Backend.records(phone, "purpose"), "文具").getBoolean("common"));
		// in the common group itself, taking the star off drops the row
		Activity common = open(ManageUsageActivity.class, new Intent().putExtra("szType", false));
		ListView commons = (ListView) common.findViewById(R.id.listview);
		// getChildCount counts rows that have been laid out, so this wait also makes sure
		// getChildAt(0) exists before the click.
		waitFor(() -> commons.getChildCount() == 1);
		commons.getChildAt(0).findViewById(R.id.img_box).performClick();
		waitFor(() -> commons.getCount() == 0);
		// Taking the star off here both removes the row and clears the stored flag.
		waitFor(() -> !named(Backend.records(phone, "purpose"), "文具").getBoolean("common"));
		common.finish();

		// Entry 0 of the context menu opens the rename dialog, and answer fills it in.
		contextMenu(items, 0, 0);
		answer("纸笔");
		waitFor(() -> "纸笔".equals(rowText(items, 0)));
		assertTrue(named(Backend.records(phone, "purpose"), "纸笔") != null);
		// Entry 1 deletes the row; no answer call follows, so the delete goes ahead straight from
		// the menu.
		contextMenu(items, 0, 1);
		waitFor(() -> items.getCount() == 0);
		assertEquals(null, named(Backend.records(phone, "purpose"), "纸笔"));

		usage.finish();
		// The category screen is closed, so the group screen is paused and resumed to bring it
		// back to the front before its list is used again.
		c.pause().resume();
		waitFor(() -> lv.getCount() == 4);
		contextMenu(lv, 3, 0);
		answer("行政");
		waitFor(() -> named(Backend.records(phone, "group"), "行政") != null);
		contextMenu(lv, 3, 1);
		waitFor(() -> lv.getCount() == 3);
		// The group's only category was deleted above, so the group itself can now be deleted.
		assertEquals(null, named(Backend.records(phone, "group"), "行政"));
	}

	@Test
	public void groupsWithCategoriesStayAndLoanGroupsHaveNoStar() {
		String phone = signIn("C");
		ManageOutClassifyActivity groups = open(ManageOutClassifyActivity.class);
		assertEquals("支出类别管理", ((TextView) groups.findViewById(R.id.title)).getText().toString());
		ListView lv = (ListView) groups.findViewById(R.id.listView);
		waitFor(() -> lv.getCount() == 3);
		assertEquals("借出款", rowText(lv, 0));
		// 借出款 already holds a category, as star on row 0 relies on below, so the delete is refused
		// and the stored group stays.
		contextMenu(lv, 0, 1);
		assertEquals("该分组下已创建类别，不能删除!", toast());
		assertTrue(named(Backend.records(phone, "group"), "借出款") != null);
		click(groups, R.id.right_box);
		// A name of spaces only counts as empty; no row is added, so the count stays at 3.
		answer("  ");
		assertEquals("名称不能为空!", toast());
		assertEquals(3, lv.getCount());

		// a loan group's categories can't be starred; the transfer group's can
		assertEquals(View.GONE, star(groups, lv, 0).getVisibility());
		assertEquals(View.VISIBLE, star(groups, lv, 2).getVisibility());
	}

	/** The star of the first category in the group at this row, on the category screen. */
	private static View star(Activity groups, ListView lv, int row) {
		lv.performItemClick(null, row, row);
		Intent next = started(groups);
		Activity usage = open(ManageUsageActivity.class, next);
		ListView items = (ListView) usage.findViewById(R.id.listview);
		waitFor(() -> items.getChildCount() == 1);
		return items.getChildAt(0).findViewById(R.id.collect);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a child, so this works even for
	 * rows that have not been laid out.
	 */
	private static String rowText(ListView lv, int row) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Types into the open input dialog and confirms. */
	private static void answer(String text) {
		// Only the newest alert dialog is used, so the input dialog must be the last one opened.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled after the click so the work posted by the dialog runs before the
		// caller waits or asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and picks an entry of its context menu (0 编辑, 1 删除). */
	private static void contextMenu(ListView lv, int row, int item) {
		// Idles first so the list has laid out its children. getChildAt counts visible children,
		// so row matches the list position only while the list is not scrolled.
		shadowOf(Looper.getMainLooper()).idle();
		lv.getChildAt(row).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scans the rows in order with an exact name match and returns the first hit, or null when no
	 * row matches.
	 */
	private static JSONObject named(JSONArray rows, String name) {
		for (int i = 0; i < rows.size(); i++)
			if (rows.getJSONObject(i).getString("name").equals(name))
				return rows.getJSONObject(i);
		return null;
	}
}
