package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.JourneyDistanceCmd;
import com.autonavi.eta.TransferServerLib.cmd.LoginByMobileVerifyCodeCmd;
import com.autonavi.eta.TransferServerLib.cmd.MobileVerifyCodeQuery;
import com.autonavi.eta.TransferServerLib.cmd.ProfileRequestQuery;
import com.autonavi.eta.TransferServerLib.cmd.RouteStatusServiceLogonCmd;
import com.autonavi.eta.TransferServerLib.cmd.StatsInfoCmd;
import com.autonavi.eta.TransferServerLib.cmd.TrafficByRoadNameQuery;
import com.autonavi.eta.TransferServerLib.cmd.WeatherQuery;
import com.autonavi.eta.TransferServerLib.entity.AOSRequestProfileResultInfo;
import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own commands against the stand-in backend, one job per server family. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
	private StandInServer server;
	private CommanderFactory factory;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		factory = new CommanderFactory(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void journeyDistanceIsTheGreatCircleDistance() throws Exception {
		JourneyDistanceCmd cmd = factory.getOwn_Journney_Distance(server.url(), "k");
		cmd.setParams4GetJourneyDistance("116.3975", "39.9087", "121.4998", "31.2397");
		assertTrue(cmd.ExecuteCommand());
		double a = Math.toRadians(39.9087), b = Math.toRadians(31.2397), dLon = Math.toRadians(121.4998 - 116.3975);
		double expected = 6371000 * Math.acos(Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dLon));
		JourneyLeg leg = (JourneyLeg) cmd.getResult().getJourneys().get(0);
		assertTrue(cmd.getResult().success);
		assertEquals(expected, leg.distance, 1.0);
		assertTrue(leg.time > expected / (40 / 3.6) - 1);
	}

	@Test
	public void weatherForecastComesFromTheCityFile() throws Exception {
		WeatherQuery cmd = factory.getValueadded_Weather_Info(server.url(), "k");
		cmd.setParams4FullWeather("310000", "", "121.47", "31.23");
		assertTrue(cmd.ExecuteCommand());
		assertTrue(cmd.getResult().success);
		assertEquals(5, cmd.getResult().getWeather().forecast.days.size());
	}

	@Test
	public void onlyTheIssuedCodeOpensASessionThatUserProfileAccepts() throws Exception {
		String phone = "13800001111";
		MobileVerifyCodeQuery ask = factory.getMobileVerifyCode(server.url(), "k");
		ask.setParams(phone);
		assertTrue(ask.ExecuteCommand());
		String code = server.lastVerifyCode(phone);
		LoginByMobileVerifyCodeCmd wrong = factory.getLoginByMobileVerifyCode(server.url(), "k");
		wrong.setParams(phone, code.equals("000000") ? "111111" : "000000");
		wrong.ExecuteCommand();
		assertFalse(wrong.getResult().success);
		LoginByMobileVerifyCodeCmd right = factory.getLoginByMobileVerifyCode(server.url(), "k");
		right.setParams(phone, code);
		assertTrue(right.ExecuteCommand());
		assertTrue(right.getResult().success);
		ProfileRequestQuery profile = factory.getAOSRequestProfileCmd(server.url(), "k");
		profile.setParams(right.sessionId);
		assertTrue(profile.ExecuteCommand());
		assertEquals(phone, ((AOSRequestProfileResultInfo) profile.getResult()).getMobileUserInfo().mobile1);
		ProfileRequestQuery none = factory.getAOSRequestProfileCmd(server.url(), "k");
		none.setParams("nosuch");
		none.ExecuteCommand();
		assertEquals("14", none.getResult().code);
	}

	@Test
	public void trafficServerLogsOnAndDescribesARoad() throws Exception {
		RouteStatusServiceLogonCmd logon = factory.getRouteStatusServiceLogonCmd(server.url(), "k");
		logon.setParams(RouteStatusServiceLogonCmd.LogonState.Logon, "");
		assertTrue(logon.ExecuteCommand());
		assertTrue(logon.getResult().success);
		TrafficByRoadNameQuery road = factory.getTrafficStatusByRoadNameCmd(server.url(), "k");
		road.setParams("北京市", "二环路");
		assertTrue(road.ExecuteCommand());
		assertTrue(road.getResult().hasRoadName);
	}

	@Test
	public void statisticsAreStored() throws Exception {
		StatsInfoCmd stats = factory.setStats(server.url());
		stats.setParams("{\"timestamp\":1,\"recordlist\":[{\"page\":\"11\"}]}");
		assertTrue(stats.ExecuteCommand());
		assertTrue(stats.getResult().success);
		assertEquals(1, server.statistics().size());
	}
}
