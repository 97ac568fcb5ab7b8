/*
 * Stand-in for the Driving Curve backend (the app's own server, which can't be had here). It answers every
 * endpoint the app's api classes call, on the three hosts the app names (stubs/hosts points them at 127.0.0.1):
 * https on port 443 for www.api-server.example, http on port 80 for www.api-host.example and
 * www.ranking-server.example, routed by path. It keeps in memory the drivers, scores, trips and badges the app
 * posts, and computes profiles and rankings from them, in the formats the api classes parse.
 */
package backend;

import com.solrino.curve.util.Country;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {
	private static BackendServer running = null;

	/** a driver as the server keeps it */
	public static class Driver {
		public String drid, email, fbId, gender, bday, firstName, lastName, name, nation, deviceToken;
		public long totalScore, credit, totalTrip, totalTime, bestDrive, longgestDrive;
		public double totalDistance, farestDrive, fastestDrive;
	}

	private long nextDrid = 1000001;
	public final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
	/** drid to week to the score driven in it */
	public final Map<String, Map<String, Long>> weekly = new HashMap<String, Map<String, Long>>();
	/** the trip records stroreScore received */
	public final List<JSONObject> trips = new ArrayList<JSONObject>();
	/** drid to badge id to the date it was won */
	public final Map<String, Map<String, String>> badges = new HashMap<String, Map<String, String>>();
	/** drid to the drids of its friends */
	public final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();

	/** starts the server once; the key store holds the https key for the three host names */
	public static synchronized BackendServer start(String keyStore, String password) throws Exception {
		if (running == null) {
			BackendServer server = new BackendServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keyStore);
			ks.load(in, password.toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", server::handle);
				s.setExecutor(Executors.newFixedThreadPool(4));
				s.start();
			}
			running = server;
		}
		return running;
	}

	/** forgets everything the app posted */
	public synchronized void reset() {
		nextDrid = 1000001;
		drivers.clear();
		weekly.clear();
		trips.clear();
		badges.clear();
		friends.clear();
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith("/web/userIcon/")) {
				body = ICON;
			} else {
				Map<String, String> p = params(exchange);
				String answer;
				synchronized (this) {
					answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
				}
				body = answer.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	/** the query, a form body or a JSON body, with "null" and "" left out */
	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(buffer);
		String body = buffer.toString(StandardCharsets.UTF_8).trim();
		String query = exchange.getRequestURI().getRawQuery();
		List<String> pairs = new ArrayList<String>();
		if (query != null) pairs.add(query);
		if (body.startsWith("{")) {
			JSONObject json = new JSONObject(body);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				p.put(key, json.optString(key));
			}
		} else if (!body.isEmpty()) {
			pairs.add(body);
		}
		for (String pair : String.join("&", pairs).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		p.values().removeIf(v -> v.isEmpty() || v.equalsIgnoreCase("null"));
		return p;
	}

	private String answer(String endpoint, Map<String, String> p) throws Exception {
		Driver me = p.containsKey("id") ? drivers.get(p.get("id").trim()) : null;
		switch (endpoint) {
		case "dupCheck":
			String email = p.get("email");
			if (email == null || !email.contains("@")) return "invalid email!";
			for (Driver d : drivers.values()) {
				if (email.equals(d.email)) return "email already exist!";
			}
			return "false";
		case "addFBUserData":
			return addFBUserData(p);
		case "updateUserToken":
			if (me == null) return "false";
			me.deviceToken = p.get("token");
			return "true";
		case "changeUserInfo":
			if (me == null) return "false";
			if (p.containsKey("name")) me.name = p.get("name");
			if (p.containsKey("email")) me.email = p.get("email");
			if (p.containsKey("gender")) me.gender = p.get("gender");
			if (p.containsKey("b_day")) me.bday = p.get("b_day");
			if (p.containsKey("nation")) me.nation = nation(p.get("nation"));
			return "true";
		case "newScore":
			if (me == null) return "FALSE";
			long score = Long.parseLong(p.get("score").trim());
			me.totalScore += score;
			Map<String, Long> weeks = weekly.computeIfAbsent(me.drid, k -> new HashMap<String, Long>());
			weeks.merge(week(), score, Long::sum);
			if (nation(p.get("nation")) != null) me.nation = nation(p.get("nation"));
			return "TRUE";
		case "doneTrip":
			if (me == null) return "FALSE";
			me.totalTrip = Math.max(me.totalTrip, number(p, "totalTrip"));
			me.totalDistance = Math.max(me.totalDistance, decimal(p, "totalDistance"));
			me.credit = Math.max(me.credit, number(p, "credit"));
			me.totalTime = Math.max(me.totalTime, number(p, "totalTime"));
			me.bestDrive = Math.max(me.bestDrive, number(p, "bestDrive"));
			me.farestDrive = Math.max(me.farestDrive, decimal(p, "farestDrive"));
			me.longgestDrive = Math.max(me.longgestDrive, number(p, "longgestDrive"));
			me.fastestDrive = Math.max(me.fastestDrive, decimal(p, "fastestDrive"));
			return "TRUE";
		case "stroreScore":
			JSONObject trip = new JSONObject(p);
			for (JSONObject t : trips) {
				if (t.toString().equals(trip.toString())) return "true";
			}
			trips.add(trip);
			return "true";
		case "winBadge":
			if (me == null || !p.containsKey("badgeId")) return "false";
			badges.computeIfAbsent(me.drid, k -> new HashMap<String, String>()).putIfAbsent(p.get("badgeId"),
					now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
			return "true";
		case "userProfile":
			return me == null ? "{}" : new JSONObject().put("data", profile(me)).toString();
		case "userBadgeInfo":
			JSONArray won = new JSONArray();
			if (me != null && badges.containsKey(me.drid)) {
				for (Map.Entry<String, String> b : new TreeMap<String, String>(badges.get(me.drid)).entrySet()) {
					won.put(new JSONObject().put("badgeId", b.getKey()).put("date", b.getValue()));
				}
			}
			return data(won);
		case "weeklyRank":
			return weeklyRank(me);
		case "totalRankWorld":
			JSONArray top = new JSONArray();
			for (Driver d : ranked()) {
				if (top.length() < 100) top.put(row(d));
			}
			return data(top);
		case "UserInTotalRankWorld":
			JSONArray mine = new JSONArray();
			if (me != null) mine.put(row(me).put("ranking", String.valueOf(rank(me))));
			return data(mine);
		case "NationTop":
			Map<String, Driver> tops = new LinkedHashMap<String, Driver>();
			for (Driver d : ranked()) {
				if (d.nation != null) tops.putIfAbsent(d.nation, d);
			}
			JSONArray nations = new JSONArray();
			for (Driver d : tops.values()) nations.put(row(d));
			return data(nations);
		case "totalRankFriend":
			JSONArray circle = new JSONArray();
			for (Driver d : ranked()) {
				if (me != null && (d == me || friends.getOrDefault(me.drid, new HashSet<String>()).contains(d.drid))) {
					circle.put(row(d).put("worldRank", String.valueOf(rank(d))));
				}
			}
			return data(circle);
		default:
			return "false";
		}
	}

	private String addFBUserData(Map<String, String> p) {
		String fbId = p.get("fbId"), email = p.get("email");
		if (fbId == null && email == null) return "false";
		Driver driver = null;
		for (Driver d : drivers.values()) {
			if (fbId != null ? fbId.equals(d.fbId) : email.equals(d.email)) driver = d;
		}
		if (driver == null) {
			driver = new Driver();
			driver.drid = String.valueOf(nextDrid++);
			drivers.put(driver.drid, driver);
		}
		driver.fbId = fbId;
		driver.email = email;
		driver.gender = p.get("gender");
		driver.bday = p.get("b_day");
		driver.firstName = p.get("firstName");
		driver.lastName = p.get("lastName");
		driver.name = driver.lastName == null || driver.lastName.equals(driver.firstName) ? driver.firstName
				: driver.firstName + " " + driver.lastName;
		driver.nation = nation(p.get("nation"));
		driver.deviceToken = p.get("deviceToken");
		return driver.drid;
	}

	private String weeklyRank(Driver me) throws Exception {
		final String week = week();
		List<Driver> board = new ArrayList<Driver>(drivers.values());
		board.sort(Comparator.comparingLong((Driver d) -> -weekScore(d, week)));
		JSONArray rows = new JSONArray();
		for (Driver d : board) {
			if ((rows.length() < 20 && weekScore(d, week) > 0) || d == me) {
				rows.put(new JSONObject().put("id", d.drid).put("name", text(d.name)).put("imgLink", icon(d))
						.put("week", String.valueOf(weekScore(d, week))).put("nation", text(d.nation)));
			}
		}
		return data(rows);
	}

	private long weekScore(Driver d, String week) {
		return weekly.containsKey(d.drid) ? weekly.get(d.drid).getOrDefault(week, 0L) : 0L;
	}

	private JSONObject profile(Driver d) throws Exception {
		return new JSONObject().put("totalScore", String.valueOf(d.totalScore)).put("worldRanking", String.valueOf(rank(d)))
				.put("totalUser", String.valueOf(drivers.size())).put("userImg", "").put("bigImg", "")
				.put("nation", text(d.nation)).put("credit", String.valueOf(d.credit))
				.put("totalTrip", String.valueOf(d.totalTrip)).put("totalDistance", decimal(d.totalDistance))
				.put("totalTime", String.valueOf(d.totalTime)).put("bestDrive", String.valueOf(d.bestDrive))
				.put("farestDrive", decimal(d.farestDrive)).put("longgestDrive", String.valueOf(d.longgestDrive))
				.put("fastestDrive", decimal(d.fastestDrive));
	}

	private JSONObject row(Driver d) throws Exception {
		return new JSONObject().put("id", d.drid).put("name", text(d.name)).put("imgLink", icon(d))
				.put("total", String.valueOf(d.totalScore)).put("nation", text(d.nation));
	}

	/** drivers by total score, the earlier sign-up first among equals */
	private List<Driver> ranked() {
		List<Driver> list = new ArrayList<Driver>(drivers.values());
		list.sort(Comparator.comparingLong((Driver d) -> -d.totalScore));
		return list;
	}

	private int rank(Driver d) {
		return ranked().indexOf(d) + 1;
	}

	private static String data(JSONArray rows) throws Exception {
		return new JSONObject().put("data", rows).toString();
	}

	private static String icon(Driver d) {
		return "http://www.ranking-server.example/web/userIcon/" + d.drid + ".jpg";
	}

	private static String text(String s) {
		return s == null ? "null" : s;
	}

	private static long number(Map<String, String> p, String key) {
		return p.containsKey(key) ? (long) Double.parseDouble(p.get(key)) : 0L;
	}

	private static double decimal(Map<String, String> p, String key) {
		return p.containsKey(key) ? Double.parseDouble(p.get(key)) : 0;
	}

	private static String decimal(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** a locale (zh_TW), a country code or an English country name, as a lowercase country code */
	static String nation(String s) {
		if (s == null) return null;
		if (s.matches("[a-zA-Z]{2}_[a-zA-Z]{2}")) return s.substring(3).toLowerCase();
		if (s.matches("[a-zA-Z]{2}")) return s.toLowerCase();
		String code = Country.country_change(s.trim());
		return code != null && code.matches("[a-z]{2}") ? code : null;
	}

	private static ZonedDateTime now() {
		return ZonedDateTime.now(ZoneOffset.ofHours(8));
	}

	private static String week() {
		ZonedDateTime now = now();
		return now.get(IsoFields.WEEK_BASED_YEAR) + "-" + now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/** the avatar every driver gets here: a 1x1 grey GIF */
	private static final byte[] ICON = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0x80, (byte) 0x80,
			(byte) 0x80, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';' };
}
