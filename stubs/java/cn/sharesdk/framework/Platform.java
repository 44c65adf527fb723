// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this project. No
// network: share() keeps the params (lastShared, lastSharedTo) and reports onComplete to the
// listener at once.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	/** The params of the last share and the name of the platform it went to. */
	public static ShareParams lastShared;
	public static String lastSharedTo;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		lastShared = params;
		lastSharedTo = name;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** The share card; the setters fill the map that toMap() returns. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
