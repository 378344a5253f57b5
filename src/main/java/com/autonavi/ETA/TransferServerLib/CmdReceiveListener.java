/*
 * Callback that receives the raw bytes of a received command.
 */
package com.autonavi.eta.TransferServerLib;

public interface CmdReceiveListener {
	public void getCmdReceiveBytes(byte[] data) ;
}
