/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Both
 * checks return false when there is no manager or no active network.
 */
package com.pelnetro.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isConnect(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接是否为移动数据网络
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// True only for a connected mobile-data network; Wi-Fi and other types give false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
