/*
 * Hides the ShareSDK logo on the authorization screen once it is created.
 */
package com.pelnetro.share;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAAdapter extends AuthorizeAdapter {
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}

}
