/*
 * Loads the INPAY_CONTRAST stat page into a WebView from the shared layout, with no host-driven
 * controls. initWebView shows the progress dialog, enables scripts and file access, clears cache
 * and history, and exposes the fragment to scripts. It also installs a BaseWebViewClient that
 * closes the dialog once loading ends.
 */
package com.pelnetro.company.bi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;

public class InpayContrastFragment extends BIBaseFragment {
    private WebView webView;

    @Override
    public String getTitle() {
        return "收入支出";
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
        // This runs before the client below is built, since the client captures the dialog
        // reference it is given.
        showDialog("");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Scripts see this fragment as "my", only on API 17 and later.
            webView.addJavascriptInterface(this, "my");
        }
        webView.setWebViewClient(new BaseWebViewClient(dialog,getActivity().getResources()){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link navigation inside the page is dropped.
                return true;
            }
        });

        webView.loadUrl(SystemConstant.HTTP + "/mobile/stat/show?type=INPAY_CONTRAST");
    }
}
