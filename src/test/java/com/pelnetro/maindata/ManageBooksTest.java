/*
 * Exercises account books: editing a book from the grid, deleting it with a password and
 * recovering it, the password checks on delete, and initialising the current book from the cashier
 * menu. Deleting a book marks it locked in the stub records instead of removing it, and recovering
 * it clears the flag. The grid activity is kept in a controller and paused and resumed so that it
 * reloads after each change.
 */
package com.pelnetro.maindata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.CasherMenuV2Activity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManageBooksTest extends AppTestBase {

	@Test
	public void manageBooks() {
		String phone = signIn("C");
		postAsUser("/mobile/book/save", "name", "二号账套");
		ActivityController<ManageAccountBookActivity> c = Robolectric.buildActivity(ManageAccountBookActivity.class).setup();
		ManageAccountBookActivity manage = c.get();
		GridView grid = (GridView) manage.findViewById(R.id.account_book);
		// The default book and the posted one make two cells, and position 1 is the posted book.
		waitFor(() -> grid.getCount() == 2);
		grid.performItemClick(null, 1, 1);
		Activity edit = follow(manage);
		assertEquals("二号账套", text(edit, R.id.book_name));
		type(edit, R.id.book_name, "分店账套");
		type(edit, R.id.remark, "分店用");
		click(edit, R.id.save);
		waitFor(edit::isFinishing);
		// The edit renames the book and stores its remark on the renamed record.
		assertEquals("分店用", book(phone, "分店账套").getString("remarks"));

		c.pause().resume();
		waitFor(() -> "分店账套".equals(name(grid, 1)));
		grid.performItemClick(null, 1, 1);
		edit = follow(manage);
		click(edit, R.id.right_box);
		Activity delete = follow(edit);
		assertEquals(DeleteBookActivity.class, delete.getClass());
		type(delete, R.id.password, "abc123");
		type(delete, R.id.comfirm, "abc123");
		click(delete, R.id.title_rightView);
		waitFor(delete::isFinishing);
		// The deleted book is only locked, and the current book's name falls back to 默认账套.
		assertEquals(true, book(phone, "分店账套").getBoolean("locked"));
		assertEquals("默认账套", EFApplication.getInstance().getBookName());

		// recover it from the deleted books
		c.pause().resume();
		// A locked book leaves the grid, so one cell remains.
		waitFor(() -> grid.getCount() == 1);
		click(manage, R.id.right_box);
		// The right box opens a password dialog for finding deleted books. A correct password then
		// opens a second dialog that lists them.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("找回账套", ((TextView) shadowOf(ask).getCustomTitleView()).getText().toString());
		((EditText) shadowOf(ask).getView()).setText("abc123");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list dialog follows the password dialog only after the backend answers, so the
		// newest dialog is polled until it changes.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分店账套", shadowOf(pick).getItems()[0].toString());
		shadowOf(pick).clickOnItem(0);
		Activity recover = follow(manage);
		assertEquals("分店账套", text(recover, R.id.book_name));
		click(recover, R.id.save);
		waitFor(recover::isFinishing);
		// Saving on the recover screen unlocks the book, and it returns to the grid as the second
		// cell.
		assertFalse(book(phone, "分店账套").getBoolean("locked"));
		c.pause().resume();
		waitFor(() -> grid.getCount() == 2);
	}

	@Test
	public void deletingNeedsTheSamePasswordTwiceAndTheRightOne() {
		String phone = signIn("C");
		postAsUser("/mobile/book/save", "name", "二号账套");
		ManageAccountBookActivity manage = open(ManageAccountBookActivity.class);
		GridView grid = (GridView) manage.findViewById(R.id.account_book);
		waitFor(() -> grid.getCount() == 2);
		grid.performItemClick(null, 1, 1);
		Activity edit = follow(manage);
		// An emptied name is refused before anything is saved.
		type(edit, R.id.book_name, "");
		click(edit, R.id.save);
		assertEquals("账套名称不能为空!", toast());
		click(edit, R.id.right_box);
		Activity delete = follow(edit);
		// The delete screen checks in order: a password is present, the confirmation is present,
		// the two are equal, and then the password is checked against the backend. Only that last
		// check answers later.
		click(delete, R.id.title_rightView);
		assertEquals("密码不能为空!", toast());
		type(delete, R.id.password, "abc123");
		click(delete, R.id.title_rightView);
		assertEquals("确认密码不能为空!", toast());
		type(delete, R.id.comfirm, "abc124");
		click(delete, R.id.title_rightView);
		assertEquals("两次密码输入不一致!", toast());
		// Both fields now read abc124, which are equal but wrong, so only the backend check fails
		// and the book stays unlocked.
		type(delete, R.id.password, "abc124");
		click(delete, R.id.title_rightView);
		waitForToast("密码错误");
		assertFalse(book(phone, "二号账套").getBoolean("locked"));
	}

	@Test
	public void initialiseTheBookFromTheMenu() {
		String phone = signIn("C");
		postAsUser("/mobile/scan/account/add", "name", "现金", "initialAmount", "10", "typeId", "1");
		// Initialising switches the app to a new book, so the old id is kept to detect the change.
		String old = EFApplication.getInstance().getBookId();
		CasherMenuV2Activity menu = open(CasherMenuV2Activity.class);
		click(menu, R.id.casher_menu_init);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText password = (EditText) shadowOf(d).getView().findViewById(R.id.password);
		// A wrong password leaves the dialog in use, so the same field is filled again for the
		// second try.
		password.setText("wrong1");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("密码错误");
		assertEquals(1, Backend.records(phone, "account").size());

		password.setText("abc123");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !old.equals(EFApplication.getInstance().getBookId()));
		// Idling the main looper lets the dialog dismiss after the book switch.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		// The first stored book is now the current one, it is named 默认账套, and it holds no
		// accounts.
		assertEquals(0, Backend.records(phone, "account").size());
		JSONObject now = Backend.records(phone, "book").getJSONObject(0);
		assertEquals(now.getString("id"), EFApplication.getInstance().getBookId());
		assertEquals("默认账套", now.getString("name"));
	}

	private static String name(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.book_name)).getText().toString();
	}

	private static JSONObject book(String phone, String name) {
		JSONArray rows = Backend.records(phone, "book");
		for (int i = 0; i < rows.size(); i++)
			if (rows.getJSONObject(i).getString("name").equals(name))
				return rows.getJSONObject(i);
		// Returns null when no book has that name, so reading a field from the result would then
		// throw.
		return null;
	}
}
