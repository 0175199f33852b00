/*
 * Stand-in for the ShareSDK sign-in and share service: the QQ platform (its open id is the db's user id).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> profile(String openId, String nickname, String avatar) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", nickname);
		res.put("gender", "");
		res.put("figureurl_qq_2", avatar);
		return res;
	}
}
