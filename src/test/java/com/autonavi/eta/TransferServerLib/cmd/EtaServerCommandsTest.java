package com.autonavi.eta.TransferServerLib.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.LocalAnswer;
import com.autonavi.eta.TransferServerLib.abs.TransferServer;
import com.autonavi.eta.TransferServerLib.core.AsJni;
import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;
import com.autonavi.eta.TransferServerLib.entity.OwnAccountInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordHistory;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;
import com.autonavi.eta.TransferServerLib.objs.GasItem;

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
import org.robolectric.annotation.Config;

/**
 * Commands of the ETA server (/wss) against a local answer: GET with an XML or a JSON reply, POST
 * with a JSON body, and the failures callers tell apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtaServerCommandsTest {
	static final String HEADER = "<version>1.0</version><result>true</result><code>1</code>"
			+ "<message>ok</message><timestamp>1700000000</timestamp>";
	private LocalAnswer server;

	@Before
	public void setUp() throws Exception {
		// What CommanderFactory's constructor does: hand the context to the library and the native
		// layer.
		new TransferServer(RuntimeEnvironment.getApplication()) {
		};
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
		JourneyDistanceCmd cmd = new JourneyDistanceCmd(server.url() + "/wss/journey/distance", "k");
		cmd.signType = 1;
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
	}

	@Test
	public void gasStationPageCarriesTotalAndItemsNearestFirst() throws Exception {
		server.answer("<response>" + HEADER + "<total>7</total><gases>"
				+ "<item><id>g1</id><info><name>Far</name><distance>900</distance><price>7.5</price></info></item>"
				+ "<item><id>g2</id><info><name>Near</name><distance>100</distance><price>7.9</price></info></item>"
				+ "</gases></response>", "UTF-8");
		OwnRequestGasQueryListCmd cmd = new OwnRequestGasQueryListCmd(server.url() + "/wss/gas/query/list", "k");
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
		RecordHistoryCmd history = new RecordHistoryCmd(server.url() + "/wss/record/", "k");
		history.setParams4RequestHistroys("u1", "s1", 20, 0, 1700000001);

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
		AccountInfoCmd account = new AccountInfoCmd(server.url() + "/wss/account/info/", "k");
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
		FeedbackCmd feedback = new FeedbackCmd(server.url() + "/wss/feedback/add", "k");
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
	}

	@Test
	public void appPolicyPairsComeBackAsSettings() throws Exception {
		server.answer("<response>" + HEADER + "<systempolicy><URL_ETA>http://127.0.0.1:1</URL_ETA>"
				+ "<UPDATE>1</UPDATE></systempolicy></response>", "UTF-8");
		AppPolicyCmd cmd = new AppPolicyCmd(server.url() + "/wss/software/systempolicy/all/", "k");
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
		WeatherQuery weather = new WeatherQuery(server.url() + "/ws/valueadded/weather/info/", "k");
		weather.setParams4FullWeather(EtaUtils.Channel_Aos, "", "116.3", "39.9");

		assertTrue(weather.ExecuteCommand());
		assertTrue(weather.getResult().success);
		assertEquals("Haidian", weather.getResult().getWeather().airQuality.city);
		assertEquals("50", weather.getResult().getWeather().airQuality.AQI);
		assertEquals("Beijing", weather.getResult().weatherSummary);

		server.answer("<response>\n" + HEADER + "\n<total>2</total>\n<sharemsgs>\n  <list-item>Fast today</list-item>\n"
				+ "  <list-item>Smooth drive</list-item>\n</sharemsgs>\n</response>", "UTF-8");
		SharedMsgCommand share = new SharedMsgCommand(server.url() + "/wss/journey/sharemsg", "k");
		share.setParams();

		assertTrue(share.ExecuteCommand());
		assertEquals(2, share.getResult().total);
		assertEquals(2, share.getResult().getMessages().size());
		assertEquals("Smooth drive", share.getResult().getMessages().get(1));
	}

	@Test
	public void oneStatsCommandSignsEachPayloadOnItsOwn() throws Exception {
		server.answer("<response>" + HEADER + "</response>", "UTF-8");
		// BiUploadTask reuses one command for each stored payload
		StatsInfoCmd cmd = new StatsInfoCmd(server.url() + "/sstats");
		cmd.signType = 1;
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
