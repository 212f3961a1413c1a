// Stand-in for the game's server (games.example and game-server.example): the account, record,
// update and crash-report api under modules/android/, and the records website's pages. It keeps
// players, records and crash reports in memory. The app reaches it through the JVM's HTTP proxy
// settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests carry the full URL.
//
// Run: java stubs/server/GameServer.java [port [versionCode versionName]]
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
	private static final class Player {
		long id;
		String android;
		String login;
		String country = "Unknown";
		String token;
	}

	private static final class Record {
		long user;
		long level;
		long value;
		long seed;
	}

	private final ServerSocket socket;
	private final int versionCode;
	private final String versionName;
	private final Map<Long, Player> players = new HashMap<>();
	private final List<Record> records = new ArrayList<>();
	/** The crash reports received, each as its query fields. */
	public final List<Map<String, String>> crashReports = new ArrayList<>();

	public GameServer(int port, int versionCode, String versionName) throws IOException {
		this.versionCode = versionCode;
		this.versionName = versionName;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		GameServer server = args.length > 2 ? new GameServer(port, Integer.parseInt(args[1]), args[2])
				: new GameServer(port, 1, "1.0");
		System.out.println("game server stand-in on 127.0.0.1:" + server.getPort());
		server.serve();
	}

	/** Serves on a daemon thread. */
	public void start() {
		Thread thread = new Thread(this::serve, "GameServer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		socket.close();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				handle(client);
			} catch (IOException e) {
				// A closed socket ends the loop; a failed exchange is dropped
			}
		}
	}

	/**
	 * Answers one request: "GET http://host/path?query HTTP/1.1", with percent-encoded query
	 * values.
	 */
	private void handle(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String line = in.readLine();
		if (line == null || line.indexOf(' ') < 0 || line.lastIndexOf(" HTTP/") <= line.indexOf(' ')) {
			return;
		}
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			// The headers are read and not needed
		}
		String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
		if (target.startsWith("http://")) {
			int pathStart = target.indexOf('/', 7);
			target = pathStart < 0 ? "/" : target.substring(pathStart);
		}
		int split = target.indexOf('?');
		String path = split < 0 ? target : target.substring(0, split);
		Map<String, String> query = parseQuery(split < 0 ? null : target.substring(split + 1));
		String body;
		synchronized (this) {
			body = path.startsWith("/modules/android/") ? answer(path.substring(17), query) : page(path, query);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(((body.equals("not found") ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
				+ "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	/** The api's answers, in the forms the app parses. */
	private String answer(String name, Map<String, String> q) {
		switch (name) {
			case "player.php":
				return signUp(q.get("user_android"));
			case "records.php":
				return stats(q.get("user_id"));
			case "name.php": {
				Player player = player(q.get("user_id"));
				return player == null ? "error_2" : "error_5" + recordLines(player.id);
			}
			case "upload.php":
				return upload(q);
			case "password.php":
				return changePassword(q);
			case "country.php":
				return changeCountry(q);
			case "update.php":
				return versionCode + "##" + versionName.replace(' ', '_') + "##"
						+ new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date());
			case "crash.php":
				crashReports.add(q);
				return "success";
			default:
				return "not found";
		}
	}

	private String signUp(String android) {
		if (android == null || android.isEmpty()) {
			return "error_1";
		}
		Player player = null;
		for (Player known : players.values()) {
			if (known.android.equals(android)) {
				player = known;
			}
		}
		if (player == null) {
			player = new Player();
			player.id = players.size() + 1;
			player.android = android;
			player.login = "Player" + player.id;
			// The token the app derives from the device id until a password is set
			player.token = md5(md5(android) + "tokenDFMXQ");
			players.put(player.id, player);
		}
		return player.id + "##" + player.login + "##" + player.country.replace(' ', '_') + "##" + player.token
				+ "##p0" + recordLines(player.id);
	}

	private String recordLines(long user) {
		StringBuilder lines = new StringBuilder();
		for (Record record : records) {
			if (record.user == user) {
				lines.append("<br>").append(record.level).append("||").append(record.seed).append("||")
						.append(record.value).append("||x");
			}
		}
		return lines.toString();
	}

	/** Per level: the player's rank, and the world record with its holder. */
	private String stats(String userId) {
		Map<Long, Map<Long, Long>> bestByLevel = new HashMap<>();
		for (Record record : records) {
			bestByLevel.computeIfAbsent(record.level, level -> new HashMap<>()).merge(record.user, record.value, Math::max);
		}
		StringBuilder lines = new StringBuilder();
		for (Map.Entry<Long, Map<Long, Long>> level : bestByLevel.entrySet()) {
			long winner = 0;
			long winnerScore = -1;
			for (Map.Entry<Long, Long> best : level.getValue().entrySet()) {
				if (best.getValue() > winnerScore) {
					winner = best.getKey();
					winnerScore = best.getValue();
				}
			}
			Long own = userId == null ? null : level.getValue().get(parseLong(userId));
			String rank = "-";
			if (own != null) {
				int place = 1;
				for (long other : level.getValue().values()) {
					place += other > own ? 1 : 0;
				}
				rank = ordinal(place);
			}
			if (lines.length() > 0) {
				lines.append("<br>");
			}
			lines.append(level.getKey()).append("##").append(rank).append("##").append(winnerScore).append("##")
					.append(winner).append("##").append(players.get(winner).login.replace(' ', '_')).append("##0##")
					.append(level.getKey());
		}
		return lines.toString();
	}

	private String upload(Map<String, String> q) {
		Player player = player(q.get("i"));
		if (player == null) {
			return "error_2";
		}
		Record record = new Record();
		record.user = player.id;
		record.level = parseLong(q.get("l"));
		record.value = parseLong(q.get("s"));
		record.seed = parseLong(q.get("b"));
		records.add(record);
		return "success";
	}

	private String changePassword(Map<String, String> q) {
		String password = q.get("user_password");
		if (password == null || password.length() < 4 || password.length() > 32) {
			return "error_1";
		}
		String error = checkPlayer(q);
		if (error != null) {
			return error;
		}
		Player player = player(q.get("user_id"));
		player.token = md5(player.id + password + player.token);
		return "success##" + player.token;
	}

	private String changeCountry(Map<String, String> q) {
		String country = q.get("user_country");
		if (country == null || country.isEmpty() || country.length() > 64) {
			return "error_1";
		}
		String error = checkPlayer(q);
		if (error != null) {
			return error;
		}
		player(q.get("user_id")).country = country.replace('_', ' ');
		return "success";
	}

	/** error_2 for an unknown player, error_3 for a wrong token, else null. */
	private String checkPlayer(Map<String, String> q) {
		Player player = player(q.get("user_id"));
		if (player == null) {
			return "error_2";
		}
		return player.token.equals(q.get("user_token")) ? null : "error_3";
	}

	/** The records website: main.php, records.php and player.php, also under pt-br/. */
	private String page(String path, Map<String, String> q) {
		String name = path.startsWith("/pt-br/") ? path.substring(7) : path.substring(1);
		String title;
		switch (name) {
			case "main.php":
				title = "Home";
				break;
			case "records.php":
				title = "Records of level " + q.get("level_id");
				break;
			case "player.php":
				title = "Records of player " + q.get("user_id");
				break;
			default:
				return "not found";
		}
		return "<html><body><h1>" + title + "</h1><p>" + path + " session " + q.get("session_id")
				+ "</p></body></html>";
	}

	private Player player(String id) {
		return id == null ? null : players.get(parseLong(id));
	}

	private static long parseLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String ordinal(int place) {
		int lastTwo = place % 100;
		String suffix = lastTwo >= 11 && lastTwo <= 13 ? "th"
				: place % 10 == 1 ? "st" : place % 10 == 2 ? "nd" : place % 10 == 3 ? "rd" : "th";
		return place + suffix;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> fields = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int split = pair.indexOf('=');
				if (split > 0) {
					fields.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
