package com.autonavi.etaproject.data;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.AqiQuery;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	private static AqiQuery aqiQuery() {
		AqiQuery cmd = new CommanderFactory(RuntimeEnvironment.getApplication()).getRequestAQICmd(vars.URL_AOS,
				CommonUtils.geneUUIDFromString("AOSRequestAQICmd".getBytes()));
		cmd.setParams("110000");
		return cmd;
	}

	@Test
	public void aListenerMaySendTheSameCommandAgainWhenItFinishes() throws Exception {
		StandInServer server = StandIn.start();
		try {
			final List<HttpCommand> finished = new ArrayList<HttpCommand>();
			RequestManager.getInstance().request(aqiQuery(), new RequestFinishListener() {
				public void onRequestFinish(boolean success, HttpCommand hc) {
					finished.add(hc);
					if (finished.size() == 1) {
						RequestManager.getInstance().request(aqiQuery(), this);
					}
				}
			});
			StandIn.await(() -> finished.size() == 2);
		} finally {
			server.stop();
		}
	}
}
