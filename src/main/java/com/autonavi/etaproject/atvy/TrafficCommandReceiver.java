/*
 * Forwards every received byte array to host.messageHandler as a code-1 message, so the bytes are
 * handled on the handler's thread instead of the receiving one.
 */
package com.autonavi.etaproject.atvy;

import android.os.Message;

import com.autonavi.eta.TransferServerLib.CmdReceiveListener;

class TrafficCommandReceiver implements CmdReceiveListener {

    final AtyTrafficBoard host;

    TrafficCommandReceiver(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void getCmdReceiveBytes(byte[] szReceive) {
        host.messageHandler.sendMessage(Message.obtain(
                host.messageHandler, 1, szReceive));
    }
}
