// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this project. No
// network: share() reports onComplete to the listener at once, and the card is not kept.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	protected Platform(String name) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** The share card. */
	public static class ShareParams {

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setUrl(String url) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
