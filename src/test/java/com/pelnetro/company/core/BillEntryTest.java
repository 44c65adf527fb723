/*
 * Drives the 实收, 实付 and 应收/应付 entry screens through their pickers and buttons, and checks the
 * bills Backend holds for the signed-in user. Every test starts with setUpBook. It signs in,
 * creates two accounts, an income and an expense category and a partner, and waits until
 * MainDataUtil's cached categories hold the new ids, so the pickers can list them. Pickers are
 * handled in two ways: choose opens the real picker and taps its rows, while pick skips the picker
 * and delivers a result intent carrying given extras. stored flattens the newest bill's key fields
 * into one string, so a single assertion checks them all.
 */
package com.pelnetro.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Entering bills: 实收 (ScanIncomeActivity), 实付 (ScanExpenseActivity), 应收/应付 (WLCommonActivity). */
public class BillEntryTest extends AppTestBase {

	/**
	 * These are the ids setUpBook creates. phone is the signed-in user's key for Backend.records.
	 */
	private String phone, cash, bank, sale, office, partner;

	@Test
	public void recordAnIncome() {
		setUpBook();
		ScanIncomeActivity in = open(ScanIncomeActivity.class);
		type(in, R.id.et_amount, "88.5");
		choose(in, R.id.ll_account, a -> tap(a, R.id.lv_account, R.id.account_name, "工行"));
		choose(in, R.id.tv_purpose, a -> {
			tap(a, R.id.lv_classify, R.id.tv_name, "经营收入");
			tap(a, R.id.lv_usage, R.id.tv_name, "销售收入");
		});
		choose(in, R.id.partner, a -> tap(a, R.id.listView, R.id.tv_name, "甲公司"));
		type(in, R.id.tv_remark, "货款");
		click(in, R.id.bn_save);
		waitForToast("保存成功");
		// stored prints totalAmount as a double, so the typed 88.5 reads 88.5 and a later 45 reads
		// 45.0.
		assertEquals("SS INCOME 88.5 " + bank + " " + sale + " " + partner + " 货款", stored(bill()));
		// the form is cleared for the next bill; the account stays
		assertEquals(" 工行", text(in, R.id.et_amount) + " " + text(in, R.id.in_account));

		// opened from the money details it can be changed, then deleted
		ScanIncomeActivity saved = openBill(ScanIncomeActivity.class, bill(), false);
		assertEquals("实收详情 工行 销售收入 甲公司 货款", text(saved, R.id.title) + " " + text(saved, R.id.in_account) + " "
				+ text(saved, R.id.tv_purpose) + " " + text(saved, R.id.partner) + " " + text(saved, R.id.tv_remark));
		type(saved, R.id.et_amount, "90");
		click(saved, R.id.commit_update);
		// commit_update saves and finishes the screen, so the new amount is read only once the
		// screen is finishing.
		waitFor(saved::isFinishing);
		assertEquals(90.0, bill().getDouble("totalAmount"), 0);
		delete(openBill(ScanIncomeActivity.class, bill(), false));
	}

	@Test
	public void recordAPayment() {
		setUpBook();
		ScanExpenseActivity out = open(ScanExpenseActivity.class);
		type(out, R.id.et_amount, "45");
		choose(out, R.id.ll_account, a -> tap(a, R.id.lv_account, R.id.account_name, "现金"));
		choose(out, R.id.tv_purpose, a -> {
			tap(a, R.id.lv_classify, R.id.tv_name, "经营支出");
			tap(a, R.id.lv_usage, R.id.tv_name, "办公费");
		});
		choose(out, R.id.partner, a -> tap(a, R.id.listView, R.id.tv_name, "甲公司"));
		click(out, R.id.bn_save);
		waitForToast("保存成功");
		// No remark was typed, so the string ends in a space followed by an empty remarks field.
		assertEquals("SF EXPENSE 45.0 " + cash + " " + office + " " + partner + " ", stored(bill()));

		ScanExpenseActivity saved = openBill(ScanExpenseActivity.class, bill(), false);
		assertEquals("实付详情 现金 办公费 甲公司", text(saved, R.id.title) + " " + text(saved, R.id.tv_account) + " "
				+ text(saved, R.id.tv_purpose) + " " + text(saved, R.id.partner));
		type(saved, R.id.tv_remark, "纸张");
		click(saved, R.id.commit_update);
		waitFor(saved::isFinishing);
		assertEquals("纸张", bill().getString("remarks"));
		delete(openBill(ScanExpenseActivity.class, bill(), false));
	}

	@Test
	public void recordAReceivableOrAPayable() {
		setUpBook();
		// a receivable, entered from the home screen's 应收
		WLCommonActivity need = open(WLCommonActivity.class, new Intent().putExtra("szType", false).putExtra("type", "MUST_INCOME"));
		type(need, R.id.et_amount, "200");
		assertTrue(need.findViewById(R.id.tv_otheraccount).isShown());
		choose(need, R.id.tv_otheraccount, a -> tap(a, R.id.lv_account, R.id.account_name, "工行"));
		choose(need, R.id.tv_purpose, a -> {
			tap(a, R.id.lv_classify, R.id.tv_name, "经营收入");
			tap(a, R.id.lv_usage, R.id.tv_name, "销售收入");
		});
		choose(need, R.id.partner, a -> tap(a, R.id.listView, R.id.tv_name, "甲公司"));
		click(need, R.id.bn_save);
		waitForToast("保存成功");
		assertEquals("YS NEEDIN 200.0 " + bank + " " + sale + " " + partner + " ", stored(bill()));
		// The bill is reopened by id with fromType YS, and its amount field fills asynchronously
		// with two decimals.
		WLCommonActivity saved = open(WLCommonActivity.class, new Intent().putExtra("id", bill().getString("id"))
				.putExtra("fromType", "YS").putExtra("pgnum", 0).putExtra("bossFlag", false));
		waitFor(() -> text(saved, R.id.et_amount).equals("200.00"));
		// On this form tv_account holds the label 应收金额 and tv_otheraccount holds the chosen
		// account.
		assertEquals("应收详情 应收金额 工行", text(saved, R.id.title) + " " + text(saved, R.id.tv_account) + " "
				+ text(saved, R.id.tv_otheraccount));
		delete(saved);

		// a payable, opened from the partner's list, picks from the payment side and can be changed
		postAsUser("/mobile/scan", "type", "NEEDPAY", "fromType", "YF", "totalAmount", "300", "partner.id", partner,
				"remarks", "欠料款", "scanItems", "[{\"purposeId\":\"" + office + "\"}]");
		// (with the extras WLPartnerDetailActivity's rows send: under Robolectric its spinner's first
		// selection comes without a view, which that screen's listener can't take)
		Activity payable = open(WLCommonActivity.class, new Intent().putExtra("id", bill().getString("id"))
				.putExtra("fromType", "YF").putExtra("pgnum", 0).putExtra("bossFlag", false));
		waitFor(() -> text(payable, R.id.et_amount).equals("300.00"));
		assertEquals("应付详情 应付金额 办公费", text(payable, R.id.title) + " " + text(payable, R.id.tv_account) + " "
				+ text(payable, R.id.tv_purpose));
		click(payable, R.id.tv_purpose);
		// The category picker is asked for the szType true side, and the partner picker for
		// MUST_EXPENSE.
		assertEquals(true, started(payable).getBooleanExtra("szType", false));
		click(payable, R.id.partner);
		assertEquals("MUST_EXPENSE", started(payable).getStringExtra("CurrentAccountType"));
		type(payable, R.id.et_amount, "250");
		click(payable, R.id.commit_update);
		waitFor(payable::isFinishing);
		// The double space is the empty accountId. The category, partner and remark from the
		// posted bill survive the update of the amount.
		assertEquals("YF NEEDPAY 250.0  " + office + " " + partner + " 欠料款", stored(bill()));
	}

	@Test
	public void entryScreensRefuseIncompleteBills() {
		setUpBook();
		ScanIncomeActivity in = open(ScanIncomeActivity.class);
		// Each refusal is the toast from one save tap. The income screen checks in this order:
		// missing amount, zero amount (0.00 counts like 0), account, category.
		refuses(in, "请输入金额");
		type(in, R.id.et_amount, "0.00");
		refuses(in, "金额不能为0");
		type(in, R.id.et_amount, "12");
		refuses(in, "请选择账户");
		pick(in, R.id.ll_account, "id", cash, "name", "现金");
		refuses(in, "请选择用途");

		ScanExpenseActivity out = open(ScanExpenseActivity.class);
		refuses(out, "请输入金额");
		type(out, R.id.et_amount, "0");
		refuses(out, "金额不能为0");
		type(out, R.id.et_amount, "5");
		refuses(out, "请选择账户");
		pick(out, R.id.ll_account, "id", cash, "name", "现金");
		// The expense screen words the missing-category toast as 请选择类别.
		refuses(out, "请选择类别");

		// The MUST_EXPENSE form asks for no account: after the amount it wants a category, then a
		// partner.
		WLCommonActivity need = open(WLCommonActivity.class, new Intent().putExtra("szType", true).putExtra("type", "MUST_EXPENSE"));
		refuses(need, "请输入金额");
		type(need, R.id.et_amount, "0");
		refuses(need, "金额不能为0");
		type(need, R.id.et_amount, "7");
		refuses(need, "请选择用途");
		// pick supplies the extras the category picker would return, here with an empty attrCode.
		pick(need, R.id.tv_purpose, "id", office, "name", "办公费", "attrCode", "");
		refuses(need, "请选择商家/个人");
		// None of the refused saves may reach Backend.
		assertEquals(0, Backend.records(phone, "bill").size());
	}

	@Test
	public void aTransferNeedsTwoDifferentAccounts() {
		setUpBook();
		// on 实收 the chosen account receives and the 转出账户 pays
		ScanIncomeActivity in = open(ScanIncomeActivity.class);
		type(in, R.id.et_amount, "10");
		pick(in, R.id.ll_account, "id", cash, "name", "现金");
		choose(in, R.id.tv_purpose, a -> {
			tap(a, R.id.lv_classify, R.id.tv_name, "转账");
			tap(a, R.id.lv_usage, R.id.tv_name, "转账");
		});
		// Choosing the 转账 category shows the transfer fields and hides the partner.
		assertEquals(View.VISIBLE, in.findViewById(R.id.transfer_lay).getVisibility());
		assertEquals(View.GONE, in.findViewById(R.id.partner).getVisibility());
		refuses(in, "请选择转出账户");
		pick(in, R.id.out_account, "id", cash, "name", "现金");
		// Choosing the same account on both sides is refused before anything is saved.
		refuses(in, "转入/转出不能是同一账户");
		pick(in, R.id.out_account, "id", bank, "name", "工行");
		click(in, R.id.bn_save);
		waitForToast("保存成功");
		JSONObject bill = bill();
		// On 实收 the bill is saved as type EXPENSE, with the 转出账户 (bank) as accountId and the
		// chosen account (cash) as inAccountId.
		assertEquals("EXPENSE " + bank + " > " + cash, bill.getString("type") + " " + bill.getString("accountId") + " > "
				+ bill.getString("inAccountId"));

		// on 实付 the chosen account pays and the 转入账户 receives
		ScanExpenseActivity out = open(ScanExpenseActivity.class);
		type(out, R.id.et_amount, "4");
		pick(out, R.id.ll_account, "id", cash, "name", "现金");
		choose(out, R.id.tv_purpose, a -> {
			tap(a, R.id.lv_classify, R.id.tv_name, "转账");
			tap(a, R.id.lv_usage, R.id.tv_name, "转账");
		});
		// On 实付 the second account is labelled 转入账户.
		assertEquals("(转出账户) 转入账户", text(out, R.id.transfer) + " " + text(out, R.id.transfer_title));
		refuses(out, "请选择转入账户");
		pick(out, R.id.tv_otheraccount, "id", cash, "name", "现金");
		refuses(out, "转入/转出不能是同一账户");
		pick(out, R.id.tv_otheraccount, "id", bank, "name", "工行");
		click(out, R.id.bn_save);
		waitForToast("保存成功");
		bill = bill();
		// Here the chosen account (cash) is accountId and the 转入账户 (bank) is inAccountId.
		assertEquals("EXPENSE " + cash + " > " + bank, bill.getString("type") + " " + bill.getString("accountId") + " > "
				+ bill.getString("inAccountId"));
	}

	@Test
	public void aBossSeesABillReadOnly() {
		setUpBook();
		// scanItems is a JSON array of items, each naming a category by purposeId.
		String scan = "[{\"purposeId\":\"" + sale + "\"}]";
		postAsUser("/mobile/scan", "type", "INCOME", "fromType", "SS", "totalAmount", "10", "account.id", cash, "scanItems", scan);
		readOnly(openBill(ScanIncomeActivity.class, bill(), true));
		postAsUser("/mobile/scan", "type", "EXPENSE", "fromType", "SF", "totalAmount", "10", "account.id", cash);
		readOnly(openBill(ScanExpenseActivity.class, bill(), true));
		postAsUser("/mobile/scan", "type", "NEEDIN", "fromType", "YS", "totalAmount", "10", "partner.id", partner, "scanItems", scan);
		readOnly(open(WLCommonActivity.class, new Intent().putExtra("id", bill().getString("id")).putExtra("fromType", "YS")
				.putExtra("bossFlag", true)));
		// Opening the three bills read-only must neither delete nor add a bill.
		assertEquals(3, Backend.records(phone, "bill").size());
	}

	/** A cashier whose book has two accounts, an income and an expense category and a partner. */
	private void setUpBook() {
		phone = signIn("C");
		JSONArray groups = Backend.records(phone, "group");
		// the login's own refresh of the category cache has to land before the one asked for below
		awaitCategories(MainDataUtil.getInstance(RuntimeEnvironment.getApplication()), groups.getJSONObject(0).getString("id"), groups.getJSONObject(4).getString("id"));
		// Cash starts with 100 and bank with 0; the typeId values are passed as given.
		cash = id(postAsUser("/mobile/scan/account/add", "name", "现金", "initialAmount", "100", "typeId", "1"));
		bank = id(postAsUser("/mobile/scan/account/add", "name", "工行", "initialAmount", "0", "typeId", "2"));
		sale = category(false, "经营收入", "销售收入");
		office = category(true, "经营支出", "办公费");
		partner = id(postAsUser("/mobile/scan/bus_partner/add", "name", "甲公司", "type", "BUSINESS"));
		// Both sides are refreshed so the new income and expense categories reach the cache, and
		// the wait below holds until both ids are there.
		MainDataUtil.getInstance(RuntimeEnvironment.getApplication()).refreshUsageData(false);
		MainDataUtil.getInstance(RuntimeEnvironment.getApplication()).refreshUsageData(true);
		awaitCategories(MainDataUtil.getInstance(RuntimeEnvironment.getApplication()), sale, office);
	}

	private String category(boolean szType, String group, String name) {
		// A category needs a class first. The class is posted with isClass true, then the category
		// with isClass false and classifyId set to the class id, and the category id is returned.
		String g = id(postAsUser("/mobile/scan/bus_purpose/add", "name", group, "isClass", "true", "szType", "" + szType));
		return id(postAsUser("/mobile/scan/bus_purpose/add", "name", name, "isClass", "false", "szType", "" + szType, "classifyId", g));
	}

	/** Waits until the cached categories hold these ids. */
	private static void awaitCategories(MainDataUtil data, String income, String expense) {
		// Ids are matched with their quotes, so an id cannot match inside a longer one. false
		// reads the income side and true the expense side.
		waitFor(() -> String.valueOf(data.getUsageData(false)).contains("\"" + income + "\"")
				&& String.valueOf(data.getUsageData(true)).contains("\"" + expense + "\""));
	}

	private static String id(String answer) {
		// Every add answer carries the new record's id under data.id.
		return JSONObject.fromObject(answer).getJSONObject("data").getString("id");
	}

	/** The newest bill the stand-in holds for the user. */
	private JSONObject bill() {
		JSONArray bills = Backend.records(phone, "bill");
		// The last record is taken as the newest. The tests call this only after a bill exists.
		return bills.getJSONObject(bills.size() - 1);
	}

	private static String stored(JSONObject b) {
		// Fields are joined by single spaces, so an empty accountId shows as two spaces in a row.
		return b.getString("fromType") + " " + b.getString("type") + " " + b.getDouble("totalAmount") + " " + b.getString("accountId")
				+ " " + b.getString("purposeId") + " " + b.getString("partnerId") + " " + b.getString("remarks");
	}

	/** Opens a saved 实收/实付 bill as the money details list does, and waits for it to load. */
	private static <T extends Activity> T openBill(Class<T> type, JSONObject bill, boolean boss) {
		T a = open(type, new Intent().putExtra("id", bill.getString("id")).putExtra("fromType", bill.getString("fromType"))
				.putExtra("bossFlag", boss).putExtra("pgnum", 0));
		// The screen loads the bill asynchronously, and a non-empty amount shows that it has
		// arrived.
		waitFor(() -> !text(a, R.id.et_amount).isEmpty());
		return a;
	}

	/** Opens the picker behind the view, lets choose() pick in it, and hands its answer back. */
	private static void choose(Activity host, int id, Consumer<Activity> choose) {
		click(host, id);
		Activity picker = follow(host);
		choose.accept(picker);
		// The host is given the picker's result only once the picker is finishing.
		waitFor(picker::isFinishing);
		// Robolectric does not carry results between activities, so the picker's result code and
		// intent are handed to the host by hand, keyed by the intent that started the picker.
		shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps the view and answers the picker it starts with these extras, as the picker would. */
	private static void pick(Activity host, int id, String... extras) {
		click(host, id);
		Intent request = started(host);
		// The result is a copy of the request, so it keeps the request's extras, with the given
		// pairs added or replaced. Extras must come in name/value pairs.
		Intent result = new Intent(request);
		for (int i = 0; i < extras.length; i += 2)
			result.putExtra(extras[i], extras[i + 1]);
		// Result code 1 is delivered for every pick.
		shadowOf(host).receiveResult(request, 1, result);
	}

	/** Taps the list row whose text view shows the name, once the list has it. */
	private static void tap(Activity a, int listId, int textId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		// A one-slot array lets the polling lambda record the found row; -1 means not found yet.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount() && at[0] < 0; i++) {
				View t = list.getAdapter().getView(i, null, list).findViewById(textId);
				// Rows without that view, or with a view that is not a TextView, are skipped.
				if (t instanceof TextView && ((TextView) t).getText().toString().equals(name))
					at[0] = i;
			}
			return at[0] >= 0;
		});
		// The click is made only once the row exists, because the lists fill asynchronously.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
	}

	private static void refuses(Activity a, String message) {
		// Earlier toasts are cleared so that toast() reads only the one raised by this save tap.
		ShadowToast.reset();
		click(a, R.id.bn_save);
		assertEquals(message, toast());
	}

	private void delete(Activity a) {
		int before = Backend.records(phone, "bill").size();
		click(a, R.id.right_box);
		// right_box asks for confirmation, and the dialog's positive button carries out the
		// delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		// Exactly one bill must be gone once the screen finishes.
		assertEquals(before - 1, Backend.records(phone, "bill").size());
	}

	private static void readOnly(Activity a) {
		waitFor(() -> !text(a, R.id.et_amount).isEmpty());
		// A boss sees the amount disabled, with no update button and no right_img.
		assertFalse(a.findViewById(R.id.et_amount).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.commit_update).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.right_img).getVisibility());
		// Tapping the category and the partner must start no picker.
		a.findViewById(R.id.tv_purpose).performClick();
		a.findViewById(R.id.partner).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
