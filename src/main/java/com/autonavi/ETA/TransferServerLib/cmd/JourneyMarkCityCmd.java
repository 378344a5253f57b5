package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkCity;

/**
 * Requests the cities that have landmarks.
 */
public class JourneyMarkCityCmd extends HttpCommand {
	private OwnJourneyMarkCity journeyMarkCity = null;

	public JourneyMarkCityCmd(String url, String format) {
		super(url, format);
		journeyMarkCity = new OwnJourneyMarkCity();
		setXmlHandler(journeyMarkCity.getEntityHandler(this));
	}

	@Override
	public OwnJourneyMarkCity getResult() {
		return journeyMarkCity;
	}
}
