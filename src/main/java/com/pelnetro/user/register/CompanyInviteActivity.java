/*
 * Shows an invitation QR code in a web view. A server page is loaded with JavaScript enabled, and
 * once it finishes, the page's createQRCode function is called and the loading dialog closes.
 * Navigation inside the page goes through MyWebViewClient, where any URL containing close ends the
 * activity.
 */
package com.pelnetro.user.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 公司邀请
 */
public class CompanyInviteActivity extends BaseActivity {
	@ViewInject(R.id.invitation_wechat)
	private LinearLayout invitationWechat;
	@ViewInject(R.id.invitation_qq)
	private LinearLayout invitationQQ;
	@ViewInject(R.id.invitation_message)
	private LinearLayout invitationMessage;
	
	@ViewInject(R.id.qr_code)
	private WebView QRCode;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_invite);
        initWebView();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    }

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		this.QRCode.getSettings().setJavaScriptEnabled(true);
		// Clearing the cache and appending the current time in milliseconds as date makes each
		// visit fetch the page again instead of a cached copy.
		this.QRCode.clearCache(true);
		this.QRCode.clearHistory();
		this.QRCode.setWebViewClient(new MyWebViewClient());
		// The dialog stays until onPageFinished reaches getInviteId, which hides it.
		showDialog("正在加载，请稍候...");
		this.QRCode.loadUrl(SystemConstant.HTTP + "/static/app/InviteQRCode.html?date="+new Date().getTime());
	}
	
	private void getInviteId(){
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		// Calls the page's createQRCode function, which exists only once the page has loaded, so
		// this runs from onPageFinished.
		QRCode.loadUrl("javascript:createQRCode('"+"2313"+"')");
		hideDialog();
	}
	
	private class MyWebViewClient extends WebViewClient {  
		   @Override  
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			   // A URL containing close anywhere finishes the activity. Other URLs load in the
			   // same view, and returning true tells the WebView the app handled them.
			   if(url.indexOf("close") != -1){
				 finish();
				 return false;
			   }
			   else{
			      view.loadUrl(url);
			   }
		       return true; 
		   }
		   
		   @Override
		   public void onPageFinished(WebView view, String url) {
			   // This fires for every finished page, including ones loaded through
			   // shouldOverrideUrlLoading, so createQRCode and hideDialog run each time.
			   getInviteId();
		   }
	} 
	
	@OnClick({R.id.invitation_wechat,R.id.invitation_qq,R.id.invitation_message})
	public void onClick(View view){
		int id = view.getId();
		switch(id){
		
		}
	}
}
