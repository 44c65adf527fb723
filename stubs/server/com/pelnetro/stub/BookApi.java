/*
 * Stand-in for the app's backend server (see Backend): a company's books (账套) — list, save,
 * delete (lock) and recover, and initialising the current book afresh.
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.List;

/**
 * Keeps a company's books as rows of the group's "book" table, and each route first checks that
 * the request names a group the user belongs to. Locking only flags a book and moves its users to
 * the group's first unlocked book. Init puts a freshly seeded book in the old book's place and
 * moves the old book's users to it.
 */
class BookApi {

	static void routes() {
		on("/mobile/book/list", USER, r -> ok(books(company(r), false)));
		on("/mobile/book/save", USER, r -> {
			String group = company(r);
			String name = r.need("name", "请输入账套名称");
			if (!r.has("id"))
				return ok(idName(newBook(group, name, r.get("remarks"))), "保存成功");
			JSONObject book = need(rows(group, "book"), r.get("id"), "账套不存在");
			book.put("name", name);
			book.put("remarks", r.get("remarks"));
			book.put("locked", false);
			return ok(null, "保存成功");
		});
		on("/mobile/book/lock", USER, r -> {
			String group = company(r);
			password(r, "pass");
			JSONObject book = need(rows(group, "book"), r.get("id"), "账套不存在");
			book.put("locked", true);
			for (JSONObject u : rows("", "user"))
				if (u.getString("bookId").equals(book.getString("id")))
					u.put("bookId", firstBook(group));
			return ok(null, "删除成功");
		});
		on("/mobile/book/locked/list", USER, r -> {
			String group = company(r);
			password(r, "pass");
			return ok(books(group, true));
		});
		on("/mobile/book/init", USER, r -> {
			String group = company(r);
			password(r, "password");
			List<JSONObject> all = rows(group, "book");
			JSONObject old = need(all, r.user.getString("bookId"), "当前没有可用的账套");
			JSONObject book = newBook(group, old.getString("name"), old.getString("remarks"));
			all.remove(book);
			all.set(all.indexOf(old), book);
			for (JSONObject u : rows("", "user"))
				if (u.getString("bookId").equals(old.getString("id")))
					u.put("bookId", book.getString("id"));
			return ok(book.getString("id"), "初始化成功");
		});
	}

	/** A new book, seeded with what a new book starts with (MasterDataApi.seed). */
	static JSONObject newBook(String group, String name, String remarks) {
		JSONObject book = new JSONObject();
		book.put("name", name);
		book.put("remarks", remarks);
		book.put("locked", false);
		add(group, "book", book);
		MasterDataApi.seed(book.getString("id"));
		return book;
	}

	static String firstBook(String group) {
		for (JSONObject b : rows(group, "book"))
			if (!b.getBoolean("locked"))
				return b.getString("id");
		return "";
	}

	static JSONArray books(String group, boolean locked) {
		JSONArray a = new JSONArray();
		for (JSONObject b : rows(group, "book"))
			if (b.getBoolean("locked") == locked)
				a.add(idName(b).element("remarks", b.getString("remarks")));
		return a;
	}

	private static String company(Req r) throws Fail {
		if (r.group.isEmpty() || UserApi.member(r.user, r.group) == null)
			throw new Fail(400);
		return r.group;
	}

	private static void password(Req r, String param) throws Fail {
		if (!r.user.getString("password").equals(r.get(param)))
			throw new Fail("密码错误");
	}
}
