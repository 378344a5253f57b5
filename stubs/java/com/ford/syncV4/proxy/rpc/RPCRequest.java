// Stand-in for the head-unit SDK (com.ford.syncV4): the common base of the requests the app sends
// through the proxy.
package com.ford.syncV4.proxy.rpc;

public abstract class RPCRequest {
    public Integer correlationID;

    public void setCorrelationID(Integer correlationID) {
        this.correlationID = correlationID;
    }
}
