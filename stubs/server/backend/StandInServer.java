/*
 * Stand-in for the app's backend servers (ETA /wss, map and weather /ws, auth /ws/auth, traffic
 * /RouteStatusService, statistics /sstats). It runs on 127.0.0.1 with the JDK's HTTP server and
 * computes every answer from the request, from what was posted before and from the small data
 * files in stubs/server/backend/data. The request signature is not checked.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StandInServer {

	public static final int DEFAULT_PORT = 18080;
	static final double EARTH_RADIUS = 6371000.0;
	static final Charset GBK = Charset.forName("GBK");
	static final String[] STATUS_TEXT = {"未知", "畅通", "缓行", "拥堵"};

	/** One place from places.txt. */
	static class Place {
		String kind, adcode, id, name, address, extra;
		double lon, lat, value;
		String valueText;
	}

	/** One city from cities.txt. */
	static class City {
		String adcode, name, province;
		double lon, lat, congestIndex;
		String[] air; // AQI, PM25, PM10, CO, NO2, O3, SO2
		String[][] forecast; // image, description, temperature, humidity, wind direction, wind power
	}

	/** One request: the query, form body and header parameters, s_ prefixes taken off. */
	static class Request {
		String path, session = "", body = "";
		Charset replyCharset = StandardCharsets.UTF_8;
		byte[] raw = new byte[0];
		Map<String, String> params = new HashMap<>();
		Headers headers;

		String get(String... names) {
			for (String name : names) {
				String value = params.get(name);
				if (value != null && !value.isEmpty()) return value;
			}
			return "";
		}

		double number(double fallback, String... names) {
			try {
				return Double.parseDouble(get(names));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	/** One reply: type, bytes (or XML text, written in the charset the caller reads) and an optional session cookie. */
	static class Reply {
		String type, xml;
		byte[] body;
		String cookie;
		int status = 200;

		Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	interface Command {
		Reply run(Request request) throws Exception;
	}

	private final HttpServer http;
	private final String base;
	private final List<City> cities = new ArrayList<>();
	private final List<Place> places = new ArrayList<>();
	private final List<String[]> board = new ArrayList<>();
	private final Properties settings = new Properties();
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final Random random = new Random();
	private final Path data;

	private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
	private final Map<String, Integer> verifyErrors = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
	private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
	private final Map<String, List<List<double[]>>> paths = new ConcurrentHashMap<>();
	private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
	private final List<String> statistics = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, Boolean> trafficTokens = new ConcurrentHashMap<>();

	/** Starts the stand-in on 127.0.0.1 at the given port, data read from stubs/server/backend/data. */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port, Paths.get(
				System.getProperty("standin.data", "stubs/server/backend/data")));
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** Base address, e.g. http://127.0.0.1:18080. */
	public String url() {
		return base;
	}

	/** The code last issued for a phone by request-verifycode, or null. */
	public String lastVerifyCode(String phone) {
		return verifyCodes.get(phone);
	}

	/** The drives posted by a user, in posting order. */
	public List<JSONObject> records(String userId) {
		return records.getOrDefault(userId, new ArrayList<>());
	}

	/** The tracks (lon, lat pairs) posted by a user. */
	public List<List<double[]>> paths(String userId) {
		return paths.getOrDefault(userId, new ArrayList<>());
	}

	public List<Map<String, String>> feedbacks() {
		return feedbacks;
	}

	public List<String> statistics() {
		return statistics;
	}

	/** The user id of a session, or null. */
	public String userOfSession(String session) {
		return session == null ? null : sessions.get(session);
	}

	public Map<String, String> profile(String userId) {
		return profiles.get(userId);
	}

	StandInServer(int port, Path data) throws IOException {
		load(data);
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		commands.put("/wss/journey/distance", this::journeyDistance);
		commands.put("/wss/journey/markland", this::markland);
		commands.put("/wss/journey/markcity", this::markcity);
		commands.put("/wss/journey/sharemsg", this::shareMessages);
		commands.put("/wss/gas/query/list", r -> placeList(r, "gas", "gases"));
		commands.put("/wss/parking/query/list", r -> placeList(r, "park", "parkings"));
		commands.put("/wss/gas/query/detail", this::placeDetail);
		commands.put("/wss/parking/query/detail", this::placeDetail);
		commands.put("/wss/gas/query/gaslabel", this::gasLabels);
		commands.put("/wss/software/latestversion", this::latestVersion);
		commands.put("/wss/software/systempolicy/all", this::appPolicy);
		commands.put("/wss/software/combo", this::combo);
		commands.put("/wss/feedback/add", this::feedback);
		commands.put("/wss/record/post", this::recordPost);
		commands.put("/wss/record/post_path", this::recordPostPath);
		commands.put("/wss/record", this::recordHistory);
		commands.put("/wss/account/info", this::accountInfo);
		commands.put("/sstats", this::stats);
		commands.put("/ws/mapapi/geo/reversecode", this::reverseGeocode);
		commands.put("/ws/valueadded/weather/info", this::weather);
		commands.put("/ws/valueadded/pm25/info", this::airQuality);
		commands.put("/ws/auth/request-verifycode", this::requestVerifyCode);
		commands.put("/ws/auth/mobile-verify", this::mobileVerify);
		commands.put("/ws/auth/user-profile", this::userProfile);
		commands.put("/ws/auth/update-profile", this::updateProfile);
		commands.put("/2/users/show.json", r -> providerAvatar(r.get("uid"), "avatar_hd"));
		commands.put("/user/get_user_info", r -> providerAvatar(r.get("openid"), "figureurl_qq_2"));
		commands.put("/RouteStatusService/CongestIndex/cur.do", this::congestIndex);
		commands.put("/RouteStatusService/CongestIndex/ver.do", this::congestCities);
		commands.put("/RouteStatusService/CongestIndex/config.do", this::congestConfig);
		commands.put("/RouteStatusService/TrafficBoard/config.do", this::boardConfig);
		commands.put("/RouteStatusService/TrafficBoard/Vector.do", this::boardPanel);
		commands.put("/RouteStatusService/fronttraffic/citylist.do", this::frontCities);
		commands.put("/RouteStatusService/forward/TrafficStatus.do", this::trafficStatus);
		commands.put("/RouteStatusService/Handle.do", this::handle);
		commands.put("/serviceitem.html", r -> new Reply("text/html; charset=utf-8", Files.readAllBytes(this.data.resolve("serviceitem.html"))));
		http.createContext("/", this::serve);
	}

	// ---------------------------------------------------------------- data

	private void load(Path dir) throws IOException {
		for (String[] f : rows(dir.resolve("cities.txt"))) {
			City city = new City();
			city.adcode = f[0];
			city.name = f[1];
			city.province = f[2];
			city.lon = Double.parseDouble(f[3]);
			city.lat = Double.parseDouble(f[4]);
			city.congestIndex = Double.parseDouble(f[5]);
			city.air = new String[] {f[6], f[7], f[8], f[9], f[10], f[11], f[12]};
			String[] days = f[13].split(";");
			city.forecast = new String[days.length][];
			for (int i = 0; i < days.length; i++) city.forecast[i] = days[i].split(",");
			cities.add(city);
		}
		for (String[] f : rows(dir.resolve("places.txt"))) {
			Place place = new Place();
			place.kind = f[0];
			place.adcode = f[1];
			place.id = f[2];
			place.name = f[3];
			place.address = f[4];
			place.lon = Double.parseDouble(f[5]);
			place.lat = Double.parseDouble(f[6]);
			place.valueText = f[7];
			try {
				place.value = Double.parseDouble(f[7]);
			} catch (NumberFormatException e) {
				place.value = 0;
			}
			place.extra = f.length > 8 ? f[8] : "";
			places.add(place);
		}
		board.addAll(rows(dir.resolve("board.txt")));
		try (StringReader reader = new StringReader(Files.readString(dir.resolve("settings.properties")))) {
			settings.load(reader);
		}
	}

	private static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
		}
		return rows;
	}

	private City cityOf(String adcodeOrName) {
		for (City city : cities) {
			if (city.adcode.equals(adcodeOrName) || city.name.equals(adcodeOrName)
					|| (adcodeOrName.length() >= 4 && city.adcode.startsWith(adcodeOrName.substring(0, 4)))
					|| (adcodeOrName.length() >= 2 && city.adcode.endsWith("0000")
							&& city.adcode.startsWith(adcodeOrName.substring(0, 2)))
					|| (!adcodeOrName.isEmpty() && city.name.startsWith(adcodeOrName))) {
				return city;
			}
		}
		return null;
	}

	private City nearestCity(double lon, double lat) {
		City best = null;
		for (City city : cities) {
			if (best == null || distance(lon, lat, city.lon, city.lat) < distance(lon, lat, best.lon, best.lat)) {
				best = city;
			}
		}
		return best;
	}

	private List<Place> placesOf(String kind, String adcode) {
		List<Place> found = new ArrayList<>();
		for (Place place : places) {
			if (place.kind.equals(kind) && (adcode == null || place.adcode.equals(adcode))) found.add(place);
		}
		return found;
	}

	private List<Place> nearest(List<Place> list, double lon, double lat) {
		List<Place> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingDouble(p -> distance(lon, lat, p.lon, p.lat)));
		return sorted;
	}

	/** Great-circle distance in metres (haversine). */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** Initial bearing in degrees, 0 = north, clockwise. */
	static double bearing(double lon1, double lat1, double lon2, double lat2) {
		double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	static String compass(double degrees) {
		String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
		return names[(int) Math.round(degrees / 45) % 8];
	}

	/** Worst traffic status of the roads within 2 km of the straight route, 0 (unknown) when none is near. */
	private int routeStatus(double lon1, double lat1, double lon2, double lat2) {
		int worst = 0;
		for (Place road : placesOf("road", null)) {
			for (int i = 0; i <= 10; i++) {
				double lon = lon1 + (lon2 - lon1) * i / 10, lat = lat1 + (lat2 - lat1) * i / 10;
				if (distance(lon, lat, road.lon, road.lat) < 2000) {
					worst = Math.max(worst, (int) road.value);
					break;
				}
			}
		}
		return worst;
	}

	/** Journey time in seconds at the set speed, slowed by the traffic status. */
	private long journeyTime(double metres, int status) {
		double speed = Double.parseDouble(settings.getProperty("journey.speed", "40")) / 3.6;
		return Math.round(metres / speed * Math.max(1, status));
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		Request request;
		try {
			request = read(exchange);
			String path = request.path.endsWith("/") ? request.path.substring(0, request.path.length() - 1) : request.path;
			Command command = commands.get(path);
			if (command == null && path.startsWith("/ws/auth/") && path.endsWith("-login")) command = this::signInLogin;
			if (command == null && path.startsWith("/avatar/")) command = this::avatar;
			if (command == null && path.startsWith("/record/")) command = this::recordPage;
			if (command == null && path.startsWith("/download/")) command = this::download;
			reply = command == null ? null : command.run(request);
			if (reply == null) {
				reply = new Reply("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				exchange.sendResponseHeaders(404, reply.body.length);
				exchange.getResponseBody().write(reply.body);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, text.length);
			exchange.getResponseBody().write(text);
			exchange.close();
			return;
		}
		if (reply.xml != null) {
			reply.type = "text/xml; charset=" + request.replyCharset.name();
			reply.body = ("<?xml version=\"1.0\" encoding=\"" + request.replyCharset.name() + "\"?>" + reply.xml).getBytes(request.replyCharset);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + reply.cookie + "; Path=/");
		exchange.sendResponseHeaders(reply.status, reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.path = exchange.getRequestURI().getPath();
		request.headers = exchange.getRequestHeaders();
		try (InputStream in = exchange.getRequestBody()) {
			request.raw = in.readAllBytes();
		}
		if ("gzip".equalsIgnoreCase(request.headers.getFirst("Content-Encoding"))) {
			request.raw = new GZIPInputStream(new ByteArrayInputStream(request.raw)).readAllBytes();
		}
		String type = String.valueOf(request.headers.getFirst("Content-Type")).toLowerCase(Locale.ROOT);
		Charset charset = type.contains("gbk") || new String(request.raw, StandardCharsets.ISO_8859_1).contains("\"gbk\"")
				? GBK : StandardCharsets.UTF_8;
		request.body = new String(request.raw, charset);
		String accept = String.valueOf(request.headers.getFirst("Accept-Charset")).toLowerCase(Locale.ROOT);
		if (accept.contains("gbk") || (!accept.contains("utf") && charset == GBK)) request.replyCharset = GBK;
		addForm(request, exchange.getRequestURI().getRawQuery(), charset);
		if (!type.contains("json") && !request.body.trim().startsWith("<")
				&& !request.body.trim().startsWith("{") && !request.body.trim().startsWith("[")) {
			addForm(request, request.body, charset);
		}
		for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
			request.params.putIfAbsent(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
		}
		String cookie = request.headers.getFirst("Cookie");
		if (cookie != null) {
			Matcher m = Pattern.compile("sessionid=([^;\\s]+)").matcher(cookie);
			if (m.find()) request.session = m.group(1);
		}
		if (request.session.isEmpty()) request.session = request.get("sid");
		return request;
	}

	private static void addForm(Request request, String form, Charset charset) {
		if (form == null) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq <= 0) continue;
			try {
				String name = URLDecoder.decode(pair.substring(0, eq), charset);
				if (name.startsWith("s_")) name = name.substring(2);
				request.params.putIfAbsent(name, URLDecoder.decode(pair.substring(eq + 1), charset));
			} catch (IllegalArgumentException e) {
				// a multipart body after the params is not a form pair
			}
		}
	}

	private static Reply xml(StringBuilder content) {
		Reply reply = new Reply("text/xml", null);
		reply.xml = "<response>" + content + "</response>";
		return reply;
	}

	private static Reply json(JSONObject content) {
		return new Reply("application/json; charset=UTF-8", content.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The header of every /wss and /ws reply. */
	private static StringBuilder header(boolean ok, String code, String message) {
		StringBuilder sb = new StringBuilder();
		el(sb, "version", "2.0");
		el(sb, "result", ok ? "true" : "false");
		el(sb, "code", code);
		el(sb, "message", message);
		el(sb, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return sb;
	}

	private static JSONObject jsonHeader(boolean ok, String code, String message) throws Exception {
		JSONObject object = new JSONObject();
		object.put("result", ok ? "true" : "false");
		object.put("code", code);
		object.put("message", message);
		object.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return object;
	}

	static StringBuilder el(StringBuilder sb, String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	private static String attr(String name, Object value) {
		return " " + name + "=\"" + String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
	}

	private static String number(double value) {
		return String.format(Locale.ROOT, "%.6f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
	}

	// ---------------------------------------------------------------- ETA server

	private Reply journeyDistance(Request r) {
		double fromLon = r.number(Double.NaN, "fromlon");
		double fromLat = r.number(Double.NaN, "fromlat");
		double toLon = r.number(Double.NaN, "tolon");
		double toLat = r.number(Double.NaN, "tolat");
		if (Double.isNaN(fromLon) || Double.isNaN(fromLat) || Double.isNaN(toLon) || Double.isNaN(toLat)) {
			return xml(header(false, "3", "参数有误"));
		}
		return xml(journey(header(true, "1", "访问成功"), fromLon, fromLat, toLon, toLat));
	}

	private StringBuilder journey(StringBuilder sb, double fromLon, double fromLat, double toLon, double toLat) {
		double metres = distance(fromLon, fromLat, toLon, toLat);
		int status = routeStatus(fromLon, fromLat, toLon, toLat);
		sb.append("<journey>");
		el(sb, "distance", Math.round(metres));
		el(sb, "time", journeyTime(metres, status));
		el(sb, "trafficstatus", status);
		return sb.append("</journey>");
	}

	private Reply markland(Request r) {
		City city = cityOf(r.get("adcode"));
		List<Place> marks = city == null ? new ArrayList<>() : placesOf("mark", city.adcode);
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", marks.size());
		for (Place mark : marks) {
			sb.append("<item>");
			el(sb, "city", city.name);
			el(sb, "name", mark.name);
			el(sb, "ename", "");
			el(sb, "poiid", mark.id);
			el(sb, "longitude", number(mark.lon));
			el(sb, "latitude", number(mark.lat));
			el(sb, "address", mark.address);
			el(sb, "type", mark.valueText);
			sb.append("</item>");
		}
		return xml(sb);
	}

	private Reply markcity(Request r) {
		List<City> withMarks = new ArrayList<>();
		for (City city : cities) if (!placesOf("mark", city.adcode).isEmpty()) withMarks.add(city);
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", withMarks.size());
		for (City city : withMarks) {
			sb.append("<city>");
			el(sb, "id", city.adcode);
			el(sb, "name", city.name);
			el(sb, "longitude", number(city.lon));
			el(sb, "latitude", number(city.lat));
			sb.append("</city>");
		}
		return xml(sb);
	}

	/** Gas stations or car parks within the radius, by price or distance, one page of them. */
	private Reply placeList(Request r, String kind, String listName) {
		double lon = r.number(Double.NaN, "longitude");
		double lat = r.number(Double.NaN, "latitude");
		if (Double.isNaN(lon) || Double.isNaN(lat)) return xml(header(false, "3", "参数有误"));
		double radius = r.number(5000, "radius");
		int pageSize = (int) r.number(30, "pagesize");
		int page = Math.max(1, (int) r.number(1, "page"));
		String order = r.get("orderby").toLowerCase(Locale.ROOT);
		List<Place> found = new ArrayList<>();
		for (Place place : placesOf(kind, null)) {
			if (distance(lon, lat, place.lon, place.lat) <= radius) found.add(place);
		}
		Comparator<Place> byDistance = Comparator.comparingDouble(p -> distance(lon, lat, p.lon, p.lat));
		Comparator<Place> comparator = order.contains("price") || order.equals("0")
				? Comparator.<Place>comparingDouble(p -> p.value).thenComparing(byDistance) : byDistance;
		if (order.contains("desc")) comparator = comparator.reversed();
		found.sort(comparator);
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", found.size());
		sb.append('<').append(listName).append('>');
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			Place place = found.get(i);
			sb.append("<item>");
			el(sb, "id", place.id);
			sb.append("<info>");
			el(sb, "poiid", place.id);
			el(sb, "adcode", place.adcode);
			el(sb, "name", place.name);
			el(sb, "address", place.address);
			el(sb, "type", kind.equals("gas") ? "加油站" : "停车场");
			el(sb, "landmark", "");
			el(sb, "telephone", "");
			el(sb, "tag", "");
			el(sb, "latitude", number(place.lat));
			el(sb, "longitude", number(place.lon));
			el(sb, "distance", Math.round(distance(lon, lat, place.lon, place.lat)));
			el(sb, "total", kind.equals("park") ? place.extra : "");
			el(sb, "star_yes", 0);
			el(sb, "star_no", 0);
			el(sb, "price", place.valueText);
			el(sb, "is_public", 1);
			el(sb, "data_source", 0);
			el(sb, "verified", 1);
			el(sb, "reliablility", 1);
			el(sb, "last_update", now("yyyy-MM-dd"));
			el(sb, "images", "");
			if (kind.equals("gas")) {
				String[] prices = place.extra.split("/");
				el(sb, "price93", prices[0]);
				el(sb, "price97", prices.length > 1 ? prices[1] : "");
			}
			sb.append("</info></item>");
		}
		sb.append("</").append(listName).append('>');
		return xml(sb);
	}

	private Reply placeDetail(Request r) {
		String id = r.get("id");
		for (Place place : places) {
			if (place.id.equals(id)) {
				double lon = r.number(place.lon, "longitude");
				double lat = r.number(place.lat, "latitude");
				return xml(journey(header(true, "1", "访问成功"), lon, lat, place.lon, place.lat));
			}
		}
		return xml(header(false, "3", "参数有误"));
	}

	private Reply gasLabels(Request r) {
		StringBuilder items = new StringBuilder();
		int total = 0;
		for (String name : new TreeSet<>(settings.stringPropertyNames())) {
			if (!name.startsWith("gaslabel.")) continue;
			items.append("<list-item>");
			el(items, "text", settings.getProperty(name));
			el(items, "idval", name.substring("gaslabel.".length()));
			items.append("</list-item>");
			total++;
		}
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", total);
		return xml(sb.append("<gaslabels>").append(items).append("</gaslabels>"));
	}

	private Reply shareMessages(Request r) {
		StringBuilder items = new StringBuilder();
		int total = 0;
		for (String name : new TreeSet<>(settings.stringPropertyNames())) {
			if (!name.startsWith("sharemsg.")) continue;
			el(items, "list-item", settings.getProperty(name));
			total++;
		}
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", total);
		return xml(sb.append("<sharemsgs>").append(items).append("</sharemsgs>"));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private Reply latestVersion(Request r) {
		String version = r.get("version");
		String latest = settings.getProperty("version.latest");
		int rule = 0;
		if (!version.isEmpty() && compareVersions(version, latest) < 0) {
			rule = compareVersions(version, settings.getProperty("version.forced.below", "0")) < 0 ? 2 : 1;
		}
		StringBuilder sb = header(true, "1", "访问成功").append("<latestversion>");
		el(sb, "softwareversion", latest);
		el(sb, "desc", settings.getProperty("version.desc"));
		el(sb, "updaterule", rule);
		el(sb, "downloadurl", settings.getProperty("version.url").replace("http://127.0.0.1:18080", base));
		return xml(sb.append("</latestversion>"));
	}

	private Reply appPolicy(Request r) {
		StringBuilder sb = header(true, "1", "访问成功").append("<systempolicy>");
		for (String name : new TreeSet<>(settings.stringPropertyNames())) {
			if (name.startsWith("policy.") && (r.get("name").isEmpty() || name.equals("policy." + r.get("name")))) {
				el(sb, name.substring("policy.".length()), settings.getProperty(name).replace("http://127.0.0.1:18080", base));
			}
		}
		return xml(sb.append("</systempolicy>"));
	}

	/** Runs each listed function with its own parameters and returns every reply as text. */
	private Reply combo(Request r) throws Exception {
		JSONArray funcs = new JSONArray(r.get("funcs"));
		JSONArray params = new JSONArray(r.get("params"));
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "total", funcs.length());
		for (int i = 0; i < funcs.length(); i++) {
			String func = funcs.getString(i);
			Request inner = new Request();
			inner.path = func;
			inner.headers = r.headers;
			inner.session = r.session;
			if (i < params.length()) {
				Object item = params.get(i);
				JSONObject object = item instanceof JSONObject ? (JSONObject) item : new JSONObject(item.toString());
				for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
					String key = keys.next();
					inner.params.put(key.startsWith("s_") ? key.substring(2) : key, object.optString(key));
				}
			}
			String path = func.endsWith("/") ? func.substring(0, func.length() - 1) : func;
			Command command = commands.get(path);
			Reply result = command == null ? null : command.run(inner);
			String payload = result == null ? "" : result.xml != null ? result.xml : new String(result.body, StandardCharsets.UTF_8);
			sb.append("<fun>").append(func.replace("&", "&amp;").replace("<", "&lt;"))
					.append("<val><![CDATA[").append(payload.replace("]]>", "]]]]><![CDATA[>")).append("]]></val></fun>");
		}
		return xml(sb);
	}

	/** The update package: download.size bytes made from its name; a Range header gets the rest from its start. */
	private Reply download(Request r) {
		byte[] line = ("stand-in update package " + r.path.substring("/download/".length()) + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] whole = new byte[Integer.parseInt(settings.getProperty("download.size", "65536"))];
		for (int i = 0; i < whole.length; i++) whole[i] = line[i % line.length];
		Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(r.headers.getFirst("Range")));
		if (!range.find()) return new Reply("application/vnd.android.package-archive", whole);
		int from = Math.min(whole.length, Integer.parseInt(range.group(1)));
		Reply part = new Reply("application/vnd.android.package-archive", Arrays.copyOfRange(whole, from, whole.length));
		part.status = 206;
		return part;
	}

	private Reply feedback(Request r) {
		String content = r.get("content");
		if (content.isEmpty()) return xml(header(false, "3", "参数有误"));
		Map<String, String> entry = new LinkedHashMap<>();
		entry.put("client", r.get("client"));
		entry.put("version", r.get("version"));
		entry.put("title", r.get("title"));
		entry.put("content", content);
		feedbacks.add(entry);
		return xml(header(true, "1", "访问成功"));
	}

	private Reply stats(Request r) {
		String payload = r.body.trim();
		if (payload.isEmpty()) return xml(header(false, "3", "参数有误"));
		statistics.add(payload);
		return xml(header(true, "1", "访问成功"));
	}

	private String sessionUser(Request r) {
		return r.session.isEmpty() ? null : sessions.get(r.session);
	}

	/** Stores one drive, scores it from its events and ranks it among all stored drives. */
	private Reply recordPost(Request r) throws Exception {
		String user = sessionUser(r);
		if (user == null) return json(jsonHeader(false, "600", "未登录"));
		JSONObject drive;
		try {
			drive = new JSONObject(r.body);
		} catch (org.json.JSONException e) {
			return json(jsonHeader(false, "3", "参数有误"));
		}
		JSONArray events = drive.optJSONArray("driveevents");
		int score = 100;
		for (int i = 0; events != null && i < events.length(); i++) {
			score -= 2 * (1 + events.getJSONObject(i).optInt("level", 0));
		}
		score = Math.max(0, score);
		String rid = "R" + (allRecords().size() + 1);
		drive.put("rid", rid);
		drive.put("score", score);
		drive.put("url", base + "/record/" + rid);
		if (!drive.has("timestamp")) drive.put("timestamp", System.currentTimeMillis() / 1000);
		records.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>())).add(drive);
		JSONObject reply = jsonHeader(true, "1", "访问成功");
		reply.put("url", drive.getString("url"));
		reply.put("rid", rid);
		reply.put("score", String.valueOf(score));
		reply.put("rank", String.valueOf(Math.round(beaten(score))));
		return json(reply);
	}

	/** The score page that a posted drive's url opens. */
	private Reply recordPage(Request r) {
		String rid = r.path.substring("/record/".length());
		for (JSONObject drive : allRecords()) {
			if (drive.optString("rid").equals(rid)) {
				JSONObject orig = drive.optJSONObject("orig"), dest = drive.optJSONObject("dest");
				String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + drive.optInt("score") + "分</h1><p>"
						+ (orig == null ? "" : orig.optString("name")) + " → " + (dest == null ? "" : dest.optString("name"))
						+ "</p><p>" + Math.round(drive.optDouble("distance", 0) / 100) / 10.0 + "公里，"
						+ Math.round(drive.optDouble("timecost", 0) / 60) + "分钟</p></body></html>";
				return new Reply("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return null;
	}

	private List<JSONObject> allRecords() {
		List<JSONObject> all = new ArrayList<>();
		for (List<JSONObject> list : records.values()) all.addAll(list);
		return all;
	}

	/** Percentage of all stored drives scoring below the given score. */
	private double beaten(double score) {
		List<JSONObject> all = allRecords();
		int below = 0;
		for (JSONObject record : all) if (record.optDouble("score") < score) below++;
		return all.isEmpty() ? 0 : 100.0 * below / all.size();
	}

	private Reply recordPostPath(Request r) throws Exception {
		String user = sessionUser(r);
		boolean asJson = r.get("output").equalsIgnoreCase("json");
		if (user == null) return asJson ? json(jsonHeader(false, "600", "未登录")) : xml(header(false, "600", "未登录"));
		List<double[]> points = points(r.body);
		if (points.size() < 3) return asJson ? json(jsonHeader(false, "3", "参数有误")) : xml(header(false, "3", "参数有误"));
		paths.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>())).add(points);
		return asJson ? json(jsonHeader(true, "1", "访问成功")) : xml(header(true, "1", "访问成功"));
	}

	/** Lon/lat pairs from a JSON ("lon": …, "lat": …) or XML (<x>…</x><y>…</y>) list of points. */
	static List<double[]> points(String text) {
		List<double[]> points = new ArrayList<>();
		String number = "[\"']?\\s*[:>]\\s*[\"']?(-?\\d+\\.\\d+)";
		Matcher m = Pattern.compile("\\b(?:lon|x)\\b" + number + "[\\s\\S]*?\\b(?:lat|y)\\b" + number).matcher(text);
		while (m.find()) points.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
		return points;
	}

	private Reply recordHistory(Request r) throws Exception {
		String user = sessionUser(r);
		if (user == null) return json(jsonHeader(false, "600", "未登录"));
		int pageSize = (int) r.number(20, "pagesize");
		long since = (long) r.number(0, "since");
		long max = (long) r.number(0, "max");
		List<JSONObject> page = new ArrayList<>();
		for (JSONObject drive : records(user)) {
			long time = drive.optLong("timestamp");
			if (time > since && (max <= 0 || time < max)) page.add(drive);
		}
		page.sort(Comparator.comparingLong((JSONObject d) -> d.optLong("timestamp")).reversed());
		if (page.size() > pageSize) page = page.subList(0, pageSize);
		JSONArray list = new JSONArray();
		for (JSONObject drive : page) {
			JSONObject item = new JSONObject();
			for (String key : new String[] {"timestamp", "orig", "dest", "rid", "url", "score", "pathid", "distance", "timecost", "jamstime"}) {
				item.put(key, drive.opt(key) == null ? "" : drive.opt(key));
			}
			Map<String, int[]> byLevel = new TreeMap<>();
			String[] kinds = {"acc", "brk", "rtn", "ltn", "rlc", "llc"};
			JSONArray events = drive.optJSONArray("driveevents");
			for (int i = 0; events != null && i < events.length(); i++) {
				JSONObject event = events.getJSONObject(i);
				int[] counts = byLevel.computeIfAbsent(event.optString("level", "0"), k -> new int[kinds.length]);
				for (int k = 0; k < kinds.length; k++) if (kinds[k].equals(event.optString("type"))) counts[k]++;
			}
			JSONArray levels = new JSONArray();
			for (Map.Entry<String, int[]> level : byLevel.entrySet()) {
				JSONObject entry = new JSONObject();
				entry.put("level", level.getKey());
				for (int k = 0; k < kinds.length; k++) entry.put(kinds[k], level.getValue()[k]);
				levels.put(entry);
			}
			item.put("driveevents", levels);
			list.put(item);
		}
		JSONObject reply = jsonHeader(true, "1", "访问成功");
		reply.put("total", page.size());
		reply.put("records", list);
		return json(reply);
	}

	private Reply accountInfo(Request r) throws Exception {
		String user = sessionUser(r);
		if (user == null) return json(jsonHeader(false, "600", "未登录"));
		double metres = 0, seconds = 0, scores = 0;
		List<JSONObject> drives = records(user);
		for (JSONObject drive : drives) {
			metres += drive.optDouble("distance", 0);
			seconds += drive.optDouble("timecost", 0);
			scores += drive.optDouble("score", 0);
		}
		double average = drives.isEmpty() ? 0 : scores / drives.size();
		JSONObject info = new JSONObject();
		info.put("distance", Math.round(metres / 100) / 10.0);
		info.put("score", average);
		info.put("timecost", seconds);
		info.put("rank", drives.isEmpty() ? 0 : beaten(average));
		info.put("mph", seconds <= 0 ? 0 : metres / 1000 / (seconds / 3600));
		info.put("total", drives.size());
		JSONObject reply = jsonHeader(true, "1", "访问成功");
		reply.put("info", info);
		return json(reply);
	}

	// ---------------------------------------------------------------- map and weather server

	private Reply reverseGeocode(Request r) {
		double lon = r.number(Double.NaN, "longitude");
		double lat = r.number(Double.NaN, "latitude");
		if (Double.isNaN(lon) || Double.isNaN(lat)) return xml(header(false, "3", "参数有误"));
		City city = nearestCity(lon, lat);
		List<Place> roads = nearest(placesOf("road", city.adcode), lon, lat);
		List<Place> pois = new ArrayList<>();
		for (Place place : places) if (!place.kind.equals("road") && !place.kind.equals("station") && place.adcode.equals(city.adcode)) pois.add(place);
		pois = nearest(pois, lon, lat);
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "country", "中国");
		el(sb, "province", city.province);
		el(sb, "provinceadcode", city.adcode.substring(0, 2) + "0000");
		el(sb, "city", city.name);
		el(sb, "cityadcode", city.adcode);
		String district = pois.isEmpty() ? "" : pois.get(0).address.replaceAll("区.*", "区");
		el(sb, "district", district);
		el(sb, "districtadcode", city.adcode);
		el(sb, "adcode", city.adcode);
		el(sb, "areacode", "");
		el(sb, "tel", "");
		String near = pois.isEmpty() ? "" : pois.get(0).name + compass(bearing(pois.get(0).lon, pois.get(0).lat, lon, lat))
				+ Math.round(distance(lon, lat, pois.get(0).lon, pois.get(0).lat)) + "米";
		el(sb, "desc", city.province + (city.province.equals(city.name) ? "" : city.name) + district
				+ (roads.isEmpty() ? "" : roads.get(0).name) + near);
		el(sb, "pos", near);
		sb.append("<road_list>");
		for (Place road : roads.subList(0, Math.min(3, roads.size()))) {
			sb.append("<road>");
			el(sb, "roadid", road.id);
			el(sb, "distance", Math.round(distance(lon, lat, road.lon, road.lat)));
			el(sb, "direction", compass(bearing(lon, lat, road.lon, road.lat)));
			el(sb, "name", road.name);
			el(sb, "level", 1);
			el(sb, "longitude", number(road.lon));
			el(sb, "latitude", number(road.lat));
			el(sb, "width", road.extra);
			sb.append("</road>");
		}
		sb.append("</road_list><poi_list>");
		for (Place poi : pois.subList(0, Math.min(5, pois.size()))) {
			sb.append("<poi>");
			el(sb, "poiid", poi.id);
			el(sb, "distance", Math.round(distance(lon, lat, poi.lon, poi.lat)));
			el(sb, "direction", compass(bearing(lon, lat, poi.lon, poi.lat)));
			el(sb, "tel", "");
			el(sb, "name", poi.name);
			el(sb, "typecode", poi.kind.equals("poi") ? poi.valueText : "");
			el(sb, "address", poi.address);
			el(sb, "type", poi.kind.equals("poi") ? "" : poi.kind.equals("gas") ? "加油站" : poi.kind.equals("park") ? "停车场" : poi.valueText);
			el(sb, "longitude", number(poi.lon));
			el(sb, "latitude", number(poi.lat));
			el(sb, "weight", 0);
			sb.append("</poi>");
		}
		return xml(sb.append("</poi_list><cross_list></cross_list>"));
	}

	private City weatherCity(Request r) {
		City city = cityOf(r.get("adcode"));
		if (city == null) {
			double lon = r.number(Double.NaN, "longitude");
			double lat = r.number(Double.NaN, "latitude");
			if (!Double.isNaN(lon) && !Double.isNaN(lat)) city = nearestCity(lon, lat);
		}
		return city;
	}

	private Reply weather(Request r) {
		City city = weatherCity(r);
		if (city == null) return xml(header(false, "3", "参数有误"));
		String time = now("yyyy-MM-dd HH:00:00");
		StringBuilder sb = header(true, "1", "访问成功");
		el(sb, "adcode", city.adcode);
		el(sb, "province", city.province);
		el(sb, "city", city.name);
		sb.append("<air_quality>");
		String[] names = {"PM25", "AQI", "PM10", "CO", "NO2", "O3", "SO2"};
		int[] order = {1, 0, 2, 3, 4, 5, 6};
		for (int i = 0; i < names.length; i++) el(sb, names[i], city.air[order[i]]);
		el(sb, "time", time);
		sb.append("</air_quality><forecast>");
		Calendar day = Calendar.getInstance();
		String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		StringBuilder living = new StringBuilder("<livingindex>");
		for (int i = 0; i < city.forecast.length; i++) {
			String[] f = city.forecast[i];
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
			String weekday = weekdays[day.get(Calendar.DAY_OF_WEEK) - 1];
			sb.append("<day><item>");
			el(sb, "date", date);
			el(sb, "lunar", "");
			el(sb, "weekday", weekday);
			el(sb, "daynight", 1);
			el(sb, "weather_type", f[0]);
			el(sb, "weather_desc", f[1]);
			sb.append("<img25urllist>");
			el(sb, "imgurl", base + "/img/" + f[0] + ".png");
			sb.append("</img25urllist><img60urllist>");
			el(sb, "imgurl", base + "/img/" + f[0] + ".png");
			sb.append("</img60urllist>");
			el(sb, "temperature", f[2]);
			el(sb, "humidity", f[3]);
			el(sb, "wind_direction", f[4]);
			el(sb, "wind_power", f[5]);
			el(sb, "description", f[1] + "，" + f[4] + f[5] + "级");
			el(sb, "publish_time", time);
			el(sb, "last_update", time);
			sb.append("</item></day>");
			// Car wash index: poor when rain or snow falls today or tomorrow.
			boolean wet = isWet(f[0]) || (i + 1 < city.forecast.length && isWet(city.forecast[i + 1][0]));
			living.append("<day><item>");
			el(living, "date", date);
			el(living, "lunar", "");
			el(living, "weekday", weekday);
			el(living, "index", "xc");
			el(living, "level", wet ? 3 : 1);
			el(living, "name", "洗车指数");
			el(living, "value", wet ? "不宜" : "适宜");
			el(living, "description", wet ? "近期有降水，不宜洗车" : "近期无降水，适宜洗车");
			el(living, "publish_time", time);
			el(living, "last_update", time);
			living.append("</item></day>");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return xml(sb.append("</forecast>").append(living).append("</livingindex>"));
	}

	private static boolean isWet(String image) {
		return image.equals("rain") || image.equals("snow");
	}

	private Reply airQuality(Request r) {
		City city = weatherCity(r);
		if (city == null) return xml(header(false, "3", "参数有误"));
		StringBuilder sb = header(true, "1", "访问成功").append("<info>");
		el(sb, "name", city.name);
		el(sb, "aqi", city.air[0]);
		sb.append("</info>");
		for (Place station : placesOf("station", city.adcode)) {
			sb.append("<item>");
			el(sb, "name", station.name);
			el(sb, "pm25", station.valueText);
			sb.append("</item>");
		}
		return xml(sb);
	}

	// ---------------------------------------------------------------- auth server

	private Reply requestVerifyCode(Request r) {
		String phone = r.get("relater");
		if (!phone.matches("\\d{11}")) return xml(header(false, "3", "参数有误").append("<verifycode></verifycode><status>0</status>"));
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		verifyCodes.put(phone, code);
		verifyErrors.put(phone, 0);
		System.out.println("stand-in server: verify code for " + phone + " is " + code);
		return xml(header(true, "1", "访问成功").append("<verifycode></verifycode><status>1</status>"));
	}

	private Reply mobileVerify(Request r) {
		String phone = r.get("relater");
		String code = r.get("verifycode");
		String issued = verifyCodes.get(phone);
		if (issued == null || !issued.equals(code)) {
			int errors = verifyErrors.merge(phone, 1, Integer::sum);
			return xml(el(header(false, "2", "失败"), "errorcount", errors));
		}
		verifyCodes.remove(phone);
		String user = "m" + phone;
		Map<String, String> profile = profiles.computeIfAbsent(user, k -> newProfile(k, phone.substring(0, 3) + "****" + phone.substring(7), "mobile"));
		profile.put("mobile1", phone);
		StringBuilder bound = profileXml(profile);
		Reply reply = xml(el(header(true, "1", "访问成功"), "errorcount", 0).append(bound.insert(bound.length() - "</profile>".length(), "<bind>mobile</bind>")));
		reply.cookie = openSession(user);
		return reply;
	}

	/** Weibo, QQ, Taobao... sign-in: one user per source and token. */
	private Reply signInLogin(Request r) throws Exception {
		String path = r.path.replaceAll("/+$", "");
		String source = path.substring(path.lastIndexOf('/') + 1).replace("-login", "");
		String token = r.get("token");
		if (token.isEmpty()) return xml(header(false, "3", "参数有误"));
		String user = source + "_" + hex(MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8))).substring(0, 12);
		Map<String, String> profile = profiles.computeIfAbsent(user, k -> newProfile(k, source + "用户" + k.substring(k.length() - 4), source));
		StringBuilder sb = header(true, "1", "访问成功").append(profileXml(profile)).append("<bind><item>");
		el(sb, "id", user);
		el(sb, "source", source);
		el(sb, "nickname", profile.get("nickname"));
		el(sb, "token", token);
		Reply reply = xml(sb.append("</item></bind>"));
		reply.cookie = openSession(user);
		return reply;
	}

	private Map<String, String> newProfile(String user, String nickname, String source) {
		Map<String, String> profile = new LinkedHashMap<>();
		for (String field : new String[] {"id", "username", "nickname", "avatar", "gender", "birthday", "email",
				"mobile1", "mobile2", "mobile3", "source", "adcode", "cityname", "signature"}) {
			profile.put(field, "");
		}
		profile.put("id", user);
		profile.put("username", user);
		profile.put("nickname", nickname);
		profile.put("source", source);
		return profile;
	}

	private static StringBuilder profileXml(Map<String, String> profile) {
		StringBuilder sb = new StringBuilder("<profile>");
		for (Map.Entry<String, String> field : profile.entrySet()) el(sb, field.getKey(), field.getValue());
		return sb.append("</profile>");
	}

	private String openSession(String user) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		String session = hex(bytes);
		sessions.put(session, user);
		return session;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private Reply userProfile(Request r) {
		String user = sessionUser(r);
		if (user == null) return xml(header(false, "14", "未登录"));
		return xml(header(true, "1", "访问成功").append(profileXml(profiles.get(user))));
	}

	/** Stores a new nickname (refused when another user has it) and the multipart avatar. */
	private Reply updateProfile(Request r) {
		String user = sessionUser(r);
		if (user == null) return xml(header(false, "14", "未登录"));
		Map<String, String> profile = profiles.get(user);
		String nickname = r.get("nickname");
		if (!nickname.isEmpty()) {
			for (Map<String, String> other : profiles.values()) {
				if (other != profile && nickname.equals(other.get("nickname"))) return xml(header(false, "21", "昵称已被使用"));
			}
		}
		byte[] avatar = r.get("avatarfield").isEmpty() ? null : filePart(r);
		if (!r.get("avatarfield").isEmpty() && (avatar == null || avatar.length == 0)) return xml(header(false, "3", "参数有误"));
		if (!nickname.isEmpty()) profile.put("nickname", nickname);
		if (avatar != null) {
			avatars.put(user, avatar);
			profile.put("avatar", base + "/avatar/" + user + ".png");
		}
		return xml(header(true, "1", "访问成功"));
	}

	/** The bytes of the first multipart part, found by the boundary of the Content-Type. */
	static byte[] filePart(Request r) {
		String type = String.valueOf(r.headers.getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0) return null;
		String body = new String(r.raw, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + type.substring(at + "boundary=".length()).trim();
		int start = body.indexOf(delimiter);
		int content = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
		if (content < 0) return null;
		content += 4;
		int end = body.indexOf(delimiter, content);
		if (end < 0) end = body.length();
		while (end > content && body.charAt(end - 1) == '-') end--;
		if (body.startsWith("\r\n", end - 2)) end -= 2;
		return body.substring(content, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The Weibo and QQ profile queries: the signed-in user's avatar URL under the provider's key. */
	private Reply providerAvatar(String user, String key) throws Exception {
		Map<String, String> profile = profiles.get(user);
		if (profile == null) return null;
		String avatar = profile.get("avatar").isEmpty() ? base + "/avatar/" + user + ".png" : profile.get("avatar");
		return json(new JSONObject().put(key, avatar));
	}

	private Reply avatar(Request r) {
		String user = r.path.substring("/avatar/".length()).replaceAll("\\.png$", "");
		byte[] image = avatars.get(user);
		return image == null ? null : new Reply("image/png", image);
	}

	// ---------------------------------------------------------------- traffic server

	private static StringBuilder status(int status, String message) {
		StringBuilder sb = new StringBuilder();
		el(sb, "status", status);
		el(sb, "message", message);
		return el(sb, "timestamp", now("yyyyMMddHHmmss"));
	}

	private Reply congestIndex(Request r) {
		City city = cityOf(r.get("adcode"));
		if (city == null) return xml(status(1, "城市不支持"));
		StringBuilder sb = status(0, "");
		String ids = r.get("ids").isEmpty() ? city.adcode : r.get("ids");
		for (String id : ids.split(",")) {
			sb.append("<index").append(attr("id", id)).append(attr("value", city.congestIndex)).append("/>");
		}
		return xml(sb);
	}

	private static String md5(String text) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** Cities with a congestion index (ver.do) or with roads (fronttraffic), each with a version hash. */
	private StringBuilder cityList(boolean congestion) throws Exception {
		StringBuilder all = new StringBuilder(), items = new StringBuilder();
		for (City city : cities) {
			if (!congestion && placesOf("road", city.adcode).isEmpty()) continue;
			String line = city.adcode + city.name + (congestion ? city.congestIndex : placesOf("road", city.adcode).size());
			all.append(line);
			items.append("<city").append(attr("adcode", city.adcode)).append(attr("name", city.name))
					.append(attr("ver", "1")).append(attr("md5", md5(line))).append("/>");
		}
		return new StringBuilder("<cities").append(attr("ver", "1")).append(attr("md5", md5(all.toString())))
				.append(">").append(items).append("</cities>");
	}

	private Reply congestCities(Request r) throws Exception {
		return xml(status(0, "").append(cityList(true)));
	}

	private Reply frontCities(Request r) throws Exception {
		StringBuilder sb = new StringBuilder();
		el(sb, "status", 0);
		el(sb, "timestamp", now("yyyyMMddHHmmss"));
		el(sb, "message", "");
		return xml(sb.append(cityList(false)));
	}

	private Reply congestConfig(Request r) {
		City city = cityOf(r.get("adcode"));
		if (city == null) return xml(status(1, "城市不支持"));
		StringBuilder sb = status(0, "").append("<hotroads>");
		for (Place road : placesOf("road", city.adcode)) sb.append("<item").append(attr("id", road.id)).append(attr("name", road.name)).append("/>");
		sb.append("</hotroads><hotcbds></hotcbds><district>");
		sb.append("<item").append(attr("id", city.adcode)).append(attr("name", city.name)).append("/>");
		return xml(sb.append("</district><urbanarea><item").append(attr("id", city.adcode)).append("/></urbanarea>"));
	}

	private Reply boardConfig(Request r) {
		StringBuilder sb = status(0, "").append("<cities>");
		for (City city : cities) {
			if (!hasBoard(city.adcode)) continue;
			sb.append("<city").append(attr("adcode", city.adcode)).append(attr("name", city.name)).append(">");
			sb.append("<item").append(attr("id", city.adcode)).append(attr("type", 2)).append(attr("long", city.lon))
					.append(attr("lat", city.lat)).append(attr("descript", city.name + "交通路况")).append("/>");
			sb.append("</city>");
		}
		return xml(sb.append("</cities>"));
	}

	private boolean hasBoard(String adcode) {
		for (String[] row : board) if (row[0].equals(adcode)) return true;
		return false;
	}

	private Reply boardPanel(Request r) throws IOException {
		String adcode = r.get("panelid", "adcode");
		if (!hasBoard(adcode)) {
			StringBuilder sb = new StringBuilder();
			el(sb, "status", 1);
			el(sb, "pincode", "");
			el(sb, "pid", "");
			return xml(el(sb, "timestamp", now("yyyyMMddHHmmss")));
		}
		return new Reply("application/binary", TrafficPanel.encode(adcode, board, roadStatuses(adcode)));
	}

	private Map<String, Integer> roadStatuses(String adcode) {
		Map<String, Integer> statuses = new HashMap<>();
		for (Place road : placesOf("road", adcode)) statuses.put(road.name, (int) road.value);
		return statuses;
	}

	/** Road-name query (lineQuery) or nearby query (circleQuery): a spoken description. */
	private Reply trafficStatus(Request r) {
		String body = r.body;
		StringBuilder description = new StringBuilder();
		Matcher line = Pattern.compile("<lineQuery[^>]*city=\"([^\"]*)\"[\\s\\S]*?<name>([^<]*)</name>").matcher(body);
		if (line.find()) {
			City city = cityOf(line.group(1).trim());
			for (Place road : city == null ? new ArrayList<Place>() : placesOf("road", city.adcode)) {
				if (road.name.equals(line.group(2).trim())) description.append(road.name).append(STATUS_TEXT[(int) road.value]);
			}
		} else {
			double lon = Double.parseDouble(tag(body, "x", "0"));
			double lat = Double.parseDouble(tag(body, "y", "0"));
			double radius = Double.parseDouble(tag(body, "radius", "1500"));
			for (Place road : nearest(placesOf("road", null), lon, lat)) {
				if (distance(lon, lat, road.lon, road.lat) > radius) break;
				if (description.length() > 0) description.append("，");
				description.append(road.name).append(STATUS_TEXT[(int) road.value]);
			}
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "status", 0);
		return xml(el(sb, "description", description));
	}

	private static String tag(String body, String name, String fallback) {
		Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(body);
		return m.find() ? m.group(1) : fallback;
	}

	/** action=logon (new token), action=logout (token), or the traffic ahead of the posted points for a token. */
	private Reply handle(Request r) {
		String action = r.get("action"), token = r.get("token");
		StringBuilder sb = new StringBuilder();
		if (action.equalsIgnoreCase("logon") || action.equalsIgnoreCase("logout")) {
			if (action.equalsIgnoreCase("logon")) {
				byte[] bytes = new byte[8];
				random.nextBytes(bytes);
				token = hex(bytes);
				trafficTokens.put(token, true);
			}
			el(sb, "status", action.equalsIgnoreCase("logon") || trafficTokens.remove(token) != null ? 0 : 1);
			el(sb, "pincode", action.equalsIgnoreCase("logon") ? token : "");
			el(sb, "pid", "");
			return xml(el(sb, "timestamp", now("yyyyMMddHHmmss")));
		}
		List<double[]> points = points(r.body);
		if (!trafficTokens.containsKey(token) || points.isEmpty()) {
			el(sb, "status", 1);
			return xml(el(sb, "description", ""));
		}
		double[] first = points.get(0), last = points.get(points.size() - 1);
		double heading = bearing(first[0], first[1], last[0], last[1]);
		String description = "前方道路畅通";
		for (Place road : nearest(placesOf("road", null), last[0], last[1])) {
			double metres = distance(last[0], last[1], road.lon, road.lat);
			double turn = Math.abs(((bearing(last[0], last[1], road.lon, road.lat) - heading) + 540) % 360 - 180);
			if (metres > 3000) break;
			if (turn <= 60 || metres < 200) {
				description = "前方" + Math.round(metres / 100) * 100 + "米" + road.name + STATUS_TEXT[(int) road.value];
				break;
			}
		}
		el(sb, "status", 0);
		return xml(el(sb, "description", description));
	}

	/** Runs the stand-in until the process ends: java backend.StandInServer [port]. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in server listening on " + server.url());
	}
}
