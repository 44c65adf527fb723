package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.ComProblemActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.sale.core.MoreServiceActivity;
import com.pelnetro.share.ShareActivity;

import java.util.Map;

import org.junit.Test;

import cn.sharesdk.framework.Platform;

public class HelpShareTest extends AppTestBase {

	@Test
	public void helpProblemsSharingAndMoreServices() {
		signIn("C");
		Activity menu = open(CasherMenuV2Activity.class);
		click(menu, R.id.casher_menu_feed_back);
		Activity help = follow(menu);
		assertEquals(UserHelpActivity.class, help.getClass());
		assertTrue(url(help, R.id.webview).startsWith("http://www.help-center.example/app/UserHelp.html?t="));
		click(help, R.id.right_box);
		Activity problems = follow(help);
		assertEquals(ComProblemActivity.class, problems.getClass());
		assertTrue(url(problems, R.id.webview).startsWith(SystemConstant.HTTP + "/static/app/problems.html?t="));

		click(menu, R.id.casher_menu_share);
		Activity share = follow(menu);
		assertEquals(ShareActivity.class, share.getClass());
		assertEquals(SystemConstant.HTTP + "/static/app/share.html", url(share, R.id.web_share));
		click(share, R.id.share_sina);
		assertCard("SinaWeibo", "http://cdn.example/app/logo/ic_launcher.png");
		waitForToast("分享成功");
		click(share, R.id.share_qq);
		assertCard("QQ", "http://cdn.example/app/logo/ic_launcher.png");
		click(share, R.id.share_wechat);
		assertCard("Wechat", null);
		click(share, R.id.share_message);
		assertCard("ShortMessage", null);

		click(menu, R.id.casher_menu_service);
		Activity service = follow(menu);
		assertEquals(MoreServiceActivity.class, service.getClass());
		assertEquals(SystemConstant.HTTP + "/static/app/moreservice.html", url(service, R.id.more_service));
		click(service, R.id.menu);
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
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertFalse(help.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SystemConstant.HTTP + "/static/app/close.html");
		assertTrue(help.isFinishing());

		Activity problems = open(ComProblemActivity.class);
		WebView page = (WebView) problems.findViewById(R.id.webview);
		click(problems, R.id.lefticon);
		assertEquals("javascript:returnback();", shadowOf(page).getLastLoadedUrl());
		problems.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(problems.isFinishing());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.ledger.example/close");
		assertTrue(problems.isFinishing());
	}

	private static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** The card the ShareSDK stand-in got last: the app's title, text and link, to this platform. */
	private static void assertCard(String platform, String imageUrl) {
		assertEquals(platform, Platform.lastSharedTo);
		Map<String, Object> card = Platform.lastShared.toMap();
		assertEquals(Platform.SHARE_WEBPAGE, card.get("shareType"));
		assertEquals("明算账", card.get("title"));
		assertTrue(((String) card.get("text")).startsWith("明算账是一款可以装进口袋里的管账神器"));
		assertEquals("http://share.example/", card.get("url"));
		if (imageUrl != null)
			assertEquals(imageUrl, card.get("imageUrl"));
		else
			assertTrue(card.get("imageData") instanceof Bitmap);
	}
}
