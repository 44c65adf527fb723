// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush), written for this
// project. No push service: registering succeeds at once with a made-up device token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		callback.onSuccess("xg-token-" + account, 0);
	}

	public static void unregisterPush(Context context) {
	}
}
