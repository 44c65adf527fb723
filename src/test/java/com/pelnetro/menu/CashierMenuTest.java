/*
 * Checks the cashier menus: the V2 menu reached from the cashier home screen, and the other menu
 * with a book switcher and a link to a further menu. opens clicks an entry and compares the class
 * named in the started intent without creating that screen, so most entries are checked only for
 * where they lead. The book test adds a second book with postAsUser, picks it from the switch
 * dialog, and checks both the app's current book and the bookId stored on the stub user.
 */
package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.maindata.ManageAccountActivity;
import com.pelnetro.maindata.ManageAccountBookActivity;
import com.pelnetro.maindata.ManageInClassifyActivity;
import com.pelnetro.maindata.ManageOutClassifyActivity;
import com.pelnetro.maindata.ManagePartnerActivity;
import com.pelnetro.sale.core.MoreServiceActivity;
import com.pelnetro.share.ShareActivity;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CashierMenuTest extends AppTestBase {

	@Test
	public void cashierMenu() {
		String phone = signIn("C");
		Activity home = open(CasherMainV2Activity.class);
		click(home, R.id.person_info);
		Activity menu = follow(home);
		assertEquals(CasherMenuV2Activity.class, menu.getClass());
		// The header shows the user and company names that the stub built from the phone.
		assertEquals("用户" + phone, text(menu, R.id.username));
		assertEquals("测试公司" + phone, text(menu, R.id.groupName));
		opens(menu, R.id.casher_menu_manage_account, ManageAccountActivity.class);
		opens(menu, R.id.casher_menu_manage_usage_in, ManageInClassifyActivity.class);
		opens(menu, R.id.casher_menu_manage_usage_out, ManageOutClassifyActivity.class);
		opens(menu, R.id.casher_menu_manage_partner, ManagePartnerActivity.class);
		opens(menu, R.id.casher_menu_manage_account_of_security, AccountAndSecurityActivity.class);
		opens(menu, R.id.casher_menu_feed_back, UserHelpActivity.class);
		opens(menu, R.id.casher_menu_about_us, AboutUsActivity.class);
		opens(menu, R.id.casher_menu_feedback, FeedBackActivity.class);
		opens(menu, R.id.casher_menu_share, ShareActivity.class);
		opens(menu, R.id.casher_menu_service, MoreServiceActivity.class);
		opens(menu, R.id.casher_menu_privilege, DuePayListActivity.class);
		// Logout starts the login screen with the phone passed along and clears the app's token.
		Intent login = opens(menu, R.id.casher_menu_logout, LoginActivity.class);
		assertEquals(phone, login.getStringExtra("phone"));
		assertEquals("", EFApplication.getInstance().getToken());
	}

	@Test
	public void firstCashierMenuSwitchesBookAndOpensTheOtherMenu() {
		String phone = signIn("C");
		// A second book gives the switch dialog two entries.
		postAsUser("/mobile/book/save", "name", "二号账套");
		CasherMenuActivity menu = open(CasherMenuActivity.class);
		assertEquals("默认账套", text(menu, R.id.book_name));
		// The test waits for the switch icon to become visible before using the switcher.
		waitFor(() -> menu.findViewById(R.id.change_book_img).getVisibility() == View.VISIBLE);
		click(menu, R.id.change_book);
		AlertDialog books = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) shadowOf(books).getView();
		assertEquals(2, list.getCount());
		// Position 1 is the second book in the dialog's list.
		list.performItemClick(null, 1, 1);
		waitFor(() -> "二号账套".equals(EFApplication.getInstance().getBookName()));
		assertEquals("二号账套", text(menu, R.id.book_name));
		String now = EFApplication.getInstance().getBookId();
		// The chosen book is also stored on the user record as bookId.
		assertEquals(now, user(phone).getString("bookId"));

		// the first book can be picked back
		click(menu, R.id.change_book);
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
		waitFor(() -> "默认账套".equals(EFApplication.getInstance().getBookName()));
		assertEquals(EFApplication.getInstance().getBookId(), user(phone).getString("bookId"));

		opens(menu, R.id.casher_menu_manage_account, ManageAccountActivity.class);
		opens(menu, R.id.casher_menu_manage_usage_in, ManageInClassifyActivity.class);
		opens(menu, R.id.casher_menu_manage_usage_out, ManageOutClassifyActivity.class);
		opens(menu, R.id.casher_menu_manage_partner, ManagePartnerActivity.class);
		opens(menu, R.id.casher_menu_manage_account_of_security, AccountAndSecurityActivity.class);
		opens(menu, R.id.casher_menu_feed_back, UserHelpActivity.class);
		opens(menu, R.id.casher_menu_manage_book, ManageAccountBookActivity.class);
		opens(menu, R.id.casher_menu_other_menu, OtherMenuActivity.class);
		// opens only checks the intent, so this clicks again and creates the other menu to test
		// its entries.
		click(menu, R.id.casher_menu_other_menu);
		Activity other = follow(menu);
		opens(other, R.id.due_pay_list, DuePayListActivity.class);
		opens(other, R.id.share, ShareActivity.class);
		opens(other, R.id.about_us, AboutUsActivity.class);
		opens(other, R.id.feedback, FeedBackActivity.class);
	}

	/** Clicks a menu entry and checks the screen it starts. */
	private static Intent opens(Activity menu, int entry, Class<? extends Activity> screen) {
		// After the check the looper is idled so the click's remaining work runs before the next
		// entry; the intent is returned for any further checks.
		click(menu, entry);
		Intent next = started(menu);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	private static net.sf.json.JSONObject user(String phone) {
		// Returns the stub user whose phone field matches, or null.
		JSONArray users = Backend.records(phone, "user");
		for (int i = 0; i < users.size(); i++)
			if (users.getJSONObject(i).getString("phone").equals(phone))
				return users.getJSONObject(i);
		return null;
	}
}
