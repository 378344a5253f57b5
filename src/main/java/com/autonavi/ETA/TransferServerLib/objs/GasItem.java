/*
 * Pairs a gas station id with its details. The details start as an empty GasItemInfo, so they are
 * not null after construction.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 一个加油站符合条件的结果
 */
public class GasItem implements Serializable {
	private static final long serialVersionUID = -5648501249140458822L;

	public String id = "";              //加油站ID
	public GasItemInfo gasItemInfo = new GasItemInfo();

	@Override
	public String toString() {
		// The info part is printed through GasItemInfo's own toString.
		return "GasItem{" +
				"id='" + id + '\'' +
				", gasItemInfo=" + gasItemInfo +
				'}';
	}
}
