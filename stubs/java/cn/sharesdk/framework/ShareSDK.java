// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), written for this project: hands
// out the QQ, SinaWeibo, Wechat and ShortMessage platforms, one instance each.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (ShortMessage.NAME.equals(name)) {
				p = new ShortMessage();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
