package stubserver;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A user's figures, computed from the trips the app posted: mileage (km), driving time (s), the
 * driving index (npi, 0-10: average trip score / 10) and how many drivers it beats.
 */
public class Figures {
	static float sum(Users.User user, String key) {
		float sum = 0;
		for (Map<String, String> trip : user.trips) {
			sum += number(trip.get(key));
		}
		return sum;
	}

	static float number(String value) {
		try {
			return Float.parseFloat(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static float average(Users.User user, String key) {
		return user.trips.isEmpty() ? 0 : sum(user, key) / user.trips.size();
	}

	static float npi(Users.User user) {
		return Math.round(average(user, "scores")) / 10f;
	}

	/** Percent of the other drivers with trips whose index is lower. */
	static float npiPercent(Users.User user, List<Users.User> all) {
		int others = 0;
		int lower = 0;
		for (Users.User other : all) {
			if (other != user && !other.trips.isEmpty()) {
				others++;
				lower += npi(other) < npi(user) ? 1 : 0;
			}
		}
		return others == 0 ? 0 : 100f * lower / others;
	}

	static void put(Map<String, Object> info, Users.User user, List<Users.User> all) {
		info.put("mileage", String.format(Locale.ROOT, "%.1f", sum(user, "mileage")));
		info.put("driving_time", String.valueOf((long) sum(user, "trip_time")));
		info.put("trip_num", String.valueOf(user.trips.size()));
		info.put("scores", String.format(Locale.ROOT, "%.1f", average(user, "scores")));
		info.put("npi", String.valueOf(npi(user)));
		info.put("npi_percent", String.format(Locale.ROOT, "%.1f", npiPercent(user, all)));
		info.put("avg_economy_points", String.format(Locale.ROOT, "%.1f", average(user, "economy_points")));
	}
}
