/*
 * Checks the about screen's update check and the download that follows, driven by the apk version
 * the backend stub reports. A test sets that version, clicks the check button, and then sees
 * either the up-to-date toast or an offer dialog. Accepting the offer records a start of
 * UpdateService; the test runs that service itself and checks the notification, the progress bar
 * and the install intent. network sets the active connection type: on wifi the update starts at
 * once, on mobile data only after a confirmation. The After hook puts the stub back at 124 so that
 * later tests see the app as current.
 */
package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.update.UpdateActivity;
import com.pelnetro.core.update.service.UpdateService;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AboutUpdateTest extends AppTestBase {

	@After
	public void appIsCurrentAgain() {
		// At 124 the check reports no update, matching the 1.2.4 that the about screen shows.
		Backend.setApkVersion(124);
	}

	@Test
	public void aboutAndUpdates() throws Exception {
		signIn("B");
		network(ConnectivityManager.TYPE_WIFI);
		Activity menu = open(BossMenuV2Activity.class);
		click(menu, R.id.version_upgrades);
		Activity about = follow(menu);
		assertEquals(AboutUsActivity.class, about.getClass());
		assertEquals("明算账1.2.4", text(about, R.id.version));
		click(about, R.id.about_us_update);
		waitForToast("已经是最新版本，无需更新!");
		// A null offer means no showing dialog contains an update button.
		assertNull(offer());

		// 125 is above the app's version, so the check now offers 1.2.5.
		Backend.setApkVersion(125);
		click(about, R.id.about_us_update);
		waitFor(() -> offer() != null);
		Dialog offer = offer();
		assertEquals("版本： 1.2.5", ((TextView) offer.findViewById(R.id.version)).getText().toString());
		// 0.06M agrees with the 64 × 1024 byte file checked below: 65536 / 1048576 = 0.0625, shown
		// with two decimals.
		assertEquals("大小： 0.06M", ((TextView) offer.findViewById(R.id.size)).getText().toString());
		Button update = (Button) offer.findViewById(R.id.update);
		// While the download runs, the button is relabelled, stops taking clicks, and shows the
		// bar at 0.
		update.performClick();
		assertEquals("正在更新", update.getText().toString());
		assertFalse(update.isClickable());
		ProgressBar bar = (ProgressBar) offer.findViewById(R.id.pbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(0, bar.getProgress());

		// the host runs the service the screen started
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Robolectric only records started services, so the test takes the recorded intent from
		// here.
		Intent service = app.getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// create then startCommand with flags 0 and start id 1 runs the service on the recorded
		// intent.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is shown while the download is in progress.
		assertEquals(1, shadowOf(nm).size());
		Intent[] install = new Intent[1];
		// The one-slot array lets the lambda keep the intent it finds; getNextStartedActivity
		// removes each intent it returns, so it cannot be read twice.
		waitFor(() -> (install[0] = app.getNextStartedActivity()) != null);
		assertEquals(100, bar.getProgress());
		// Once the install is offered, the bar stands at 100 and the notification has been
		// removed.
		assertEquals(0, shadowOf(nm).size());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install intent's data path points at the downloaded file, read back here to check
		// its size and start.
		byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
		assertEquals(64 * 1024, apk.length);
		assertTrue(new String(apk, StandardCharsets.UTF_8).startsWith("stand-in apk, version 125"));

		// The extra keys are spelled exactly as the screen reads them; the notes are one string
		// split on #.
		Activity forced = open(UpdateActivity.class, new Intent().putExtra("newVserionName", "2.0")
				.putExtra("update_diray", "修复#新增").putExtra("forceUpdate", true));
		assertEquals("版本： 2.0", text(forced, R.id.version));
		// "修复#新增" becomes numbered lines: 1.修复 and 2.新增, each ending in a newline.
		assertEquals("1.修复\n2.新增\n", text(forced, R.id.content));
		click(forced, R.id.update);
		assertEquals(UpdateService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// With forceUpdate set, the click both starts the service and closes the screen.
		assertTrue(forced.isFinishing());
	}

	@Test
	public void olderServerVersionIsCurrentLaterClosesAndMobileDataAsksFirst() {
		signIn("C");
		network(ConnectivityManager.TYPE_MOBILE);
		Activity about = open(AboutUsActivity.class);
		// 123 is below the app's version, so this still counts as current.
		Backend.setApkVersion(123);
		click(about, R.id.about_us_update);
		waitForToast("已经是最新版本，无需更新!");
		assertNull(offer());

		Backend.setApkVersion(130);
		click(about, R.id.about_us_update);
		waitFor(() -> offer() != null);
		Dialog offer = offer();
		offer.findViewById(R.id.no_update).performClick();
		// no_update closes the offer, so offer() finds no showing update dialog.
		assertNull(offer());

		click(about, R.id.about_us_update);
		waitFor(() -> offer() != null);
		Dialog again = offer();
		again.findViewById(R.id.update).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// On mobile data no service starts until the confirmation is accepted.
		assertNull(app.getNextStartedService());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the confirmation's work runs before the service check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(UpdateService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals("正在更新", ((Button) again.findViewById(R.id.update)).getText().toString());
		assertEquals(View.VISIBLE, again.findViewById(R.id.pbar).getVisibility());
	}

	/** The update offer on screen, if any. */
	private static Dialog offer() {
		// Only the newest dialog is considered, and only while it is showing and contains an
		// update button, which tells the offer apart from other dialogs.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.update) != null ? d : null;
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks a connected, available network of the given type as the active one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}
}
