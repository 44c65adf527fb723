/*
 * Exercises the account screens: adding an account, editing it from the list, and deleting it. It
 * also checks that empty or taken names are refused and that an account with business cannot be
 * deleted. Results are checked both on screen and in the stub backend's account records for the
 * signed-in phone. The list activity is kept in a controller and paused and resumed after each
 * change so that it reloads.
 */
package com.pelnetro.maindata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.AccountAddActivity;
import com.pelnetro.company.core.AccountEditActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManageAccountsTest extends AppTestBase {

	@Test
	public void manageAccounts() {
		String phone = signIn("C");
		ActivityController<ManageAccountActivity> list = Robolectric.buildActivity(ManageAccountActivity.class).setup();
		ManageAccountActivity manage = list.get();
		click(manage, R.id.right_box);
		Activity add = follow(manage);
		assertEquals(AccountAddActivity.class, add.getClass());
		Spinner types = (Spinner) add.findViewById(R.id.sp_ccount_type);
		// The type spinner fills asynchronously with two types. Position 1 is 银行, which is stored
		// as typeId 2.
		waitFor(() -> types.getCount() == 2);
		types.setSelection(1);
		waitFor(() -> types.getSelectedView() != null && "银行".equals(((TextView) types.getSelectedView()).getText().toString()));
		type(add, R.id.et_name, "招商银行");
		type(add, R.id.et_amount, "100");
		click(add, R.id.btn_submit);
		waitFor(add::isFinishing);
		JSONObject stored = Backend.records(phone, "account").getJSONObject(0);
		assertEquals("招商银行", stored.getString("name"));
		assertEquals("2", stored.getString("typeId"));
		assertEquals(100.0, stored.getDouble("initialAmount"), 0);

		// back on the list, which reloads
		list.pause().resume();
		ListView lv = (ListView) manage.findViewById(R.id.lv_account);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		TextView row = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.account_type);
		assertEquals("银行", row.getText().toString());
		// A null view is enough here, because the list's item-click handling opens the editor for
		// position 0.
		lv.performItemClick(null, 0, 0);
		Activity edit = follow(manage);
		assertEquals(AccountEditActivity.class, edit.getClass());
		assertEquals("招商银行", text(edit, R.id.et_name));
		assertEquals("银行", text(edit, R.id.sp_ccount_type));
		type(edit, R.id.et_name, "工商银行");
		// an amount of only its decimal point is cleared when the field is entered again
		View amount = edit.findViewById(R.id.et_amount);
		type(edit, R.id.et_amount, ".");
		// The focus listener is called by hand to act as the user entering the field again.
		amount.getOnFocusChangeListener().onFocusChange(amount, true);
		assertEquals("", text(edit, R.id.et_amount));
		type(edit, R.id.et_amount, "80.5");
		click(edit, R.id.btn_save);
		waitFor(edit::isFinishing);
		// The edit saves the name and initialAmount onto the same record, so 80.5 replaces 100.
		stored = Backend.records(phone, "account").getJSONObject(0);
		assertEquals("工商银行", stored.getString("name"));
		assertEquals(80.5, stored.getDouble("initialAmount"), 0);

		list.pause().resume();
		waitFor(() -> "工商银行".equals(((JSONObject) lv.getAdapter().getItem(0)).getString("name")));
		lv.performItemClick(null, 0, 0);
		Activity del = follow(manage);
		click(del, R.id.right_box);
		// Deleting asks for confirmation, and confirm() presses its positive button.
		confirm();
		waitFor(del::isFinishing);
		assertEquals(0, Backend.records(phone, "account").size());
	}

	@Test
	public void refusesEmptyOrTakenNamesAndDeletingAnAccountInUse() {
		String phone = signIn("C");
		// An existing 现金 account gives the duplicate-name check something to hit.
		postAsUser("/mobile/scan/account/add", "name", "现金", "initialAmount", "0", "typeId", "1");
		AccountAddActivity add = open(AccountAddActivity.class);
		waitFor(() -> ((Spinner) add.findViewById(R.id.sp_ccount_type)).getCount() == 2);
		click(add, R.id.btn_submit);
		// The empty-name check answers at once, so the toast is read without waiting. The
		// duplicate check depends on the backend, so it is awaited.
		assertEquals("账户名不能为空!", toast());
		type(add, R.id.et_name, "现金");
		click(add, R.id.btn_submit);
		waitForToast("账户名称已存在");
		assertEquals(1, Backend.records(phone, "account").size());

		// an income into the account moves its balance away from the opening amount
		String id = Backend.records(phone, "account").getJSONObject(0).getString("id");
		postAsUser("/mobile/scan", "type", "INCOME", "fromType", "SS", "totalAmount", "50", "account.id", id);
		ManageAccountActivity manage = open(ManageAccountActivity.class);
		ListView lv = (ListView) manage.findViewById(R.id.lv_account);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		Activity edit = follow(manage);
		// An opening amount of 0 plus the 50 income gives 50.00. Commas are stripped in case the
		// balance is shown with grouping separators.
		assertEquals("50.00", text(edit, R.id.remain_amount).replace(",", ""));
		click(edit, R.id.right_box);
		// The refusal comes at once, and the record stays.
		assertEquals("该账户已发生业务,不允许删除!", toast());
		assertEquals(1, Backend.records(phone, "account").size());
	}

	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click before the caller starts
		// waiting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
