// Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize), written for this
// project: the hooks of the sign-in page, which this stand-in never shows.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
	}
}
