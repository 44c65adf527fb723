/*
 * Shows a page of extra services from the server's static path, and lets the menu button open the
 * phone dialer.
 */
package com.pelnetro.sale.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

public class MoreServiceActivity extends BaseActivity {
    @ViewInject(R.id.more_service)
    private WebView webService;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_service);
        initWebView();

    }

    /**
     * 初始化webview
     */
    private void initWebView(){
        // The address is the shared HTTP base from SystemConstant joined with a fixed page path.
        webService.loadUrl(SystemConstant.HTTP + "/static/app/moreservice.html");

    }

    @OnClick({R.id.menu})
    public void onClickMenu(View v){
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:000-0000-0000"));
        startActivity(intent);
    }
}
