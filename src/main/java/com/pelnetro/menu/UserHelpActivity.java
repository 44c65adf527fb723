/*
 * Shows a remote help page in a WebView, with a header button that opens the common problems
 * screen. onCreate wires both header buttons, enables JavaScript, clears the cache and history,
 * installs the client and shows a loading dialog before loading the page. The client's
 * onPageFinished hides that dialog, and any link whose URL contains "close" ends the screen while
 * other links open in the same view. The back key closes the screen rather than stepping back
 * through web history.
 */
package com.pelnetro.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.easyfeemobile.ComProblemActivity;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.Date;

/**
 * 使用帮助
 */
public class UserHelpActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.titlebar)
    private CommonHead head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        head.setRightTitle("常见问题");
        addEvent();
        head.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComProblemActivity.class);
                startActivity(intent);
            }
        });
        //启动js
        webView.getSettings().setJavaScriptEnabled(true);
        //清除历史缓存
        webView.clearCache(true);
        //清除浏览历史
        webView.clearHistory();
        //创建webviewClient
        webView.setWebViewClient(new MyWebViewClient());
        // The dialog stays up until MyWebViewClient.onPageFinished hides it.
        showDialog("正在加载，请稍候...");
        // The current time in milliseconds is added as the t query value, so each load asks for a
        // different URL and gets a fresh copy, in line with the cache clearing above.
        String url = "http://www.help-center.example/app/UserHelp.html" +"?t="+new Date().getTime();
        webView.loadUrl(url);

    }

    private void addEvent() {
        head.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen, even after the user has followed links inside the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false; //直接退回前一个activity
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * 重写父类方法,让新的连接也在自己的应用中打开.
         * 所以只需覆盖了父类的shouldOverrideUrlLoading()方法就可以啦!
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match is on the substring anywhere in the URL, so any link containing "close"
            // ends the screen instead of loading.
            if (url.indexOf("close") != -1) {
                finish();
                return false;
            }
            // Loading the link in this same view and returning true keeps it inside the app rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs for each page that finishes loading, so the dialog is hidden again after
            // every link followed.
            hideDialog();
        }


    }
}
