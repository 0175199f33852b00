/*
 * Stand-in for ShareSDK's one-key share (cannot be had): show() shares to the platform that the
 * system property zennoro.sns.share names (Wechat or QQ) and reports onComplete with what was
 * shared; with none named the user closed the share, onCancel. Callbacks come on the main looper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public PlatformActionListener getCallback() {
		return callback;
	}

	public void show(final Context context) {
		final String target = System.getProperty("zennoro.sns.share");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				Platform platform = QQ.NAME.equals(target) ? new QQ(context)
						: Wechat.NAME.equals(target) ? new Wechat(context) : null;
				if (platform == null) {
					callback.onCancel(new Wechat(context), Platform.SHARE);
				} else {
					callback.onComplete(platform, Platform.SHARE, params);
				}
			}
		});
	}
}
