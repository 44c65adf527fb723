// Stand-in for afinal's FinalHttp (net.tsz.afinal), written for this project: real HTTP with
// java.net.HttpURLConnection on a background thread; the callback runs on the Android main
// thread. The body reaches onSuccess as a UTF-8 String. onFailure gets the HTTP status for a
// status of 300 or more, and 0 when no answer is had.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private int timeout = 10 * 1000;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public FinalHttp() {
	}

	/** Connect and read timeout, in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		send("GET", url, null, callBack);
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String body = params == null ? "" : params.getParamString();
		send("POST", url, body, callBack);
	}

	private <T> void send(final String method, final String url, final String body,
			final AjaxCallBack<T> callBack) {
		final Map<String, String> sentHeaders = new LinkedHashMap<String, String>(headers);
		final int sentTimeout = timeout;
		Thread thread = new Thread("FinalHttp " + method + " " + url) {
			@Override
			public void run() {
				// Nothing may escape this thread: the app's uncaught handler ends the process.
				try {
					request(method, url, body, sentHeaders, sentTimeout, callBack);
				} catch (Throwable t) {
					try {
						fail(callBack, t, 0, String.valueOf(t.getMessage()));
					} catch (Throwable ignored) {
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private static <T> void request(String method, String url, String body,
			Map<String, String> headers, int timeout, AjaxCallBack<T> callBack) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
			}
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				String msg = "response status error code:" + status;
				fail(callBack, new IOException(msg), status, msg);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			final String text = new String(buf.toByteArray(), "UTF-8");
			final AjaxCallBack<T> cb = callBack;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					cb.onSuccess((T) text);
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	private static void fail(final AjaxCallBack<?> callBack, final Throwable t,
			final int errorNo, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
