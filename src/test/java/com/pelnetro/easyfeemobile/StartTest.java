/*
 * Checks where a launcher start leads. On a first run it goes to the guidance pager and then to
 * the login. It goes straight to the cashier home when preferences hold the guidance flag and
 * saved credentials.
 */
package com.pelnetro.easyfeemobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelnetro.AppTestBase;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	/** The launcher intent, resolved through the manifest as the host does. */
	static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first launcher activity that the package manager resolves for this package, so
		// the start uses whatever the manifest declares.
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		return main.setClassName(app, name);
	}

	@Test
	public void firstRunShowsTheGuidanceThenTheLogin() {
		Activity boot = open(BootActivity.class, launcher());
		Activity guidance = follow(boot);
		assertEquals(GuidanceActivity.class, guidance.getClass());
		((ViewPager) guidance.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		// The pager creates pages as it moves, so the enter button exists only after the third
		// page is shown.
		waitFor(() -> guidance.findViewById(R.id.come_in) != null);
		guidance.findViewById(R.id.come_in).performClick();
		assertEquals(LoginActivity.class, follow(guidance).getClass());
	}

	@Test
	public void savedCashierLogsInToTheCashierHome() {
		String phone = register("C");
		Context app = RuntimeEnvironment.getApplication();
		// GUIDANCE_STATUS 1 skips the guidance, and the phone and password saved next let the boot
		// sign in without the login screen.
		app.getSharedPreferences("PelneTroPreferencesStatus", 0).edit().putInt("GUIDANCE_STATUS", 1).commit();
		app.getSharedPreferences("PelneTroPreferences", 0).edit().putString("USER_PHONE", phone)
				.putString("USER_PASSWORD", "abc123").commit();
		Activity boot = open(BootActivity.class, launcher());
		assertEquals(CasherMainV2Activity.class, follow(boot).getClass());
	}
}
