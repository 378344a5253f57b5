// Stand-in for the head-unit SDK (com.ford.syncV4): Show, the texts and soft buttons on the head
// unit's screen.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class ce extends RPCRequest {
    public String mainField1;
    public String mainField2;
    public String mediaTrack;
    public Vector<cj> softButtons;

    public void setMainField1(String mainField1) {
        this.mainField1 = mainField1;
    }

    public void setMainField2(String mainField2) {
        this.mainField2 = mainField2;
    }

    public void setMediaTrack(String mediaTrack) {
        this.mediaTrack = mediaTrack;
    }

    public void setSoftButtons(Vector<cj> softButtons) {
        this.softButtons = softButtons;
    }
}
