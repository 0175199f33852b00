package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
		public String phoneBrand = "";
		/** When the user signed up (s). */
		public final long created = System.currentTimeMillis() / 1000;
		/** Trips as the app posted them (/trip/tripdone), oldest first, with the coins they earned. */
		public final List<Map<String, String>> trips = new ArrayList<>();
		/** Coins earned: reason, amount, day (yyyy-MM-dd) and time (s). */
		public final List<Income> incomes = new ArrayList<>();
		/** Days signed in on (yyyy-MM-dd), in order. */
		public final List<String> signDays = new ArrayList<>();
		/** Shares counted per day. */
		public final Map<String, Integer> shares = new HashMap<>();
		/** Kinds of the shares the app logged (/task/addShareLog). */
		public final List<String> shareLog = new ArrayList<>();
		/** Users who signed up through this user's invitation. */
		public final List<User> invited = new ArrayList<>();

		User(String id) {
			this.id = id;
			this.nickname = "车友" + id;
			this.token = UUID.randomUUID().toString().replace("-", "");
		}

		public int ncoins() {
			int sum = 0;
			for (Income income : incomes) {
				sum += income.ncoins;
			}
			return sum;
		}

		/** Coins earned for a reason (0 when none). */
		public int earned(String reason) {
			int sum = 0;
			for (Income income : incomes) {
				sum += income.reason.equals(reason) ? income.ncoins : 0;
			}
			return sum;
		}

		public void earn(String reason, int ncoins) {
			incomes.add(new Income(reason, ncoins));
		}
	}

	/** Coins earned once. */
	public static class Income {
		public final String reason;
		public final int ncoins;
		public final String day = LocalDate.now().toString();
		public final long time = System.currentTimeMillis() / 1000;

		Income(String reason, int ncoins) {
			this.reason = reason;
			this.ncoins = ncoins;
		}
	}

	private final List<User> users = new ArrayList<>();

	public synchronized List<User> all() {
		return new ArrayList<>(users);
	}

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
