/*
 * Lets the user share a fixed title, text and link to QQ, Sina Weibo, WeChat or text message, and
 * reports the outcome with a toast. onCreate initializes the share library and loads a web page
 * into the embedded view. A tap on one of the four share buttons builds platform-specific
 * parameters and hands them to that platform. Every platform gets the same listener, which turns
 * success, error or cancel into a Message whose arg1 is 1, 2 or 3 and routes it through UIHandler
 * to handleMessage. A second path builds the library's one-key share dialog in silent mode.
 */
package com.pelnetro.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.mob.tools.utils.UIHandler;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 分享页面
 * 
 * 
 */
@SuppressLint("ShowToast")
public class ShareActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(R.id.web_share)
	private WebView webShare;
	/**
	 * Body text for every share; inside the listener below, the local Message variables named msg
	 * shadow this field.
	 */
	private String msg = "明算账是一款可以装进口袋里的管账神器，让您不懂财务也能轻松管账，随时随地把握账务信息，为您在商海乘风破浪提供高效优质的工具与服务！详情请点击http://app.example/";
	/**
	 * Link attached to each share as url, and for QQ and Weibo also as titleUrl.
	 */
	private String url = "http://share.example/";
	private String title = "明算账";
	/**
	 * Shared by every platform in share(). Each callback packs the outcome into arg1 (1 done, 2
	 * error, 3 cancel), the action into arg2, and the platform or throwable into obj, so
	 * handleMessage needs only arg1 to choose its toast.
	 */
	private PlatformActionListener paListener = new PlatformActionListener() {
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			// 通过消息发送到主线程
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = t;
			UIHandler.sendMessage(msg, ShareActivity.this);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// 通过消息发送到主线程
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, ShareActivity.this);
		}

		public void onCancel(Platform platform, int action) {
			// 通过消息发送到主线程
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, ShareActivity.this);
		}
	};
	/**
	 * Value of Message.what for every share result; handleMessage does not check it and dispatches
	 * on arg1 alone.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		// 在使用SDK各个功能之前，都需要调用此方法
		ShareSDK.initSDK(this);
		// Loads the share page from the server base address held in SystemConstant.HTTP.
		initWebView();
	}

	private void initWebView() {
		webShare.loadUrl(SystemConstant.HTTP + "/static/app/share.html");

	}

	/**
	 * Handles all four share buttons by view id. QQ and Weibo get the logo by remote image URL,
	 * while WeChat and text message get the launcher bitmap, which is decoded here on each tap. An
	 * id outside the four cases leaves plat and sp null, so nothing is shared.
	 */
	@OnClick({ R.id.share_sina, R.id.share_qq, R.id.share_wechat,
			R.id.share_message })
	public void share(View view) {
		int id = view.getId();
		Bitmap imageData = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		Platform plat = null;
		Platform.ShareParams sp = null;
		switch (id) {
		case R.id.share_qq:
			sp = new QQ.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(msg);
			sp.setImageUrl("http://cdn.example/app/logo/ic_launcher.png");
			sp.setUrl(url);
			sp.setTitleUrl(url);
			plat = ShareSDK.getPlatform(QQ.NAME);
			// The listener is set before share() so the result reaches handleMessage.
			plat.setPlatformActionListener(paListener);
			plat.share(sp);
			break;
		case R.id.share_sina:
			sp = new SinaWeibo.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(msg);
			sp.setImageUrl("http://cdn.example/app/logo/ic_launcher.png");
			sp.setTitleUrl(url);
			sp.setUrl(url);
			Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
			p.setPlatformActionListener(paListener);
			p.share(sp);
			break;
		case R.id.share_wechat:
			sp = new Wechat.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(msg);
			sp.setImageData(imageData);
			sp.setUrl(url);
			plat = ShareSDK.getPlatform(Wechat.NAME);
			plat.setPlatformActionListener(paListener);
			plat.share(sp);
			break;
		// Parameters are built with Wechat.ShareParams and handed to the ShortMessage platform;
		// siteUrl is set only in this branch.
		case R.id.share_message:
			sp = new Wechat.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(msg);
			sp.setImageData(imageData);
			sp.setUrl(url);
			sp.setSiteUrl(url);
			plat = ShareSDK.getPlatform(ShortMessage.NAME);
			plat.setPlatformActionListener(paListener);
			plat.share(sp);
			break;
		}
	}

	/**
	 * Builds the library's one-key share UI with the same title, text and link, with SSO disabled
	 * and silent mode on; it calls initSDK itself before creating OnekeyShare.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("明算账");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://share.example/");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("明算账是一款可以装进口袋里的管账神器，让您不懂财务也能轻松管账，随时随地把握账务信息，为您在商海乘风破浪提供高效优质的工具与服务！");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://share.example/");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("明算账是一款可以装进口袋里的管账神器");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://share.example/");
		// 启动分享GUI
		oks.setSilent(true);
		oks.show(this);
	}

	/**
	 * Runs for each result posted by paListener. arg1 picks the toast, any other value shows
	 * nothing, and the method always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			// 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
		}
			break;
		case 2: {
			// 失败
			Toast.makeText(this, "分享失败,请稍后再试!", Toast.LENGTH_LONG).show();
		}
			break;
		case 3: {
			// 取消
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
		}
			break;
		}
		return false;
	}
}
