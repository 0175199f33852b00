package stubserver;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.network.entity.Message;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.network.entity.body.SensorMessageBody;
import com.zennoro.sdk.network.entity.body.TripInfo;
import com.zennoro.sdk.network.entity.body.TripInfoMessageBody;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The driving SDK's platform: OAuth tokens for the drivers of each client (/v1/auth/*), the
 * drivers' trips as the data server received them (/v1/trip/*), and the data server itself, which
 * decodes the SDK's binary messages over TCP and answers each with a return message.
 */
public class Platform {
	static final long EXPIRES_IN = 7200;
	static final int ERROR_NOT_VALID_KEY = 1101;
	static final int ERROR_PARAMETER = 1204;
	static final int ERROR_TOKEN_INVALID = 1402;
	static final int ERROR_NO_DATA = 1403;

	/** A driver's token. */
	public static class Session {
		public final String driverId;
		public final long tenantId;
		public final long expires;

		Session(String driverId, long tenantId) {
			this.driverId = driverId;
			this.tenantId = tenantId;
			this.expires = System.currentTimeMillis() + EXPIRES_IN * 1000;
		}
	}

	/** A trip as its trip-info message told it, with the sensor samples received for it. */
	public static class Trip {
		public final String driverId;
		public final String tripId;
		public final TripInfo info;
		public int accelerometerSamples;
		public int gyroSamples;

		public Trip(String driverId, String tripId, TripInfo info) {
			this.driverId = driverId;
			this.tripId = tripId;
			this.info = info;
		}
	}

	private final StubServer server;
	private final Map<String, String> clients = new HashMap<>();
	private final Map<String, Long> tenants = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	/** Trips by trip id, in the order they arrived. */
	public final Map<String, Trip> trips = new LinkedHashMap<>();
	public final Set<String> deleted = new HashSet<>();

	Platform(StubServer server) {
		this.server = server;
	}

	synchronized String handle(StubServer.Request request) {
		switch (request.path) {
		case "/v1/auth/token":
			return token(request);
		case "/v1/auth/revoke_token":
			return "{\"result\":" + (sessions.remove(String.valueOf(request.header("token_id"))) != null) + "}";
		case "/v1/trip/trip_delete":
			return withSession(request, session -> delete(request, session));
		case "/v1/trip/trip_synchronize":
			return withSession(request, session -> synchronize(request, session));
		case "/v1/trip/trip":
			return withSession(request, session -> trip(request, session));
		case "/v1/trip/triptrack":
			return withSession(request, session -> track(request, session));
		default:
			return null;
		}
	}

	interface SessionReply {
		String reply(Session session);
	}

	private static String fail(StubServer.Request request, int status, int code) {
		request.status = status;
		request.replyHeaders.put("resultCode", String.valueOf(code));
		request.replyHeaders.put("code", String.valueOf(code));
		return "";
	}

	private String withSession(StubServer.Request request, SessionReply reply) {
		Session session = sessions.get(request.param("token"));
		if (session == null || session.expires < System.currentTimeMillis()) {
			return fail(request, 401, ERROR_TOKEN_INVALID);
		}
		return reply.reply(session);
	}

	/** A token for the driver; a client is known by its first secret, and a wrong secret is refused. */
	private String token(StubServer.Request request) {
		String client = request.param("client_id");
		String secret = request.param("client_secret");
		String driver = request.param("driver_id");
		if (client.isEmpty() || driver.isEmpty() || !"client_credentials".equals(request.param("grant_type"))) {
			return fail(request, 400, ERROR_PARAMETER);
		}
		if (!secret.equals(clients.computeIfAbsent(client, c -> secret))) {
			return fail(request, 401, ERROR_NOT_VALID_KEY);
		}
		long tenant = tenants.computeIfAbsent(client, c -> (long) tenants.size() + 1001);
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, new Session(driver, tenant));
		return Json.GSON.toJson(Json.map("access_token", token, "create_time", System.currentTimeMillis(),
				"expires_in", EXPIRES_IN, "encrypt_key", UUID.randomUUID().toString(), "tenantId", tenant,
				"token_type", "bearer"));
	}

	private List<Trip> driverTrips(Session session) {
		List<Trip> list = new ArrayList<>();
		for (Trip trip : trips.values()) {
			if (trip.driverId.equals(session.driverId) && !deleted.contains(trip.tripId)) {
				list.add(trip);
			}
		}
		return list;
	}

	private String delete(StubServer.Request request, Session session) {
		List<String> before = new ArrayList<>();
		List<String> unknown = new ArrayList<>();
		for (String id : request.param("tripIds").split(",")) {
			Trip trip = trips.get(id);
			if (trip == null || !trip.driverId.equals(session.driverId)) {
				unknown.add(id);
			} else if (!deleted.add(id)) {
				before.add(id);
			}
		}
		return Json.GSON.toJson(Json.map("code", 200, "tripDeletedBefore", String.join(",", before),
				"tripNotExists", String.join(",", unknown)));
	}

	private static Map<String, Object> restTrip(Trip trip, Session session) {
		TripInfo info = trip.info;
		return Json.map("tripId", trip.tripId, "driverId", trip.driverId, "tenantId", String.valueOf(session.tenantId),
				"distance", info.getDistance(), "tripTime", info.getTripTime(), "averageSpeed", info.getAverageSpeed(),
				"maxSpeed", info.getPeekSpeed(), "drivingStyleGoal", info.getDrivingstyleGoal(),
				"economicGoal", info.getEconomicGoal(), "smoothGoal", info.getSmoothGoal(),
				"environmentGoal", info.getEnvironmentGoal(), "focusGoal", info.getFocusGoal(),
				"startLatiude", info.getStartLatiude(), "startLongitude", info.getStartLongitude(),
				"endLatiude", info.getEndLatiude(), "endLongitude", info.getEndLongitude(),
				"startTime", String.valueOf(info.getStartTime()), "endTime", String.valueOf(info.getEndTime()),
				"validType", info.getValidType());
	}

	/** The driver's trips the client does not have yet (tripIdList), a page at a time; 204 past the end. */
	private String synchronize(StubServer.Request request, Session session) {
		Set<String> known = new HashSet<>(Arrays.asList(request.param("tripIdList").split(",")));
		List<Trip> missing = new ArrayList<>();
		for (Trip trip : driverTrips(session)) {
			if (!known.contains(trip.tripId)) {
				missing.add(trip);
			}
		}
		int size = Math.max(1, (int) Figures.number(request.param("pageSize")));
		int from = (Math.max(1, (int) Figures.number(request.param("pageNum"))) - 1) * size;
		if (from >= missing.size()) {
			request.status = 204;
			return "";
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (Trip trip : missing.subList(from, Math.min(missing.size(), from + size))) {
			data.add(restTrip(trip, session));
		}
		return Json.GSON.toJson(Json.map("code", 200, "status", 200, "data", data, "endTimeStamp",
				data.get(data.size() - 1).get("endTime"), "moreDataFlag", from + size < missing.size()));
	}

	private Trip ownTrip(StubServer.Request request, Session session) {
		Trip trip = trips.get(request.param("tripId"));
		return trip == null || !trip.driverId.equals(session.driverId) || deleted.contains(trip.tripId) ? null : trip;
	}

	private String trip(StubServer.Request request, Session session) {
		Trip trip = ownTrip(request, session);
		if (trip == null) {
			request.replyHeaders.put("code", String.valueOf(ERROR_NO_DATA));
			return "[]";
		}
		return Json.GSON.toJson(new Object[] { restTrip(trip, session) });
	}

	/** The track as the data server knows it: the trip's start and end points. */
	private String track(StubServer.Request request, Session session) {
		Trip trip = ownTrip(request, session);
		if (trip == null) {
			request.replyHeaders.put("code", String.valueOf(ERROR_NO_DATA));
			return "[]";
		}
		TripInfo info = trip.info;
		float speed = info.getAverageSpeed() / 3.6f;
		return Json.GSON.toJson(new Object[] {
				Json.map("lat", info.getStartLatiude(), "lng", info.getStartLongitude(), "ts", info.getStartTime(),
						"timestamp", info.getStartTime(), "speed", speed, "behavior", 0, "operation", 0),
				Json.map("lat", info.getEndLatiude(), "lng", info.getEndLongitude(), "ts", info.getEndTime(),
						"timestamp", info.getEndTime(), "speed", speed, "behavior", 0, "operation", 0) });
	}

	/** Starts the data server on a free port and gives the port. */
	int listen() throws IOException {
		final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		StubServer.daemon(() -> {
			while (true) {
				try {
					Socket client = socket.accept();
					StubServer.daemon(() -> serve(client));
				} catch (IOException e) {
					return;
				}
			}
		});
		return socket.getLocalPort();
	}

	/** One message per connection: header, body, then the return message (200 ok, 401 bad token). */
	private void serve(Socket client) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[48];
			in.readFully(header, 0, 16);
			in.readFully(header, 16, (header[0] & 0xff) - 16);
			MessageHeader messageHeader = new MessageHeader();
			messageHeader.fromByteArray(header);
			byte[] body = new byte[messageHeader.getTotalLength() - messageHeader.getHeaderLength()];
			in.readFully(body);
			int code = receive(messageHeader, body);
			Message reply = new Message();
			reply.generateReturnMessage(header, String.valueOf(code), code == 200 ? "ok" : "refused");
			socket.getOutputStream().write(reply.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized int receive(MessageHeader header, byte[] body) throws Exception {
		Session session = sessions.get(header.getAccessToken());
		if (session == null) {
			return 401;
		}
		if (header.getType() == 5) {
			TripInfoMessageBody trip = new TripInfoMessageBody();
			trip.fromByteArray(body, header);
			for (Data info : trip.getDataList()) {
				trips.put(trip.getTripID(), new Trip(trip.getDriverID(), trip.getTripID(), (TripInfo) info));
			}
		} else if (header.getType() == 8) {
			SensorMessageBody sensor = new SensorMessageBody();
			sensor.fromByteArray(body, header);
			Trip trip = trips.get(sensor.getTripID());
			if (trip != null) {
				trip.accelerometerSamples += sensor.getAccelerometerCount();
				trip.gyroSamples += sensor.getGyroCount();
			}
		} else {
			return 400;
		}
		return 200;
	}
}
