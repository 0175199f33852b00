package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the servers the app talks to, on this machine: the app's backend and the driving
 * SDK's platform over HTTPS (one server, the SDK's paths under /v1), the SDK's binary data server
 * over TCP, and the statistics server over HTTP. State is kept from what the clients send; content
 * that only an operator would enter comes from content.json beside this file.
 *
 * In tests: StubServer.start() (once per JVM) starts it on free ports and points the app at it
 * through the system properties zennoro.app.host, zennoro.sdk.host, zennoro.sdk.data and
 * zennoro.sdk.data.port. Alone: see the README.
 */
public class StubServer {
	private static StubServer instance;

	public final Users users = new Users();
	/** Avatars by user id, as uploaded. */
	public final Map<String, byte[]> avatars = new java.util.concurrent.ConcurrentHashMap<>();
	/** Clicks per activity id. */
	public final Map<String, Integer> activityClicks = new java.util.concurrent.ConcurrentHashMap<>();
	/** Feedback as user id:content. */
	public final java.util.List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
	public final Content content = new Content();
	public final AppApi app = new AppApi(this);
	public final TripApi trips = new TripApi(this);
	public final TaskApi tasks = new TaskApi(this);
	/** The driving SDK's platform (paths under /v1) and its data server. */
	public final Platform platform = new Platform(this);
	public final Statistics statistics = new Statistics();
	private HttpServer http;
	private SSLServerSocket tls;

	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
				instance.listen(0);
			} catch (Exception e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		return instance;
	}

	/**
	 * The endpoints run on a plain HTTP server behind a TLS front on the given port (0: any free
	 * one), which decrypts each connection and relays it.
	 */
	private void listen(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handleHttps);
		http.start();
		tls = (SSLServerSocket) sslContext().getServerSocketFactory().createServerSocket(port, 50,
				java.net.InetAddress.getByName("127.0.0.1"));
		daemon(this::acceptTls);
		String host = "127.0.0.1:" + tls.getLocalPort();
		System.setProperty("zennoro.app.host", host);
		System.setProperty("zennoro.sdk.host", host);
		System.setProperty("zennoro.sdk.auth", host);
		System.setProperty("zennoro.sdk.data", "127.0.0.1");
		System.setProperty("zennoro.sdk.data.port", String.valueOf(platform.listen()));
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("zennoro.stub.storepass", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("zennoro.stub.keystore", "target/stub-key.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public String httpsAddress() {
		return "https://127.0.0.1:" + tls.getLocalPort();
	}

	/** host:port of the statistics server, plain HTTP (the SDK's meta-data NeuSoftSDK_SERVICE_URL). */
	public String statsAddress() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "stub-server");
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptTls() {
		while (true) {
			try {
				Socket client = tls.accept();
				Socket backend = new Socket("127.0.0.1", http.getAddress().getPort());
				daemon(() -> relay(client, backend));
				daemon(() -> relay(backend, client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void relay(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void handleHttps(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		byte[] file = request.path.startsWith("/art/") ? content.art(request.path)
				: request.path.startsWith("/avatar/") ? avatars.getOrDefault(request.path.replaceAll("\\D", ""), new byte[0])
				: request.path.equals("/download/app.apk") ? app.versionFile() : null;
		if (file != null) {
			exchange.sendResponseHeaders(200, file.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(file);
			}
			return;
		}
		String reply;
		try {
			reply = app.handle(request);
			reply = reply != null ? reply : trips.handle(request);
			reply = reply != null ? reply : tasks.handle(request);
			reply = reply != null ? reply : platform.handle(request);
			reply = reply != null ? reply : statistics.handle(request);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
			request.status = 500;
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		if (request.status == 200 && reply == null) {
			request.status = 404;
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
		for (Map.Entry<String, String> header : request.replyHeaders.entrySet()) {
			exchange.getResponseHeaders().add(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(request.status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** One request: its path, its query and form fields, and the status to answer with. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final HttpExchange exchange;
		public byte[] body;
		public int status = 200;
		/** The parts of a multipart form, by field name. */
		public final Map<String, byte[]> parts = new LinkedHashMap<>();
		/** Headers to answer with. */
		public final Map<String, String> replyHeaders = new LinkedHashMap<>();

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			this.path = exchange.getRequestURI().getPath();
			parse(exchange.getRequestURI().getRawQuery());
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.startsWith("multipart/")) {
				parse(new String(body, StandardCharsets.UTF_8));
			} else {
				parseMultipart(type.substring(type.indexOf("boundary=") + 9));
			}
		}

		private void parse(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(key), decode(value));
			}
		}

		/** Form fields go to params, every part's bytes to parts. */
		private void parseMultipart(String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !name.find()) {
					continue;
				}
				byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				parts.put(name.group(1), value);
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		public String param(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start();
		System.out.println("app backend and SDK platform: " + server.httpsAddress());
		System.out.println("SDK data server: 127.0.0.1:" + System.getProperty("zennoro.sdk.data.port"));
		System.out.println("statistics server: " + server.statsAddress());
		Thread.currentThread().join();
	}
}
