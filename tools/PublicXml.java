import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes a values/public.xml that pins every resource defined under res/ to its id in the
 * first commit's R.java, so that the R that aapt makes equals that R.java. Every view id of R.java is
 * declared too (aapt needs an id defined before it can be public).
 * Usage: java tools/PublicXml.java R.java resDir out/values/public.xml
 */
public class PublicXml {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new LinkedHashMap<>();
		String type = null;
		for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
			Matcher f = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(line);
			if (c.find()) {
				type = c.group(1);
			} else if (f.find() && type != null && !type.equals("styleable")) {
				ids.put(type + "/" + f.group(1), f.group(2));
			}
		}
		TreeSet<String> defined = new TreeSet<>();
		Pattern entry = Pattern.compile("<(string-array|integer-array|string|color|dimen|integer|bool|style|attr|array|plurals|drawable|item)\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*?\\btype=\"(\\w+)\")?");
		try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String dir = p.getParent().getFileName().toString().split("-")[0];
				if (dir.equals("values")) {
					Matcher m = entry.matcher(Files.readString(p, StandardCharsets.UTF_8));
					while (m.find()) {
						String t = m.group(1);
						if (t.endsWith("array")) {
							t = "array";
						} else if (t.equals("item")) {
							if (m.group(3) == null) {
								continue;
							}
							t = m.group(3);
						}
						defined.add(t + "/" + m.group(2).replace('.', '_'));
					}
				} else {
					defined.add(dir + "/" + p.getFileName().toString().replaceFirst("(\\.9)?\\.[^.]+$", ""));
				}
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] tn = e.getKey().split("/");
			if (tn[0].equals("id")) {
				out.append("\t<item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
			}
			if (tn[0].equals("id") || defined.contains(e.getKey())) {
				out.append("\t<public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
						.append("\" id=\"").append(e.getValue()).append("\"/>\n");
			}
		}
		Path target = Path.of(args[2]);
		Files.createDirectories(target.getParent());
		Files.writeString(target, out.append("</resources>\n"), StandardCharsets.UTF_8);
	}
}
