// Stand-in for the head-unit SDK (com.ford.syncV4): OnCommand, a voice command spoken or a menu
// item chosen, by the ID the app gave it.
package com.ford.syncV4.proxy.rpc;

public class ax {
    private final Integer cmdID;

    public ax(Integer cmdID) {
        this.cmdID = cmdID;
    }

    public Integer getCmdID() {
        return cmdID;
    }
}
