package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnParkingQueryDetail;

/**
 * Requests the detail of one car park.
 */
public class ParkingQueryDetailCmd extends HttpCommand {
	private OwnParkingQueryDetail parkingQueryDetail = null;

	public ParkingQueryDetailCmd(String url, String format) {
		super(url, format);
		parkingQueryDetail = new OwnParkingQueryDetail();
		setXmlHandler(parkingQueryDetail.getEntityHandler(this));
	}

	@Override
	public OwnParkingQueryDetail getResult() {
		return parkingQueryDetail;
	}
}
