/*
 * Shared client for the chart WebViews. When a page finishes, it closes the loading dialog and
 * then passes the session token, a fixed app version and the user account into the page. It also
 * serves four known script and style files from raw resources instead of the network. Each
 * fragment builds one client with its own dialog and Resources, overriding only link handling.
 */
package com.pelnetro.company.bi;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.easyfeemobile.R;

import java.io.InputStream;

public class BaseWebViewClient extends WebViewClient {
     private ProgressDialog dialog;
     Resources resource;
    public BaseWebViewClient(ProgressDialog dialog,Resources resource){
        this.dialog = dialog;
        this.resource = resource;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // Errors from cancelling, such as a null dialog, are caught so the header call below
            // still runs.
            dialog.cancel();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Hand the session token, app version and account to the page
        String token = EFApplication.getInstance().getToken();
        String appVersion = "1.2.4";
        String userAccount = EFApplication.getInstance().getUserAccount();
        // Each value is wrapped in single quotes, so token abc and account u1 give
        // setHeader('abc','1.2.4','u1'); a null value is appended as the text null.
        StringBuffer sb  = new StringBuffer();
        sb.append("'").append(token).append("'");
        sb.append(",'").append(appVersion).append("'");
        sb.append(",'").append(userAccount).append("'");
        String loadUrl = "javascript:setHeader("+sb.toString()+");";
        view.loadUrl(loadUrl);
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Serve bundled scripts and styles from raw resources
        try {
            // Matching is by URL suffix, so a URL with a query string, such as highcharts.js?v=2,
            // does not match and loads normally.
            if (url.endsWith("jquery-1.7.2.min.js")) {
                InputStream inputStream = resource.openRawResource(R.raw.jquery_min_js);
                WebResourceResponse response = new WebResourceResponse("text/javascript", "utf-8", inputStream);
                return response;
            }else if(url.endsWith("highcharts.js")){
                InputStream inputStream = resource.openRawResource(R.raw.highcharts);
                WebResourceResponse response = new WebResourceResponse("text/javascript", "utf-8", inputStream);
                return response;
            }else if(url.endsWith("common.css")){
                InputStream inputStream = resource.openRawResource(R.raw.common);
                WebResourceResponse response = new WebResourceResponse("text/css", "utf-8", inputStream);
                return response;
            }else if(url.endsWith("mui.js")){
                InputStream inputStream = resource.openRawResource(R.raw.mui);
                WebResourceResponse response = new WebResourceResponse("text/javascript", "utf-8", inputStream);
                return response;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // URLs that match no file, and any whose resource failed to open, fall through to the
        // default handling.
        return super.shouldInterceptRequest(view,url);
    }
}
