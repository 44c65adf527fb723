/*
 * Exercises the purpose picker: its left list of groups, its right list of purposes, adding groups
 * and purposes through a text dialog, marking a purpose as common, and the name and attrCode it
 * returns. The group list starts with the common group and ends with an add entry, so positions
 * shift when a group is added. One check reads the cached purpose data to confirm the loan groups
 * are still there after the picker saved the cache.
 */
package com.pelnetro.company.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.ChooseUsageActivity;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.BrrowUsageActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UsagePickerTest extends AppTestBase {

	private static void tap(ListView list, int position) {
		// These adapters have no leading item, so positions are used exactly as given.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Types a name into the open add dialog and confirms it. */
	private static void answer(String name) {
		// Takes the newest dialog shown, so it must be called right after the tap that opens the
		// add dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void pickACategory() {
		String phone = signIn("C");
		ScanIncomeActivity income = open(ScanIncomeActivity.class);
		click(income, R.id.tv_purpose);
		Intent request = started(income);
		Activity usage = open(ChooseUsageActivity.class, request);
		ListView groups = (ListView) usage.findViewById(R.id.lv_classify);
		ListView items = (ListView) usage.findViewById(R.id.lv_usage);
		// There are three groups at first: the common group, one purpose group, and the add entry.
		waitFor(() -> groups.getAdapter().getCount() == 3);
		assertEquals("常用", name(groups, 0));
		assertEquals("添加分组", name(groups, 2));

		tap(groups, 2);
		answer("办公");
		// The new group takes position 2, and the add entry moves to position 3.
		waitFor(() -> groups.getAdapter().getCount() == 4);
		tap(groups, 2);
		// A new, empty group lists only its add entry.
		assertEquals("添加类别", name(items, 0));
		tap(items, 0);
		answer("文具");
		waitFor(() -> items.getAdapter().getCount() == 2);
		// The image box on the purpose row marks the purpose common. The wait polls the stored
		// purposes until one has common true.
		items.getAdapter().getView(0, null, items).findViewById(R.id.img_box).performClick();
		waitFor(() -> Backend.records(phone, "purpose").toString().contains("\"common\":true"));

		tap(groups, 0);
		// The common group now lists the purpose that was just marked.
		assertEquals("文具", name(items, 0));
		tap(items, 0);
		Intent result = shadowOf(usage).getResultIntent();
		assertEquals("", result.getStringExtra("attrCode"));
		shadowOf(income).receiveResult(request, shadowOf(usage).getResultCode(), result);
		assertEquals("文具", text(income, R.id.tv_purpose));

		// the loan groups stay in the cache after the picker saved it
		JSONArray all = MainDataUtil.getInstance(income).getAllUsageData(false);
		assertTrue(all.toString(), all.toString().contains("借入款") && all.toString().contains("收款"));
		Activity loans = open(BrrowUsageActivity.class, new Intent().putExtra("szType", false).putExtra("attrCode", "R"));
		ListView loanList = (ListView) loans.findViewById(R.id.lv_usage);
		// The loan picker, asked for attrCode R and szType false, lists a single purpose.
		assertEquals(1, loanList.getAdapter().getCount());
		assertEquals("借入款", name(loanList, 0));
	}

	@Test
	public void groupsAndTheCommonGroup() {
		signIn("B"); // only a cashier's login fills the category cache: here nothing is cached
		JSONArray groups = JSONObject.fromObject(postAsUser("/mobile/scan/bus_purpose", "szType", "true")).getJSONArray("data");
		JSONObject transfer = null;
		// Finds the group whose attribute code is Z. If no group has that code, transfer stays
		// null and the next statement throws.
		for (Object o : groups)
			if ("Z".equals(((JSONObject) o).getJSONObject("businessPurposeAttr").getString("code")))
				transfer = (JSONObject) o;
		// Puts the first purpose of the Z group into the first group through the common endpoint.
		postAsUser("/mobile/scan/bus_purpose/common", "commonFyId", groups.getJSONObject(0).getString("id"), "puposeId",
				transfer.getJSONArray("purposeList").getJSONObject(0).getString("id"), "del", "false");

		Activity usage = open(ChooseUsageActivity.class,
				new Intent().putExtra("szType", true).putExtra("exitClass", new String[] { "转账" }));
		ListView left = (ListView) usage.findViewById(R.id.lv_classify);
		ListView right = (ListView) usage.findViewById(R.id.lv_usage);
		waitFor(() -> left.getAdapter().getCount() == 3);
		assertEquals("on first use the common group shows", 1, right.getAdapter().getCount());
		assertEquals("转账", name(right, 0));

		tap(left, 1);
		assertEquals("an exitClass group can't be picked", 1, right.getAdapter().getCount());
		tap(left, 2);
		// A name made only of spaces is refused with a toast and no group is added, so the count
		// stays at 3.
		answer("  ");
		waitForToast("类别名不能为空!");
		assertEquals(3, left.getAdapter().getCount());

		// Picking from the right list finishes the picker with name and attrCode extras.
		tap(right, 0);
		Intent result = shadowOf(usage).getResultIntent();
		assertNotNull(result);
		assertEquals("转账", result.getStringExtra("name"));
		assertEquals("a common-group entry carries its own group's code", "Z", result.getStringExtra("attrCode"));
	}
}
