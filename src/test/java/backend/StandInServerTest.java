package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Exercises the stand-in backend over HTTP, one job per server family. */
public class StandInServerTest {

	private static StandInServer server;
	private String cookie;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private String call(String method, String path, String body, Charset charset) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
		connection.setRequestMethod(method);
		if (cookie != null) connection.setRequestProperty("Cookie", "sessionid=" + cookie);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(charset));
			}
		}
		assertEquals(200, connection.getResponseCode());
		String setCookie = connection.getHeaderField("Set-Cookie");
		if (setCookie != null) cookie = setCookie.replaceAll("sessionid=([^;]*).*", "$1");
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), charset);
		}
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void journeyDistanceIsTheGreatCircleDistance() throws Exception {
		String reply = call("GET", "/wss/journey/distance?&sign=x&output=xml&fromlon=116.3975&fromlat=39.9087"
				+ "&tolon=121.4998&tolat=31.2397&", null, StandardCharsets.UTF_8);
		// Spherical law of cosines, radius 6371 km: Tiananmen to the Oriental Pearl Tower.
		double a = Math.toRadians(39.9087), b = Math.toRadians(31.2397), dLon = Math.toRadians(121.4998 - 116.3975);
		double expected = 6371000 * Math.acos(Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dLon));
		assertEquals("true", tag(reply, "result"));
		assertEquals(expected, Double.parseDouble(tag(reply, "distance")), 1.0);
		assertTrue(Integer.parseInt(tag(reply, "time")) > expected / (40 / 3.6) - 1);
	}

	@Test
	public void gasStationsComeByPriceWithinTheRadiusOnePageAtATime() throws Exception {
		String reply = call("GET", "/wss/gas/query/list?longitude=116.41&latitude=39.91&radius=5000"
				+ "&orderby=AscByPrice&pagesize=2&page=2", null, StandardCharsets.UTF_8);
		assertEquals("4", tag(reply, "total"));
		assertEquals(2, reply.split("<item>").length - 1);
		assertTrue(reply.indexOf("7.45") < reply.indexOf("7.50") && !reply.contains("7.38"));
	}

	@Test
	public void weatherForecastComesFromTheCityFile() throws Exception {
		String reply = call("GET", "/ws/valueadded/weather/info/?adcode=310000&longitude=0&latitude=0", null, StandardCharsets.UTF_8);
		assertEquals("上海市", tag(reply, "city"));
		assertEquals(server.url() + "/img/rain.png", tag(reply, "imgurl"));
		assertEquals(5, reply.split("<weather_type>").length - 1);
	}

	@Test
	public void onlyTheIssuedCodeOpensASessionThatUserProfileAccepts() throws Exception {
		String phone = "13800001111";
		call("GET", "/ws/auth/request-verifycode/?relater=" + phone, null, StandardCharsets.UTF_8);
		String code = server.lastVerifyCode(phone);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("false", tag(call("GET", "/ws/auth/mobile-verify/?relater=" + phone + "&verifycode=" + wrong, null, StandardCharsets.UTF_8), "result"));
		assertEquals(null, cookie);
		assertEquals("14", tag(call("POST", "/ws/auth/user-profile/", "", StandardCharsets.UTF_8), "code"));
		assertEquals("true", tag(call("GET", "/ws/auth/mobile-verify/?relater=" + phone + "&verifycode=" + code, null, StandardCharsets.UTF_8), "result"));
		String profile = call("POST", "/ws/auth/user-profile/", "", StandardCharsets.UTF_8);
		assertEquals("1", tag(profile, "code"));
		assertEquals(phone, tag(profile, "mobile1"));
	}

	@Test
	public void postedDrivesMakeTheHistoryAndAccountInfo() throws Exception {
		String drive = "{\"timestamp\":1700000000,\"pathid\":\"p1\",\"distance\":12000,\"timecost\":1200,\"jamstime\":0,"
				+ "\"orig\":{\"name\":\"A\",\"lon\":116.40,\"lat\":39.90},\"dest\":{\"name\":\"B\",\"lon\":116.45,\"lat\":39.92},"
				+ "\"driveevents\":[{\"type\":\"brk\",\"level\":\"1\"},{\"type\":\"acc\",\"level\":\"2\"}]}";
		assertTrue(call("POST", "/wss/record/post/?output=json", drive, StandardCharsets.UTF_8).contains("\"code\":\"600\""));
		call("GET", "/ws/auth/qq-login/?token=t1&mode=1", null, StandardCharsets.UTF_8);
		assertTrue(call("POST", "/wss/record/post/?output=json", drive, StandardCharsets.UTF_8).contains("\"score\":\"90\""));
		String history = call("GET", "/wss/record/?output=json&pagesize=20", null, StandardCharsets.UTF_8);
		assertTrue(history.contains("\"brk\":1") && history.contains("\"acc\":1") && history.contains("\"total\":1"));
		String account = call("GET", "/wss/account/info/?output=json", null, StandardCharsets.UTF_8);
		assertTrue(account.contains("\"total\":1") && account.contains("\"mph\":36"));
	}

	@Test
	public void trafficAheadIsDescribedForALoggedOnToken() throws Exception {
		String logon = call("POST", "/RouteStatusService/Handle.do", "action=logon", StandardCharsets.UTF_8);
		String token = tag(logon, "pincode");
		String ahead = call("POST", "/RouteStatusService/Handle.do?token=" + token, "<request><frontQuery type=\"24\">"
				+ "<point><x>116.3900</x><y>39.9080</y></point><point><x>116.3930</x><y>39.9080</y></point>"
				+ "<point><x>116.3960</x><y>39.9080</y></point></frontQuery></request>", StandardCharsets.UTF_8);
		assertEquals("前方300米长安街缓行", tag(ahead, "description"));
		String road = call("POST", "/RouteStatusService/forward/TrafficStatus.do", "<?xml version=\"1.0\" encoding=\"gbk\" ?>"
				+ "<request><lineQuery city=\"北京市\" type=\"24\"><name>二环路</name></lineQuery></request>", Charset.forName("GBK"));
		assertEquals("二环路拥堵", tag(road, "description"));
	}
}
