// Stand-in for the head-unit SDK (com.ford.syncV4): AddCommand, a voice command that may also be a
// menu item (menuText, parentID, position).
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class a extends RPCRequest {
    public Integer cmdID;
    public Vector<String> vrCommands;
    public String menuText;
    public Integer parentID;
    public Integer position;

    public void setCmdID(Integer cmdID) {
        this.cmdID = cmdID;
    }

    public void setVrCommands(Vector<String> vrCommands) {
        this.vrCommands = vrCommands;
    }
}
