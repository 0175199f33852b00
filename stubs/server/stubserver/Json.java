package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app backend's reply envelope: statusCode and errCode first, the payload last under "data"
 * (the app splits the reply at ,"data":).
 */
public class Json {
	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public static String ok(Object data) {
		return "{\"statusCode\":200,\"errCode\":0,\"msg\":\"ok\",\"data\":" + GSON.toJson(data) + "}";
	}

	public static String fail(int errCode, String msg) {
		return "{\"statusCode\":200,\"errCode\":" + errCode + ",\"msg\":" + GSON.toJson(msg) + "}";
	}

	/** A map from alternating keys and values, in order. */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
