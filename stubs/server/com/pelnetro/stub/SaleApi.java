/*
 * Stand-in for the app's backend server (see Backend): products, orders and payment (every order
 * stays unpaid: nothing here marks an order paid or lengthens a product's term), feedback, the
 * update check and the APK download, and the server-rendered pages (not rebuilt: a tiny page).
 */
package com.pelnetro.stub;

import static com.pelnetro.stub.Backend.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class SaleApi {

	/** The products in the order DuePayListActivity expects: code, name, price a year. */
	static final Object[][] PRODUCTS = { { "SEV_REP", "报表服务", 198.0 }, { "SEV_TEAM_LIMIT", "协同标准版", 598.0 },
			{ "SEV_TEAM_NO_LIMIT", "协同高级版", 998.0 } };

	static void routes() {
		on("/mobile/product/list", BOOK, r -> {
			JSONArray a = new JSONArray();
			for (Object[] p : PRODUCTS) {
				JSONObject o = product((String) p[0]);
				o.put("price", p[2]);
				o.put("buyFlag", false);
				o.put("endTime", "");
				o.put("expireTime", 0);
				a.add(o);
			}
			return ok(a);
		});
		on("/mobile/order", BOOK, r -> {
			JSONObject product = product(r.get("procode"));
			if (product == null)
				return fail("产品不存在");
			int num = r.intOf("num", 0);
			if (num < 1)
				return fail("请选择购买年限");
			double price = 0;
			for (Object[] p : PRODUCTS)
				if (p[0].equals(r.get("procode")))
					price = (Double) p[2];
			JSONObject order = new JSONObject();
			order.put("serialNum", "DD" + now().replaceAll("\\D", "") + nextId());
			order.put("code", r.get("procode"));
			order.put("product", product);
			order.put("num", num);
			// Order amounts are kept in hundreds of the price's unit: the order screens multiply by 100.
			order.put("total", money(price * num / 100));
			order.put("origPrice", money(price * num / 100));
			order.put("payStatus", "PAYING");
			order.put("createTime", now());
			order.put("billFlag", "true".equals(r.get("billFlag")));
			for (String k : new String[] { "billHead", "billAddress", "contactName", "contactPh" })
				order.put(k, r.get(k));
			add(r.group, "order", order);
			return ok(order, "下单成功");
		});
		on("/mobile/order/list", BOOK, r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject o : rows(r.group, "order"))
				if (!r.has("payStatus") || o.getString("payStatus").equals(r.get("payStatus")))
					all.add(0, o);
			return ok(paged(all, r));
		});
		on("/mobile/order/cancel", BOOK, r -> {
			JSONObject o = need(rows(r.group, "order"), r.get("id"), "订单不存在");
			if (!"PAYING".equals(o.getString("payStatus")))
				return fail("只能取消待支付的订单");
			o.put("payStatus", "CANCEL");
			return ok(null, "订单已取消");
		});
		on("/mobile/order/del", BOOK, r -> {
			JSONObject o = need(rows(r.group, "order"), r.get("id"), "订单不存在");
			if ("PAYING".equals(o.getString("payStatus")))
				return fail("待支付的订单不能删除");
			rows(r.group, "order").remove(o);
			return ok(null, "删除成功");
		});
		on("/mobile/order/re_pay", BOOK, r -> {
			JSONObject o = need(rows(r.group, "order"), r.get("id"), "订单不存在");
			if (!"PAYING".equals(o.getString("payStatus")))
				return fail("该订单不能支付");
			return ok(o);
		});
		on("/mobile/pay/wx/to_pay", BOOK, r -> {
			JSONObject o = byId(rows(r.group, "order"), r.has("id") ? r.get("id") : r.get("orderId"));
			JSONObject res = fail("支付未完成，订单仍待支付");
			res.put("data", o == null ? NULL : o);
			return res;
		});

		on("/mobile/feedback", USER, r -> {
			JSONObject f = new JSONObject();
			f.put("description", r.need("description", "请输入反馈内容"));
			f.put("contactWay", r.get("contactWay"));
			f.put("userId", r.user.getString("id"));
			f.put("createTime", now());
			add(r.group, "feedback", f);
			return ok(null, "感谢您的反馈");
		});
		on("/mobile/check/apk", PUBLIC, r -> {
			JSONObject d = new JSONObject();
			d.put("version", apkVersion);
			d.put("name", apkVersion / 100 + "." + apkVersion / 10 % 10 + "." + apkVersion % 10);
			d.put("description", "修复已知问题#提升使用体验");
			d.put("appSize", money(APK_SIZE / (1024.0 * 1024)));
			d.put("forceUpdate", false);
			return ok(d);
		});
		on("/mobile/stat/show", PUBLIC, SaleApi::page);
	}

	private static JSONObject product(String code) {
		for (Object[] p : PRODUCTS)
			if (p[0].equals(code)) {
				JSONObject o = new JSONObject();
				o.put("code", p[0]);
				o.put("name", p[1]);
				return o;
			}
		return null;
	}

	/** The size in bytes of the APK the update downloads. */
	private static final int APK_SIZE = 64 * 1024;

	/** The APK the update downloads: some bytes, not a real package. */
	static Raw apk(Req r) {
		byte[] body = new byte[APK_SIZE];
		byte[] head = ("stand-in apk, version " + apkVersion).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(head, 0, body, 0, head.length);
		return new Raw(200, "application/vnd.android.package-archive", body);
	}

	/** A server-rendered page (report pages, static pages): not rebuilt, a tiny page naming it. */
	static Raw page(Req r) {
		String name = r.path + (r.has("type") ? "?type=" + r.get("type") : "");
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + name + "</p></body></html>";
		return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
