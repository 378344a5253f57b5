// Stand-in for the head-unit SDK (com.ford.syncV4): SetGlobalProperties, here the spoken help
// prompt.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class ca extends RPCRequest {
    public Vector<TTSChunk> helpPrompt;

    public void setHelpPrompt(Vector<TTSChunk> helpPrompt) {
        this.helpPrompt = helpPrompt;
    }
}
