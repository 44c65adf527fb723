/*
 * Stand-in for the app's backend server (see Backend): the figures the screens show, all computed
 * from the stored bills — account balances and month/day totals, the month's money details and
 * search, receivables, payables and loans per partner, the boss's figures and the top categories.
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class StatApi {

	/** The partner balance kinds, as the app names them, and the partner's opening field of each. */
	static final List<String> KINDS = Arrays.asList("MUST_INCOME", "MUST_EXPENSE", "BORROW_IN", "BORROW_OUT");
	private static final String[] OPENING = { "needIn", "needPay", "borrowIn", "borrowOut" };

	static void routes() {
		on("/mobile/stat/v2/stat_account", BOOK, r -> {
			JSONObject d = partnerTotals(r.book);
			d.put("dtoList", accountStats(r.book));
			d.put("income", total(r.book, b -> "SS".equals(fromType(b)) && !transfer(b) && b.getString("recordTime").equals(today())));
			d.put("expense", total(r.book, b -> "SF".equals(fromType(b)) && !transfer(b) && b.getString("recordTime").equals(today())));
			return ok(d);
		});
		on("/mobile/stat/stat_account", BOOK, r -> accountStats(r.book));
		on("/mobile/stat/stat_boss", BOOK, r -> {
			String month = today().substring(0, 7);
			JSONObject partners = partnerTotals(r.book);
			double total = 0, in = 0, out = 0;
			for (JSONObject acc : rows(r.book, "account"))
				total += balance(r.book, acc.getString("id"), "9999-12-31");
			for (JSONObject b : rows(r.book, "bill"))
				if (!transfer(b) && b.getString("recordTime").startsWith(month))
					for (double f : flows(b).values())
						if (f > 0)
							in += f;
						else
							out -= f;
			JSONObject d = new JSONObject();
			d.put("totalamount", money(total));
			d.put("inamount", money(in));
			d.put("payamount", money(out));
			d.put("shishou", total(r.book, b -> "SS".equals(fromType(b)) && !transfer(b) && b.getString("recordTime").startsWith(month)));
			d.put("shifu", total(r.book, b -> "SF".equals(fromType(b)) && !transfer(b) && b.getString("recordTime").startsWith(month)));
			d.put("needInAmount", partners.getDouble("needIn"));
			d.put("needPayAmount", partners.getDouble("needPay"));
			return ok(d);
		});

		// receivables, payables and loans
		on("/mobile/current_account/v2/current/stat", BOOK, r -> ok(partnerTotals(r.book)));
		Api borrowStat = r -> {
			String kind = kind(r.get("type"));
			JSONArray list = new JSONArray();
			double sum = 0;
			for (JSONObject p : rows(r.book, "partner")) {
				double amount = partnerBalance(r.book, p, kind);
				if (amount == 0 && p.getDouble(OPENING[KINDS.indexOf(kind)]) == 0 && partnerBills(r.book, p, kind).isEmpty())
					continue;
				JSONObject o = idName(p);
				o.put("amount", amount);
				o.put("mustExist", partnerBalance(r.book, p, "MUST_INCOME") != 0 || partnerBalance(r.book, p, "MUST_EXPENSE") != 0);
				o.put("borrowExist", partnerBalance(r.book, p, "BORROW_IN") != 0 || partnerBalance(r.book, p, "BORROW_OUT") != 0);
				list.add(o);
				sum += amount;
			}
			JSONObject d = new JSONObject();
			d.put("amount", money(sum));
			d.put("statList", list);
			return ok(d);
		};
		on("/mobile/current_account/v2/borrow/stat", BOOK, borrowStat);
		on("/mobile/current_account/borrow/stat", BOOK, borrowStat);
		on("/mobile/current_account/partner/detail", BOOK, r -> {
			String kind = kind(r.get("type"));
			JSONObject p = need(rows(r.book, "partner"), r.get("partenerId"), "往来单位不存在");
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject b : partnerBills(r.book, p, kind)) {
				double effect = effect(b, kind);
				JSONObject o = new JSONObject();
				o.put("scanId", b.getString("id"));
				o.put("fromType", fromType(b));
				o.put("pgnum", BillApi.images(r.book, b).size());
				o.put("remarks", b.getString("remarks"));
				o.put("amount", fmt(Math.abs(effect)));
				o.put("recordTime", b.getString("recordTime"));
				o.put("hedgeFlag", effect < 0);
				all.add(o);
			}
			double opening = p.getDouble(OPENING[KINDS.indexOf(kind)]);
			if (opening != 0) {
				JSONObject o = new JSONObject();
				o.put("scanId", "");
				o.put("fromType", "");
				o.put("pgnum", 0);
				o.put("remarks", "期初数");
				o.put("amount", fmt(opening));
				o.put("recordTime", "");
				o.put("hedgeFlag", false);
				all.add(o);
			}
			JSONObject o = ok(paged(all, r));
			o.put("other", partnerBalance(r.book, p, kind));
			return o;
		});

		// the month's money details
		on("/mobile/stat/stat_money_detail", BOOK, r -> {
			String month = r.get("month");
			String accountId = r.get("accountId").trim();
			List<JSONObject> all = moneyRows(r.book, accountId, b -> month(b).equals(month));
			String monthEnd = month.length() == 6 ? month.substring(0, 4) + "-" + month.substring(4) + "-31" : "9999-12-31";
			double in = 0, out = 0;
			for (JSONObject b : rows(r.book, "bill"))
				if (month(b).equals(month) && (accountId.isEmpty() ? !transfer(b) : true))
					for (Map.Entry<String, Double> f : flows(b).entrySet())
						if (accountId.isEmpty() || f.getKey().equals(accountId)) {
							if (f.getValue() > 0)
								in += f.getValue();
							else
								out -= f.getValue();
						}
			JSONObject sum = new JSONObject();
			// money strings, as the rows have them: the older ledger shows them as they come
			sum.put("balance", fmt(selectionBalance(r.book, accountId, monthEnd)));
			sum.put("inTotal", fmt(in));
			sum.put("outTotal", fmt(out));
			JSONObject o = ok(null);
			o.remove("data");
			o.put("sumData", sum);
			o.putAll(paged(all, r));
			return o;
		});
		on("/mobile/stat/stat_detail_search", BOOK, r -> {
			String month = r.get("month"), from = r.get("startDate").trim(), to = r.get("endDate").trim();
			String text = r.get("searchValue").trim();
			List<JSONObject> all = moneyRows(r.book, "", b -> {
				String day = b.getString("recordTime").replace("-", "");
				return month(b).equals(month) && (from.isEmpty() || day.compareTo(from) >= 0)
						&& (to.isEmpty() || day.compareTo(to) <= 0) && (text.isEmpty() || matches(r.book, b, text));
			});
			for (JSONObject row : all)
				row.put("bustype", row.getInt("bustype") == 0 ? "收" : "支");
			JSONObject o = ok(null);
			o.remove("data");
			o.putAll(paged(all, r));
			return o;
		});
		on("/mobile/stat/businessTop", BOOK, r -> {
			String month = r.get("month");
			String accountId = r.get("accountId").trim();
			JSONObject o = ok(null);
			o.remove("data");
			for (String side : new String[] { "SS", "SF" }) {
				Map<String, Double> sums = new LinkedHashMap<>();
				for (JSONObject b : rows(r.book, "bill"))
					if (side.equals(fromType(b)) && !transfer(b) && month(b).equals(month)
							&& (accountId.isEmpty() || b.getString("accountId").equals(accountId)))
						sums.merge(b.getString("purposeName"), b.getDouble("totalAmount"), Double::sum);
				o.put(side.equals("SS") ? "income" : "expense", top(sums, "bpName", 5));
			}
			return o;
		});
		on("/mobile/stat/inout_usage_detail", BOOK, r -> {
			String id = r.get("busiClassId");
			String from = r.get("startMonth").replaceAll("\\D", ""), to = r.get("endMonth").replaceAll("\\D", "");
			Map<String, Double> sums = new LinkedHashMap<>();
			for (JSONObject b : rows(r.book, "bill")) {
				JSONObject p = byId(rows(r.book, "purpose"), b.getString("purposeId"));
				if (p == null || transfer(b) || !("SS".equals(fromType(b)) || "SF".equals(fromType(b))))
					continue;
				if (!id.equals(p.getString("id")) && !id.equals(p.getString("classId")))
					continue;
				if ((from.length() >= 6 && month(b).compareTo(from.substring(0, 6)) < 0)
						|| (to.length() >= 6 && month(b).compareTo(to.substring(0, 6)) > 0))
					continue;
				sums.merge(p.getString("name"), b.getDouble("totalAmount"), Double::sum);
			}
			JSONObject d = new JSONObject();
			double sum = 0;
			for (double v : sums.values())
				sum += v;
			// the screen shows these as they come: money strings
			d.put("sumData", fmt(sum));
			JSONArray rows = top(sums, "name", Integer.MAX_VALUE);
			for (Object row : rows)
				((JSONObject) row).put("amount", fmt(((JSONObject) row).getDouble("amount")));
			d.put("rows", rows);
			return ok(d);
		});
	}

	// ---------------------------------------------------------------- money on accounts

	static String fromType(JSONObject b) {
		return b.getString("fromType");
	}

	static boolean transfer(JSONObject b) {
		return !b.getString("inAccountId").isEmpty();
	}

	private static String month(JSONObject b) {
		String t = b.getString("recordTime").replace("-", "");
		return t.length() >= 6 ? t.substring(0, 6) : t;
	}

	/** What a bill moves on each account: + in, - out. A transfer moves money from account to inAccount. */
	static Map<String, Double> flows(JSONObject b) {
		Map<String, Double> m = new LinkedHashMap<>();
		double a = b.getDouble("totalAmount");
		String acc = b.getString("accountId");
		if (transfer(b)) {
			if (!acc.isEmpty())
				m.put(acc, -a);
			m.put(b.getString("inAccountId"), a);
			return m;
		}
		if (acc.isEmpty())
			return m;
		switch (fromType(b)) {
		case "SS":
		case "BORROW_IN":
		case "RECEIVE":
			m.put(acc, a);
			break;
		case "SF":
		case "BORROW_OUT":
		case "REPAY":
			m.put(acc, -a);
			break;
		default:
			if ("INCOME".equals(b.getString("type")))
				m.put(acc, a);
			else if ("EXPENSE".equals(b.getString("type")))
				m.put(acc, -a);
		}
		return m;
	}

	/** An account's balance at the end of a day (yyyy-MM-dd): its opening amount and every bill up to then. */
	static double balance(String book, String accountId, String upTo) {
		JSONObject acc = byId(rows(book, "account"), accountId);
		double sum = acc == null ? 0 : acc.getDouble("initialAmount");
		for (JSONObject b : rows(book, "bill")) {
			Double f = flows(b).get(accountId);
			if (f != null && b.getString("recordTime").compareTo(upTo) <= 0)
				sum += f;
		}
		return money(sum);
	}

	private static double selectionBalance(String book, String accountId, String upTo) {
		if (!accountId.isEmpty())
			return balance(book, accountId, upTo);
		double sum = 0;
		for (JSONObject acc : rows(book, "account"))
			sum += balance(book, acc.getString("id"), upTo);
		return money(sum);
	}

	private static double total(String book, Predicate<JSONObject> which) {
		double sum = 0;
		for (JSONObject b : rows(book, "bill"))
			if (which.test(b))
				sum += b.getDouble("totalAmount");
		return money(sum);
	}

	/**
	 * Each account's balance, this month's and today's money in and out (transfers between the
	 * company's own accounts left out, as 账目 does), as the home screens read it.
	 */
	private static JSONArray accountStats(String book) {
		String day = today(), month = day.substring(0, 7);
		JSONArray a = new JSONArray();
		for (Object o : MasterDataApi.accounts(book)) {
			JSONObject acc = (JSONObject) o;
			String id = acc.getString("id");
			double in = 0, out = 0, dayIn = 0, dayOut = 0;
			for (JSONObject b : rows(book, "bill")) {
				Double f = flows(b).get(id);
				String t = b.getString("recordTime");
				if (f == null || transfer(b) || !t.startsWith(month))
					continue;
				in += Math.max(f, 0);
				out += Math.max(-f, 0);
				if (t.equals(day)) {
					dayIn += Math.max(f, 0);
					dayOut += Math.max(-f, 0);
				}
			}
			JSONObject d = new JSONObject();
			d.put("id", id);
			d.put("name", acc.getString("name"));
			d.put("code", acc.getJSONObject("accountType").getString("code"));
			d.put("totalamount", acc.getDouble("balanceAmount"));
			d.put("inamount", money(in));
			d.put("payamount", money(out));
			d.put("dayIn", money(dayIn));
			d.put("dayPay", money(dayOut));
			a.add(d);
		}
		return a;
	}

	/**
	 * The ledger rows of the chosen account ("" = all) for the bills that pass: one row per account a
	 * bill moves, newest first, with that day's totals and the balance at the end of that day.
	 */
	static List<JSONObject> moneyRows(String book, String accountId, Predicate<JSONObject> which) {
		List<JSONObject> bills = new ArrayList<>(rows(book, "bill"));
		bills.sort((x, y) -> {
			int c = y.getString("recordTime").compareTo(x.getString("recordTime"));
			return c != 0 ? c : Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id")));
		});
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : bills) {
			if (!which.test(b))
				continue;
			for (Map.Entry<String, Double> f : flows(b).entrySet()) {
				if (!accountId.isEmpty() && !f.getKey().equals(accountId))
					continue;
				String day = b.getString("recordTime");
				double dayIn = 0, dayOut = 0;
				for (JSONObject o : rows(book, "bill"))
					if (o.getString("recordTime").equals(day) && (accountId.isEmpty() ? !transfer(o) : true))
						for (Map.Entry<String, Double> g : flows(o).entrySet())
							if (accountId.isEmpty() || g.getKey().equals(accountId)) {
								dayIn += Math.max(g.getValue(), 0);
								dayOut += Math.max(-g.getValue(), 0);
							}
				JSONObject partner = byId(rows(book, "partner"), b.getString("partnerId"));
				JSONObject row = new JSONObject();
				row.put("id", b.getString("id"));
				row.put("fromType", fromType(b));
				row.put("pgnum", BillApi.images(book, b).size());
				row.put("flowStatus", b.getString("flowStatus"));
				row.put("accountDate", day);
				row.put("balance", fmt(selectionBalance(book, accountId, day)));
				row.put("dateInAmount", fmt(dayIn));
				row.put("dateOutAmount", fmt(dayOut));
				row.put("scanNo", b.getString("scanNumber"));
				row.put("summary", summary(b));
				row.put("partnerName", partner == null ? NULL : partner.getString("name"));
				row.put("inAmount", fmt(Math.max(f.getValue(), 0)));
				row.put("outAmount", fmt(Math.max(-f.getValue(), 0)));
				row.put("bustype", f.getValue() >= 0 ? 0 : 1);
				out.add(row);
			}
		}
		return out;
	}

	static String summary(JSONObject b) {
		return b.getString("purposeName").isEmpty() ? b.getString("remarks") : b.getString("purposeName");
	}

	private static boolean matches(String book, JSONObject b, String text) {
		JSONObject partner = byId(rows(book, "partner"), b.getString("partnerId"));
		return summary(b).contains(text) || b.getString("remarks").contains(text) || b.getString("scanNumber").contains(text)
				|| (partner != null && partner.getString("name").contains(text)) || fmt(b.getDouble("totalAmount")).contains(text);
	}

	private static JSONArray top(Map<String, Double> sums, String nameField, int max) {
		List<Map.Entry<String, Double>> l = new ArrayList<>(sums.entrySet());
		l.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
		JSONArray a = new JSONArray();
		for (Map.Entry<String, Double> e : l.subList(0, Math.min(max, l.size()))) {
			JSONObject o = new JSONObject();
			o.put(nameField, e.getKey());
			o.put("amount", money(e.getValue()));
			a.add(o);
		}
		return a;
	}

	// ---------------------------------------------------------------- partners' balances

	private static String kind(String type) throws Fail {
		if (!KINDS.contains(type))
			throw new Fail("往来类型不正确");
		return type;
	}

	/**
	 * What a bill adds to (+) or takes from (-) a partner's balance of one kind: receivables (应收)
	 * grow with YS and shrink with a hedged SS; payables with YF and a hedged SF; borrowed money
	 * with BORROW_IN and REPAY; lent money with BORROW_OUT and RECEIVE. A hedged YS/YF/BORROW_* entry
	 * (the current-account hedge) takes from its own kind.
	 */
	static double effect(JSONObject b, String kind) {
		if (b.getString("partnerId").isEmpty())
			return 0;
		double a = b.getDouble("totalAmount");
		boolean hedge = b.getBoolean("hedgeFlag");
		String from = fromType(b);
		switch (kind) {
		case "MUST_INCOME":
			return "YS".equals(from) ? (hedge ? -a : a) : "SS".equals(from) && hedge && !transfer(b) ? -a : 0;
		case "MUST_EXPENSE":
			return "YF".equals(from) ? (hedge ? -a : a) : "SF".equals(from) && hedge && !transfer(b) ? -a : 0;
		case "BORROW_IN":
			return "BORROW_IN".equals(from) ? (hedge ? -a : a) : "REPAY".equals(from) ? -a : 0;
		case "BORROW_OUT":
			return "BORROW_OUT".equals(from) ? (hedge ? -a : a) : "RECEIVE".equals(from) ? -a : 0;
		}
		return 0;
	}

	static double partnerBalance(String book, JSONObject p, String kind) {
		double sum = p.getDouble(OPENING[KINDS.indexOf(kind)]);
		for (JSONObject b : rows(book, "bill"))
			if (b.getString("partnerId").equals(p.getString("id")))
				sum += effect(b, kind);
		return money(sum);
	}

	private static List<JSONObject> partnerBills(String book, JSONObject p, String kind) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : rows(book, "bill"))
			if (b.getString("partnerId").equals(p.getString("id")) && effect(b, kind) != 0)
				l.add(0, b);
		l.sort((x, y) -> y.getString("recordTime").compareTo(x.getString("recordTime")));
		return l;
	}

	/** {needIn, needPay, borrowIn, borrowOut} over all partners. */
	private static JSONObject partnerTotals(String book) {
		JSONObject d = new JSONObject();
		for (int i = 0; i < KINDS.size(); i++) {
			double sum = 0;
			for (JSONObject p : rows(book, "partner"))
				sum += partnerBalance(book, p, KINDS.get(i));
			d.put(OPENING[i], money(sum));
		}
		return d;
	}
}
