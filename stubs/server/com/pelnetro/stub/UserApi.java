/*
 * Stand-in for the app's backend server (see Backend): users, companies and their members —
 * sign-up, sign-in, SMS codes, the user's own settings, invitations, switching company or book,
 * departments and staff.
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Registers the request handlers for users, companies and their members, each bound to a path and
 * to one of the levels PUBLIC, USER or BOOK, and keeps all data as JSON rows: users, companies,
 * memberships and invitations in shared tables, and books, departments and staff in tables keyed
 * by the company id. A membership row links a user to a company with a one-letter type code (C, A
 * or B), while the user's own groupId and bookId name the current company and book. join creates
 * or updates that row, and moves the user into the company only when the current one is empty or
 * no longer held. Invitations start as WAIT, and accepting one joins the user and marks it DONE,
 * so pending() stops returning it.
 */
class UserApi {

	static void routes() {
		on("/register/sendCaptcha", PUBLIC, r -> {
			String phone = r.need("phone", "请输入手机号");
			if (find(rows("", "user"), "phone", phone) != null)
				return fail("该手机号已注册");
			sendCode(phone);
			return ok(null, "验证码已发送");
		});
		on("/register/register", PUBLIC, r -> {
			String phone = r.need("phone", "请输入手机号");
			if (find(rows("", "user"), "phone", phone) != null)
				return fail("该手机号已注册");
			String password = r.need("password", "请输入密码");
			String org = r.need("orgName", "请输入公司名称");
			checkCode(phone, r.get("captcha"));
			JSONObject user = newUser(phone, r.get("name"), password);
			JSONObject company = add("", "company", new JSONObject().element("name", org));
			join(user, company.getString("id"), "");
			BookApi.newBook(company.getString("id"), "默认账套", "");
			user.put("bookId", BookApi.firstBook(company.getString("id")));
			return ok(null, "注册成功");
		});
		on("/register/setType", PUBLIC, r -> {
			JSONObject user = find(rows("", "user"), "phone", r.get("phone"));
			if (user == null)
				return fail("用户不存在");
			JSONObject m = member(user, user.getString("groupId"));
			if (m == null)
				return fail("您还没有加入公司");
			if (!m.getString("code").isEmpty())
				return fail("用户类型已设置");
			String code = r.need("typeCode", "请选择用户类型");
			if (!"CAB".contains(code) || code.length() != 1)
				return fail("用户类型不正确");
			m.put("code", code);
			return ok(null, "设置成功");
		});
		on("/mobile/login", PUBLIC, r -> {
			JSONObject user = find(rows("", "user"), "phone", r.get("phone"));
			if (user == null)
				return fail("该手机号未注册");
			if (!user.getString("password").equals(r.get("password")))
				return fail("密码错误");
			JSONObject o = ok(loginData(user), "登录成功");
			o.put("other", newToken(user));
			return o;
		});
		on("/mobile/login/bind", USER, r -> ok(null));

		// password reset and the user's own settings
		on("/mobile/user/getPsdSMS", PUBLIC, r -> {
			String phone = r.need("phone", "请输入手机号");
			if (find(rows("", "user"), "phone", phone) == null)
				return fail("该手机号未注册");
			sendCode(phone);
			return ok(null, "验证码已发送");
		});
		on("/mobile/user/getPsd", PUBLIC, r -> {
			JSONObject user = find(rows("", "user"), "phone", r.get("phone"));
			if (user == null)
				return fail("该手机号未注册");
			checkCode(user.getString("phone"), r.get("captcha"));
			user.put("password", r.need("password", "请输入密码"));
			return ok(null, "密码已重置");
		});
		on("/mobile/user/editName", USER, r -> {
			r.user.put("name", r.need("username", "请输入姓名"));
			return ok(null, "修改成功");
		});
		on("/mobile/user/editEmail", USER, r -> {
			checkPassword(r);
			r.user.put("email", r.need("email", "请输入邮箱"));
			return ok(null, "修改成功");
		});
		on("/mobile/user/editPsdSMS", USER, r -> {
			sendCode(r.user.getString("phone"));
			return ok(null, "验证码已发送");
		});
		on("/mobile/user/editPsd", USER, r -> {
			if (!r.user.getString("password").equals(r.get("oldPassword")))
				return fail("原密码错误");
			checkCode(r.user.getString("phone"), r.get("captcha"));
			r.user.put("password", r.need("password", "请输入新密码"));
			return ok(null, "修改成功");
		});
		on("/mobile/user/changePhoneSMS", USER, r -> {
			String phone = r.need("phone", "请输入手机号");
			if (find(rows("", "user"), "phone", phone) != null)
				return fail("该手机号已注册");
			sendCode(phone);
			return ok(null, "验证码已发送");
		});
		on("/mobile/user/editPhone", USER, r -> {
			String phone = r.need("phone", "请输入手机号");
			checkPassword(r);
			if (find(rows("", "user"), "phone", phone) != null)
				return fail("该手机号已注册");
			checkCode(phone, r.get("captcha"));
			r.user.put("phone", phone);
			return ok(null, "修改成功");
		});

		// companies and books the user belongs to
		on("/mobile/company/change_name", BOOK, r -> {
			byId(rows("", "company"), r.group).put("name", r.need("name", "请输入公司名称"));
			return ok(null, "修改成功");
		});
		on("/mobile/group/groupUsers", BOOK, r -> ok(groupUsers(r.group)));
		on("/mobile/group/list", USER, r -> {
			JSONArray a = new JSONArray();
			for (JSONObject m : rows("", "member"))
				if (m.getString("userId").equals(r.user.getString("id")))
					a.add(idName(byId(rows("", "company"), m.getString("groupId"))));
			return ok(a);
		});
		on("/mobile/group/company", USER, r -> {
			String group = r.has("groupId") ? r.get("groupId") : r.group;
			if (member(r.user, group) == null)
				return fail("您不是该公司成员");
			return ok(BookApi.books(group, false));
		});
		on("/mobile/group/change_group", USER, r -> {
			if (r.has("groupId")) {
				String group = r.get("groupId");
				if (member(r.user, group) == null)
					return fail("您不是该公司成员");
				r.user.put("groupId", group);
				r.user.put("bookId", BookApi.firstBook(group));
				return ok(null, "切换成功");
			}
			JSONObject book = byId(rows(r.group, "book"), r.get("id"));
			if (book == null || book.getBoolean("locked"))
				return fail("账套不存在");
			r.user.put("bookId", book.getString("id"));
			return ok(null, "切换成功");
		});
		on("/mobile/group/exit_exp", USER, r -> {
			r.user.put("exp", false);
			JSONObject d = new JSONObject();
			JSONObject company = byId(rows("", "company"), r.group);
			JSONObject book = byId(rows(r.group, "book"), r.user.getString("bookId"));
			d.put("groupId", r.group);
			d.put("groupName", company == null ? "" : company.getString("name"));
			d.put("bookId", book == null ? "" : book.getString("id"));
			d.put("bookName", book == null ? "" : book.getString("name"));
			return ok(d);
		});
		on("/mobile/user/remove_user", BOOK, r -> {
			JSONObject user = byId(rows("", "user"), r.get("id"));
			JSONObject m = user == null ? null : member(user, r.group);
			if (m == null)
				return fail("该成员不存在");
			rows("", "member").remove(m);
			if (user.getString("groupId").equals(r.group)) {
				user.put("groupId", "");
				user.put("bookId", "");
			}
			return ok(null, "删除成功");
		});

		// invitations
		on("/mobile/user/sendInvitation", BOOK, r -> {
			String phone = r.need("phone", "请输入手机号");
			String type = r.need("userType", "请选择角色");
			if (!"CASHER".equals(type) && !"ACCOUNT".equals(type) && !"BOSS".equals(type))
				return fail("角色不正确");
			if (phone.equals(r.user.getString("phone")))
				return fail("不能邀请自己");
			JSONObject invited = find(rows("", "user"), "phone", phone);
			if (invited != null && member(invited, r.group) != null)
				return fail("该用户已是公司成员");
			for (JSONObject m : rows("", "member"))
				if (m.getString("groupId").equals(r.group) && !"BOSS".equals(type) && m.getString("code").equals(code(type)))
					return fail("CASHER".equals(type) ? "公司已有出纳" : "公司已有会计");
			JSONObject inv = new JSONObject();
			inv.put("phone", phone);
			inv.put("userType", type);
			inv.put("reciverName", r.get("reciverName"));
			inv.put("groupId", r.group);
			inv.put("inviterId", r.user.getString("id"));
			inv.put("code", String.format("%06d", random.nextInt(1000000)));
			inv.put("state", "WAIT");
			inv.put("createTime", now());
			add("", "invitation", inv);
			System.out.println("[backend] SMS to " + phone + ": 邀请码 " + inv.getString("code"));
			return ok(null, "邀请已发送");
		});
		on("/mobile/user/sendInvSMS", PUBLIC, r -> {
			String phone = r.need("phone", "请输入手机号");
			if (find(pending(), "phone", phone) == null)
				return fail("该手机号没有待接受的邀请");
			sendCode(phone);
			return ok(null, "验证码已发送");
		});
		on("/mobile/user/checkInvInfo", PUBLIC, r -> {
			String phone = r.need("phone", "请输入手机号");
			checkCode(phone, r.get("captcha"));
			JSONObject inv = null;
			for (JSONObject i : pending())
				if (i.getString("phone").equals(phone) && i.getString("code").equals(r.get("invCode").trim()))
					inv = i;
			if (inv == null)
				return fail("邀请码错误或邀请已失效");
			JSONObject o = ok(new JSONObject().element("id", inv.getString("id")));
			JSONObject user = find(rows("", "user"), "phone", phone);
			if (user == null) {
				o.put("other", "");
			} else {
				String type = inv.getString("userType");
				if (!"CASHER".equals(type))
					accept(inv, user);
				o.put("other", type);
			}
			return o;
		});
		on("/mobile/user/acceptInv", PUBLIC, r -> {
			JSONObject inv = need(pending(), r.get("invId"), "邀请不存在或已失效");
			if (find(rows("", "user"), "phone", inv.getString("phone")) != null)
				return fail("该手机号已注册，请直接登录");
			JSONObject user = newUser(inv.getString("phone"), r.need("name", "请输入姓名"), r.need("password", "请输入密码"));
			accept(inv, user);
			return ok(null, "加入成功");
		});
		on("/mobile/user/change_company", PUBLIC, r -> {
			JSONObject inv = need(pending(), r.get("invId"), "邀请不存在或已失效");
			JSONObject user = find(rows("", "user"), "phone", inv.getString("phone"));
			if (user == null)
				return fail("用户不存在");
			JSONObject old = member(user, user.getString("groupId"));
			if (old != null)
				rows("", "member").remove(old);
			user.put("groupId", "");
			accept(inv, user);
			return ok(null, "已加入新公司");
		});
		on("/mobile/user/inv_list", USER, r -> {
			JSONArray a = new JSONArray();
			for (JSONObject inv : pending())
				if (inv.getString("phone").equals(r.user.getString("phone"))) {
					JSONObject o = new JSONObject();
					o.put("id", inv.getString("id"));
					o.put("userType", inv.getString("userType"));
					o.put("workGroup", idName(byId(rows("", "company"), inv.getString("groupId"))));
					o.put("createTime", inv.getString("createTime"));
					a.add(o);
				}
			return ok(a);
		});
		on("/mobile/user/inv_exist", USER, r -> {
			JSONObject inv = need(pending(), r.get("invId"), "邀请不存在或已失效");
			if (!inv.getString("phone").equals(r.user.getString("phone")))
				return fail("邀请不存在或已失效");
			accept(inv, r.user);
			return ok(null, "已接受邀请");
		});

		// departments and staff
		on("/mobile/org/list", BOOK, r -> orgs(r.group, false));
		on("/mobile/org/create", BOOK, r -> {
			JSONObject org = new JSONObject();
			org.put("name", r.need("name", "请输入部门名称"));
			org.put("lv", r.get("lv"));
			add(r.group, "org", org);
			return ok(idName(org), "添加成功");
		});
		on("/mobile/company_user/user_state", BOOK, r -> orgs(r.group, true));
		on("/mobile/company_user/create", BOOK, r -> {
			need(rows(r.group, "org"), r.get("sysOrg.id"), "请选择部门");
			JSONObject staff = new JSONObject();
			staff.put("name", r.need("name", "请输入姓名"));
			staff.put("phone", r.need("phone", "请输入手机号"));
			staff.put("orgId", r.get("sysOrg.id"));
			add(r.group, "staff", staff);
			return ok(null, "添加成功");
		});
	}

	static JSONObject newUser(String phone, String name, String password) {
		JSONObject u = new JSONObject();
		u.put("phone", phone);
		u.put("name", name);
		u.put("password", password);
		u.put("email", "");
		u.put("groupId", "");
		u.put("bookId", "");
		u.put("exp", false);
		u.put("accountId", "");
		return add("", "user", u);
	}

	static JSONObject member(JSONObject user, String group) {
		for (JSONObject m : rows("", "member"))
			if (m.getString("userId").equals(user.getString("id")) && m.getString("groupId").equals(group))
				return m;
		return null;
	}

	/** Makes the user a member of the company with the type code; a user without a company moves into it. */
	static void join(JSONObject user, String group, String code) {
		JSONObject m = member(user, group);
		if (m == null) {
			m = new JSONObject();
			m.put("userId", user.getString("id"));
			m.put("groupId", group);
			add("", "member", m);
		}
		m.put("code", code);
		if (user.getString("groupId").isEmpty() || member(user, user.getString("groupId")) == null) {
			user.put("groupId", group);
			user.put("bookId", BookApi.firstBook(group));
		}
	}

	private static void accept(JSONObject inv, JSONObject user) {
		join(user, inv.getString("groupId"), code(inv.getString("userType")));
		inv.put("state", "DONE");
	}

	private static String code(String userType) {
		return "CASHER".equals(userType) ? "C" : "ACCOUNT".equals(userType) ? "A" : "B";
	}

	private static java.util.List<JSONObject> pending() {
		java.util.List<JSONObject> l = new java.util.ArrayList<>();
		for (JSONObject inv : rows("", "invitation"))
			if ("WAIT".equals(inv.getString("state")))
				l.add(inv);
		return l;
	}

	private static void checkPassword(Req r) throws Fail {
		if (!r.user.getString("password").equals(r.get("password")))
			throw new Fail("密码错误");
	}

	static JSONArray groupUsers(String group) {
		JSONArray a = new JSONArray();
		for (JSONObject m : rows("", "member"))
			if (m.getString("groupId").equals(group)) {
				JSONObject u = byId(rows("", "user"), m.getString("userId"));
				JSONObject o = new JSONObject();
				o.put("id", u.getString("id"));
				o.put("phoneNumber", u.getString("phone"));
				o.put("userName", u.getString("name"));
				o.put("userType", new JSONObject().element("code", m.getString("code")));
				a.add(o);
			}
		return a;
	}

	/** What /mobile/login's data holds (LoginUtil reads every field). */
	static JSONObject loginData(JSONObject user) {
		String group = user.getString("groupId");
		JSONObject m = member(user, group);
		JSONObject company = m == null ? null : byId(rows("", "company"), group);
		JSONObject book = company == null ? null : byId(rows(group, "book"), user.getString("bookId"));
		JSONObject account = book == null ? null : byId(rows(book.getString("id"), "account"), user.getString("accountId"));
		JSONObject d = new JSONObject();
		d.put("userAccount", user.getString("phone"));
		d.put("username", user.getString("name"));
		d.put("email", user.getString("email"));
		d.put("groupUsers", company == null ? new JSONArray() : groupUsers(group));
		d.put("groupId", company == null ? "" : group);
		d.put("groupName", company == null ? "" : company.getString("name"));
		d.put("bookId", book == null ? "" : book.getString("id"));
		d.put("bookName", book == null ? "" : book.getString("name"));
		d.put("expSet", user.getBoolean("exp"));
		d.put("accountId", account == null ? "" : account.getString("id"));
		d.put("accountName", account == null ? "" : account.getString("name"));
		d.put("userType", m == null ? "" : m.getString("code"));
		return d;
	}

	/** The company's departments as a bare array [{id, name, num}], with their staff lists if asked. */
	private static JSONArray orgs(String group, boolean withStaff) {
		JSONArray a = new JSONArray();
		for (JSONObject org : rows(group, "org")) {
			JSONArray staff = new JSONArray();
			for (JSONObject s : rows(group, "staff"))
				if (s.getString("orgId").equals(org.getString("id"))) {
					JSONObject o = idName(s);
					o.put("phone", s.getString("phone"));
					staff.add(o);
				}
			JSONObject o = idName(org);
			o.put("num", staff.size());
			if (withStaff)
				o.put("staffList", staff);
			a.add(o);
		}
		return a;
	}
}
