/*
 * Checks the web-page screens reached from the cashier menu: help, common problems, share and more
 * services. url reads, through the WebView's Robolectric shadow, the last address the view was
 * asked to load. The second test calls each page's WebViewClient directly to check link handling:
 * other links load in the same view, and a close link finishes the screen.
 */
package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.ComProblemActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.sale.core.MoreServiceActivity;
import com.pelnetro.share.ShareActivity;

import org.junit.Test;

public class HelpShareTest extends AppTestBase {

	@Test
	public void helpProblemsSharingAndMoreServices() {
		signIn("C");
		Activity menu = open(CasherMenuV2Activity.class);
		click(menu, R.id.casher_menu_feed_back);
		Activity help = follow(menu);
		assertEquals(UserHelpActivity.class, help.getClass());
		// Only the prefix is compared, so the value after t= is not checked.
		assertTrue(url(help, R.id.webview).startsWith("http://www.help-center.example/app/UserHelp.html?t="));
		click(help, R.id.right_box);
		Activity problems = follow(help);
		assertEquals(ComProblemActivity.class, problems.getClass());
		assertTrue(url(problems, R.id.webview).startsWith(SystemConstant.HTTP + "/static/app/problems.html?t="));

		click(menu, R.id.casher_menu_share);
		Activity share = follow(menu);
		assertEquals(ShareActivity.class, share.getClass());
		assertEquals(SystemConstant.HTTP + "/static/app/share.html", url(share, R.id.web_share));
		// The sina share is the one that reports back, so only it leads to a toast.
		click(share, R.id.share_sina); // the one share that listens for the answer
		waitForToast("分享成功");

		click(menu, R.id.casher_menu_service);
		Activity service = follow(menu);
		assertEquals(MoreServiceActivity.class, service.getClass());
		assertEquals(SystemConstant.HTTP + "/static/app/moreservice.html", url(service, R.id.more_service));
		click(service, R.id.menu);
		// The menu button starts a dial intent with a number filled in; it does not place a call.
		Intent dial = started(service);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-0000-0000", dial.getDataString());
	}

	@Test
	public void pagesCloseOnTheirCloseLinkAndProblemsGoesBackThroughThePage() {
		signIn("C");
		Activity help = open(UserHelpActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webview);
		String other = SystemConstant.HTTP + "/static/app/help2.html";
		// Returning true means the client handled the link itself and loaded it into the same
		// view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertFalse(help.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SystemConstant.HTTP + "/static/app/close.html");
		assertTrue(help.isFinishing());

		Activity problems = open(ComProblemActivity.class);
		WebView page = (WebView) problems.findViewById(R.id.webview);
		// The left icon asks the page to go back through a javascript call instead of closing the
		// screen.
		click(problems, R.id.lefticon);
		assertEquals("javascript:returnback();", shadowOf(page).getLastLoadedUrl());
		// The back key does not close the problems screen either.
		problems.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(problems.isFinishing());
		// Only the close link finishes the problems screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.ledger.example/close");
		assertTrue(problems.isFinishing());
	}

	/**
	 * Returns the last address this WebView was asked to load, read through its Robolectric
	 * shadow.
	 */
	private static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}
}
