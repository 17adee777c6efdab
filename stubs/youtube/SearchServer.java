/*
 * Stand-in for the video search service, which can't be had here. GET /youtube/v3/search answers
 * with the videos of catalog.tsv (beside this file) whose artist, lowercased and kept to letters
 * and digits, stands in the q parameter treated the same way, at most maxResults of them;
 * /thumbnails/<video id>.png answers thumbnail.png for a catalog video and 404 for any other.
 * From the project's root: java stubs/youtube/SearchServer.java PORT
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SearchServer {

	static final Path DIR = Path.of("stubs", "youtube");

	/** Serves on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port) throws IOException {
		List<String[]> catalog = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve("catalog.tsv"), UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				catalog.add(line.split("\t"));
			}
		}
		byte[] thumbnail = Files.readAllBytes(DIR.resolve("thumbnail.png"));

		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/youtube/v3/search", exchange -> {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			String q = normalize(query.getOrDefault("q", ""));
			int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			List<String> items = new ArrayList<>();
			for (String[] video : catalog) {
				if (items.size() < max && q.contains(normalize(video[0]))) {
					items.add("{\"id\":{\"videoId\":" + json(video[1]) + "},\"snippet\":{\"title\":"
							+ json(video[2]) + ",\"thumbnails\":{\"high\":{\"url\":"
							+ json(host + "/thumbnails/" + video[1] + ".png") + "}}}}");
				}
			}
			send(exchange, 200, "application/json",
					("{\"items\":[" + String.join(",", items) + "]}").getBytes(UTF_8));
		});
		server.createContext("/thumbnails/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/thumbnails/".length());
			boolean known = catalog.stream().anyMatch(video -> name.equals(video[1] + ".png"));
			send(exchange, known ? 200 : 404, "image/png", known ? thumbnail : new byte[0]);
		});
		server.start();
		return server;
	}

	static String normalize(String text) {
		return text.toLowerCase().replaceAll("[^a-z0-9]", "");
	}

	static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
		}
		return query;
	}

	static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("search stand-in at http://127.0.0.1:" + server.getAddress().getPort()
				+ "/youtube/v3/search?q=");
	}
}
