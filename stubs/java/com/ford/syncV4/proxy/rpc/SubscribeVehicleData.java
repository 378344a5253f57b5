// Stand-in for the head-unit SDK (com.ford.syncV4): SubscribeVehicleData; prndl asks for the gear.
package com.ford.syncV4.proxy.rpc;

public class SubscribeVehicleData extends RPCRequest {
    public boolean prndl;
}
