/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that the app reaches through the JVM proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()); it answers by path and ignores the host.
 * It keeps in memory what the app sends and answers every call from that; nothing is saved.
 * This file: the server, routing, sessions, the in-memory tables, helpers and the test hooks.
 * The calls themselves are in UserApi, BookApi, MasterDataApi, BillApi, StatApi and SaleApi.
 */
package com.pelnetro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** Who may call a path: anyone, a signed-in user, or a signed-in user with a company and a book. */
	static final int PUBLIC = 0, USER = 1, BOOK = 2;

	/** The app's own versionCode (src/main/AndroidManifest.xml); /mobile/check/apk answers it unless set. */
	static int apkVersion = 124;

	static final Object NULL = JSONNull.getInstance();
	static final Random random = new Random();
	private static HttpServer server;

	interface Api {
		Object handle(Req r) throws Exception;
	}

	/** A refused call: success:false with msg, or (status != 200) a bare HTTP status such as 400 or 408. */
	static class Fail extends Exception {
		final int status;

		Fail(String msg) {
			super(msg);
			status = 200;
		}

		Fail(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}

	/** A non-JSON answer. */
	static class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: its parameters (query string, form or multipart fields), files and session. */
	static class Req {
		String method, path, host, contentType;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JSONObject user;
		String group = "", book = "";

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		boolean has(String k) {
			return !get(k).trim().isEmpty() && !"null".equals(get(k));
		}

		String need(String k, String msg) throws Fail {
			if (!has(k))
				throw new Fail(msg);
			return get(k).trim();
		}

		double num(String k) throws Fail {
			if (!has(k))
				return 0;
			try {
				return Double.parseDouble(get(k).trim());
			} catch (NumberFormatException e) {
				throw new Fail("金额格式不正确");
			}
		}

		int intOf(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static final Map<String, Object[]> routes = new HashMap<>();

	static void on(String path, int level, Api api) {
		routes.put(path, new Object[] { level, api });
	}

	// ---------------------------------------------------------------- start

	public static int port() {
		return Integer.getInteger("http.proxyPort", 18089);
	}

	/**
	 * Starts the stand-in once per JVM. Each Robolectric sandbox loads its own copy of this class, so
	 * a copy that finds the port taken by a running stand-in just uses that one (the test hooks below
	 * talk to it over HTTP).
	 */
	public static synchronized void start(int port) {
		if (server != null || ping(port))
			return;
		try {
			routes.clear();
			UserApi.routes();
			BookApi.routes();
			MasterDataApi.routes();
			BillApi.routes();
			StatApi.routes();
			SaleApi.routes();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", Backend::serve);
			s.setExecutor(Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			System.out.println("[backend] stand-in listening on 127.0.0.1:" + port);
		} catch (BindException e) {
			if (!ping(port))
				throw new IllegalStateException("port " + port + " is taken", e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : port());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- test hooks (over HTTP, see start)

	/** The SMS code last sent to this phone (register, password, phone change, invitation), or "". */
	public static String captcha(String phone) {
		return hook("captcha", "phone", phone);
	}

	/** The invitation code of the newest pending invitation sent to this phone, or "". */
	public static String invitationCode(String phone) {
		return hook("invitation", "phone", phone);
	}

	/** The versionCode /mobile/check/apk answers (the app's own, 124, until set). */
	public static void setApkVersion(int versionCode) {
		hook("apk", "version", String.valueOf(versionCode));
	}

	/** Puts a user in or out of experience (demo) mode, which login reports as expSet. */
	public static void setExp(String phone, boolean exp) {
		hook("exp", "phone", phone, "on", String.valueOf(exp));
	}

	/** The accountant's side (not in the app) sends one of this user's bills back with a reason. */
	public static void reject(String phone, String billId, String suggestion) {
		hook("reject", "phone", phone, "id", billId, "suggestion", suggestion);
	}

	/**
	 * What the stand-in holds of one kind for this user: in the user's current book "account", "group",
	 * "purpose", "partner", "bill", "img"; in the user's company "book", "org", "staff", "order",
	 * "feedback"; else all of "user", "company", "member", "invitation".
	 */
	public static JSONArray records(String phone, String kind) {
		return JSONArray.fromObject(hook("records", "phone", phone, "kind", kind));
	}

	private static String hook(String op, String... kv) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/stub/" + op + q)
					.openConnection(Proxy.NO_PROXY);
			try (InputStream in = c.getInputStream()) {
				return new String(readAll(in), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in not reachable", e);
		}
	}

	private static boolean ping(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stub/ping")
					.openConnection(Proxy.NO_PROXY);
			c.setConnectTimeout(500);
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	static Object stubHook(Req r) {
		String op = r.path.substring("/stub/".length());
		JSONObject u = find(rows("", "user"), "phone", r.get("phone"));
		if (op.equals("captcha"))
			return text(codes.containsKey(r.get("phone")) ? codes.get(r.get("phone")) : "");
		if (op.equals("invitation")) {
			String code = "";
			for (JSONObject inv : rows("", "invitation"))
				if (inv.getString("phone").equals(r.get("phone")) && "WAIT".equals(inv.getString("state")))
					code = inv.getString("code");
			return text(code);
		}
		if (op.equals("apk"))
			apkVersion = r.intOf("version", apkVersion);
		if (op.equals("exp") && u != null)
			u.put("exp", Boolean.parseBoolean(r.get("on")));
		if (op.equals("reject") && u != null) {
			JSONObject b = byId(rows(u.getString("bookId"), "bill"), r.get("id"));
			b.put("flowStatus", "REJECT");
			b.put("suggestion", r.get("suggestion"));
		}
		if (op.equals("records")) {
			String kind = r.get("kind");
			String owner = "";
			if (u != null && Arrays.asList("account", "group", "purpose", "partner", "bill", "img").contains(kind))
				owner = u.getString("bookId");
			else if (u != null && Arrays.asList("book", "org", "staff", "order", "feedback").contains(kind))
				owner = u.getString("groupId");
			return text(list(rows(owner, kind)).toString());
		}
		return text("ok");
	}

	// ---------------------------------------------------------------- serving

	private static void serve(HttpExchange ex) {
		Raw out;
		synchronized (Backend.class) {
			try {
				Req r = parse(ex);
				out = answer(r);
			} catch (Fail f) {
				out = f.status == 200 ? json(fail(f.getMessage())) : new Raw(f.status, "text/plain", new byte[0]);
			} catch (Exception e) {
				e.printStackTrace();
				out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
		try {
			ex.getResponseHeaders().set("Content-Type", out.type);
			ex.getResponseHeaders().set("X-Reqid", "stub" + System.nanoTime());
			ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static Raw answer(Req r) throws Exception {
		if (r.path.startsWith("/stub/"))
			return (Raw) stubHook(r);
		Object[] route = routes.get(r.path);
		if (route == null) {
			// Qiniu's form upload goes to the root of its upload host; the bare host is the boss's
			// approval list (SystemConstant.BossUrl.APPROVE_LIST).
			if (r.path.equals("/") && r.contentType.startsWith("multipart/"))
				return toRaw(BillApi.upload(r));
			if (r.path.equals("/"))
				route = new Object[] { BOOK, (Api) BillApi::approveList };
			else if (r.path.startsWith("/files/"))
				return BillApi.file(r);
			else if (r.path.endsWith(".apk"))
				return SaleApi.apk(r);
			else if (r.path.endsWith(".html"))
				return SaleApi.page(r);
			else
				return new Raw(404, "text/plain", ("no such path " + r.path).getBytes(StandardCharsets.UTF_8));
		}
		int level = (Integer) route[0];
		if (level >= USER)
			session(r, level);
		return toRaw(((Api) route[1]).handle(r));
	}

	private static Raw toRaw(Object o) {
		return o instanceof Raw ? (Raw) o : json(o);
	}

	static Raw json(Object o) {
		return new Raw(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Raw text(String s) {
		return new Raw(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Req parse(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		r.path = path == null || path.isEmpty() ? "/" : path;
		if (r.path.length() > 1 && r.path.endsWith("/"))
			r.path = r.path.substring(0, r.path.length() - 1);
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host;
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		r.contentType = ct == null ? "" : ct;
		form(ex.getRequestURI().getRawQuery(), r);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = readAll(in);
		}
		if (r.contentType.startsWith("multipart/"))
			multipart(body, r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8), r);
		String token = ex.getRequestHeaders().getFirst("EF_USER_TOKEN");
		if (token != null && tokens.containsKey(token))
			r.user = byId(rows("", "user"), tokens.get(token));
		return r;
	}

	private static void form(String s, Req r) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0)
				r.p.put(URLDecoder.decode(pair, "UTF-8"), "");
			else
				r.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher m = PART_NAME.matcher(head);
			if (m.find()) {
				if (head.contains("filename="))
					r.files.put(m.group(1), content);
				else
					r.p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	// ---------------------------------------------------------------- sessions

	/** token -> user id; a user may hold several sessions. */
	static final Map<String, String> tokens = new HashMap<>();
	/** phone -> the SMS code last sent to it. */
	static final Map<String, String> codes = new HashMap<>();

	/**
	 * Finds the signed-in user of the EF_USER_TOKEN header: an unknown token gets HTTP 408 (the app
	 * signs in again), a user no longer in a company gets HTTP 400 (the app says the user was removed).
	 */
	private static void session(Req r, int level) throws Fail {
		if (r.user == null)
			throw new Fail(408);
		r.group = r.user.getString("groupId");
		r.book = r.user.getString("bookId");
		if (level < BOOK)
			return;
		if (r.group.isEmpty() || UserApi.member(r.user, r.group) == null)
			throw new Fail(400);
		JSONObject book = byId(rows(r.group, "book"), r.book);
		if (book == null || book.getBoolean("locked"))
			throw new Fail("当前没有可用的账套");
	}

	static String newToken(JSONObject user) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(token, user.getString("id"));
		return token;
	}

	/** Makes a random six-digit SMS code for the phone and prints it, as the SMS would carry it. */
	static void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
	}

	static void checkCode(String phone, String code) throws Fail {
		if (code.isEmpty() || !code.equals(codes.get(phone)))
			throw new Fail("验证码错误");
		codes.remove(phone);
	}

	// ---------------------------------------------------------------- in-memory tables

	private static final Map<String, List<JSONObject>> tables = new HashMap<>();
	private static long seq = 1000;

	/**
	 * The rows of one kind held by one owner: "" for users, companies, members and invitations; a
	 * company id for its books, departments, staff, orders and feedback; a book id for its accounts,
	 * category groups and categories, partners, bills and bill images. Rows are kept by reference.
	 */
	static List<JSONObject> rows(String owner, String kind) {
		return tables.computeIfAbsent(owner + "/" + kind, k -> new ArrayList<>());
	}

	static String nextId() {
		return String.valueOf(++seq);
	}

	static JSONObject add(String owner, String kind, JSONObject row) {
		if (!row.containsKey("id"))
			row.put("id", nextId());
		rows(owner, kind).add(row);
		return row;
	}

	static JSONObject find(List<JSONObject> rows, String field, String value) {
		for (JSONObject o : rows)
			if (o.containsKey(field) && o.getString(field).equals(value))
				return o;
		return null;
	}

	static JSONObject byId(List<JSONObject> rows, String id) {
		return find(rows, "id", id);
	}

	static JSONObject need(List<JSONObject> rows, String id, String msg) throws Fail {
		JSONObject o = byId(rows, id);
		if (o == null)
			throw new Fail(msg);
		return o;
	}

	static JSONArray list(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject o : rows)
			a.add(o);
		return a;
	}

	// ---------------------------------------------------------------- answers

	static JSONObject ok(Object data) {
		return ok(data, "操作成功!");
	}

	static JSONObject ok(Object data, String msg) {
		JSONObject o = new JSONObject();
		o.put("success", true);
		o.put("msg", msg);
		o.put("data", data == null ? NULL : data);
		return o;
	}

	static JSONObject fail(String msg) {
		JSONObject o = new JSONObject();
		o.put("success", false);
		o.put("msg", msg);
		return o;
	}

	/** One page of a list, from the list screens' rows and page parameters (10 and 1 by default). */
	static List<JSONObject> page(List<JSONObject> all, Req r) {
		int rows = Math.max(1, r.intOf("rows", 10));
		int from = (Math.max(1, r.intOf("page", 1)) - 1) * rows;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + rows));
	}

	/** {rows, records} of one page. */
	static JSONObject paged(List<JSONObject> all, Req r) {
		JSONObject o = new JSONObject();
		o.put("rows", list(page(all, r)));
		o.put("records", all.size());
		return o;
	}

	static JSONObject idName(JSONObject row) {
		if (row == null)
			return null;
		JSONObject o = new JSONObject();
		o.put("id", row.getString("id"));
		o.put("name", row.getString("name"));
		return o;
	}

	static double money(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String fmt(double d) {
		return String.format("%.2f", money(d));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
