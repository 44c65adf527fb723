/*
 * Base for the chart fragments; creatCharts loads the given URL into a WebView and skips a null
 * view.
 */
package com.pelnetro.company.bi;

import android.webkit.WebView;

import com.pelnetro.core.base.BaseFragment;

public abstract class BIBaseFragment extends BaseFragment implements JYActivity.BITitleListener {
    protected void creatCharts(String url, WebView webView) {
        if(webView != null) {
            webView.loadUrl(url);
        }
    }
}
