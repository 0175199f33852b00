package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app backend's trip endpoints: trips the app posts (/trip/tripdone) earn coins and make up
 * the user's history and figures.
 */
public class TripApi {
	static final int PAGE_SIZE = 10;
	static final String[] TRIP_KEYS = { "trip_token", "start_time", "end_time", "start_lat", "start_lng", "end_lat",
			"end_lng", "scores", "mileage", "safe_points", "road_points", "control_points", "focus_points",
			"economy_points", "speed", "topspeed", "trip_time", "finish_status" };

	private final StubServer server;

	TripApi(StubServer server) {
		this.server = server;
	}

	String handle(StubServer.Request request) {
		switch (request.path) {
		case "/trip/tripdone":
			return server.app.withUser(request, user -> tripDone(request, user));
		case "/trip/tripHistory":
			return server.app.withUser(request, user -> history(request, user));
		case "/trip/getTripDetailShareUrl":
			return server.app.withUser(request, user -> shareUrl(request, user));
		default:
			return null;
		}
	}

	static Map<String, String> find(Users.User user, String token) {
		for (Map<String, String> trip : user.trips) {
			if (trip.get("trip_token").equals(token)) {
				return trip;
			}
		}
		return null;
	}

	/** Stores a trip once (by its token); it earns 1 coin a km, plus the first-trip and daily-trip rewards. */
	private String tripDone(StubServer.Request request, Users.User user) {
		if (request.param("trip_token").isEmpty() || find(user, request.param("trip_token")) != null) {
			return Json.fail(40050, "no trip or trip known");
		}
		Map<String, String> trip = new LinkedHashMap<>();
		for (String key : TRIP_KEYS) {
			trip.put(key, request.param(key));
		}
		float mileage = Figures.number(trip.get("mileage"));
		int ncoins = Math.round(mileage);
		float before = todayMileage(user);
		user.trips.add(trip);
		user.earn("TRIP", ncoins);
		if (user.trips.size() == 1) {
			user.earn("FIRST_TRIP", server.content.rule("TASK_FIRST_TRIP_ADD_NCOINS"));
		}
		int minimum = server.content.rule("TASK_DAILY_TRIP_MINMILLAGE");
		if (before < minimum && before + mileage >= minimum) {
			user.earn("DAILY_TRIP", server.content.rule("TASK_DAILY_TRIP_ADD_NCOINS"));
		}
		trip.put("ncoins", String.valueOf(ncoins));
		return Json.ok("ok");
	}

	static String day(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** Kilometres driven in trips that started today. */
	static float todayMileage(Users.User user) {
		String today = day(System.currentTimeMillis() / 1000);
		float sum = 0;
		for (Map<String, String> trip : user.trips) {
			if (day((long) Figures.number(trip.get("start_time"))).equals(today)) {
				sum += Figures.number(trip.get("mileage"));
			}
		}
		return sum;
	}

	/** Page p (from 1) of the trips, newest first, with the user's totals. */
	private String history(StubServer.Request request, Users.User user) {
		int page = Math.max(1, (int) Figures.number(request.param("p")));
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = user.trips.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) {
			Map<String, String> trip = user.trips.get(i);
			Map<String, Object> row = new LinkedHashMap<>(trip);
			row.put("user_id", user.id);
			row.put("start_place", place(trip.get("start_lat"), trip.get("start_lng")));
			row.put("end_place", place(trip.get("end_lat"), trip.get("end_lng")));
			row.put("triptag", tag(Figures.number(trip.get("scores"))));
			list.add(row);
		}
		return Json.ok(Json.map("list", list, "p", String.valueOf(page), "userinfo", server.app.userInfo(user, false)));
	}

	private static String place(String lat, String lng) {
		return String.format(Locale.ROOT, "%.3f,%.3f", Figures.number(lat), Figures.number(lng));
	}

	/** A trip's tag by its score. */
	private static Map<String, Object> tag(float score) {
		String info = score >= 90 ? "驾驶达人" : score >= 70 ? "稳健驾驶" : "还需努力";
		return Json.map("info", info, "en_info", "", "imgurl", "");
	}

	private String shareUrl(StubServer.Request request, Users.User user) {
		String token = request.param("trip_token");
		Map<String, String> trip = find(user, token);
		if (trip == null) {
			return Json.fail(40050, "no such trip");
		}
		return Json.ok(Json.map("url", server.httpsAddress() + "/share/trip/" + token, "title",
				"我的行程得分" + trip.get("scores"), "imgurl", "", "description",
				"行驶" + trip.get("mileage") + "公里"));
	}
}
