// Stand-in for the head-unit SDK (com.ford.syncV4): OnVehicleData, a change of subscribed vehicle
// data, here the gear.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.PRNDL;

public class be {
    private final PRNDL prndl;

    public be(PRNDL prndl) {
        this.prndl = prndl;
    }

    public PRNDL getPrndl() {
        return prndl;
    }
}
