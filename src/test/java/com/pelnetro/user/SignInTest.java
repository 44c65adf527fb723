/*
 * Logs in through the login screen as users registered with different roles, and checks where each
 * lands, what the app keeps and what logout clears. logInAs returns the login screen itself, so a
 * test can either follow the started activity or inspect the started intent.
 */
package com.pelnetro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.BossMenuV2Activity;
import com.pelnetro.menu.CasherMenuV2Activity;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;
import com.pelnetro.user.register.ChooseUserTypeActivity;

import org.junit.Test;

public class SignInTest extends AppTestBase {

	/** Types the phone and the stand-in password on the login screen and taps 登录. */
	private static LoginActivity logInAs(String phone) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.phone, phone);
		type(login, R.id.password, "abc123");
		click(login, R.id.login);
		return login;
	}

	@Test
	public void logIn() {
		String cashier = register("C");
		// The register("C") user reaches the cashier home, and the app keeps the phone; the
		// register("B") user reaches the boss home.
		assertEquals(CasherMainV2Activity.class, follow(logInAs(cashier)).getClass());
		assertEquals(cashier, EFApplication.getInstance().getPhone());

		assertEquals(BossMainActivity.class, follow(logInAs(register("B"))).getClass());

		String none = register("");
		// register("") leads to the role choice, carrying the phone and the typed password as
		// extras.
		Intent choose = started(logInAs(none));
		assertEquals(ChooseUserTypeActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(none, choose.getStringExtra("phone"));
		assertEquals("abc123", choose.getStringExtra("password"));
	}

	@Test
	public void anAccountantIsSentToChooseTheUserType() {
		// register("A") also leads to the role choice.
		Intent choose = started(logInAs(register("A")));
		assertEquals(ChooseUserTypeActivity.class.getName(), choose.getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = open(LoginActivity.class);
		// The empty phone is checked before the empty password. A wrong password gives a toast and
		// starts nothing.
		click(login, R.id.login);
		assertEquals("请输入手机号", toast());
		type(login, R.id.phone, register("C"));
		click(login, R.id.login);
		assertEquals("请输入密码", toast());
		type(login, R.id.password, "wrong1234");
		click(login, R.id.login);
		waitForToast("密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logOut() {
		String phone = register("C");
		Activity home = follow(logInAs(phone));
		click(home, R.id.person_info);
		Activity menu = follow(home);
		assertEquals(CasherMenuV2Activity.class, menu.getClass());
		click(menu, R.id.casher_menu_logout);
		Activity login = follow(menu);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(phone, text(login, R.id.phone));
		// Logout keeps the phone but clears the password field, removes the stored token and
		// password, and empties the app's token.
		assertEquals("", text(login, R.id.password));
		SharedPreferences prefs = EFApplication.getInstance().getShare();
		assertNull(prefs.getString("USER_TOKEN", null));
		assertNull(prefs.getString("USER_PASSWORD", null));
		assertEquals("", EFApplication.getInstance().getToken());

		String boss = register("B");
		Activity bossHome = follow(logInAs(boss));
		// On the boss home the menu opens from the title bar's left icon.
		bossHome.findViewById(R.id.titlebar).findViewById(R.id.lefticon).performClick();
		Activity bossMenu = follow(bossHome);
		assertEquals(BossMenuV2Activity.class, bossMenu.getClass());
		click(bossMenu, R.id.logout);
		// The boss logout also returns to login with the phone filled in and the stored token
		// removed.
		assertEquals(boss, text(follow(bossMenu), R.id.phone));
		assertNull(prefs.getString("USER_TOKEN", null));
	}
}
