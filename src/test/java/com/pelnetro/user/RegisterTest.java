/*
 * Covers registration, the role choice that follows it, and the forgotten-password reset, each
 * through its screens with codes read from Backend. Valid runs check the next screen, its extras
 * and the stored user. Refusal runs step through the checks in the order the screens apply them,
 * then assert that nothing was stored or started. The role-choice test registers three users with
 * register("") and opens the choice screen for each.
 */
package com.pelnetro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelnetro.AppTestBase;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;
import com.pelnetro.user.core.PasswordActivity;
import com.pelnetro.user.register.ChooseUserTypeActivity;
import com.pelnetro.user.register.RegisterActivity;

import net.sf.json.JSONObject;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

	/** The register screen, from the login screen's 注册, with every field but the code filled in. */
	private static Activity registerScreen(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.go_regesiter);
		Activity register = follow(login);
		assertEquals(RegisterActivity.class, register.getClass());
		// The company name includes the phone, so each registration names a different company.
		type(register, R.id.companyName, "新公司" + phone);
		type(register, R.id.username, "张三");
		type(register, R.id.phone, phone);
		type(register, R.id.password, password);
		return register;
	}

	private static JSONObject user(String phone) {
		// Answers null when registration stored no user for the phone, which the refusal test
		// asserts.
		for (Object o : Backend.records(phone, "user"))
			if (((JSONObject) o).getString("phone").equals(phone))
				return (JSONObject) o;
		return null;
	}

	@Test
	public void registerACompany() {
		String phone = newPhone();
		Activity register = registerScreen(phone, "abc12345");
		click(register, R.id.send_captcha);
		waitFor(() -> !Backend.captcha(phone).isEmpty());
		type(register, R.id.captcha, Backend.captcha(phone));
		click(register, R.id.see_pro);
		// Viewing the agreement shows the WebView loaded from the bundled asset page.
		WebView agreement = (WebView) register.findViewById(R.id.proWV);
		assertEquals(View.VISIBLE, agreement.getVisibility());
		assertEquals("file:///android_asset/www/protocol/agreement.html", shadowOf(agreement).getLastLoadedUrl());
		click(register, R.id.next);
		Intent next = started(register);
		// Next starts the role choice with the phone and the typed password as extras. The user is
		// stored with the name and password exactly as typed.
		assertEquals(ChooseUserTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, next.getStringExtra("phone"));
		assertEquals("abc12345", next.getStringExtra("password"));
		assertEquals("张三", user(phone).getString("name"));
		assertEquals("abc12345", user(phone).getString("password"));
	}

	@Test
	public void registerRefusesMissingFieldsABadPasswordAndAWrongCode() {
		String phone = newPhone();
		Activity register = registerScreen(phone, "abc12345");
		type(register, R.id.companyName, "");
		// With the company name blank, the code request is refused first.
		click(register, R.id.send_captcha);
		assertEquals("请填写企业名称", toast());
		type(register, R.id.companyName, "某公司");
		click(register, R.id.next);
		assertEquals("请填写验证码", toast());
		// Each bad password breaks one rule: 7 characters, letters only, digits only, and 16
		// characters, against 8 to 15 mixing letters and digits.
		for (String bad : new String[] { "abc1234", "abcdefgh", "12345678", "abcd1234567890xy" }) {
			type(register, R.id.password, bad);
			click(register, R.id.send_captcha);
			assertEquals("密码应为8-15位字母、数字或符号的组合", toast());
		}
		// None of the refused requests produced a code for the phone.
		assertEquals("", Backend.captcha(phone));
		type(register, R.id.password, "abc12345");
		click(register, R.id.send_captcha);
		waitFor(() -> !Backend.captcha(phone).isEmpty());
		// The typed code is chosen to differ from the sent one, so next is refused, no user is
		// stored and no screen starts.
		type(register, R.id.captcha, "000000".equals(Backend.captcha(phone)) ? "111111" : "000000");
		click(register, R.id.next);
		waitForToast("验证码错误");
		assertNull(user(phone));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void chooseTheUserType() {
		String cashier = register("");
		// new Intent(in) copies these extras, and only the phone is replaced for each later user.
		Intent in = new Intent().putExtra("phone", cashier).putExtra("password", "abc123");
		Activity choose = open(ChooseUserTypeActivity.class, in);
		click(choose, R.id.complete_btn);
		assertEquals("请选择角色", toast());
		// Both roles are tapped and the last tap wins: the cashier home opens and the app's user
		// type becomes C.
		click(choose, R.id.boss_choose);
		click(choose, R.id.cashier_choose);
		click(choose, R.id.complete_btn);
		assertEquals(CasherMainV2Activity.class, follow(choose).getClass());
		assertEquals("C", EFApplication.getInstance().getUserType());

		String boss = register("");
		choose = open(ChooseUserTypeActivity.class, new Intent(in).putExtra("phone", boss));
		click(choose, R.id.boss_choose);
		click(choose, R.id.complete_btn);
		assertEquals(BossMainActivity.class, follow(choose).getClass());

		String accountant = register("");
		Activity a = open(ChooseUserTypeActivity.class, new Intent(in).putExtra("phone", accountant));
		// For the account role the test waits for the screen to finish rather than following a
		// started screen, and expects user type A.
		click(a, R.id.account_choose);
		click(a, R.id.complete_btn);
		waitFor(a::isFinishing);
		assertEquals("A", EFApplication.getInstance().getUserType());
	}

	@Test
	public void resetAForgottenPassword() {
		String phone = register("C");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forget);
		Activity reset = follow(login);
		assertEquals(PasswordActivity.class, reset.getClass());
		type(reset, R.id.phone, phone);
		click(reset, R.id.send_captcha);
		waitFor(() -> !Backend.captcha(phone).isEmpty());
		type(reset, R.id.captcha, Backend.captcha(phone));
		type(reset, R.id.password, "new12345");
		type(reset, R.id.password_again, "new12345");
		click(reset, R.id.complete);
		// After the reset, the login screen opens with the phone and new password filled in.
		// Logging in reaches the cashier home, and the stored password is updated.
		Activity again = follow(reset);
		assertEquals(LoginActivity.class, again.getClass());
		assertEquals(phone, text(again, R.id.phone));
		assertEquals("new12345", text(again, R.id.password));
		click(again, R.id.login);
		assertEquals(CasherMainV2Activity.class, follow(again).getClass());
		assertEquals("new12345", user(phone).getString("password"));
	}

	@Test
	public void resetRefusesABadPasswordAMismatchAndAWrongCode() {
		String phone = register("C");
		Activity reset = open(PasswordActivity.class);
		// Checks run in this order: phone, code, password format ("newpassword" has no digit),
		// matching repeat, then the code itself. 123456 is refused as a wrong code, and the stored
		// password stays abc123.
		click(reset, R.id.complete);
		assertEquals("请填写手机号", toast());
		type(reset, R.id.phone, phone);
		type(reset, R.id.password, "new12345");
		click(reset, R.id.complete);
		assertEquals("请填写验证码", toast());
		type(reset, R.id.captcha, "123456");
		type(reset, R.id.password, "newpassword");
		click(reset, R.id.complete);
		assertEquals("密码应为8-15位字母、数字或符号的组合", toast());
		type(reset, R.id.password, "new12345");
		type(reset, R.id.password_again, "new12346");
		click(reset, R.id.complete);
		assertEquals("两次密码输入不一致", toast());
		type(reset, R.id.password_again, "new12345");
		click(reset, R.id.complete);
		waitForToast("验证码错误");
		assertEquals("abc123", user(phone).getString("password"));

		// An unregistered number is refused on the code request, and the send button keeps its
		// initial label.
		type(reset, R.id.phone, newPhone());
		click(reset, R.id.send_captcha);
		waitForToast("该手机号未注册");
		assertEquals("获取验证码", text(reset, R.id.send_captcha));
	}
}
