// Stand-in for the head-unit SDK (com.ford.syncV4): OnDriverDistraction.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;

public class ay {
    private final DriverDistractionState state;

    public ay(DriverDistractionState state) {
        this.state = state;
    }

    public DriverDistractionState getState() {
        return state;
    }
}
