/*
 * Result entity for traffic board configs: a version and a list of TrafficBoardSupportConfig
 * entries, read by a TrafficBoardConfigParser bound to this instance. isSupportThisCity maps a
 * city code or name to a board id.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.TrafficBoardSupportConfig;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceTrafficBoardConfigInfo extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	public String boardVersion = "";
	public ArrayList boardConfigs = new ArrayList();
	String textBuffer = "";

	public RouteStatusServiceTrafficBoardConfigInfo() {

	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (saxHandler == null)
			saxHandler = new TrafficBoardConfigParser(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return null;
	}

	// Returns the matching board id, "0" if none matches, "-1" without a config list, "-2" for blank input.
	public String isSupportThisCity(String citycode) {
		// Whitespace-only input counts as blank, because it is trimmed first.
		if (citycode == null || citycode.trim().equalsIgnoreCase(""))
			return "-2";
		if (boardConfigs == null || boardConfigs.size() == 0)
			return "-1";
		int i = boardConfigs.size();
		// List order decides the result; the first entry that matches gives its board id, not its
		// adcode.
		for (int j = 0; j < i; j++) {
			TrafficBoardSupportConfig trafficboardsupportconfig = (TrafficBoardSupportConfig) boardConfigs
					.get(j);
			// The adcode is compared ignoring case; the name checks below are case-sensitive
			// containment in both directions. "Shanghai Shi" contains "Shanghai", and "Shang" lies
			// inside "Shanghai".
			if (citycode.equalsIgnoreCase(trafficboardsupportconfig.adcode))
				return trafficboardsupportconfig.cityBoardId;
			if (citycode.contains(trafficboardsupportconfig.name))
				return trafficboardsupportconfig.cityBoardId;
			if (trafficboardsupportconfig.name.contains(citycode))
				return trafficboardsupportconfig.cityBoardId;
		}

		return "0";
	}
}
