/*
 * Covers the account and security screen and its five editors (name, company, email, password,
 * phone) against the backend stub. The main test opens each editor from a row of the security
 * screen and saves. It then pauses and resumes the security screen and compares what it shows with
 * the stub's user and company records. The second test feeds each editor bad input and checks that
 * nothing stored changed. The password and phone editors need a code, which the test reads back
 * from the stub with Backend.captcha.
 */
package com.pelnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.stub.Backend;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountSecurityTest extends AppTestBase {

	@Test
	public void accountAndSecurity() {
		String phone = signIn("B");
		Activity menu = open(BossMenuV2Activity.class);
		click(menu, R.id.account_and_security);
		Intent next = started(menu);
		// Built through a controller so that pause().resume() can make the screen show the saved
		// values after each editor closes.
		ActivityController<AccountAndSecurityActivity> ctl = Robolectric.buildActivity(AccountAndSecurityActivity.class, next).setup();
		AccountAndSecurityActivity security = ctl.get();
		assertEquals("用户" + phone, text(security, R.id.username));
		assertEquals("测试公司" + phone, text(security, R.id.group_name));
		assertEquals(phone, text(security, R.id.phone));

		Activity edit = edit(security, R.id.lv_username, EditNameActivity.class);
		type(edit, R.id.username, "王五");
		save(edit, R.id.ok);
		edit = edit(security, R.id.lv_group_name, EditGroupNameActivity.class);
		type(edit, R.id.company_name, "新公司");
		save(edit, R.id.ok);
		edit = edit(security, R.id.lv_email, EditEmailActivity.class);
		type(edit, R.id.email, "wang@example.com");
		// The email editor also asks for the current password; abc123 is the one the signed-in
		// user starts with, as the second test's last password check shows.
		type(edit, R.id.password, "abc123");
		save(edit, R.id.ok);
		ctl.pause().resume();
		assertEquals("王五", text(security, R.id.username));
		assertEquals("新公司", text(security, R.id.group_name));
		assertEquals("wang@example.com", text(security, R.id.email));
		JSONObject user = user(phone);
		assertEquals("王五", user.getString("name"));
		assertEquals("wang@example.com", user.getString("email"));
		// The company name is kept in the company record that the user's groupId points at.
		assertEquals("新公司", company(user).getString("name"));

		edit = edit(security, R.id.lv_password, EditPasswordActivity.class);
		click(edit, R.id.send_captcha);
		// Backend.captcha stays empty until the stub has issued a code for that phone.
		waitFor(() -> !Backend.captcha(phone).isEmpty());
		type(edit, R.id.old_password, "abc123");
		type(edit, R.id.new_password, "abc12345");
		type(edit, R.id.confirm_password, "abc12345");
		type(edit, R.id.captcha, Backend.captcha(phone));
		save(edit, R.id.ok);
		assertEquals("密码修改成功", toast());
		// The stub stores the password exactly as it was typed.
		assertEquals("abc12345", user(phone).getString("password"));

		String newPhone = newPhone();
		edit = edit(security, R.id.lv_phone, EditPhoneActivity.class);
		type(edit, R.id.phone, newPhone);
		click(edit, R.id.send_captcha);
		waitFor(() -> !Backend.captcha(newPhone).isEmpty());
		type(edit, R.id.password, "abc12345");
		type(edit, R.id.captcha, Backend.captcha(newPhone));
		save(edit, R.id.complete);
		// The same user id under the new phone shows that the record was moved, not created anew.
		assertEquals(user.getString("id"), user(newPhone).getString("id"));
		ctl.pause().resume();
		assertEquals(newPhone, text(security, R.id.phone));
		assertEquals(newPhone, EFApplication.getInstance().getPhone());
	}

	@Test
	public void refusesEmptyFieldsWrongPasswordsAndCodesAndATakenPhone() {
		String phone = signIn("C");
		// A second registered user makes that user's phone a taken number for the phone editor.
		String other = register("C");
		Activity name = open(EditNameActivity.class);
		click(name, R.id.ok);
		assertEquals("请输入姓名", toast());

		Activity email = open(EditEmailActivity.class);
		type(email, R.id.email, "a@example.com");
		click(email, R.id.ok);
		assertEquals("请输入密码", toast());
		type(email, R.id.password, "wrong1");
		click(email, R.id.ok);
		waitForToast("密码错误");
		// The wrong password left the stored email empty.
		assertEquals("", user(phone).getString("email"));

		Activity psd = open(EditPasswordActivity.class);
		type(psd, R.id.old_password, "abc123");
		type(psd, R.id.new_password, "12345678");
		type(psd, R.id.confirm_password, "12345678");
		type(psd, R.id.captcha, "000000");
		click(psd, R.id.ok);
		// The format and match checks toast at once; the old-password and code answers arrive
		// later, which is why waitForToast is used for them.
		assertEquals("密码应为8-15位字母、数字或符号的组合", toast());
		type(psd, R.id.new_password, "abc12345");
		click(psd, R.id.ok);
		assertEquals("两次密码输入不一致", toast());
		type(psd, R.id.confirm_password, "abc12345");
		type(psd, R.id.old_password, "abc999");
		click(psd, R.id.ok);
		waitForToast("原密码错误");
		type(psd, R.id.old_password, "abc123");
		click(psd, R.id.ok);
		waitForToast("验证码错误");
		// After every refusal the editor stays open and the stored password is unchanged.
		assertFalse(psd.isFinishing());
		assertEquals("abc123", user(phone).getString("password"));

		Activity ph = open(EditPhoneActivity.class);
		type(ph, R.id.phone, other);
		click(ph, R.id.send_captcha);
		waitForToast("该手机号已注册");
		// When the phone is taken, the send button keeps its initial label.
		assertEquals("获取验证码", text(ph, R.id.send_captcha));
		type(ph, R.id.phone, newPhone());
		type(ph, R.id.password, "abc123");
		type(ph, R.id.captcha, "000000");
		click(ph, R.id.complete);
		waitForToast("验证码错误");
		// Both the app's phone and the stored one are unchanged.
		assertEquals(phone, EFApplication.getInstance().getPhone());
		assertEquals(phone, user(phone).getString("phone"));
	}

	/**
	 * Clicks a row of the security screen, creates the screen it started and checks its class.
	 */
	private static Activity edit(Activity security, int row, Class<? extends Activity> screen) {
		click(security, row);
		Activity edit = follow(security);
		assertEquals(screen, edit.getClass());
		return edit;
	}

	/**
	 * Waits until the editor finishes, which happens after a save succeeds.
	 */
	private static void save(Activity edit, int button) {
		click(edit, button);
		waitFor(edit::isFinishing);
	}

	private static JSONObject user(String phone) {
		// Records are fetched by phone and then matched on the phone field; the result is null
		// when none matches.
		JSONArray users = Backend.records(phone, "user");
		for (int i = 0; i < users.size(); i++)
			if (users.getJSONObject(i).getString("phone").equals(phone))
				return users.getJSONObject(i);
		return null;
	}

	/**
	 * Returns the company whose id equals the user's groupId, or null.
	 */
	private static JSONObject company(JSONObject user) {
		JSONArray all = Backend.records("", "company");
		for (int i = 0; i < all.size(); i++)
			if (all.getJSONObject(i).getString("id").equals(user.getString("groupId")))
				return all.getJSONObject(i);
		return null;
	}
}
