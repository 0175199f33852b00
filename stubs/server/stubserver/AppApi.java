package stubserver;

import java.util.Map;

/**
 * The app backend's endpoints (HttpConfig's paths).
 */
public class AppApi {
	static final int ERROR_TOKEN = 40001;
	static final int ERROR_GUEST_LOGIN = 40015;

	private final StubServer server;

	AppApi(StubServer server) {
		this.server = server;
	}

	/** The reply to a request, or null for an unknown path. */
	String handle(StubServer.Request request) {
		switch (request.path) {
		case "/user/guestLogin":
			return guestLogin(request);
		case "/ucenter/userInfo":
			return withUser(request, user -> Json.ok(userInfo(user, false)));
		default:
			return null;
		}
	}

	interface UserReply {
		String reply(Users.User user);
	}

	/** Runs the reply for the user of the request's access_token, or answers 40001. */
	private String withUser(StubServer.Request request, UserReply reply) {
		Users.User user = server.users.byToken(request.param("access_token"));
		return user == null ? Json.fail(ERROR_TOKEN, "token invalid") : reply.reply(user);
	}

	static Map<String, Object> userInfo(Users.User user, boolean withToken) {
		Map<String, Object> info = Json.map("user_id", user.id, "user_type", user.type, "nickname", user.nickname,
				"avatar", user.avatar, "phone", user.phone, "wechat_openid", user.wechatOpenId, "qq_openid",
				user.qqOpenId, "ncoins", String.valueOf(user.ncoins));
		if (withToken) {
			info.put("access_token", user.token);
		}
		return info;
	}

	private String guestLogin(StubServer.Request request) {
		String deviceId = request.param("deviceid");
		if (deviceId.isEmpty()) {
			return Json.fail(ERROR_GUEST_LOGIN, "no device");
		}
		Users.User user = server.users.byDevice(deviceId);
		if (user == null) {
			user = server.users.create();
			user.deviceId = deviceId;
		}
		return Json.ok(userInfo(user, true));
	}
}
