/*
 * Tests switching book and company from the boss menu. list finds the list inside a dialog's
 * views, and pick opens a picker dialog with a click and chooses a row. cachedAccounts reads the
 * app's cached account names, which shows whose accounts the pickers offer. The main test sets up
 * a user with two books and two companies through the backend, switches each one, and checks the
 * application, the backend user record and the cache. The other test checks that a company switch
 * is refused in experience mode.
 */
package com.pelnetro.boss;

import static com.pelnetro.boss.BossHomeTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.BossMenuActivity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SwitchBookTest extends AppTestBase {

	/**
	 * A depth-first search that returns the first ListView in the tree, or null when there is
	 * none, as in a message-only dialog.
	 */
	static ListView list(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** Picks a row of the list dialog the click opened. */
	static AlertDialog pick(BossMenuActivity menu, int id, int row) {
		click(menu, id);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView l = list(d.getWindow().getDecorView());
		// Position and id are both the row index; idling then runs the selection handler, and the
		// tests expect that to dismiss the dialog.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	static boolean noDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				return false;
		return true;
	}

	@Test
	public void switchBookAndCompany() {
		String phone = register("B"), other = register("B");
		// postAsUser sends the logged-in user's headers, so the other user logs in first to create
		// the 工行 account in their own book and to send the invitation; only after that does phone
		// log in.
		login(other);
		BossHomeTest.account("工行", "2", "0");
		String otherGroup = EFApplication.getInstance().getGroupId(), otherBook = EFApplication.getInstance().getBookId();
		postAsUser("/mobile/user/sendInvitation", "phone", phone, "userType", "BOSS");
		login(phone);
		// The first pending invitation is the one just sent. inv_exist with its id joins phone to
		// the other company, and book/save gives phone's own company a second book.
		JSONObject inv = JSONObject.fromObject(postAsUser("/mobile/user/inv_list")).getJSONArray("data").getJSONObject(0);
		postAsUser("/mobile/user/inv_exist", "invId", inv.getString("id"));
		String second = JSONObject.fromObject(postAsUser("/mobile/book/save", "name", "第二账套")).getJSONObject("data").getString("id");

		BossHomeTest.account("现金", "1", "0");
		// After 现金 is added to phone's default book, the cache is refreshed, so it visibly changes
		// once the book is switched.
		MainDataUtil.getInstance(EFApplication.getInstance()).refreshAccountData();
		waitFor(() -> "现金".equals(cachedAccounts()));

		BossMenuActivity menu = open(BossMenuActivity.class);
		// Waits until the menu has loaded and shows both switch icons.
		waitFor(() -> menu.findViewById(R.id.change_book_img).getVisibility() == View.VISIBLE
				&& menu.findViewById(R.id.change_group_img).getVisibility() == View.VISIBLE);
		assertEquals("默认账套", text(menu, R.id.book_name));

		// the second book
		AlertDialog books = pick(menu, R.id.book_name_layout, 1);
		assertFalse(books.isShowing());
		waitFor(() -> "第二账套".equals(text(menu, R.id.book_name)));
		assertEquals(second, EFApplication.getInstance().getBookId());
		assertEquals("第二账套", EFApplication.getInstance().getBookName());
		assertEquals(second, user(phone).getString("bookId"));
		waitFor(SwitchBookTest::noDialogShowing);
		// The second book has no accounts, so the cache becomes empty.
		waitFor(() -> "".equals(cachedAccounts())); // the pickers offer the new book's accounts

		// the other company, and its book
		AlertDialog groups = pick(menu, R.id.group_name_layout, 1);
		assertFalse(groups.isShowing());
		waitFor(() -> ("测试公司" + other).equals(text(menu, R.id.groupName)));
		waitFor(() -> otherBook.equals(EFApplication.getInstance().getBookId()));
		assertEquals(otherGroup, EFApplication.getInstance().getGroupId());
		assertEquals("测试公司" + other, EFApplication.getInstance().getGroupName());
		assertEquals("默认账套", text(menu, R.id.book_name));
		assertEquals(otherGroup, user(phone).getString("groupId"));
		assertEquals(otherBook, user(phone).getString("bookId"));
		assertEquals(View.GONE, menu.findViewById(R.id.change_book_img).getVisibility());
		waitFor(SwitchBookTest::noDialogShowing);
		waitFor(() -> "工行".equals(cachedAccounts()));
	}

	/** The names of the accounts the app has cached for its pickers. */
	private static String cachedAccounts() {
		JSONArray accounts = MainDataUtil.getInstance(EFApplication.getInstance()).getAccountData();
		StringBuilder names = new StringBuilder();
		// Names are joined with no separator; a null or empty array gives "".
		for (int i = 0; accounts != null && i < accounts.size(); i++)
			names.append(accounts.getJSONObject(i).getString("name"));
		return names.toString();
	}

	@Test
	public void companySwitchIsRefusedInExperienceMode() {
		String phone = signIn("B");
		// Only the application flag is set; the backend user record is left as it is.
		EFApplication.getInstance().setExp(true);
		String group = EFApplication.getInstance().getGroupId();
		BossMenuActivity menu = open(BossMenuActivity.class);
		click(menu, R.id.group_name_layout);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前处于体验状态，请先在首页退出体验", shadowOf(d).getMessage().toString());
		// The refusal is a message dialog with no list to pick from, and the backend keeps the
		// user's company.
		assertNull(list(d.getWindow().getDecorView()));
		assertEquals(group, user(phone).getString("groupId"));
	}
}
