package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The statistics SDK's server (com.neusoft.sdk), reached over plain HTTP at statsAddress(): it
 * keeps the uploaded sessions per app id and recommends from them.
 */
public class Statistics {
	/** Uploaded sessions by APPID, each as sent: the device facts, "username" and its "Operate" records. */
	public final Map<String, List<Map<String, Object>>> sessions = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	String handle(StubServer.Request request) {
		String text = new String(request.body, StandardCharsets.UTF_8);
		switch (request.path) {
		case "/ubm/ubm/mbandroid2collect.action":
			text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
			// fall through: the same array, encoded
		case "/ubm/ubm/mbcollect.action":
			for (Map<String, Object> session : (List<Map<String, Object>>) Json.GSON.fromJson(text, List.class)) {
				sessions.computeIfAbsent(String.valueOf(session.get("APPID")), k -> new CopyOnWriteArrayList<>()).add(session);
			}
			return "{\"result\":\"ok\"}";
		default:
			String[] parts = request.path.split("/");
			if (parts.length == 6 && request.path.startsWith("/prophet-rest/rest/scenario/")) {
				return Json.GSON.toJson(recommend(parts[4], request.param("userId"), request.param("itemId")));
			}
			return null;
		}
	}

	/**
	 * The pages the user (by account name or device UDID) visited
	 * in the app, most visited first; with an item, only from the sessions that visited that page,
	 * and without the page itself.
	 */
	@SuppressWarnings("unchecked")
	List<String> recommend(String appId, String userId, String itemId) {
		Map<String, Integer> visits = new LinkedHashMap<>();
		for (Map<String, Object> session : sessions.getOrDefault(appId, new ArrayList<>())) {
			List<String> pages = new ArrayList<>();
			for (Map<String, Object> record : (List<Map<String, Object>>) session.getOrDefault("Operate", new ArrayList<>())) {
				if ("P".equals(record.get("ty"))) {
					pages.add(String.valueOf(record.get("na")));
				}
			}
			if ((userId.equals(session.get("username")) || userId.equals(session.get("UDID"))) && (itemId.isEmpty() || pages.contains(itemId))) {
				for (String page : pages) {
					visits.merge(page, 1, Integer::sum);
				}
			}
		}
		visits.remove(itemId);
		List<String> ranked = new ArrayList<>(visits.keySet());
		ranked.sort((a, b) -> visits.get(b) - visits.get(a));
		return ranked;
	}
}
