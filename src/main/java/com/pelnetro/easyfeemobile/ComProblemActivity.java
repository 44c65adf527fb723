/*
 * Shows a help page from the server in a WebView with JavaScript enabled. Cache and history are
 * cleared first, and the current time is added as the t query parameter so a fresh copy is
 * fetched. A loading dialog stays up until a page finishes loading. The title bar's left button
 * and the hardware back key both call the page's returnback() script, and the page closes this
 * activity by navigating to a URL that contains "close".
 */
package com.pelnetro.easyfeemobile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.Date;

public class ComProblemActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webView;

	@ViewInject(R.id.titlebar)
	private CommonHead head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_problem);
		addEvent();

		WebSettings webSettings = webView.getSettings();
		// 允许js代码
		webSettings.setJavaScriptEnabled(true);
		//清除缓存  
        webView.clearCache(true);  
        webView.clearHistory();  
        webView.setWebViewClient(new MyWebViewClient());
		showDialog("正在加载，请稍候...");
		webView.loadUrl(SystemConstant.HTTP + "/static/app/problems.html"+"?t="+(new Date().getTime()));
	}

	private void addEvent(){
		head.setLeftClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String url = "javascript:returnback();";
				webView.loadUrl(url);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key skips super.onKeyDown, so leaving the screen is left to the page's script
		// rather than the default back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			String url = "javascript:returnback();";
			webView.loadUrl(url);
		}else{
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL containing "close" anywhere finishes the activity. Every other URL is loaded
			// in this same WebView instead of an outside browser.
			if(url.indexOf("close")!=-1){
				finish();
				return false;
			}
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// This fires after each page load, not only the first, and hideDialog runs every time.
			hideDialog();
		}
	}

}
