/*
 * Tests the company member screens. In the first test, a boss invites a cashier and the cashier
 * accepts through the backend's invitation steps. Logged in as the cashier, the test then opens
 * the member list from the company screen, checks the rows and the dial action, and checks that
 * the work-group fragment sorts members into role boxes. The second test adds an employee on the
 * staff screen, goes through the department picker and hands its result back by hand, then checks
 * the stored staff record.
 */
package com.pelnetro.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.group.GroupActivity;
import com.pelnetro.company.manage.ChooseDepartActivity;
import com.pelnetro.company.manage.StaffAddActivity;
import com.pelnetro.company.manage.WorkGroupFragment;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.CasherMainV2Activity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MembersTest extends AppTestBase {

	/**
	 * Reads a text view under one row or box child, since each row holds its own views with the
	 * same ids.
	 */
	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void seeTheMembersAndCallOne() {
		String boss = signIn("B");
		String cashier = newPhone();
		// The invitation steps run in order: the boss invites, the SMS is sent, the captcha and
		// invitation code are checked, and the cashier accepts with the id from that check and a
		// password to log in with later.
		postAsUser("/mobile/user/sendInvitation", "phone", cashier, "userType", "CASHER", "reciverName", "钱七");
		post("/mobile/user/sendInvSMS", "phone", cashier);
		String answer = post("/mobile/user/checkInvInfo", "phone", cashier, "captcha", Backend.captcha(cashier),
				"invCode", Backend.invitationCode(cashier));
		post("/mobile/user/acceptInv", "name", "钱七", "password", "abc123",
				"invId", JSONObject.fromObject(answer).getJSONObject("data").getString("id"));
		login(cashier);

		Activity home = open(CasherMainV2Activity.class);
		click(home, R.id.company);
		Activity company = follow(home);
		company.findViewById(R.id.titlebar).performClick();
		Activity group = follow(company);
		assertEquals(GroupActivity.class, group.getClass());
		ListView list = (ListView) group.findViewById(R.id.listView);
		// The list has 4 child rows; the boss is read from row 1 and the cashier from row 2.
		waitFor(() -> list.getChildCount() == 4);
		View bossRow = list.getChildAt(1);
		View cashierRow = list.getChildAt(2);
		assertEquals("用户" + boss, rowText(bossRow, R.id.tv_name));
		assertEquals(boss, rowText(bossRow, R.id.tv_phone));
		assertEquals("老板", rowText(bossRow, R.id.type_name));
		assertEquals("钱七", rowText(cashierRow, R.id.tv_name));
		assertEquals("出纳", rowText(cashierRow, R.id.type_name));
		// Viewed by the cashier, the cashier row shows no delete button.
		assertEquals(View.GONE, cashierRow.findViewById(R.id.delete_item).getVisibility());

		bossRow.findViewById(R.id.img_phone).performClick();
		// The dial intent starts as soon as the icon is clicked, so it is read without waiting.
		Intent dial = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + boss, dial.getDataString());

		// the work-group page puts each member in the box of their role
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkGroupFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(boss, rowText(((ViewGroup) host.findViewById(R.id.boss_box)).getChildAt(0), R.id.tv_phone));
		assertEquals(cashier, rowText(((ViewGroup) host.findViewById(R.id.casher_box)).getChildAt(0), R.id.tv_phone));
		// No accountant was invited, so that box is empty.
		assertEquals(0, ((ViewGroup) host.findViewById(R.id.accountant_box)).getChildCount());
	}

	@Test
	public void addAnEmployeeToADepartment() {
		String boss = signIn("B");
		postAsUser("/mobile/org/create", "name", "财务部");
		postAsUser("/mobile/org/create", "name", "销售部");

		Activity add = open(StaffAddActivity.class);
		type(add, R.id.et_name, "孙八");
		type(add, R.id.et_phone, "13700001111");
		click(add, R.id.submit);
		// Submitting without a department is refused with a toast that appears at once.
		assertEquals("部门不能为空", toast());

		click(add, R.id.tv_depart);
		Intent pick = started(add);
		// The picker is built from the exact intent the add screen started, so its result can be
		// matched to that request.
		Activity picker = open(ChooseDepartActivity.class, pick);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// The departments appear in the order they were created: 财务部 at row 0 and 销售部 at row 1.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("销售部", rowText(list.getChildAt(1), R.id.tv_name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(true, picker.isFinishing());
		// receiveResult delivers the picker's result code and intent to the add screen's
		// onActivityResult, because the separately built picker does not deliver them.
		shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("销售部", text(add, R.id.tv_depart));

		click(add, R.id.submit);
		waitForToast("操作成功!");
		// On success the screen finishes, and the backend holds one staff record with the typed
		// name and phone, tied to the second department created.
		assertEquals(true, add.isFinishing());
		JSONArray staff = Backend.records(boss, "staff");
		assertEquals(1, staff.size());
		assertEquals("孙八", staff.getJSONObject(0).getString("name"));
		assertEquals("13700001111", staff.getJSONObject(0).getString("phone"));
		JSONArray orgs = Backend.records(boss, "org");
		assertEquals(orgs.getJSONObject(1).getString("id"), staff.getJSONObject(0).getString("orgId"));
	}
}
