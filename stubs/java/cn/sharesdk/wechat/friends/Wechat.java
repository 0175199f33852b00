/*
 * Stand-in for the ShareSDK sign-in and share service: the WeChat platform.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stub WeChat platform: profiles use openid, nickname and headimgurl keys.
 */
public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> profile(String openId, String nickname, String avatar) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", openId);
		res.put("nickname", nickname);
		res.put("headimgurl", avatar);
		return res;
	}
}
