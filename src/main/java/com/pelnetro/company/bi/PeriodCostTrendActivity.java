/*
 * Shows the PERIOD_COST_TREND statistics page in a WebView under the fixed header title 期间费用.
 * JYActivity starts it from the period-cost header button without extras. The progress-dialog and
 * chart-loading helpers wrap the base class's dialog methods and WebView.loadUrl.
 */
package com.pelnetro.company.bi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

public class PeriodCostTrendActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private CommonHead head;
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bi_common);
		// The dialog must exist before initWebView, which shows it and passes it to
		// BaseWebViewClient.
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		head.setTitle("期间费用");
		initWebView();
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
			// Registers this activity under the name my for page scripts, on API 17 and newer
			// only.
			webView.addJavascriptInterface(this, "my");
		}
		webView.setWebViewClient(new BaseWebViewClient(dialog, getResources()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the trend page loaded and drops every link.
				return true;
			}
		});
		webView.loadUrl(SystemConstant.HTTP + "/mobile/stat/show?type=PERIOD_COST_TREND");
	}

	protected void showProgressDialog() {
		showDialog("正在获取统计数据...");
	}

	protected void hideProgressDialog() {
		hideDialog();
	}

	/**
	 * Loads the given URL into the given WebView, and does nothing when that WebView is null.
	 */
	protected void creatCharts(final String loadUrl, final WebView webView) {
		if (webView != null) {
			webView.loadUrl(loadUrl);
		}
	}
}
