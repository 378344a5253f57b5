package com.autonavi.eta.TransferServerLib.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.CmdReceiveListener;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.LocalAnswer;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexVer;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceFrontTrafficCityListInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficBoardConfigInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusNearByInfo;
import com.autonavi.eta.TransferServerLib.objs.FrontCityList;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Commands of the traffic server (/RouteStatusService) against a local answer: GET with a GBK or a
 * binary reply, and the POSTs of HttpPostCommand, as a form or as an XML body.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCommandsTest {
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
	public void citySupportListsComeInGbkWithoutCommonParams() throws Exception {
		server.answer("<?xml version=\"1.0\" encoding=\"gbk\"?><response><status>0</status><message>成功</message>"
				+ "<timestamp>20240101120000</timestamp><cities ver=\"3\" md5=\"m\">"
				+ "<city adcode=\"110000\" name=\"北京\" ver=\"1\" md5=\"a\"/></cities></response>", "GBK");
		CongestIndexVerCmd ver = factory.getRouteStatusServiceCongestIndexVer(server.url(), "k");

		assertTrue(ver.ExecuteCommand());
		RouteStatusServiceCongestIndexVer cities = ver.getResult();
		assertTrue(cities.success);
		assertEquals("成功", cities.message);
		assertEquals("110000", cities.isSupportThisCity("北京市"));
		assertNull(server.query.get("deviceid"));
		assertEquals("YOUR_USER_ID", server.query.get("userid"));

		server.answer("<response><status>0</status><message/><timestamp>1</timestamp><cities>"
				+ "<city adcode=\"310000\" name=\"上海\"><item id=\"7\" type=\"1\" long=\"121.4\" lat=\"31.2\" descript=\"a\"/>"
				+ "<item id=\"9\" type=\"2\" long=\"121.5\" lat=\"31.2\" descript=\"b\"/></city></cities></response>", "UTF-8");
		TrafficBoardConfigCmd boards = factory.getRouteStatusServiceTrafficBoradConfig(server.url(), "k");

		assertTrue(boards.ExecuteCommand());
		RouteStatusServiceTrafficBoardConfigInfo config = boards.getResult();
		assertTrue(config.success);
		assertEquals("9", config.isSupportThisCity("310000"));
		assertEquals("0", config.isSupportThisCity("110000"));
	}

	@Test
	public void trafficBoardComesAsBinaryBytes() throws Exception {
		byte[] panel = new byte[5000];
		for (int i = 0; i < panel.length; i++) {
			panel[i] = (byte) (i % 251 + 1);
		}
		server.answer(200, "application/binary", panel);
		TrafficBoardQuery cmd = factory.getRouteStatusService_TrafficBroad(server.url(), "k");
		cmd.setParams4TrafficBoard("110000");
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		cmd.setResponseHandle(new CmdReceiveListener() {
			@Override
			public void getCmdReceiveBytes(byte[] data) {
				received.write(data, 0, data.length);
			}
		});

		assertTrue(cmd.ExecuteCommand());
		assertArrayEquals(panel, received.toByteArray());
		assertEquals("110000", server.query.get("panelid"));
	}

	@Test
	public void logonTrafficAheadAndCityListArePosted() throws Exception {
		server.answer("<response><status>0</status><pincode> T0K3N </pincode><pid>p</pid><timestamp>1</timestamp></response>", "UTF-8");
		RouteStatusServiceLogonCmd logon = factory.getRouteStatusServiceLogonCmd(server.url(), "k");
		logon.setParams(RouteStatusServiceLogonCmd.LogonState.Logon, "");

		assertTrue(logon.ExecuteCommand());
		assertTrue(logon.getResult().success);
		assertEquals("T0K3N", logon.getResult().loginCode);
		assertEquals("POST", server.method);
		assertTrue(server.header("Content-Type").startsWith("application/x-www-form-urlencoded"));
		assertTrue(new String(server.requestBody, "UTF-8").contains("action=logon"));
		assertTrue(server.header("u").length() > 0);

		server.answer("<?xml version=\"1.0\" encoding=\"gbk\"?><response><status>0</status>"
				+ "<description>前方500米拥堵</description></response>", "GBK");
		TrafficInfoCmd ahead = factory.getRouteStatusServiceForwardCmd(server.url(), "k");
		ArrayList<InputPoint> points = new ArrayList<InputPoint>();
		for (int i = 0; i < 3; i++) {
			points.add(new InputPoint(116.3, 39.9 + i / 1000.0, 1700000000000L + i * 1000, 90, 40));
		}
		ahead.setParams(logon.getResult().loginCode, "ANDROID", points);

		assertTrue(ahead.ExecuteCommand());
		assertTrue(ahead.getResult().success);
		assertEquals("前方500米拥堵", ahead.getResult().forwardContent);
		assertEquals("/RouteStatusService/Handle.do", server.path);
		assertEquals("T0K3N", server.header("token"));
		assertTrue(new String(server.requestBody, "GBK").contains("<point><x>116.3</x><y>39.902</y>"));

		server.answer("<response><status>0</status><timestamp>1</timestamp><message>ok</message><cities>"
				+ "<city adcode=\"110000\" name=\"北京\" ver=\"1\" md5=\"a\"/><city adcode=\"310000\" name=\"上海\" ver=\"1\" md5=\"b\"/>"
				+ "</cities></response>", "UTF-8");
		FrontTrafficCityListCmd list = factory.getRouteStatusServiceFrontTrafficCityListCmd(server.url(), "k");
		list.setParams();

		assertTrue(list.ExecuteCommand());
		RouteStatusServiceFrontTrafficCityListInfo cities = list.getResult();
		assertTrue(cities.success);
		assertEquals("ok", cities.message);
		assertEquals(2, cities.cityList.size());
		assertEquals("上海", ((FrontCityList) cities.cityList.get(1)).name);

		server.answer(503, "text/xml", new byte[0]);
		assertFalse(factory.getRouteStatusServiceFrontTrafficCityListCmd(server.url(), "k").ExecuteCommand());
	}

	@Test
	public void nearbyTrafficIsToldOnlyWhenDescribed() throws Exception {
		server.answer("<?xml version=\"1.0\" encoding=\"gbk\"?><response><description>前方拥堵</description></response>", "GBK");
		TrafficNearbyQuery nearby = factory.getTrafficStatusNearbyCmd(server.url(), "k");
		nearby.setParams(116.3, 39.9, 1500, 90);

		assertTrue(nearby.ExecuteCommand());
		RouteStatusServiceTrafficStatusNearByInfo info = nearby.getResult();
		assertTrue(info.hasLocation);
		assertEquals("前方拥堵", info.location);
		assertTrue(new String(server.requestBody, "GBK").contains("<circleQuery level=\"2\" type=\"24\"><x>116.3</x>"));

		server.answer("<response><description></description></response>", "GBK");
		TrafficNearbyQuery nothing = factory.getTrafficStatusNearbyCmd(server.url(), "k");
		nothing.setParams(116.3, 39.9, 1500, 90);
		assertTrue(nothing.ExecuteCommand());
		assertFalse(nothing.getResult().hasLocation);

		server.answer("<response><description>畅通</description></response>", "GBK");
		TrafficByRoadNameQuery road = factory.getTrafficStatusByRoadNameCmd(server.url(), "k");
		road.setParams("北京", "长安街");
		assertTrue(road.ExecuteCommand());
		assertTrue(road.getResult().hasRoadName);
		assertTrue(new String(server.requestBody, "GBK").contains("<name>长安街</name>"));
	}
}
