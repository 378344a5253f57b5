// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to GetVehicleData; the gear is null
// when it was not asked for.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.PRNDL;
import com.ford.syncV4.proxy.rpc.enums.Result;

public class am extends RPCResponse {
    private final PRNDL prndl;

    public am(Result resultCode, String info, PRNDL prndl) {
        super(resultCode, info);
        this.prndl = prndl;
    }

    public PRNDL getPrndl() {
        return prndl;
    }
}
