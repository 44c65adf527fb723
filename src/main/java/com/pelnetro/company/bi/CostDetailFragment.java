/*
 * Shows the COST_DETAIL stat page in a WebView and lets the user pick a usage to analyse. makeView
 * adds a right-hand header button that opens ChooseUsageActivity, and registers MyReceiver for the
 * REPORT_CHOOSE_USAGE broadcast. When that broadcast arrives, the receiver hands its usage id and
 * class flag to the page's start function. The receiver stays registered from makeView until
 * onDestroyView removes it.
 */
package com.pelnetro.company.bi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelnetro.company.bi.detail.ChooseUsageActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;

public class CostDetailFragment extends BIBaseFragment {
    private WebView webView;
    private MyReceiver receiver;

    @Override
    public String getTitle() {
        return "类别分析";
    }

    @Override
    protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is shown before initWebView builds BaseWebViewClient, which captures the
        // dialog field at that moment.
        showDialog("");
        View view = inflater.inflate(R.layout.fragement_bi_common, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        initWebView();
        // The host activity must be a JYActivity, or this cast throws ClassCastException.
        final JYActivity jyActivty = (JYActivity) getActivity();
        CommonHead head = jyActivty.getHead();
        head.setRightTitle("设置");
        head.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(jyActivty, ChooseUsageActivity.class);
                startActivity(intent);
            }
        });
        receiver = new MyReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter(SystemConstant.BroadcastType.REPORT_CHOOSE_USAGE.toString()));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering stops a repeated call from unregistering the same
        // receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // This lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "my");
        }
        webView.setWebViewClient(new BaseWebViewClient(dialog,getActivity().getResources()){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        webView.loadUrl(SystemConstant.HTTP + "/mobile/stat/show?type=COST_DETAIL");
    }

    /**
     * Turns the usageId and isClass extras of a REPORT_CHOOSE_USAGE broadcast into a call to the
     * page's start function.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String usageId = intent.getStringExtra("usageId");
            // Backslashes are escaped before quotes; the reverse order would double the backslash
            // placed in front of each quote.
            if (usageId != null) {
                // Keep the id inside the quoted JavaScript string literal
                usageId = usageId.replace("\\", "\\\\").replace("'", "\\'");
            }
            boolean isClass = intent.getBooleanExtra("isClass", false);
            StringBuffer sb  = new StringBuffer();
            // For usageId a'b and isClass true this builds start('a\'b','true'); a missing usageId
            // is sent as 'null'.
            sb.append("'").append(usageId).append("'");
            sb.append(",'").append(isClass).append("'");
            String loadUrl = "javascript:start("+sb.toString()+");";
            webView.loadUrl(loadUrl);
        }
    }

}
