/*
 * Stand-in for the game's ranking server, which is not to be had. It keeps each player's latest
 * entry (by uuid, or by name where the uuid is empty) and answers every request with the top ten
 * players by total score, as the JSON that ScreenRanking reads: {"Ranking":[{"name":..,"score":..}]}.
 * Start it by hand with: java -cp target/test-classes rankingstub.RankingServer [port]
 */
package rankingstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	final HttpServer server;
	final Map<String, Map<String, String>> entries = new LinkedHashMap<>();

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ranking", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> entry = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				entry.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String uuid = entry.getOrDefault("uuid", "");
		String name = entry.getOrDefault("name", "");
		if (!name.isEmpty())
			entries.put(uuid.isEmpty() ? "name:" + name : "uuid:" + uuid, entry);
		List<Map<String, String>> top = new ArrayList<>(entries.values());
		top.sort((a, b) -> Integer.compare(score(b), score(a)));
		StringBuilder json = new StringBuilder("{\"Ranking\":[");
		for (int i = 0; i < top.size() && i < 10; i++)
			json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(top.get(i).get("name").replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\",\"score\":").append(score(top.get(i))).append('}');
		byte[] answer = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	static int score(Map<String, String> entry) {
		try {
			return Integer.parseInt(entry.getOrDefault("totalscore", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void main(String[] args) throws IOException {
		RankingServer server = new RankingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ranking server on http://localhost:" + server.port() + "/ranking");
	}
}
