package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests one page of the gas stations within a radius of a point, in the given order.
 */
public class OwnRequestGasQueryListCmd extends HttpCommand {
	public enum OrderBy {
		AscByPrice
	}

	private OwnGasQueryList gasQueryList = null;

	public OwnRequestGasQueryListCmd(String url, String format) {
		super(url, format);
		gasQueryList = new OwnGasQueryList();
		setXmlHandler(gasQueryList.getEntityHandler(this));
	}

	@Override
	public OwnGasQueryList getResult() {
		return gasQueryList;
	}

	/**
	 * An empty adcode is left out; page counts from 1.
	 */
	public void setParams4GasStationQueryList(double longitude, double latitude, int radius, String adcode, OrderBy orderBy,
			int pageSize, int page) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("s_longitude", "" + longitude));
		params.add(new BasicNameValuePair("s_latitude", "" + latitude));
		params.add(new BasicNameValuePair("radius", "" + radius));
		if (adcode != null && !adcode.equalsIgnoreCase("")) {
			params.add(new BasicNameValuePair("adcode", adcode));
		}
		params.add(new BasicNameValuePair("orderby", orderBy.name()));
		params.add(new BasicNameValuePair("pagesize", "" + pageSize));
		params.add(new BasicNameValuePair("page", "" + page));
	}
}
