/*
 * Stand-in for the app's backend server (see Backend): a book's master data — account types
 * (seeded), accounts, income and expense category groups and categories (用途), and partners.
 * A new book starts with the category groups the app can't create: on each side the common group
 * first, then the loan groups (R 借入款 and S 收款 on the income side, C 借出款 and H 还款 on the
 * expense side) and the transfer group Z, each of those with one category of its own name.
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves one book's accounts, category groups, categories and partners from that book's in-memory
 * tables. An account, category or partner that a bill names in accountId, inAccountId, purposeId
 * or partnerId cannot be deleted, and account balances come from StatApi. szType false is the
 * income side and true the expense side, as seed pairs them. The common group cannot get
 * categories added to it; instead groupOut lists under it every category flagged common on its
 * side.
 */
class MasterDataApi {

	/** The account types; code 1 is cash, anything else a bank account. */
	static final String[][] ACCOUNT_TYPES = { { "1", "现金", "1" }, { "2", "银行", "2" } };

	static void routes() {
		// accounts
		on("/mobile/scan/account_type_list", USER, r -> {
			JSONArray a = new JSONArray();
			for (String[] t : ACCOUNT_TYPES)
				a.add(accountType(t[0]));
			return ok(a);
		});
		on("/mobile/scan/account", BOOK, r -> ok(accounts(r.book)));
		on("/mobile/scan/account/add", BOOK, r -> {
			String name = r.need("name", "请输入账户名称");
			if (find(rows(r.book, "account"), "name", name) != null)
				return fail("账户名称已存在");
			if (accountType(r.get("typeId")) == null)
				return fail("请选择账户类型");
			JSONObject acc = new JSONObject();
			acc.put("name", name);
			acc.put("initialAmount", money(r.num("initialAmount")));
			acc.put("typeId", r.get("typeId"));
			add(r.book, "account", acc);
			return ok(account(r.book, acc), "添加成功");
		});
		on("/mobile/scan/account/edit", BOOK, r -> {
			JSONObject acc = need(rows(r.book, "account"), r.get("id"), "账户不存在");
			if (r.has("name")) {
				JSONObject same = find(rows(r.book, "account"), "name", r.get("name").trim());
				if (same != null && same != acc)
					return fail("账户名称已存在");
				acc.put("name", r.get("name").trim());
			}
			if (r.has("initialAmount"))
				acc.put("initialAmount", money(r.num("initialAmount")));
			return ok(account(r.book, acc), "修改成功");
		});
		on("/mobile/scan/account/del", BOOK, r -> {
			JSONObject acc = need(rows(r.book, "account"), r.get("accountId"), "账户不存在");
			if (used(r.book, "accountId", acc) || used(r.book, "inAccountId", acc))
				return fail("该账户已有收支记录，不能删除");
			rows(r.book, "account").remove(acc);
			for (JSONObject u : rows("", "user"))
				if (u.getString("accountId").equals(acc.getString("id")))
					u.put("accountId", "");
			return ok(null, "删除成功");
		});
		on("/mobile/scan/account/default", BOOK, r -> {
			JSONObject acc = need(rows(r.book, "account"), r.get("accountId"), "账户不存在");
			r.user.put("accountId", acc.getString("id"));
			return ok(null, "设置成功");
		});

		// category groups and categories
		on("/mobile/scan/bus_purpose", BOOK, r -> ok(usage(r.book, "true".equals(r.get("szType")))));
		on("/mobile/scan/bus_purpose/add", BOOK, r -> {
			String name = r.need("name", "请输入名称");
			boolean szType = "true".equals(r.get("szType"));
			if ("true".equals(r.get("isClass"))) {
				for (JSONObject g : rows(r.book, "group"))
					if (g.getBoolean("szType") == szType && g.getString("name").equals(name))
						return fail("分组已存在");
				JSONObject g = group(r.book, name, szType, "", false);
				return ok(groupOut(r.book, g, null), "添加成功");
			}
			JSONObject g = need(rows(r.book, "group"), r.get("classifyId"), "请先选择分组");
			if (g.getBoolean("common"))
				return fail("请先选择分组");
			for (JSONObject p : rows(r.book, "purpose"))
				if (p.getString("classId").equals(g.getString("id")) && p.getString("name").equals(name))
					return fail("类别已存在");
			return ok(purposeOut(purpose(r.book, g, name), ""), "添加成功");
		});
		on("/mobile/scan/bus_purpose/update", BOOK, r -> {
			JSONObject o = byId(rows(r.book, "group"), r.get("id"));
			if (o == null)
				o = need(rows(r.book, "purpose"), r.get("id"), "类别不存在");
			o.put("name", r.need("name", "请输入名称"));
			return ok(null, "修改成功");
		});
		on("/mobile/scan/bus_purpose/del", BOOK, r -> {
			JSONObject p = need(rows(r.book, "purpose"), r.get("id"), "类别不存在");
			if (used(r.book, "purposeId", p))
				return fail("该类别已有收支记录，不能删除");
			rows(r.book, "purpose").remove(p);
			return ok(null, "删除成功");
		});
		on("/mobile/scan/bus_purpose/classfy/del", BOOK, r -> {
			JSONObject g = need(rows(r.book, "group"), r.get("id"), "分组不存在");
			if (g.getBoolean("common") || !g.getString("code").isEmpty())
				return fail("系统分组不能删除");
			if (find(rows(r.book, "purpose"), "classId", g.getString("id")) != null)
				return fail("该分组下有类别，不能删除");
			rows(r.book, "group").remove(g);
			return ok(null, "删除成功");
		});
		on("/mobile/scan/bus_purpose/common", BOOK, r -> {
			JSONObject p = need(rows(r.book, "purpose"), r.get("puposeId"), "类别不存在");
			p.put("common", !"true".equals(r.get("del")));
			return ok(null);
		});

		// partners
		on("/mobile/scan/bus_partner", BOOK, r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject p : partners(r))
				all.add(partnerOut(p));
			return ok(paged(all, r));
		});
		on("/mobile/scan/v2/bus_partner", BOOK, r -> {
			String kind = r.get("currentType");
			JSONArray a = new JSONArray();
			for (JSONObject p : page(partners(r), r)) {
				double amount = StatApi.KINDS.contains(kind) ? StatApi.partnerBalance(r.book, p, kind) : 0;
				JSONObject o = idName(p);
				o.put("amount", amount);
				o.put("hasRecord", amount != 0);
				a.add(o);
			}
			return ok(a);
		});
		on("/mobile/scan/bus_partner/add", BOOK, r -> {
			String name = r.need("name", "请输入名称");
			String type = "CUSTOMER".equals(r.get("type")) ? "CUSTOMER" : "BUSINESS";
			for (JSONObject p : rows(r.book, "partner"))
				if (p.getString("type").equals(type) && p.getString("name").equals(name))
					return fail("名称已存在");
			JSONObject p = new JSONObject();
			p.put("type", type);
			fillPartner(p, name, r);
			add(r.book, "partner", p);
			return ok(partnerOut(p), "添加成功");
		});
		on("/mobile/scan/bus_partner/update", BOOK, r -> {
			JSONObject p = need(rows(r.book, "partner"), r.get("id"), "往来单位不存在");
			String name = r.need("name", "请输入名称");
			for (JSONObject o : rows(r.book, "partner"))
				if (o != p && o.getString("type").equals(p.getString("type")) && o.getString("name").equals(name))
					return fail("名称已存在");
			fillPartner(p, name, r);
			return ok(partnerOut(p), "修改成功");
		});
		on("/mobile/scan/bus_partner/del", BOOK, r -> {
			JSONObject p = need(rows(r.book, "partner"), r.get("id"), "往来单位不存在");
			if (used(r.book, "partnerId", p))
				return fail("该往来单位已有收支记录，不能删除");
			rows(r.book, "partner").remove(p);
			return ok(null, "删除成功");
		});
	}

	/** What a new book starts with: the seeded category groups. */
	static void seed(String book) {
		String[][] income = { { "借入款", "R" }, { "收款", "S" }, { "转账", "Z" } };
		String[][] expense = { { "借出款", "C" }, { "还款", "H" }, { "转账", "Z" } };
		for (boolean szType : new boolean[] { false, true }) {
			group(book, "常用", szType, "", true);
			for (String[] g : szType ? expense : income)
				purpose(book, group(book, g[0], szType, g[1], false), g[0]);
		}
	}

	private static JSONObject group(String book, String name, boolean szType, String code, boolean common) {
		JSONObject g = new JSONObject();
		g.put("name", name);
		g.put("szType", szType);
		g.put("code", code);
		g.put("common", common);
		return add(book, "group", g);
	}

	private static JSONObject purpose(String book, JSONObject group, String name) {
		JSONObject p = new JSONObject();
		p.put("name", name);
		p.put("classId", group.getString("id"));
		p.put("szType", group.getBoolean("szType"));
		p.put("common", false);
		return add(book, "purpose", p);
	}

	/** One side's groups as the pickers read them: [{id, name, businessPurposeAttr{code}, purposeList[{id, name, commonId}]}]. */
	static JSONArray usage(String book, boolean szType) {
		// If a side has more than one common group, the id of the last one found is used; seed
		// makes one common group per side.
		String commonId = "";
		for (JSONObject g : rows(book, "group"))
			if (g.getBoolean("szType") == szType && g.getBoolean("common"))
				commonId = g.getString("id");
		JSONArray a = new JSONArray();
		for (JSONObject g : rows(book, "group"))
			if (g.getBoolean("szType") == szType)
				a.add(groupOut(book, g, commonId));
		return a;
	}

	private static JSONObject groupOut(String book, JSONObject g, String commonId) {
		JSONArray list = new JSONArray();
		for (JSONObject p : rows(book, "purpose"))
			if (g.getBoolean("common") ? p.getBoolean("common") && p.getBoolean("szType") == g.getBoolean("szType")
					: p.getString("classId").equals(g.getString("id")))
				list.add(purposeOut(p, p.getBoolean("common") ? commonId : ""));
		JSONObject o = idName(g);
		o.put("businessPurposeAttr", new JSONObject().element("code", g.getString("code")));
		o.put("purposeList", list);
		return o;
	}

	private static JSONObject purposeOut(JSONObject p, String commonId) {
		return idName(p).element("commonId", commonId == null ? "" : commonId);
	}

	static JSONObject accountType(String id) {
		for (String[] t : ACCOUNT_TYPES)
			if (t[0].equals(id)) {
				JSONObject o = new JSONObject();
				o.put("id", t[0]);
				o.put("name", t[1]);
				o.put("code", t[2]);
				return o;
			}
		return null;
	}

	/** The book's accounts, cash first: [{id, name, initialAmount, balanceAmount, accountType{id, name, code}}]. */
	static JSONArray accounts(String book) {
		JSONArray a = new JSONArray();
		for (String[] t : ACCOUNT_TYPES)
			for (JSONObject acc : rows(book, "account"))
				if (acc.getString("typeId").equals(t[0]))
					a.add(account(book, acc));
		return a;
	}

	static JSONObject account(String book, JSONObject acc) {
		JSONObject o = idName(acc);
		o.put("initialAmount", acc.getDouble("initialAmount"));
		o.put("balanceAmount", StatApi.balance(book, acc.getString("id"), "9999-12-31"));
		o.put("accountType", accountType(acc.getString("typeId")));
		return o;
	}

	private static List<JSONObject> partners(Req r) {
		String type = r.get("type");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : rows(r.book, "partner"))
			if (type.isEmpty() || p.getString("type").equals(type))
				l.add(p);
		return l;
	}

	private static void fillPartner(JSONObject p, String name, Req r) throws Fail {
		p.put("name", name);
		p.put("other", r.get("other"));
		for (String k : new String[] { "needIn", "needPay", "borrowIn", "borrowOut" })
			p.put(k, money(r.num(k)));
	}

	/** A partner as the management screens read it; the amounts are the opening ones. */
	private static JSONObject partnerOut(JSONObject p) {
		JSONObject o = idName(p);
		o.put("type", p.getString("type"));
		o.put("other", p.getString("other"));
		for (String k : new String[] { "needIn", "needPay", "borrowIn", "borrowOut" })
			o.put(k, fmt(p.getDouble(k)));
		return o;
	}

	private static boolean used(String book, String field, JSONObject row) {
		return find(rows(book, "bill"), field, row.getString("id")) != null;
	}
}
