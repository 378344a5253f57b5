package com.autonavi.eta.TransferServerLib.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.LocalAnswer;
import com.autonavi.eta.TransferServerLib.core.AsJni;
import com.autonavi.eta.TransferServerLib.entity.AOSRegeocodeInfo;
import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;
import com.autonavi.eta.TransferServerLib.entity.OwnAccountInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordHistory;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.eta.TransferServerLib.objs.BaseDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;
import com.autonavi.eta.TransferServerLib.objs.GasItem;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Commands of the ETA server (/wss) and the map and weather server (/ws), made by CommanderFactory,
 * against a local answer: GET with an XML or a JSON reply, POST with a JSON body, a combo request,
 * and the failures callers tell apart.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaServerCommandsTest {
	static final String HEADER = "<version>1.0</version><result>true</result><code>1</code>"
			+ "<message>ok</message><timestamp>1700000000</timestamp>";
	private CommanderFactory factory;
	private LocalAnswer server;

	@Before
	public void setUp() throws Exception {
		factory = new CommanderFactory(RuntimeEnvironment.getApplication());
		server = new LocalAnswer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void journeyDistanceIsAnsweredInXml() throws Exception {
		server.answer("<response>" + HEADER + "<journey><distance>5230</distance><time>600</time>"
				+ "<trafficstatus>2</trafficstatus></journey></response>", "UTF-8");
		JourneyDistanceCmd cmd = factory.getOwn_Journney_Distance(server.url(), "k");
		cmd.setParams4GetJourneyDistance("116.3", "39.9", "116.4", "39.95");

		assertTrue(cmd.ExecuteCommand());
		OwnJourneyDistance result = cmd.getResult();
		assertTrue(result.success);
		assertEquals("1", result.code);
		assertEquals("ok", result.message);
		JourneyLeg leg = (JourneyLeg) result.getJourneys().get(0);
		assertEquals(5230, leg.distance);
		assertEquals(600, leg.time);
		assertEquals(2, leg.getTrafficStatus());

		assertEquals("GET", server.method);
		assertEquals("/wss/journey/distance", server.path);
		assertEquals("116.3", server.query.get("fromlon"));
		assertEquals("39.95", server.query.get("tolat"));
		assertEquals("xml", server.query.get("output"));
		assertTrue(server.query.get("sign").matches("[0-9a-f]{32}"));
		assertTrue(server.query.get("deviceid").matches("[0-9a-f]{32}"));
		assertTrue(server.query.get("u").length() > 0);

		// A server that lays its reply out on lines gives the same values.
		server.answer(("<response>" + HEADER + "<journey><distance>5230</distance><time>600</time>"
				+ "<trafficstatus>2</trafficstatus></journey></response>").replace("><", ">\n  <"), "UTF-8");
		assertTrue(cmd.ExecuteCommand());
		leg = (JourneyLeg) cmd.getResult().getJourneys().get(0);
		assertTrue(cmd.getResult().success);
		assertEquals(5230, leg.distance);
		assertEquals(600, leg.time);
		assertEquals(2, leg.getTrafficStatus());
	}

	@Test
	public void gasStationPageCarriesTotalAndItemsNearestFirst() throws Exception {
		server.answer("<response>" + HEADER + "<total>7</total><gases>"
				+ "<item><id>g1</id><info><name>Far</name><distance>900</distance><price>7.5</price></info></item>"
				+ "<item><id>g2</id><info><name>Near</name><distance>100</distance><price>7.9</price></info></item>"
				+ "</gases></response>", "UTF-8");
		OwnRequestGasQueryListCmd cmd = factory.getOwn_Gas_Query_List(server.url(), "k");
		cmd.setParams4GasStationQueryList(116.3, 39.9, 5000, "", OwnRequestGasQueryListCmd.OrderBy.AscByPrice, 30, 2);

		assertTrue(cmd.ExecuteCommand());
		OwnGasQueryList result = cmd.getResult();
		assertTrue(result.success);
		assertEquals(7, result.total);
		ArrayList gases = result.getGases();
		assertEquals(2, gases.size());
		assertEquals("g2", ((GasItem) gases.get(0)).id);
		assertEquals("Near", ((GasItem) gases.get(0)).gasItemInfo.name);
		assertEquals(7.5, ((GasItem) gases.get(1)).gasItemInfo.price, 0);

		assertEquals("5000", server.query.get("radius"));
		assertEquals("AscByPrice", server.query.get("orderby"));
		assertEquals("2", server.query.get("page"));
		assertNull(server.query.get("adcode"));
	}

	@Test
	public void driveHistoryAndAccountAreAnsweredInJson() throws Exception {
		server.answer("{\"result\":\"true\",\"code\":\"1\",\"message\":\"ok\",\"timestamp\":\"1\",\"total\":1,"
				+ "\"records\":[{\"timestamp\":1700000000,\"orig\":{\"name\":\"Home\",\"lon\":116.3,\"lat\":39.9},"
				+ "\"dest\":{\"name\":\"Work\",\"lon\":116.4,\"lat\":39.95},\"rid\":\"r1\",\"url\":\"http://x/r1\","
				+ "\"score\":88,\"pathid\":\"p1\",\"distance\":5230,\"timecost\":600,\"jamstime\":60,"
				+ "\"driveevents\":[{\"level\":\"2\",\"acc\":1,\"brk\":2,\"rtn\":0,\"ltn\":0,\"rlc\":0,\"llc\":3}]}]}", "UTF-8");
		RecordHistoryCmd history = factory.getOwnRecordHistorys(server.url(), "k");
		history.setParams4RequestHistroys("u1", "s1", 20, 1700000001, 0);

		assertTrue(history.ExecuteCommand());
		OwnRecordHistory records = history.getResult();
		assertTrue(records.success);
		assertEquals("1", records.code);
		assertEquals(1, records.total);
		DrivingHistorys record = (DrivingHistorys) records.getDrivingHistorys().get(0);
		assertEquals("Work", ((BothEndsPointInfo) record.points.get(1)).name);
		assertEquals(88, record.score);
		assertEquals(3, ((DrivingHistorys.totalDrivingEvents) record.driveevents.get(2)).changeLeftLane);
		assertEquals("json", server.query.get("output"));
		assertEquals("u1", server.query.get("aid"));
		assertEquals("20", server.query.get("pagesize"));
		assertEquals("1700000001", server.query.get("max"));

		server.answer("{\"result\":\"true\",\"code\":\"1\",\"message\":\"ok\",\"timestamp\":\"1\","
				+ "\"info\":{\"distance\":5230,\"score\":88,\"timecost\":600,\"rank\":0.5,\"mph\":30,\"total\":4}}", "UTF-8");
		AccountInfoCmd account = factory.getOwnAccountInfo(server.url(), "k");
		account.setParams4GetAccountInfo("u1", "s1");

		assertTrue(account.ExecuteCommand());
		OwnAccountInfo info = account.getResult();
		assertTrue(info.success);
		assertEquals(4, info.account.total);
		assertEquals(88, info.account.score, 0);
		assertEquals("s1", server.query.get("sid"));
	}

	@Test
	public void failuresReachTheCallerAsFalseOrAsTheServerCode() throws Exception {
		FeedbackCmd feedback = factory.setFeedback(server.url(), "k");
		feedback.setParams("AndroidRainbow", "1.0", "title", "slow at night");

		server.answer(500, "text/xml", new byte[0]);
		assertFalse(feedback.ExecuteCommand());
		assertFalse(feedback.getResult().success);

		server.answer("<response><version>1.0</version><result>false</result><code>600</code>"
				+ "<message>session</message><timestamp>1</timestamp></response>", "UTF-8");
		assertTrue(feedback.ExecuteCommand());
		assertFalse(feedback.getResult().success);
		assertEquals("600", feedback.getResult().code);
		assertEquals("slow at night", server.query.get("content"));

		server.answer("<response>" + HEADER + "</response>", "UTF-8");
		assertTrue(feedback.ExecuteCommand());
		assertTrue(feedback.getResult().success);

		FeedbackCmd nowhere = factory.setFeedback("127.0.0.1", "k");
		nowhere.setParams("AndroidRainbow", "1.0", "title", "slow at night");
		assertFalse(nowhere.ExecuteCommand());
	}

	@Test
	public void appPolicyPairsComeBackAsSettings() throws Exception {
		server.answer("<response>" + HEADER + "<systempolicy><URL_ETA>http://127.0.0.1:1</URL_ETA>"
				+ "<UPDATE>1</UPDATE></systempolicy></response>", "UTF-8");
		AppPolicyCmd cmd = factory.getRequestAppPolicyCmd(server.url(), "k");
		cmd.setParams(null);

		assertTrue(cmd.ExecuteCommand());
		assertTrue(cmd.getResult().success);
		List<NameValuePair> pairs = cmd.getResult().getAppPolicy();
		assertEquals(2, pairs.size());
		assertEquals("URL_ETA", pairs.get(0).getName());
		assertEquals("http://127.0.0.1:1", pairs.get(0).getValue());
	}

	@Test
	public void weatherAndShareMessagesKeepEachTextInItsField() throws Exception {
		server.answer("<response>" + HEADER + "<adcode>110000</adcode><province>Beijing</province><city>Beijing</city>"
				+ "<air_quality><city>Haidian</city><PM25>35</PM25><AQI>50</AQI></air_quality></response>", "UTF-8");
		WeatherQuery weather = factory.getValueadded_Weather_Info(server.url(), "k");
		weather.setParams4FullWeather(EtaUtils.Channel_Aos, "", "116.3", "39.9");

		assertTrue(weather.ExecuteCommand());
		assertTrue(weather.getResult().success);
		assertEquals("Haidian", weather.getResult().getWeather().airQuality.city);
		assertEquals("50", weather.getResult().getWeather().airQuality.AQI);
		assertEquals("Beijing", weather.getResult().weatherSummary);

		server.answer("<response>\n" + HEADER.replace("><", ">\n<") + "\n<city>Beijing</city>\n</response>", "UTF-8");
		assertTrue(weather.ExecuteCommand());
		assertTrue(weather.getResult().success);
		assertEquals("Beijing", weather.getResult().weatherSummary);

		server.answer("<response>\n" + HEADER + "\n<total>2</total>\n<sharemsgs>\n  <list-item>Fast today</list-item>\n"
				+ "  <list-item>Smooth drive</list-item>\n</sharemsgs>\n</response>", "UTF-8");
		SharedMsgCommand share = factory.getSharedMsg(server.url(), "k");
		share.setParams();

		assertTrue(share.ExecuteCommand());
		assertEquals(2, share.getResult().total);
		assertEquals(2, share.getResult().getMessages().size());
		assertEquals("Smooth drive", share.getResult().getMessages().get(1));
	}

	@Test
	public void tripAndTrackAreUploadedAsJson() throws Exception {
		server.answer("{\"result\":\"true\",\"code\":\"1\",\"message\":\"ok\",\"timestamp\":\"1\","
				+ "\"url\":\"http://127.0.0.1/r/9\",\"rid\":\"9\",\"score\":91,\"rank\":3}", "UTF-8");
		DrivingRecordPost trip = factory.getOwnRecordPostDrvingEvent(server.url(), "k");
		ArrayList<BothEndsPointInfo> ends = new ArrayList<BothEndsPointInfo>();
		ends.add(new BothEndsPointInfo("Home", 116.3, 39.9));
		ends.add(new BothEndsPointInfo("Work", 116.4, 39.95));
		ArrayList<DrivingEvent> events = new ArrayList<DrivingEvent>();
		events.add(new DrivingEvent(DrivingEvent.DRIVING_TYPE.Brake, 5, 10, 12, 116.35, 39.92));
		trip.setParams4PostPath("u1", "s1", "p1", new BaseDrivingInfo("1700000000", "p1", "5230", "600", "60"), ends, events);

		assertTrue(trip.ExecuteCommand());
		assertTrue(trip.getResult().success);
		assertEquals("9", trip.getResult().drivingNote);
		assertEquals("/wss/record/post/", server.path);
		JSONObject posted = new JSONObject(new String(server.requestBody, "UTF-8"));
		assertEquals("Work", posted.getJSONObject("dest").getString("name"));
		assertEquals("brk", posted.getJSONArray("driveevents").getJSONObject(0).getString("type"));
		assertEquals("3", posted.getJSONArray("driveevents").getJSONObject(0).getString("level"));

		server.answer("{\"result\":\"false\",\"code\":\"600\",\"message\":\"session\",\"timestamp\":\"1\"}", "UTF-8");
		RecordPostPathCmd track = factory.getOwnRecordPostPath(server.url(), "k");
		ArrayList<InputPoint> points = new ArrayList<InputPoint>();
		for (int i = 0; i < 3; i++) {
			points.add(new InputPoint(116.3 + i / 100.0, 39.9, 1700000000000L + i * 1000, 90, 12.5));
		}
		track.setParams4PostPath("u1", "s1", "p1", points);

		assertTrue(track.ExecuteCommand());
		assertFalse(track.getResult().success);
		assertEquals("600", track.getResult().code);
		assertEquals("session", track.getResult().message);
		JSONObject path = new JSONObject(new String(server.requestBody, "UTF-8"));
		assertEquals(3, path.getJSONArray("points").length());
		assertEquals(116.32, path.getJSONArray("points").getJSONObject(2).getDouble("lon"), 1e-9);
		assertEquals(12.5, path.getJSONArray("points").getJSONObject(0).getDouble("speed"), 0);
		assertEquals("p1", server.query.get("pathid"));
	}

	@Test
	public void comboRequestAnswersEachCommandInItsOwnEntity() throws Exception {
		server.answer("<response>" + HEADER + "<total>2</total>"
				+ "<fun>/RouteStatusService/CongestIndex/cur.do<val><status>0</status><index id=\"110000\" value=\"3.5\"/></val></fun>"
				+ "<fun>/wss/journey/distance<val><![CDATA[<response>" + HEADER
				+ "<journey><distance>800</distance><time>90</time></journey></response>]]></val></fun></response>", "UTF-8");
		CongestIndexQuery congestion = factory.getRouteStatusService_CongestIndex_Cur(server.url(), "k");
		congestion.setParams4CongestIndexConfig("110000", "110000");
		factory.addCommand(congestion);
		JourneyDistanceCmd distance = factory.getOwn_Journney_Distance(server.url(), "k");
		distance.setParams4GetJourneyDistance("116.3", "39.9", "116.4", "39.95");
		factory.addCommand(distance);
		factory.ComboExecute(server.url(), "POST", "xml");

		assertEquals("/wss/software/combo", server.path);
		assertEquals("POST", server.method);
		assertEquals("[\"/RouteStatusService/CongestIndex/cur.do\",\"/wss/journey/distance\"]", server.query.get("funcs"));
		assertTrue(factory.getComboResult().success);
		assertEquals(2, factory.getComboResult().total);
		ArrayList contents = factory.getContents();
		RouteStatusServiceCongestIndexCur index = (RouteStatusServiceCongestIndexCur) contents.get(0);
		assertTrue(index.success);
		assertEquals(1, index.getCongestIndices().size());
		OwnJourneyDistance journey = (OwnJourneyDistance) contents.get(1);
		assertTrue(journey.success);
		assertEquals(800, ((JourneyLeg) journey.getJourneys().get(0)).distance);
	}

	@Test
	public void reverseGeocodeKeepsTheFieldsOfThePlace() throws Exception {
		server.answer("<response>" + HEADER + "<province>Beijing</province><poi_list><poi><poiid>B1</poiid>"
				+ "<name>North Gate</name><address>1 Road</address><tel>010</tel></poi></poi_list>"
				+ "<city>Beijing City</city></response>", "UTF-8");
		RegeocodeInfoQuery cmd = factory.getRegeocodeInfo(server.url(), "k");
		cmd.setParams(116.3, 39.9);

		assertTrue(cmd.ExecuteCommand());
		AOSRegeocodeInfo place = cmd.getResult();
		assertTrue(place.success);
		assertTrue(place.hasPoi());
		assertEquals("North Gate", place.getPoiName());
		assertEquals("B1", place.getPoiID());
		assertEquals("Beijing City", place.getCityname());
		assertEquals(39.9, place.getParamLatLonPoint().getLatitude(), 0);
		assertEquals("116.3", server.query.get("longitude"));
	}

	@Test
	public void oneStatsCommandSignsEachPayloadOnItsOwn() throws Exception {
		server.answer("<response>" + HEADER + "</response>", "UTF-8");
		// BiUploadTask reuses one command for each stored payload
		StatsInfoCmd cmd = factory.setStats(server.url());
		cmd.setParams("{\"recordlist\":[1]}");
		assertTrue(cmd.ExecuteCommand());
		cmd.setParams("{\"recordlist\":[2]}");
		assertTrue(cmd.ExecuteCommand());

		assertTrue(cmd.getResult().success);
		String signed = EtaUtils.Channel_App + server.query.get("timestamp");
		assertEquals(AsJni.TServerGetSigniture3(signed, 1), server.query.get("sign"));
		assertEquals("POST", server.method);
		assertEquals("application/json", server.header("Content-Type"));
		assertEquals(2, new JSONObject(new String(server.requestBody, "UTF-8")).getJSONArray("recordlist").getInt(0));
	}
}
