package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * What only an operator would enter (ads, discover entries, rules, the latest version, help
 * links), read from content.json beside this file (setting zennoro.stub.content).
 */
public class Content {
	private final File file = new File(System.getProperty("zennoro.stub.content", "stubs/server/content.json"));
	private final Map<String, Object> data;

	Content() {
		try (InputStream in = new FileInputStream(file)) {
			data = Json.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<Map<String, Object>>() {
					}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
		}
	}

	public Object get(String key) {
		return data.get(key);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> map(String key) {
		return (Map<String, Object>) data.get(key);
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	/** A placeholder image from the art folder beside content.json, or none. */
	public byte[] art(String name) {
		try {
			return java.nio.file.Files.readAllBytes(new File(file.getParentFile(), "art/" + new File(name).getName()).toPath());
		} catch (java.io.IOException e) {
			return new byte[0];
		}
	}

	/** A whole-number setting of the task rules. */
	public int rule(String key) {
		return ((Number) map("taskRules").get(key)).intValue();
	}
}
