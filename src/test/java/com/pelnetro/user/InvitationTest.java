/*
 * Exercises invitations from both sides. One user sends an invitation, through postAsUser or the
 * invitation screen. The invitee accepts it from the login screen or from a pending list on a home
 * or company screen. Captchas, invitation codes and invitation records are read per phone from
 * Backend. Tests check the screen reached, the toasts, the group and user name the app holds after
 * login, and each invitation's stored userType and state.
 */
package com.pelnetro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.AppTestBase;
import com.pelnetro.company.tab.CompanyActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.stub.Backend;
import com.pelnetro.user.core.BossMainActivity;
import com.pelnetro.user.core.CasherMainV2Activity;
import com.pelnetro.user.core.LoginActivity;
import com.pelnetro.user.register.AcceptInvitationActivity;
import com.pelnetro.user.register.CompleteInvitationActivity;
import com.pelnetro.user.register.InvitationActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InvitationTest extends AppTestBase {

	/** The stand-in's record of this kind whose field has the value. */
	private static JSONObject record(String phone, String kind, String field, String value) {
		// Answers the first match in record order, or null when none matches; the refusal tests
		// assert that null.
		for (Object o : Backend.records(phone, kind))
			if (((JSONObject) o).getString(field).equals(value))
				return (JSONObject) o;
		return null;
	}

	/** The signed-in user invites the phone, as the invitation screen would send it. */
	private static void invite(String phone, String userType) {
		// The invitation goes out from the signed-in account, so callers sign in as the inviter
		// first; the receiver name is fixed.
		postAsUser("/mobile/user/sendInvitation", "phone", phone, "userType", userType, "reciverName", "李四");
	}

	/** From the login screen's 接受邀请: fills phone, SMS code and invitation code, taps 下一步. */
	private static Activity accept(String phone) {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.accept_invitation);
		Activity accept = follow(login);
		assertEquals(AcceptInvitationActivity.class, accept.getClass());
		type(accept, R.id.phone, phone);
		click(accept, R.id.send_captcha);
		// The test waits until Backend holds a non-empty captcha for the phone before typing it.
		waitFor(() -> !Backend.captcha(phone).isEmpty());
		type(accept, R.id.captcha, Backend.captcha(phone));
		// The invitation code is the one Backend issued for this phone, so this only passes if
		// invite ran earlier for the same phone.
		type(accept, R.id.invitate_code, Backend.invitationCode(phone));
		click(accept, R.id.next_step);
		return accept;
	}

	private static Activity logIn(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.phone, phone);
		type(login, R.id.password, password);
		click(login, R.id.login);
		// Answers the activity the login tap started, so callers can check which home screen the
		// user reached.
		return follow(login);
	}

	@Test
	public void acceptAnInvitation() {
		String boss = signIn("B");
		String newcomer = newPhone();
		invite(newcomer, "CASHER");
		// A fresh number goes from the accept screen straight to completing the account with its
		// own name and password.
		Activity complete = follow(accept(newcomer));
		assertEquals(CompleteInvitationActivity.class, complete.getClass());
		type(complete, R.id.username, "赵六");
		type(complete, R.id.password, "zhao1234");
		click(complete, R.id.next);
		waitForToast("接受邀请成功，请登录");
		assertEquals(LoginActivity.class, follow(complete).getClass());
		// After logging in with the new password, the group name must be the fixed prefix followed
		// by the inviter's phone that signIn returned.
		assertEquals(CasherMainV2Activity.class, logIn(newcomer, "zhao1234").getClass());
		assertEquals("测试公司" + boss, EFApplication.getInstance().getGroupName());
		assertEquals("赵六", EFApplication.getInstance().getUserName());
	}

	@Test
	public void anExistingCashierMovesToTheInvitingCompany() {
		String cashier = register("C");
		String boss = signIn("B");
		invite(cashier, "CASHER");
		Activity accept = accept(cashier);
		// ProgressDialog extends AlertDialog, so the latest alert dialog may be the wait spinner;
		// the wait holds until it is the question dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您与邀请人不在同一公司，是否接受邀请退出当前公司并加入邀请人公司？", shadowOf(move).getMessage());
		// Accepting the move returns to login. The old password still works, and the group is now
		// the inviter's.
		move.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class, follow(accept).getClass());
		assertEquals(CasherMainV2Activity.class, logIn(cashier, "abc123").getClass());
		assertEquals("测试公司" + boss, EFApplication.getInstance().getGroupName());
	}

	@Test
	public void acceptRefusesMissingFieldsAndAWrongCode() {
		signIn("B");
		String newcomer = newPhone();
		invite(newcomer, "BOSS");
		Activity accept = open(AcceptInvitationActivity.class);
		click(accept, R.id.next_step);
		assertEquals("请将信息填写完整", toast());
		type(accept, R.id.phone, newcomer);
		click(accept, R.id.send_captcha);
		waitFor(() -> !Backend.captcha(newcomer).isEmpty());
		type(accept, R.id.captcha, Backend.captcha(newcomer));
		// The typed code is chosen to differ from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		type(accept, R.id.invitate_code, "000000".equals(Backend.invitationCode(newcomer)) ? "111111" : "000000");
		click(accept, R.id.next_step);
		waitForToast("邀请码错误或邀请已失效");
		// After the refusal no screen is started.
		assertNull(shadowOf(accept).getNextStartedActivity());
	}

	@Test
	public void inviteAMember() {
		String cashier = register("C");
		Activity home = logIn(cashier, "abc123");
		click(home, R.id.company);
		Activity company = follow(home);
		click(company, R.id.invitate);
		Activity invite = follow(company);
		assertEquals(InvitationActivity.class, invite.getClass());
		// The role description shows its default text before any role is tapped; the refused role
		// in the next test leaves that same text.
		assertEquals("邀请老板使用明算账轻松查看经营收支", text(invite, R.id.role_desc));
		click(invite, R.id.account);
		// Roles are exclusive: selecting account deselects boss.
		assertTrue(invite.findViewById(R.id.account).isSelected());
		assertFalse(invite.findViewById(R.id.boss).isSelected());
		String phone = newPhone();
		type(invite, R.id.phone, phone);
		type(invite, R.id.reciverName, "王五");
		click(invite, R.id.send);
		waitForToast("邀请成功");
		assertTrue(invite.isFinishing());
		// The record is looked up under the invitee's phone. The account role, the receiver name
		// and a WAIT state must all be stored.
		JSONObject inv = record(phone, "invitation", "phone", phone);
		assertEquals("ACCOUNT", inv.getString("userType"));
		assertEquals("王五", inv.getString("reciverName"));
		assertEquals("WAIT", inv.getString("state"));
	}

	@Test
	public void inviteRefusesOnesOwnNumberARoleTakenAndEmptyFields() {
		String cashier = signIn("C");
		Activity invite = open(InvitationActivity.class);
		// The casher role is refused with a toast because the company already has one, and the
		// selection stays off.
		click(invite, R.id.casher);
		assertEquals("公司已有出纳", toast());
		assertFalse(invite.findViewById(R.id.casher).isSelected());
		assertEquals("邀请老板使用明算账轻松查看经营收支", text(invite, R.id.role_desc));
		click(invite, R.id.send);
		assertEquals("请将对方姓名及手机号填写完整", toast());
		// The user's own phone is refused before sending, so no invitation record exists for it.
		type(invite, R.id.phone, cashier);
		type(invite, R.id.reciverName, "自己");
		click(invite, R.id.send);
		assertEquals("不能邀请自己", toast());
		assertNull(record(cashier, "invitation", "phone", cashier));
		assertFalse(invite.isFinishing());
	}

	/** Opens the pending-invitation list, taps the first row's 接受 and answers the row's text once the list closes. */
	private static String acceptFromTheList(Activity host) {
		// The latest alert dialog after the tap is taken as the list dialog, and its content view
		// as the ListView of pending invitations.
		click(host, R.id.acc_inv);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = (ListView) shadowOf(list).getView();
		waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		// The row text is read before the tap because the list closes afterwards.
		String info = ((TextView) row.findViewById(R.id.inv_info)).getText().toString();
		row.findViewById(R.id.inv_btn).performClick();
		// Returning only after the dialog closes lets callers check the badge and state that the
		// accept changed.
		waitFor(() -> !list.isShowing());
		return info;
	}

	@Test
	public void seeAndAcceptPendingInvitations() {
		String cashier = register("C");
		String boss = signIn("B");
		invite(cashier, "BOSS");
		Activity home = logIn(cashier, "abc123");
		click(home, R.id.company);
		Activity company = follow(home);
		assertEquals(CompanyActivity.class, company.getClass());
		// The badge must become visible with a count of 1. After accepting, it is hidden and the
		// state is DONE, and tapping the list again only toasts that there are none; the expected
		// text ends with a space.
		TextView badge = (TextView) company.findViewById(R.id.inv_count);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals("测试公司" + boss + "邀请您加入查看经营收支", acceptFromTheList(company));
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals("DONE", record(cashier, "invitation", "phone", cashier).getString("state"));
		click(company, R.id.acc_inv);
		assertEquals("没有邀请信息 ", toast());
	}

	@Test
	public void acceptPendingInvitationsOnTheBossHome() {
		String boss = register("B");
		String other = signIn("B");
		invite(boss, "ACCOUNT");
		Activity home = logIn(boss, "abc123");
		assertEquals(BossMainActivity.class, home.getClass());
		click(home, R.id.company);
		// inv_count may not exist on the boss home yet, so the wait checks for null before
		// checking visibility.
		waitFor(() -> home.findViewById(R.id.inv_count) != null
				&& home.findViewById(R.id.inv_count).getVisibility() == View.VISIBLE);
		TextView badge = (TextView) home.findViewById(R.id.inv_count);
		assertEquals("1", badge.getText().toString());
		// The list text depends on the role: this ACCOUNT invitation reads differently from the
		// BOSS one in the company-screen test.
		assertEquals("测试公司" + other + "邀请您加入进行账务工作协同", acceptFromTheList(home));
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals("DONE", record(boss, "invitation", "phone", boss).getString("state"));
	}

	@Test
	public void anInvitationTakenMeanwhileLeavesNoWaitDialog() {
		String boss = register("B");
		signIn("B");
		invite(boss, "ACCOUNT");
		Activity home = logIn(boss, "abc123");
		click(home, R.id.company);
		waitFor(() -> home.findViewById(R.id.inv_count) != null
				&& home.findViewById(R.id.inv_count).getVisibility() == View.VISIBLE);
		click(home, R.id.acc_inv);
		ListView rows = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		waitFor(() -> rows.getChildCount() > 0);
		// While the list is open, the first pending invitation is fetched and inv_exist is posted
		// for it outside the screen. The tap that follows must still close the progress dialog it
		// shows.
		JSONObject inv = JSONObject.fromObject(postAsUser("/mobile/user/inv_list")).getJSONArray("data").getJSONObject(0);
		postAsUser("/mobile/user/inv_exist", "invId", inv.getString("id"));
		rows.getChildAt(0).findViewById(R.id.inv_btn).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		waitFor(() -> !wait.isShowing());
	}
}
