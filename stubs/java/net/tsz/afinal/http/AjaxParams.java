// Stand-in for afinal's AjaxParams (net.tsz.afinal.http), written for this project: text
// parameters, sent form-urlencoded by FinalHttp.post and as the query string by FinalHttp.get.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public AjaxParams() {
	}

	/** A null key or value is not sent. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void remove(String key) {
		urlParams.remove(key);
	}

	/** "a=1&b=2", each name and value URL-encoded as UTF-8. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
