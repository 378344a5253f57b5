/*
 * Result entity for the congestion-index version reply: version, update date, and the list of
 * supported cities. The command is set to read GBK and to send no common parameters.
 * isSupportThisCity matches a city code or name against the list.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.CongestSupportCitysInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceCongestIndexVer extends absEntity {
	public String version = "";
	public String updateDate = "";
	/**
	 * Holds CongestSupportCitysInfo entries; the lookup casts each one to that type.
	 */
	public List supportCitys = new ArrayList();
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;

	public RouteStatusServiceCongestIndexVer() {
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		// The command is used without a null check, so a null command throws NullPointerException
		// here.
		parseContext.charset = "GBK";
		parseContext.appendCommonParams = false;
		if (saxHandler == null)
			saxHandler = new CongestIndexVerXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return null;
	}
	
	// Returns the matching adcode, "0" if none matches, "-1" without a city list, "-2" for blank input.
	public String isSupportThisCity(String citycode) {
		// A whitespace-only input counts as blank, since it is trimmed first.
		if (citycode == null || citycode.trim().equalsIgnoreCase(""))
			return "-2";
		if (supportCitys == null || supportCitys.size() == 0)
			return "-1";
		int i = supportCitys.size();
		// Entries are checked in list order and the first hit wins; the adcode is compared
		// ignoring case, the names are not.
		for (int j = 0; j < i; j++) {
			CongestSupportCitysInfo congestsupportcitysinfo = (CongestSupportCitysInfo) supportCitys
					.get(j);
			if (citycode.equalsIgnoreCase(congestsupportcitysinfo.adcode))
				return congestsupportcitysinfo.adcode;
			// A name match works both ways: "Beijing City" contains "Beijing", and "Bei" is
			// contained in "Beijing"; either returns that entry's adcode.
			if (citycode.contains(congestsupportcitysinfo.name))
				return congestsupportcitysinfo.adcode;
			if (congestsupportcitysinfo.name.contains(citycode))
				return congestsupportcitysinfo.adcode;
		}

		return "0";
	}
}
