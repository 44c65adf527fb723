/*
 * Tests the boss menu screen. bossMenu opens it from the home title bar and checks the user and
 * company names. It checks that each entry starts its own screen, and that logout returns to the
 * login screen with the phone kept and the token cleared. The second test drives the book
 * initialisation dialog with an empty, a wrong and the right password. It checks on the backend
 * that only the right password replaces the book and removes its bills and accounts.
 */
package com.pelnetro.boss;

import static com.pelnetro.boss.BossHomeTest.account;
import static com.pelnetro.boss.BossHomeTest.bill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.menu.AboutUsActivity;
import com.pelnetro.menu.BossMenuV2Activity;
import com.pelnetro.menu.DuePayListActivity;
import com.pelnetro.menu.FeedBackActivity;
import com.pelnetro.menu.UserHelpActivity;
import com.pelnetro.sale.core.MoreServiceActivity;
import com.pelnetro.share.ShareActivity;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.LoginActivity;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BossMenuTest extends AppTestBase {

	@Test
	public void bossMenu() {
		String phone = signIn("B");
		BossMainActivity home = open(BossMainActivity.class);
		home.findViewById(R.id.titlebar).findViewById(R.id.lefticon).performClick();
		Activity menu = follow(home);
		assertEquals(BossMenuV2Activity.class, menu.getClass());
		assertEquals("用户" + phone, text(menu, R.id.username));
		assertEquals("测试公司" + phone, text(menu, R.id.groupName));

		Object[][] entries = { { R.id.account_and_security, AccountAndSecurityActivity.class },
				{ R.id.user_help, UserHelpActivity.class }, { R.id.version_upgrades, AboutUsActivity.class },
				{ R.id.feedback, FeedBackActivity.class }, { R.id.share, ShareActivity.class },
				{ R.id.privilege, DuePayListActivity.class }, { R.id.service, MoreServiceActivity.class } };
		// started takes the next started intent off the queue, so each entry is checked against
		// the intent that its own click started.
		for (Object[] e : entries) {
			click(menu, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), started(menu).getComponent().getClassName());
		}

		click(menu, R.id.logout);
		Activity login = follow(menu);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(phone, text(login, R.id.phone));
		// Logout empties the stored token, while the login screen keeps the phone filled in.
		assertEquals("", EFApplication.getInstance().getToken());
	}

	@Test
	public void initialisingTheBookAsksForThePassword() {
		String phone = signIn("B");
		bill("SS", "50", account("现金", "1", "0"), 0);
		String book = EFApplication.getInstance().getBookId();
		BossMenuV2Activity menu = open(BossMenuV2Activity.class);
		click(menu, R.id.init);
		// The password field belongs to the dialog, so it is found through the dialog rather than
		// the menu.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText password = (EditText) dialog.findViewById(R.id.password);

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The empty-field toast appears at once, so it is read without waiting; the wrong password
		// needs waitForToast because its answer comes back over HTTP.
		assertEquals("请输入密码", toast());
		password.setText("wrong1");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForToast("密码错误");
		// A wrong password changes nothing: the book id is the same and the one bill is still
		// stored.
		assertEquals(book, EFApplication.getInstance().getBookId());
		assertEquals(1, Backend.records(phone, "bill").size());

		password.setText("abc123");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The right password gives a new book id; after that the backend holds one book with that
		// id and no bills or accounts, and the dialog has closed.
		waitFor(() -> !book.equals(EFApplication.getInstance().getBookId()));
		JSONArray books = Backend.records(phone, "book");
		assertEquals(1, books.size());
		assertEquals(EFApplication.getInstance().getBookId(), books.getJSONObject(0).getString("id"));
		assertNotEquals(book, books.getJSONObject(0).getString("id"));
		assertEquals(0, Backend.records(phone, "bill").size());
		assertEquals(0, Backend.records(phone, "account").size());
		assertEquals(false, dialog.isShowing());
	}

	/**
	 * Clicks a dialog button, then runs the queued main-looper work so the listener's results can
	 * be asserted next.
	 */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
