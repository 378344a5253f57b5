// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to SubscribeVehicleData.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.Result;

public class cr extends RPCResponse {
    public cr(Result resultCode, String info) {
        super(resultCode, info);
    }
}
