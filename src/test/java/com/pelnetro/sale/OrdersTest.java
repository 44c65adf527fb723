/*
 * Drives the order list and order detail screens end to end under Robolectric. Orders are placed
 * through postAsUser, and the results are checked both on screen and in the records Backend keeps
 * for each phone. Orders are placed before the list is opened from the products screen, so the tab
 * badges and rows reflect them once the waits pass. The helpers find a tab's ListView through the
 * pager's adapter, map an order index to an adapter position, and accept confirmation dialogs.
 * Each test acts on rows or detail screens, then checks the resulting payStatus or that the stored
 * record is gone.
 */
package com.pelnetro.sale;

import static com.pelnetro.sale.RenewTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.wxapi.WXPayEntryActivity;
import com.pelnetro.menu.DuePayListActivity;
import com.pelnetro.rlist.RListView;
import com.pelnetro.sale.core.OrderDetailActivity;
import com.pelnetro.sale.core.OrderOperateActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrdersTest extends AppTestBase {

	/**
	 * Posts an order for the product code and count as the signed-in user and answers the
	 * serialNum inside the response's data object; tests match it against rows, detail screens and
	 * stored records.
	 */
	static String order(String code, String num) {
		return JSONObject.fromObject(postAsUser("/mobile/order", "procode", code, "num", num)).getJSONObject("data")
				.getString("serialNum");
	}

	/** My orders, from the products screen's title bar. */
	static ActivityController<OrderOperateActivity> openOrders() {
		DuePayListActivity due = open(DuePayListActivity.class);
		click(due, R.id.right_box);
		// The orders screen is built from the intent that tapping right_box started, and setup()
		// takes it through create, start and resume; the controller is returned so tests can
		// pause, resume or recreate it later.
		return Robolectric.buildActivity(OrderOperateActivity.class, started(due)).setup();
	}

	/** The list of one tab (0 all, 1 finished, 2 to pay). */
	static ListView tab(OrderOperateActivity a, int i) {
		// The fragment for the tab comes from the pager's FragmentPagerAdapter, and the list is
		// found in that fragment's view, so the fragment must already have a view when this runs.
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.listView);
	}

	static View row(ListView list, int i) {
		// Order index i sits at adapter position i + 1. The waits expect five entries for three
		// orders and three for one, so the adapter holds two entries that are not orders, one of
		// them before the orders. row(list, 0) therefore renders position 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static String badge(Activity a, int tab) {
		// Reads the count text (R.id.number) inside the given tab header; tests compare it as a
		// string, such as "3".
		return shown(a.findViewById(tab), R.id.number);
	}

	static void confirm() {
		// The latest alert dialog is the confirmation opened by the tapped button. Its positive
		// button is clicked, then the main looper is idled so that work posted by the click runs
		// before the test continues.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject stored(String phone, String serial) {
		// Scans the phone's order records by serialNum and answers null when none matches; tests
		// use that null to prove a removed order is gone from the backend.
		for (Object o : Backend.records(phone, "order"))
			if (((JSONObject) o).getString("serialNum").equals(serial))
				return (JSONObject) o;
		return null;
	}

	@Test
	public void myOrders() {
		String phone = signIn("B");
		String first = order("SEV_REP", "1");
		order("SEV_TEAM_LIMIT", "2");
		String last = order("SEV_REP", "3");
		// With three unpaid orders, the all and to-pay badges must read 3 and the finished badge
		// 0.
		OrderOperateActivity a = openOrders().get();
		waitFor(() -> "3".equals(badge(a, R.id.all_order)) && "0".equals(badge(a, R.id.order_dealed))
				&& "3".equals(badge(a, R.id.order_wait)));
		ListView all = tab(a, 0);
		waitFor(() -> all.getAdapter().getCount() == 5);
		// Rows run newest first, so row 0 is the third order: the report service for 3 years.
		assertEquals(last, shown(row(all, 0), R.id.order_code));
		assertEquals("待支付", shown(row(all, 0), R.id.order_status));
		assertEquals("报表服务：", shown(row(all, 0), R.id.order_type));
		assertEquals("（3年）", shown(row(all, 0), R.id.order_type_time));
		// Tapping the finished header moves the pager to page 1, and since no order is finished
		// that tab shows its empty box.
		click(a, R.id.order_dealed);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		waitFor(() -> ((View) tab(a, 1).getParent()).findViewById(R.id.empty_list_box).getVisibility() == View.VISIBLE);

		// cancel the newest
		row(all, 0).findViewById(R.id.order_btn_cancel).performClick();
		// After the cancel tap the confirmation must be accepted. The order's payStatus then
		// becomes CANCEL and the to-pay badge drops from 3 to 2, while the all badge stays at 3
		// and the cancelled row hides its pay button.
		confirm();
		waitForToast("订单已取消");
		assertEquals("CANCEL", stored(phone, last).getString("payStatus"));
		waitFor(() -> "2".equals(badge(a, R.id.order_wait)) && "已取消".equals(shown(row(all, 0), R.id.order_status)));
		assertEquals(View.GONE, row(all, 0).findViewById(R.id.order_btn_pay).getVisibility());

		// remove it
		row(all, 0).findViewById(R.id.order_btn_remove).performClick();
		// Removing deletes the stored record itself, so stored answers null and only then does the
		// all badge drop to 2.
		confirm();
		waitForToast("删除成功");
		assertEquals(null, stored(phone, last));
		waitFor(() -> "2".equals(badge(a, R.id.all_order)));

		// pay the oldest again: the payment screen, and it stays to be paid
		row(all, 1).findViewById(R.id.order_btn_pay).performClick();
		// With the newest order removed, row 1 is now the oldest order. Paying it opens the
		// payment screen for that serial with a 1-year term, and a payment that does not complete
		// leaves the order PAYING.
		Activity pay = follow(a);
		assertEquals(WXPayEntryActivity.class, pay.getClass());
		assertEquals(first, text(pay, R.id.orderCode));
		assertEquals("报表", text(pay, R.id.keyword));
		assertEquals("1年", text(pay, R.id.time));
		click(pay, R.id.btn_pay_wx);
		waitForToast("支付未完成，订单仍待支付");
		assertEquals("PAYING", stored(phone, first).getString("payStatus"));
	}

	@Test
	public void orderDetails() {
		String phone = signIn("B");
		String serial = order("SEV_TEAM_LIMIT", "1");
		ActivityController<OrderOperateActivity> orders = openOrders();
		OrderOperateActivity a = orders.get();
		ListView all = tab(a, 0);
		// One order gives three adapter entries; see row for the offset.
		waitFor(() -> all.getAdapter().getCount() == 3);
		row(all, 0).performClick();
		Activity detail = follow(a);
		assertEquals(OrderDetailActivity.class, detail.getClass());
		assertEquals(serial, text(detail, R.id.order_code));
		assertEquals("协同标准版：", text(detail, R.id.pay_type));
		assertEquals("（1年）", text(detail, R.id.pay_last));
		assertEquals("待支付", text(detail, R.id.pay_statu));
		// An unpaid order's detail hides the delete button.
		assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());

		// pay: the payment screen
		click(detail, R.id.pay);
		Activity pay = follow(detail);
		assertEquals(WXPayEntryActivity.class, pay.getClass());
		assertEquals(serial, text(pay, R.id.orderCode));
		assertEquals("协同(标准版)", text(pay, R.id.keyword));
		// Moving on to the payment screen finishes the detail screen.
		assertTrue(detail.isFinishing());

		// cancel in one detail; another one, left open, can't pay it any more
		row(all, 0).performClick();
		// Two detail screens are opened on the same order before either acts. The second one
		// cancels the order, and the first, still open, is then tried.
		Activity stale = follow(a);
		row(all, 0).performClick();
		Activity cancel = follow(a);
		click(cancel, R.id.cancel);
		confirm();
		waitForToast("取消成功");
		assertTrue(cancel.isFinishing());
		assertEquals("CANCEL", stored(phone, serial).getString("payStatus"));
		// The stale screen still offers pay, but the tap only shows a refusal toast and no
		// activity is started from it.
		click(stale, R.id.pay);
		waitForToast("该订单不能支付");
		assertEquals(null, shadowOf(stale).getNextStartedActivity());

		// back on the list: the cancelled order can only be deleted
		orders.pause().resume();
		waitFor(() -> "已取消".equals(shown(row(all, 0), R.id.order_status)));
		row(all, 0).performClick();
		Activity cancelled = follow(a);
		assertEquals("已取消", text(cancelled, R.id.pay_statu));
		// A cancelled order's detail hides both pay and cancel. Deleting from it finishes the
		// screen and leaves the phone with no order records at all.
		assertEquals(View.GONE, cancelled.findViewById(R.id.pay).getVisibility());
		assertEquals(View.GONE, cancelled.findViewById(R.id.cancel).getVisibility());
		click(cancelled, R.id.delete);
		confirm();
		waitForToast("删除成功");
		assertTrue(cancelled.isFinishing());
		assertEquals(0, Backend.records(phone, "order").size());
	}

	@Test
	public void aRecreatedScreenKeepsItsTabsAndARefusedRefreshEnds() {
		signIn("B");
		order("SEV_REP", "1");
		ActivityController<OrderOperateActivity> orders = openOrders();
		waitFor(() -> "1".equals(badge(orders.get(), R.id.order_wait)));
		// recreate() destroys and rebuilds the activity. The new instance must show the same
		// badges (1, 0, 1), and its to-pay list must again hold three adapter entries for the one
		// order.
		orders.recreate();
		OrderOperateActivity a = orders.get();
		waitFor(() -> "1".equals(badge(a, R.id.all_order)) && "0".equals(badge(a, R.id.order_dealed))
				&& "1".equals(badge(a, R.id.order_wait)));
		ListView wait = tab(a, 2);
		waitFor(() -> wait.getAdapter().getCount() == 3);

		// with the book gone the list is refused, and the pull-to-refresh ends
		postAsUser("/mobile/book/lock", "id", EFApplication.getInstance().getBookId(), "pass", "abc123");
		((RListView) wait).refresh();
		// Once the book is locked through the backend, refreshing the list is refused with a
		// toast. The header tip must be back at its idle text, so a refused load still ends the
		// pull-to-refresh.
		waitForToast("当前没有可用的账套");
		assertEquals("下拉刷新", shown(wait, R.id.head_tipsTextView));
	}
}
