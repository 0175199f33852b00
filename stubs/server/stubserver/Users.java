package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's users as the stub knows them, found by token, phone, device or open id.
 */
public class Users {
	/** One user; member users have a phone or an account, guests only a device. */
	public static class User {
		public final String id;
		public String token;
		public String type = "guest";
		public String deviceId = "";
		public String phone = "";
		public String nickname;
		public String avatar = "";
		public String wechatOpenId = "";
		public String qqOpenId = "";
		public int ncoins;

		User(String id) {
			this.id = id;
			this.nickname = "车友" + id;
			this.token = UUID.randomUUID().toString().replace("-", "");
		}
	}

	private final List<User> users = new ArrayList<>();

	public synchronized User create() {
		User user = new User(String.valueOf(10000 + users.size()));
		users.add(user);
		return user;
	}

	public synchronized User byToken(String token) {
		for (User user : users) {
			if (user.token.equals(token)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User byPhone(String phone) {
		for (User user : users) {
			if (!phone.isEmpty() && user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The user signed in with this WeChat ("wechat") or QQ ("qq") open id. */
	public synchronized User byOpenId(String type, String openId) {
		for (User user : users) {
			if (!openId.isEmpty() && openId.equals("qq".equals(type) ? user.qqOpenId : user.wechatOpenId)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User byDevice(String deviceId) {
		for (User user : users) {
			if ("guest".equals(user.type) && user.deviceId.equals(deviceId)) {
				return user;
			}
		}
		return null;
	}
}
