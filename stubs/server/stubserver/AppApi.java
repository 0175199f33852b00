/*
 * Answers the app backend's paths from the stub server's in-memory users and the content file.
 * handle dispatches on the request path, and most paths go through withUser, which turns
 * access_token into a user or fails with 40001 before the reply runs. The three logins (guest by
 * device, phone by SMS code, social by openid) reuse an existing user or create one through
 * newUser, then answer userInfo with the token. Replies are JSON text built with Json.ok and
 * Json.fail. Phone codes are checked against the files the SMS stub writes under SMSSDK.codeDir().
 */
package stubserver;

import cn.smssdk.SMSSDK;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * The app backend's endpoints (HttpConfig's paths).
 */
public class AppApi {
	/**
	 * Error codes for Json.fail replies; setAvatar's 40031 is written inline instead.
	 */
	static final int ERROR_TOKEN = 40001;
	static final int ERROR_SNS_LOGIN = 40010;
	static final int ERROR_PHONE = 40011;
	static final int ERROR_PHONE_CODE = 40012;
	static final int ERROR_GUEST_LOGIN = 40015;
	static final int ERROR_PHONE_BIND = 40016;
	static final int ERROR_WECHAT_BIND = 40020;
	static final int ERROR_QQ_BIND = 40021;

	private final StubServer server;

	AppApi(StubServer server) {
		this.server = server;
	}

	/** The reply to a request, or null for an unknown path. */
	String handle(StubServer.Request request) {
		// Only the login paths, help, version and the content lists are served without a token.
		switch (request.path) {
		case "/user/guestLogin":
			return guestLogin(request);
		case "/user/checkLogin":
			return checkLogin(request);
		case "/user/oauthSync":
			return oauthSync(request);
		case "/ucenter/bindPhone":
			return withUser(request, user -> bindPhone(request, user));
		case "/ucenter/bindWechat":
			return withUser(request, user -> bindOpenId(request, user, "wechat"));
		case "/ucenter/bindQQ":
			return withUser(request, user -> bindOpenId(request, user, "qq"));
		case "/ucenter/setNickname":
			return withUser(request, user -> {
				user.nickname = request.param("nickname");
				return Json.ok("ok");
			});
		case "/ucenter/setAvatar":
			return withUser(request, user -> setAvatar(request, user));
		case "/common/messageSave":
			return withUser(request, user -> {
				server.feedback.add(user.id + ":" + request.param("content"));
				return Json.ok("ok");
			});
		case "/common/getServicePageData":
			return withUser(request, user -> Json.ok(server.content.get("servicePage")));
		case "/activity/getData":
			return withUser(request, user -> activities(request));
		case "/activity/clickSum":
			return withUser(request, user -> {
				// Counts clicks per activity id: the first click stores 1, later ones add 1;
				// activities reports the count as views.
				server.activityClicks.merge(request.param("id"), 1, Integer::sum);
				return Json.ok("ok");
			});
		case "/help/getHelpUrl":
			return helpUrl(request);
		case "/ucenter/userInfo":
			return withUser(request, user -> Json.ok(userInfo(user, false)));
		case "/ucenter/setDeviceInfo":
			return withUser(request, user -> {
				user.phoneBrand = request.param("phone_brand");
				return Json.ok("ok");
			});
		// The version, ad, discover and rule paths answer the same to every caller.
		case "/android_version.php":
			return Json.ok(version());
		case "/common/getHomeAd":
			return Json.ok(Json.map("list", server.content.get("homeAds")));
		case "/find/getData":
			return Json.ok(Json.map("list", server.content.get("discover")));
		case "/common/getEconomyRule":
			// Each rule goes through withArt, which copies it, so the content's own maps keep
			// their relative imgurl and repeated requests don't prefix the address twice.
			java.util.List<Map<String, Object>> rules = new java.util.ArrayList<>();
			for (Map<String, Object> rule : server.content.list("economyRules")) {
				rules.add(withArt(rule));
			}
			return Json.ok(Json.map("list", rules));
		case "/common/getNpiRule":
			return Json.ok(Json.map("list", npiRules()));
		default:
			return null;
		}
	}

	interface UserReply {
		String reply(Users.User user);
	}

	/** Runs the reply for the user of the request's access_token, or answers 40001. */
	String withUser(StubServer.Request request, UserReply reply) {
		// A token that matches no user ends the request here, so the reply lambdas never see a
		// null user.
		Users.User user = server.users.byToken(request.param("access_token"));
		return user == null ? Json.fail(ERROR_TOKEN, "token invalid") : reply.reply(user);
	}

	Map<String, Object> userInfo(Users.User user, boolean withToken) {
		Map<String, Object> info = Json.map("user_id", user.id, "user_type", user.type, "nickname", user.nickname,
				"avatar", user.avatar, "phone", user.phone, "wechat_openid", user.wechatOpenId, "qq_openid",
				user.qqOpenId, "ncoins", String.valueOf(user.ncoins()));
		// Figures.put adds further entries worked out from this user against all users.
		Figures.put(info, user, server.users.all());
		// Only the login replies carry the token; profile and bind replies leave it out.
		if (withToken) {
			info.put("access_token", user.token);
		}
		return info;
	}

	/** A new user, with the first login's coins. */
	private Users.User newUser(String type) {
		Users.User user = server.users.create();
		user.type = type;
		// The reward amount comes from content.json's taskRules.
		user.earn("FIRST_LOGIN", server.content.rule("TASK_FIRST_LOGIN_ADD_NCOINS"));
		return user;
	}

	private String guestLogin(StubServer.Request request) {
		String deviceId = request.param("deviceid");
		if (deviceId.isEmpty()) {
			return Json.fail(ERROR_GUEST_LOGIN, "no device");
		}
		// A repeat guest login from the same device returns the same user and token, so the
		// first-login coins are paid once per device.
		Users.User user = server.users.byDevice(deviceId);
		if (user == null) {
			user = newUser("guest");
			user.deviceId = deviceId;
		}
		return Json.ok(userInfo(user, true));
	}

	/**
	 * The activities, page p (from 1) of 10, each with its times in epoch seconds (content.json
	 * gives them in days from now) and its clicks as views.
	 */
	private String activities(StubServer.Request request) {
		// Pages hold 10: p=3 covers indices 20 to 29, cut at the list's size, so a page past the
		// end gives an empty list; p below 1 is read as 1.
		int page = Math.max(1, (int) Figures.number(request.param("p")));
		java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
		java.util.List<Map<String, Object>> all = server.content.list("activities");
		long now = System.currentTimeMillis() / 1000;
		for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
			Map<String, Object> activity = all.get(i);
			String id = (String) activity.get("id");
			// Day offsets become seconds from now: startDays -2 gives now - 172800, endDays 1.5
			// gives now + 129600.
			list.add(Json.map("id", id, "title", activity.get("title"), "imgurl", activity.get("imgurl"), "url",
					activity.get("url"), "views", String.valueOf(server.activityClicks.getOrDefault(id, 0)),
					"start_time", String.valueOf(now + (long) (((Number) activity.get("startDays")).doubleValue() * 86400)),
					"end_time", String.valueOf(now + (long) (((Number) activity.get("endDays")).doubleValue() * 86400))));
		}
		return Json.ok(Json.map("list", list, "p", String.valueOf(page)));
	}

	/** The help document for the phone's brand (phone_type), the general one for others. */
	private String helpUrl(StubServer.Request request) {
		Map<String, Object> urls = server.content.map("helpUrls");
		// A brand with no entry of its own, or no phone_type, gets the "Normal" link.
		Object url = urls.containsKey(request.param("phone_type")) ? urls.get(request.param("phone_type")) : urls.get("Normal");
		return Json.ok(Json.map("list", new Object[] { Json.map("url", url) }));
	}

	/** Keeps the uploaded image (multipart field avatarfile) as the user's avatar, served at /avatar/<id>.jpg. */
	private String setAvatar(StubServer.Request request, Users.User user) {
		byte[] file = request.parts.get("avatarfile");
		// An absent or empty multipart field fails without touching the stored avatar.
		if (file == null || file.length == 0) {
			return Json.fail(40031, "no image");
		}
		server.avatars.put(user.id, file);
		// The avatar URL always points at the stub's own address, where the bytes kept above are
		// served.
		user.avatar = server.httpsAddress() + "/avatar/" + user.id + ".jpg";
		return Json.ok(Json.map("avatar", user.avatar));
	}

	/** The latest version; its file is served at /download/app.apk. */
	private Map<String, Object> version() {
		Map<String, Object> version = Json.map("url", server.httpsAddress() + "/download/app.apk");
		// putAll runs after the url is set, so a url key in content.json's version entry would
		// replace it.
		version.putAll(server.content.map("version"));
		return version;
	}

	/** The latest version's file: its version text repeated to the size content.json gives. */
	byte[] versionFile() {
		byte[] text = String.valueOf(server.content.map("version").get("version")).getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[((Number) server.content.map("version").get("size")).intValue()];
		// The text is cycled over the size: version "1.2" with size 5 gives the bytes of "1.21.".
		for (int i = 0; i < file.length; i++) {
			file[i] = text[i % text.length];
		}
		return file;
	}

	/** A copy of the content entry, its imgurl (a path of the stub's art) at the stub's own address. */
	private Map<String, Object> withArt(Map<String, Object> entry) {
		Map<String, Object> copy = new java.util.LinkedHashMap<>(entry);
		copy.put("imgurl", server.httpsAddress() + entry.get("imgurl"));
		return copy;
	}

	/** The index levels, each with the share (0-1) of drivers with trips at that level. */
	private java.util.List<Map<String, Object>> npiRules() {
		java.util.List<Map<String, Object>> rules = new java.util.ArrayList<>();
		// Only users with at least one trip count as drivers for the shares.
		java.util.List<Users.User> drivers = new java.util.ArrayList<>();
		for (Users.User user : server.users.all()) {
			if (!user.trips.isEmpty()) {
				drivers.add(user);
			}
		}
		for (Map<String, Object> level : server.content.list("npiRules")) {
			Map<String, Object> rule = withArt(level);
			int count = 0;
			for (Users.User driver : drivers) {
				float npi = Figures.npi(driver);
				// A level takes egt inclusive and lt exclusive: with levels 60-80 and 80-100, an
				// index of exactly 80 falls in the second.
				count += npi >= Float.parseFloat((String) level.get("egt")) && npi < Float.parseFloat((String) level.get("lt")) ? 1 : 0;
			}
			// Three of four drivers at a level give "0.75"; no drivers gives "0.00". Locale.ROOT
			// keeps the dot as the decimal separator.
			rule.put("percent", String.format(Locale.ROOT, "%.2f", drivers.isEmpty() ? 0f : (float) count / drivers.size()));
			rules.add(rule);
		}
		return rules;
	}

	/** Checks a phone's code against the last one the SMS service sent to it; null when it matches. */
	private static String checkCode(StubServer.Request request) {
		String phone = request.param("phone");
		// The phone must be exactly 11 digits; the zone is not checked.
		if (!phone.matches("\\d{11}")) {
			return Json.fail(ERROR_PHONE, "bad phone");
		}
		// The file name matches what SMSSDK.getVerificationCode writes; the file is not deleted,
		// so a code stays valid until the next request for that phone overwrites it.
		File file = new File(SMSSDK.codeDir(), request.param("zone") + "-" + phone);
		try {
			if (file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
					.equals(request.param("verify"))) {
				return null;
			}
		} catch (IOException e) {
			// unreadable counts as no code
		}
		return Json.fail(ERROR_PHONE_CODE, "wrong code");
	}

	private String checkLogin(StubServer.Request request) {
		String failure = checkCode(request);
		if (failure != null) {
			return failure;
		}
		String phone = request.param("phone");
		// A new phone user earns both the first-login and the bind-phone coins; a known phone logs
		// in unchanged.
		Users.User user = server.users.byPhone(phone);
		if (user == null) {
			user = newUser("member");
			user.phone = phone;
			user.earn("BINDPHONE", server.content.rule("TASK_BINDPHONE_ADD_NCOINS"));
		}
		return Json.ok(userInfo(user, true));
	}

	private String oauthSync(StubServer.Request request) {
		String type = request.param("oauth_type");
		String openId = request.param("openid");
		if (openId.isEmpty() || !("wechat".equals(type) || "qq".equals(type))) {
			return Json.fail(ERROR_SNS_LOGIN, "no account");
		}
		// A known openid logs in as is; the request's nickname and avatar apply only to a newly
		// created user.
		Users.User user = server.users.byOpenId(type, openId);
		if (user == null) {
			user = newUser("member");
			user.nickname = request.param("nickname");
			user.avatar = request.param("avatar");
			if ("qq".equals(type)) {
				user.qqOpenId = openId;
			} else {
				user.wechatOpenId = openId;
			}
		}
		return Json.ok(userInfo(user, true));
	}

	private String bindPhone(StubServer.Request request, Users.User user) {
		String failure = checkCode(request);
		if (failure != null) {
			return failure;
		}
		Users.User owner = server.users.byPhone(request.param("phone"));
		// Rebinding the phone the user already holds is allowed.
		if (owner != null && owner != user) {
			return Json.fail(ERROR_PHONE_BIND, "phone bound to another user");
		}
		// The bind-phone coins are paid only when the user had no phone, so changing to another
		// number pays nothing.
		if (user.phone.isEmpty()) {
			user.earn("BINDPHONE", server.content.rule("TASK_BINDPHONE_ADD_NCOINS"));
		}
		user.phone = request.param("phone");
		// Binding a phone, like binding an openid, makes a guest a member.
		user.type = "member";
		return Json.ok(userInfo(user, false));
	}

	private String bindOpenId(StubServer.Request request, Users.User user, String type) {
		String openId = request.param("openid");
		Users.User owner = server.users.byOpenId(type, openId);
		// The same error covers an empty openid and one that belongs to another user; binding an
		// openid the user already holds succeeds.
		if (openId.isEmpty() || (owner != null && owner != user)) {
			return Json.fail("qq".equals(type) ? ERROR_QQ_BIND : ERROR_WECHAT_BIND, "account bound to another user");
		}
		if ("qq".equals(type)) {
			user.qqOpenId = openId;
		} else {
			user.wechatOpenId = openId;
		}
		user.type = "member";
		return Json.ok(userInfo(user, false));
	}
}
