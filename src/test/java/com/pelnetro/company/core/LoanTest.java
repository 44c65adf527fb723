/*
 * Exercises the four-page loan screen and supplies the page and picker helpers that the other
 * screen tests import. Each test signs in, seeds data through postAsUser, and fills a page found
 * by page(). Values are chosen either by really opening a picker with pick() or by feeding a
 * result with give(), and the saved bill is then checked in Backend.records. tap, pick and give
 * idle the main looper after acting, so the screen's posted work runs before the next assertion.
 */
package com.pelnetro.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.BrrowUsageActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

import java.util.function.Consumer;

/** Loans on JKRecordActivity's four tabs: lend out, collect, borrow in, repay. */
public class LoanTest extends AppTestBase {

	@Test
	public void recordLoans() {
		String phone = signIn("C");
		String cash = JSONObject.fromObject(postAsUser("/mobile/scan/account/add", "name", "现金", "typeId", "1"))
				.getJSONObject("data").getString("id");
		postAsUser("/mobile/scan/bus_partner/add", "name", "老王", "type", "BUSINESS");
		// The default account is set before the screen opens, and the next assertion expects the
		// lend-out page to start with 现金.
		EFApplication.getInstance().setDefaultAccountId(cash);
		EFApplication.getInstance().setDefaultAccountName("现金");
		Activity jk = open(JKRecordActivity.class);

		// lend out: the default account, a loan category and a partner from their pickers; save
		View out = page(jk, 0);
		assertEquals("现金", text(out, R.id.tv_account));
		type(out, R.id.et_amount, "300");
		tap(out, R.id.tv_purpose);
		// Row 0 of the usage picker on the lend-out page is 借出款, as the following assertion shows.
		Activity usage = pick(jk, p -> tapRow((ListView) p.findViewById(R.id.lv_usage), 0));
		assertEquals(BrrowUsageActivity.class, usage.getClass());
		assertEquals("借出款", text(out, R.id.tv_purpose));
		tap(out, R.id.partner);
		// The partner picker is itself paged, so page(p, 0) finds its first tab's list; row 1
		// there is 老王.
		pick(jk, p -> tapRow((ListView) page(p, 0).findViewById(R.id.listView), 1));
		assertEquals("老王", text(out, R.id.partner));
		click(jk, R.id.bn_saveRecord);
		waitForToast("保存成功");
		// An empty amount after saving shows the form was reset.
		assertEquals("", text(out, R.id.et_amount));
		JSONObject lent = Backend.records(phone, "bill").getJSONObject(0);
		assertEquals("BORROW_OUT", lent.getString("fromType"));
		assertEquals(300.0, lent.getDouble("totalAmount"), 0);
		assertEquals(cash, lent.getString("accountId"));
		assertEquals("借出款", lent.getString("purposeName"));

		// collect it back, then save and go to photos
		click(jk, R.id.get_borrow);
		View collect = page(jk, 1);
		type(collect, R.id.et_amount, "100");
		tap(collect, R.id.tv_purpose);
		pick(jk, p -> tapRow((ListView) p.findViewById(R.id.lv_usage), 0));
		assertEquals("收款", text(collect, R.id.tv_purpose));
		tap(collect, R.id.partner);
		// The partner is answered with the id the backend stored on the lent bill.
		give(jk, "id", lent.getString("partnerId"), "name", "老王");
		// The second bill is read only after this click, because the click saves the bill and then
		// starts the photo screen with its id and scanNumber.
		click(jk, R.id.bn_photo);
		Intent photos = started(jk);
		JSONArray bills = Backend.records(phone, "bill");
		// Index 1 is the collection, saved after the loan at index 0.
		JSONObject back = bills.getJSONObject(1);
		assertEquals(PhotoPrepareActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(back.getString("id"), photos.getStringExtra("id"));
		assertEquals(back.getString("scanNumber"), photos.getStringExtra("scanNumber"));
		assertEquals("RECEIVE", back.getString("fromType"));
		assertEquals(cash, back.getString("accountId"));
	}

	@Test
	public void loanFormsRefuseWhatIsMissing() {
		String phone = signIn("C");
		Activity jk = open(JKRecordActivity.class);

		// borrow in: amount, not zero, account, category, partner, each in turn
		click(jk, R.id.borrow_in);
		View in = page(jk, 2);
		click(jk, R.id.bn_saveRecord);
		assertEquals("请输入金额", toast());
		// Zero passes the empty check but gets its own refusal.
		type(in, R.id.et_amount, "0");
		click(jk, R.id.bn_saveRecord);
		assertEquals("金额不能为0", toast());
		type(in, R.id.et_amount, "50");
		click(jk, R.id.bn_saveRecord);
		assertEquals("请选择账户", toast());
		tap(in, R.id.ll_account);
		// Ids given here need not exist, since nothing is saved in this test; the final record
		// count of zero checks that.
		give(jk, "id", "1", "name", "现金");
		click(jk, R.id.bn_saveRecord);
		assertEquals("请选择类别", toast());
		tap(in, R.id.tv_purpose);
		give(jk, "id", "2", "name", "借入款");
		click(jk, R.id.bn_saveRecord);
		assertEquals("请选择商家/个人", toast());

		// collect: no category before a way of receiving; 票据抵账 offers the other categories
		click(jk, R.id.get_borrow);
		View collect = page(jk, 1);
		tap(collect, R.id.tv_purpose);
		// The category tap only shows this toast when no receiving way has been chosen.
		assertEquals("请先选择收款方式", toast());
		tap(collect, R.id.ll_account);
		Intent way = started(jk);
		// needPjdz asks the way picker to offer the 票据抵账 option.
		assertTrue(way.getBooleanExtra("needPjdz", false));
		// The three-argument give answers the very intent the way picker was started with, using
		// id -1.
		give(jk, way, "id", "-1", "name", "票据抵账");
		tap(collect, R.id.tv_purpose);
		Intent other = started(jk);
		// With 票据抵账 chosen, the category tap opens ChooseUsageActivity, and its exitClass array
		// starts with 还款.
		assertEquals(ChooseUsageActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("还款", other.getStringArrayExtra("exitClass")[0]);
		assertEquals(0, Backend.records(phone, "bill").size());
	}

	/** The view of the pager's page at this index (FragmentPagerAdapter's tag), once made. */
	static View page(Activity a, int index) {
		// A one-element array lets the lambda store the fragment it finds, because a lambda may
		// only capture effectively final locals. The tag follows FragmentPagerAdapter's form of
		// pager id plus index, and waitFor keeps looking until the fragment and its view both
		// exist.
		Fragment[] f = new Fragment[1];
		waitFor(() -> (f[0] = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index)) != null && f[0].getView() != null);
		return f[0].getView();
	}

	/**
	 * Casts to TextView, so it also reads EditText fields. If id is not on this page, findViewById
	 * returns null and the call throws.
	 */
	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the whole text in one call, without key events.
	 */
	static void type(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	/**
	 * Clicks a view inside a page, then idles the main looper so work posted by the click handler
	 * runs before the caller goes on.
	 */
	static void tap(View page, int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the adapter exists and has more than position rows once footers are left out. It
	 * then clicks by position with a null view, passing the position as the id too.
	 */
	static void tapRow(ListView list, int position) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > position);
		list.performItemClick(null, position, position);
	}

	/** Opens the picker the host started, lets choose() pick in it, and hands its result back. */
	static Activity pick(Activity host, Consumer<Activity> choose) {
		// The picker class is taken from the component of the intent the host started, so any
		// picker activity can be driven this way.
		Intent asked = started(host);
		Activity picker;
		try {
			picker = open(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked);
		} catch (ClassNotFoundException e) {
			// A class name that can't be loaded fails the test.
			throw new AssertionError(e);
		}
		choose.accept(picker);
		// The picker must finish itself after the choice. Its result code and intent are then
		// delivered to the host as a returning startActivityForResult would deliver them.
		waitFor(picker::isFinishing);
		shadowOf(host).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	/** Answers the picker the host started with these extras, as the picker would. */
	static void give(Activity host, String... kv) {
		// Answers the latest intent the host started.
		give(host, started(host), kv);
	}

	static void give(Activity host, Intent asked, String... kv) {
		// The result copies the request intent, so its extras come back along with the new pairs.
		Intent result = new Intent(asked);
		// kv alternates keys and values; an odd count reads past the end and throws.
		for (int i = 0; i < kv.length; i += 2)
			result.putExtra(kv[i], kv[i + 1]);
		// Result code 1 is Activity.RESULT_FIRST_USER.
		shadowOf(host).receiveResult(asked, 1, result);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
