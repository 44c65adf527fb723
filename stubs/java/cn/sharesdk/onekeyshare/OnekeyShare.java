// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written for this project: it
// has no share page to open, so every call does nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void show(Context context) {
	}
}
