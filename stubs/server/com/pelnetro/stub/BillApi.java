/*
 * Stand-in for the app's backend server (see Backend): bills (收支单据) — save, load, delete,
 * commit, the current-account entries, the to-do lists — and their photos: the upload token, the
 * upload itself (Qiniu's form upload, which the Qiniu SDK posts to the root of its plain-http upload
 * host upload.qiniu.com), serving the stored files, and deleting them.
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BillApi {

	/** Where the stored photos are served (any host reaches the stand-in). */
	static final String FILES = "http://app.ledger.example/files/";

	/** key -> photo bytes. */
	private static final Map<String, byte[]> files = new HashMap<>();
	/** upload key -> {book id, bill id}, from /mobile/scan/img_token. */
	private static final Map<String, String[]> uploads = new HashMap<>();

	static void routes() {
		on("/mobile/scan", BOOK, r -> {
			if ("GET".equals(r.method))
				return ok(out(r.book, need(rows(r.book, "bill"), r.get("id"), "单据不存在")));
			JSONObject b = save(r);
			return ok(out(r.book, b), "保存成功");
		});
		on("/mobile/scan/delete", BOOK, BillApi::delete);
		on("/mobile/current_account/save", BOOK, r -> {
			if (!r.has("fromType")) {
				String type = r.get("type");
				r.p.put("fromType", type.startsWith("BORROW_") ? type : type.contains("EXPENSE") ? "YF" : "YS");
			}
			return ok(out(r.book, save(r)), "保存成功");
		});
		on("/mobile/current_account/get", BOOK, r -> ok(out(r.book, need(rows(r.book, "bill"), r.get("id"), "单据不存在"))));
		on("/mobile/current_account/del", BOOK, BillApi::delete);
		on("/mobile/scan/commit", BOOK, r -> {
			JSONObject b = need(rows(r.book, "bill"), r.get("scanId"), "单据不存在");
			b.put("flowStatus", "PROCESSING");
			return ok(null, "提交成功");
		});

		// lists
		on("/mobile/scan/list/other", BOOK, r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject b : newestFirst(r.book))
				if ("OTHER".equals(b.getString("fromType")) && b.getString("recordTime").replace("-", "").startsWith(r.get("month"))) {
					JSONObject o = out(r.book, b);
					o.remove("imgList");
					all.add(o);
				}
			return ok(paged(all, r));
		});
		on("/mobile/pc/scan/list", BOOK, r -> ok(paged(todo(r.book, false), r)));
		on("/mobile/scan/cash/list", BOOK, r -> paged(todo(r.book, true), r));
		on("/mobile/pc/scan/pc_count", BOOK, r -> {
			JSONObject o = ok(todo(r.book, false).size());
			o.put("other", todo(r.book, true).size());
			return o;
		});

		// photos
		on("/mobile/scan/img_token", BOOK, r -> {
			JSONObject b = need(rows(r.book, "bill"), r.get("scanId"), "单据不存在");
			String key = "bill" + b.getString("id") + "_" + nextId() + ".jpg";
			uploads.put(key, new String[] { r.book, b.getString("id") });
			JSONObject policy = new JSONObject();
			policy.put("scope", "bills:" + key);
			policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
			Base64.Encoder enc = Base64.getUrlEncoder();
			String token = "stubAccessKey:" + enc.encodeToString(key.getBytes(StandardCharsets.UTF_8)) + ":"
					+ enc.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
			JSONObject o = ok(token);
			o.put("other", key);
			return o;
		});
		on("/mobile/bi_image/del", BOOK, r -> {
			JSONObject img = find(rows(r.book, "img"), "fileName", r.get("key"));
			if (img == null)
				return fail("图片不存在");
			rows(r.book, "img").remove(img);
			files.remove(img.getString("fileName"));
			return ok(null, "删除成功");
		});
	}

	/** Saves a new bill (a new id and scanNumber) or, with an id, changes that one. */
	private static JSONObject save(Req r) throws Fail {
		JSONObject b;
		if (r.has("id")) {
			b = need(rows(r.book, "bill"), r.get("id"), "单据不存在");
			if (!changeable(b))
				throw new Fail("单据已提交，不能修改");
		} else {
			b = new JSONObject();
			b.put("scanNumber", "SC" + today().replace("-", "") + nextId());
			b.put("flowStatus", "UNCOMMIT");
			b.put("createTime", now());
			b.put("creatorId", r.user.getString("id"));
		}
		double amount = money(r.has("totalAmount") ? r.num("totalAmount") : r.num("amount"));
		if (amount == 0)
			throw new Fail("金额不能为0");
		String account = ref(r, "account.id", "account", "账户不存在");
		String inAccount = ref(r, "inAccount.id", "account", "账户不存在");
		if (!inAccount.isEmpty() && inAccount.equals(account))
			throw new Fail("转入/转出不能是同一账户");
		String purposeId = r.get("businessPurposesCompany.id"), purposeName = r.get("businessPurposesName");
		if (r.has("scanItems")) {
			JSONArray items;
			try {
				items = JSONArray.fromObject(r.get("scanItems"));
			} catch (RuntimeException e) {
				throw new Fail("类别格式不正确");
			}
			if (!items.isEmpty()) {
				JSONObject item = items.getJSONObject(0);
				purposeId = item.optString("purposeId", "");
				purposeName = item.optString("purposeName", "");
			}
		}
		if (!purposeId.isEmpty() && !"null".equals(purposeId))
			purposeName = need(rows(r.book, "purpose"), purposeId, "类别不存在").getString("name");
		else
			purposeId = "";
		String time = r.has("recordTime") ? r.get("recordTime").trim() : today();
		if (!time.matches("\\d{4}-\\d{2}-\\d{2}.*"))
			throw new Fail("日期格式不正确");
		b.put("type", r.get("type"));
		b.put("fromType", r.get("fromType"));
		b.put("recordTime", time.substring(0, 10));
		b.put("totalAmount", amount);
		b.put("accountId", account);
		b.put("inAccountId", inAccount);
		b.put("partnerId", ref(r, "partner.id", "partner", "往来单位不存在"));
		b.put("purposeId", purposeId);
		b.put("purposeName", purposeName);
		b.put("remarks", r.get("remarks"));
		b.put("hedgeFlag", "true".equals(r.get("hedgeFlag")));
		if (!r.has("id"))
			add(r.book, "bill", b);
		return b;
	}

	/** The id of a referenced account or partner ("" for none or -1, 票据抵账); an unknown id is refused. */
	private static String ref(Req r, String param, String kind, String msg) throws Fail {
		String id = r.get(param).trim();
		if (id.isEmpty() || "-1".equals(id) || "null".equals(id))
			return "";
		return need(rows(r.book, kind), id, msg).getString("id");
	}

	/** A bill not yet committed, or sent back to be corrected, can be changed or deleted. */
	private static boolean changeable(JSONObject b) {
		return "UNCOMMIT".equals(b.getString("flowStatus")) || "REJECT".equals(b.getString("flowStatus"));
	}

	private static Object delete(Req r) throws Fail {
		JSONObject b = need(rows(r.book, "bill"), r.get("id"), "单据不存在");
		if (!changeable(b))
			return fail("单据已提交，不能删除");
		rows(r.book, "bill").remove(b);
		for (JSONObject img : images(r.book, b)) {
			rows(r.book, "img").remove(img);
			files.remove(img.getString("fileName"));
		}
		return ok(null, "删除成功");
	}

	/** A bill as the entry and detail screens read it. */
	static JSONObject out(String book, JSONObject b) {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "scanNumber", "type", "fromType", "recordTime", "remarks", "flowStatus", "createTime" })
			o.put(k, b.getString(k));
		o.put("totalAmount", b.getDouble("totalAmount"));
		o.put("amount", b.getDouble("totalAmount"));
		o.put("hedgeFlag", b.getBoolean("hedgeFlag"));
		o.put("relatId", "");
		o.put("account", orNull(idName(byId(rows(book, "account"), b.getString("accountId")))));
		o.put("inAccount", orNull(idName(byId(rows(book, "account"), b.getString("inAccountId")))));
		o.put("partner", orNull(idName(byId(rows(book, "partner"), b.getString("partnerId")))));
		JSONObject bpc = b.getString("purposeId").isEmpty() ? null
				: new JSONObject().element("id", b.getString("purposeId")).element("name", b.getString("purposeName"));
		o.put("bpc", orNull(bpc));
		o.put("businessPurposesCompany", orNull(bpc));
		JSONArray imgs = new JSONArray();
		for (JSONObject img : images(book, b))
			imgs.add(imgOut(img));
		o.put("imgList", imgs);
		o.put("pgnum", imgs.size());
		o.put("busType", busType(b));
		return o;
	}

	private static Object orNull(Object o) {
		return o == null ? NULL : o;
	}

	/** INCOME or EXPENSE by the way a bill's money goes; null for an "other" bill. */
	private static Object busType(JSONObject b) {
		String from = b.getString("fromType");
		if ("OTHER".equals(from))
			return NULL;
		if (StatApi.transfer(b))
			return "EXPENSE";
		return "SS".equals(from) || "YS".equals(from) || "BORROW_IN".equals(from) || "RECEIVE".equals(from)
				|| "INCOME".equals(b.getString("type")) ? "INCOME" : "EXPENSE";
	}

	static List<JSONObject> images(String book, JSONObject b) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject img : rows(book, "img"))
			if (img.getString("scanId").equals(b.getString("id")))
				l.add(img);
		return l;
	}

	private static JSONObject imgOut(JSONObject img) {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "fileName", "filePath", "small" })
			o.put(k, img.getString(k));
		return o;
	}

	private static List<JSONObject> newestFirst(String book) {
		List<JSONObject> l = new ArrayList<>(rows(book, "bill"));
		l.sort((x, y) -> {
			int c = y.getString("recordTime").compareTo(x.getString("recordTime"));
			return c != 0 ? c : Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id")));
		});
		return l;
	}

	/**
	 * The to-do rows: bills still waiting for photos (no photo and not committed; "other" bills have
	 * their own list, and TakePhotoFragment opens every row as an income or expense bill), or bills
	 * the accountant sent back (flowStatus REJECT, which only the accountant's side sets).
	 */
	private static List<JSONObject> todo(String book, boolean rejected) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : newestFirst(book)) {
			boolean match = rejected ? "REJECT".equals(b.getString("flowStatus"))
					: "UNCOMMIT".equals(b.getString("flowStatus")) && images(book, b).isEmpty()
							&& !"OTHER".equals(b.getString("fromType"));
			if (!match)
				continue;
			JSONObject o = new JSONObject();
			o.put("id", b.getString("id"));
			o.put("busType", busType(b));
			o.put("scanNumber", b.getString("scanNumber"));
			o.put("purposeInfo", b.getString("purposeName"));
			o.put("totalAmount", fmt(b.getDouble("totalAmount")));
			o.put("createTime", b.getString("createTime"));
			o.put("suggestion", b.optString("suggestion", ""));
			l.add(o);
		}
		return l;
	}

	/** The boss's approval list (SystemConstant.BossUrl.APPROVE_LIST): committed bills, as ledger rows. */
	static Object approveList(Req r) {
		JSONObject o = paged(StatApi.moneyRows(r.book, "", b -> "PROCESSING".equals(b.getString("flowStatus"))), r);
		o.put("success", true);
		return o;
	}

	/** Qiniu's form upload: multipart token, key, file. Answers the JSON BillImgUpThread reads. */
	static Object upload(Req r) {
		String key = r.get("key");
		String[] target = uploads.get(key);
		String[] token = r.get("token").split(":");
		boolean valid = false;
		try {
			valid = target != null && token.length == 3 && JSONObject
					.fromObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8))
					.getString("scope").equals("bills:" + key);
		} catch (Exception e) {
			valid = false;
		}
		if (!valid)
			return new Raw(401, "application/json", "{\"error\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8));
		byte[] data = r.files.get("file");
		if (data == null)
			return new Raw(400, "application/json", "{\"error\":\"file not specified\"}".getBytes(StandardCharsets.UTF_8));
		uploads.remove(key);
		files.put(key, data);
		JSONObject img = new JSONObject();
		img.put("scanId", target[1]);
		img.put("fileName", key);
		img.put("filePath", FILES + key);
		img.put("small", FILES + key + "?small");
		add(target[0], "img", img);
		JSONObject o = imgOut(img);
		o.put("success", true);
		o.put("key", key);
		return o;
	}

	/** A stored photo (the small one is the same picture). */
	static Raw file(Req r) {
		byte[] data = files.get(r.path.substring("/files/".length()));
		return data == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", data);
	}
}
