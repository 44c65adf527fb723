/*
 * Drives the report screens reached from ReportActivity's two grids and checks the URLs their
 * WebViews load. A cell is opened by clicking its grid item and following the activity it starts.
 * The page must first load SHOW plus its report type. Once the WebViewClient is told the page
 * finished, it must load a setHeader call carrying the session. Further tests cover the
 * right-title controls that call into the page, the category picker that starts a category report,
 * and USG_DETAIL links that the WebViewClient turns into a detail screen summing a group's bills
 * over a month range.
 */
package com.pelnetro.company.bi;

import static com.pelnetro.company.detail.MonthDetailTest.account;
import static com.pelnetro.company.detail.MonthDetailTest.bill;
import static com.pelnetro.company.detail.MonthDetailTest.day;
import static com.pelnetro.company.detail.MonthDetailTest.group;
import static com.pelnetro.company.detail.MonthDetailTest.purpose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.bi.detail.ChooseUsageActivity;
import com.pelnetro.company.bi.detail.IncomeOutDetailActivity;
import com.pelnetro.company.tab.ReportActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

public class ReportPagesTest extends AppTestBase {

	/**
	 * Every report page URL starts with this base plus the report type. Links add further path
	 * parts after the type.
	 */
	private static final String SHOW = SystemConstant.HTTP + "/mobile/stat/show?type=";

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titlebar).findViewById(R.id.title)).getText().toString();
	}

	/** The page's WebView: the one of the current page (or the only one), and what it loaded last. */
	private static WebView web(Activity a) {
		// Paged screens keep one WebView per fragment. The current page's fragment is found by the
		// tag FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>. Screens
		// without a pager have a single webview.
		View pager = a.findViewById(R.id.viewpager);
		if (pager == null)
			return (WebView) a.findViewById(R.id.webview);
		int page = ((ViewPager) pager).getCurrentItem();
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return (WebView) f.getView().findViewById(R.id.webview);
	}

	private static String loaded(Activity a) {
		// Robolectric's shadow records each loadUrl, including javascript: calls, so this shows
		// what the app last asked the page to run.
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** The page loads its report; when the host has fetched it, the app hands the page the session. */
	private static void shows(Activity a, String type) {
		// This is checked before onPageFinished fires, because the setHeader call that follows
		// replaces the last loaded URL.
		assertEquals(SHOW + type, loaded(a));
		WebView w = web(a);
		// No real page load happens under Robolectric, so the finish callback is invoked by hand
		// with the URL just loaded.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		EFApplication app = EFApplication.getInstance();
		// The token, the literal 1.2.4 and the user account are passed in that order.
		assertEquals("javascript:setHeader('" + app.getToken() + "','1.2.4','" + app.getUserAccount() + "');", loaded(a));
	}

	private static Activity openCell(Activity report, int grid, int position) {
		GridView g = (GridView) report.findViewById(grid);
		// A fresh item view is built from the adapter for the click, and the position also serves
		// as the row id. follow returns the activity the click started.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		return follow(report);
	}

	@Test
	public void reportPagesLoadTheirReportsWithTheSession() {
		signIn("B");
		Activity report = open(ReportActivity.class);
		// Each row holds a cell code, the expected title and the report type. Codes under 10 are
		// positions on company_report. Higher codes are position code % 10 on finance_report, so
		// 12 is finance position 2.
		String[][] cells = { { "0", "收入分析", "IN" }, { "1", "支出分析", "OUT" }, { "2", "收支对比", "INPAY_CONTRAST" },
				{ "3", "类别分析", "COST_DETAIL" }, { "4", "账户流入", "ACCOUNT_IN" }, { "5", "账户流出", "ACCOUNT_OUT" },
				{ "6", "账户余额", "FINANCE_TEND" }, { "10", "经营收支", "INCOME" }, { "11", "利润图表", "PROFIT" }, { "12", "期间费用", "PERIOD_COST" } };
		for (String[] c : cells) {
			int i = Integer.parseInt(c[0]);
			Activity page = openCell(report, i < 10 ? R.id.company_report : R.id.finance_report, i % 10);
			// Only code 2 (收支对比) opens InOutCompareActivity; every other cell listed here opens
			// JYActivity.
			assertEquals(i == 2 ? InOutCompareActivity.class : JYActivity.class, page.getClass());
			assertEquals(c[1], title(page));
			shows(page, c[2]);
		}
		// Finance position 2 is opened again to reach its 趋势图 button, which starts
		// PeriodCostTrendActivity with its own report type.
		Activity cost = openCell(report, R.id.finance_report, 2);
		assertEquals("趋势图", text(cost, R.id.right_title));
		click(cost, R.id.right_box);
		Activity trend = follow(cost);
		assertEquals(PeriodCostTrendActivity.class, trend.getClass());
		assertEquals("期间费用", title(trend));
		shows(trend, "PERIOD_COST_TREND");

		// 资产负债's three tabs
		Activity zcfz = openCell(report, R.id.finance_report, 3);
		assertEquals(ZCFZActivity.class, zcfz.getClass());
		shows(zcfz, "ANALYSIS_ZC");
		// tabs and types are parallel arrays. The page starts on ANALYSIS_ZC, and the last click
		// returns to that tab, which must load it again.
		int[] tabs = { R.id.tv_fz, R.id.tv_qy, R.id.tv_zc };
		String[] types = { "ANALYSIS_FZ", "ANALYSIS_QY", "ANALYSIS_ZC" };
		for (int i = 0; i < 3; i++) {
			// i is copied because the lambda needs an effectively final variable.
			int t = i;
			click(zcfz, tabs[i]);
			// Switching tabs is asynchronous, so the wait covers both the tab's selected state and
			// its report URL before shows checks it.
			waitFor(() -> zcfz.findViewById(tabs[t]).isSelected() && loaded(zcfz).contains(types[t]));
			shows(zcfz, types[i]);
		}
	}

	@Test
	public void rightTitleTogglesCallThePage() {
		signIn("B");
		Activity report = open(ReportActivity.class);
		// Each row holds a company_report position, the label before a click and the label after
		// it. One click flips the label and calls changeType(1); a second click restores the label
		// and calls changeType(0).
		String[][] toggles = { { "0", "看应收", "看实收" }, { "1", "看应付", "看实付" }, { "4", "按类别", "按账户" }, { "5", "按类别", "按账户" } };
		for (String[] t : toggles) {
			Activity page = openCell(report, R.id.company_report, Integer.parseInt(t[0]));
			assertEquals(t[1], text(page, R.id.right_title));
			click(page, R.id.right_title);
			assertEquals(t[2] + " javascript:changeType(1);", text(page, R.id.right_title) + " " + loaded(page));
			click(page, R.id.right_title);
			assertEquals(t[1] + " javascript:changeType(0);", text(page, R.id.right_title) + " " + loaded(page));
		}
		// Position 6 has no toggle; its right title asks the page to run showAccount.
		Activity balance = openCell(report, R.id.company_report, 6);
		assertEquals("切换账户", text(balance, R.id.right_title));
		click(balance, R.id.right_title);
		assertEquals("javascript:showAccount();", loaded(balance));
	}

	@Test
	public void categoryReportSettingsPickACategory() {
		signIn("B");
		// A group holding one category is created, and MainDataUtil's usage data is updated before
		// the report opens, because the picker rows below must include both.
		String group = group("差旅费", true), ticket = purpose("机票", true, group);
		MainDataUtil.getInstance(RuntimeEnvironment.getApplication()).updateUsageData(true, "");

		Activity report = open(ReportActivity.class);
		Activity page = openCell(report, R.id.company_report, 3);
		assertEquals("设置", text(page, R.id.right_title));
		// a category: its group opened with the arrow
		ListView list = openPicker(page);
		// The group's combo arrow is clicked first, so that the 机票 row can be found by index on
		// the next line.
		list.getAdapter().getView(index(list, "差旅费"), null, list).findViewById(R.id.combo).performClick();
		list.performItemClick(null, index(list, "机票"), 0);
		// A picked category starts the page with its id and 'false'. A whole group, below, starts
		// it with the group id and 'true'.
		waitFor(() -> ("javascript:start('" + ticket + "','false');").equals(loaded(page)));
		// a whole group
		list = openPicker(page);
		list.performItemClick(null, index(list, "差旅费"), 0);
		waitFor(() -> ("javascript:start('" + group + "','true');").equals(loaded(page)));
	}

	/** The category picker from the page's 设置, on its expense tab. */
	private static ListView openPicker(Activity page) {
		click(page, R.id.right_box);
		Activity picker = follow(page);
		assertEquals(ChooseUsageActivity.class, picker.getClass());
		// usage_out selects the tab whose fragment was created with szType true, which is the
		// fragment the wait below searches for.
		click(picker, R.id.usage_out);
		// A one-slot array lets the lambda hand back the list it finds.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			for (Fragment f : ((FragmentActivity) picker).getSupportFragmentManager().getFragments())
				if (f != null && f.getArguments().getBoolean("szType") && f.getView() != null)
					list[0] = (ListView) ((ViewGroup) f.getView()).getChildAt(0);
			return list[0] != null && list[0].getAdapter() != null;
		});
		return list[0];
	}

	private static int index(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// A row matches when either tv_pname or tv_name shows the name, and the first match
			// wins.
			if (name.equals(((TextView) v.findViewById(R.id.tv_pname)).getText().toString())
					|| name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString()))
				return i;
		}
		// Failing here names the missing row instead of clicking a wrong one.
		throw new AssertionError("no row " + name);
	}

	/** A category's link on the page, as the page leads to it: the category's bills over a month range. */
	private static Activity link(Activity page, String id, String name, String from, String to) throws Exception {
		WebView w = web(page);
		// Months are the first seven characters of each day, and the name is URL-encoded. For the
		// sales test this gives SHOW + IN/USG_DETAIL/<group id>/<encoded 经营收入>/<month of
		// last>/<month of now>.
		String url = SHOW + "IN/USG_DETAIL/" + id + "/" + URLEncoder.encode(name, "UTF-8") + "/" + from.substring(0, 7) + "/" + to.substring(0, 7);
		// true means the WebViewClient handled the URL itself instead of loading it, here by
		// starting the screen that follow returns.
		assertEquals(true, shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
		return follow(page);
	}

	private static String cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void categoryBillsOverAMonthRange() throws Exception {
		signIn("B");
		String cash = account("现金", "1", "0"), sales = group("经营收入", false);
		String goods = purpose("销售", false, sales), service = purpose("服务", false, sales);
		String now = day(0), last = day(1);
		// In the sales group, 销售 has 50 now and 20 in day(1)'s month, and 服务 has 30 now, so the
		// range total is 100. The 99 of 利息 lies outside the group and must not count.
		bill("SS", "50", cash, goods, now);
		bill("SS", "30", cash, service, now);
		bill("SS", "20", cash, goods, last);
		bill("SS", "99", cash, purpose("利息", false), now);

		Activity page = openCell(open(ReportActivity.class), R.id.company_report, 0);
		Activity detail = link(page, sales, "经营收入", last, now);
		assertEquals(IncomeOutDetailActivity.class, detail.getClass());
		assertEquals("经营收入", title(detail));
		waitFor(() -> "100.00".equals(text(detail, R.id.tv_total)));
		ListView list = (ListView) detail.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Rows come largest first: 销售 at 70, then 服务 at 30.
		assertEquals("销售 70.00 服务 30.00", cell(list, 0, R.id.usage_name) + " " + cell(list, 0, R.id.amount) + " "
				+ cell(list, 1, R.id.usage_name) + " " + cell(list, 1, R.id.amount));
		// 42 is 30 measured against the top row's 70 (42.86, truncated). Measured against the 100
		// total it would be 30.
		assertEquals(42, ((ProgressBar) list.getAdapter().getView(1, null, list).findViewById(R.id.progressbar)).getProgress());

		// one month, one category
		Activity one = link(page, goods, "销售", now, now);
		waitFor(() -> "50.00".equals(text(one, R.id.tv_total)));
		assertEquals(1, ((ListView) one.findViewById(R.id.listView)).getAdapter().getCount());
		// any other link stays on the page
		WebView w = web(page);
		// A URL without the USG_DETAIL form must start no activity. Its return value is not
		// checked.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, SHOW + "OUT");
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}
}
