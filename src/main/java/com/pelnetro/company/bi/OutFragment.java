/*
 * Shows the OUT expense statistics page in a WebView and turns its detail links into
 * IncomeOutDetailActivity launches. The JYActivity header toggle calls call(), which runs the
 * page's changeType script with mode 0 or 1.
 */
package com.pelnetro.company.bi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnetro.company.bi.detail.IncomeOutDetailActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OutFragment extends BIBaseFragment implements InOutCall {
	private WebView webView;

	@Override
	public String getTitle() {
		return "支出分析";
	}

	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_bi_common, container, false);
		webView = (WebView) view.findViewById(R.id.webview);
		initWebView();
		return view;
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		showDialog("");
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.clearHistory();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "my");
		}
		webView.setWebViewClient(new BaseWebViewClient(dialog, getActivity().getResources()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Detail links look like ...USG_DETAIL/<id>/<name>/<startMonth>/<endMonth>
				String[] paramArray = url.split("USG_DETAIL");
				// For example, .../USG_DETAIL/7/abc/m1/m2 splits into a prefix and /7/abc/m1/m2,
				// and splitting that on / gives "", 7, abc, m1, m2, which is five parts. A URL
				// holding USG_DETAIL twice, or with another segment count, opens nothing.
				if (paramArray.length == 2) {
					String[] params = paramArray[1].split("/");
					if (params.length == 5) {
						String id = params[1];
						String startMonth = params[3];
						String endMonth = params[4];
						String name = "";
						try {
							// The name segment arrives URL-encoded; if decoding throws, the title
							// extra stays empty.
							name = URLDecoder.decode(params[2], "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(OutFragment.this.getActivity(), IncomeOutDetailActivity.class);
						intent.putExtra("busiClassId", id);
						intent.putExtra("title", name);
						intent.putExtra("startMonth", startMonth);
						intent.putExtra("endMonth", endMonth);
						OutFragment.this.getActivity().startActivity(intent);
					}
				}
				// Always true, so the WebView never navigates, whether or not a detail screen was
				// started.
				return true;
			}
		});
		webView.loadUrl(SystemConstant.HTTP + "/mobile/stat/show?type=OUT");
	}

	@Override
	public void call(int callType) {
		// webView is assigned only in makeView, so this must run after the fragment's view exists.
		String loadUrl = "javascript:changeType(" + callType + ");";
		webView.loadUrl(loadUrl);
	}
}
