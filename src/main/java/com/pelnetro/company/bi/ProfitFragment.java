/*
 * Shows the PROFIT statistics page in a WebView, titled 利润分析. JYActivity uses it as position 1 of
 * the financial group.
 */
package com.pelnetro.company.bi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;

public class ProfitFragment extends BIBaseFragment {
	private WebView webView;

	@Override
	public String getTitle() {
		return "利润分析";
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
		// Shown before loading; the same dialog is handed to BaseWebViewClient.
		showDialog("");
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.clearHistory();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page scripts see this fragment as my only on API 17 and newer.
			webView.addJavascriptInterface(this, "my");
		}
		webView.setWebViewClient(new BaseWebViewClient(dialog, getActivity().getResources()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// No link in the page is followed; the WebView stays on the profit page.
				return true;
			}
		});
		webView.loadUrl(SystemConstant.HTTP + "/mobile/stat/show?type=PROFIT");
	}
}
