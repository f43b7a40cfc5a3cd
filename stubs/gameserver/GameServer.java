// Stand-in for the game's server (game-api.example, scores.example and quiz-api.example), which
// can't be had here: the JDK's HTTP server on 127.0.0.1:80, keeping everything in memory. The
// hosts file beside it points those names at this machine.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	public int activations;
	public final Map<String, String> versions = new HashMap<String, String>();
	public final List<Map<String, String>> scores = new ArrayList<Map<String, String>>();
	private final HttpServer server;

	private GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/api/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(answer.startsWith("Ni ") ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public static GameServer start() throws IOException {
		return new GameServer();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(String path, Map<String, String> q) {
		if(path.equals("/api/aktivacija.php")) {
			activations++;
			return "Aktivirano";
		}
		if(path.equals("/api/v2.php")) {
			versions.put(q.get("id"), q.get("v"));
			return "OK";
		}
		if(path.equals("/api/shrani_v2.php")) {
			for(String key : new String[] {"t", "u", "d", "i"})
				if(q.get(key) == null || q.get(key).isEmpty())
					return "Manjka " + key;
			scores.add(q);
			return "Shranjeno";
		}
		if(path.equals("/api/lestvica.php"))
			return lestvica();
		return "Ni " + path;
	}

	// One entry per device, best first: the name it sent last and the sum of its amounts.
	private String lestvica() {
		final Map<String, Long> total = new HashMap<String, Long>();
		Map<String, String> name = new LinkedHashMap<String, String>();
		for(Map<String, String> score : scores) {
			String device = score.get("i");
			long denar = Long.parseLong(score.get("d"));
			total.put(device, total.containsKey(device) ? total.get(device) + denar : denar);
			name.put(device, score.get("u"));
		}
		List<String> devices = new ArrayList<String>(total.keySet());
		Collections.sort(devices, (a, b) -> Long.compare(total.get(b), total.get(a)));
		JSONArray array = new JSONArray();
		try {
			for(String device : devices)
				array.put(new JSONObject().put("ime", name.get(device)).put("tocke", total.get(device)).put("device_id", device));
		}
		catch(Exception e) {
			throw new IllegalStateException(e);
		}
		return array.toString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if(raw != null)
			for(String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return q;
	}
}
