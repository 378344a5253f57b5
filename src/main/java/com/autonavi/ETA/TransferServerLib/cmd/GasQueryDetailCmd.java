package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryDetail;

/**
 * Requests the detail of one gas station.
 */
public class GasQueryDetailCmd extends HttpCommand {
	private OwnGasQueryDetail gasQueryDetail = null;

	public GasQueryDetailCmd(String url, String format) {
		super(url, format);
		gasQueryDetail = new OwnGasQueryDetail();
		setXmlHandler(gasQueryDetail.getEntityHandler(this));
	}

	@Override
	public OwnGasQueryDetail getResult() {
		return gasQueryDetail;
	}
}
