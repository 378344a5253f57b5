// Stand-in for the head-unit SDK (com.ford.syncV4): Alert, up to three lines shown for a while,
// with a tone and spoken chunks.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class e extends RPCRequest {
    public String alertText1;
    public String alertText2;
    public String alertText3;
    public Integer duration;
    public Boolean playTone;
    public Vector<TTSChunk> ttsChunks;

    public void setAlertText1(String alertText1) {
        this.alertText1 = alertText1;
    }

    public void setAlertText2(String alertText2) {
        this.alertText2 = alertText2;
    }

    public void setAlertText3(String alertText3) {
        this.alertText3 = alertText3;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPlayTone(Boolean playTone) {
        this.playTone = playTone;
    }

    public void setTtsChunks(Vector<TTSChunk> ttsChunks) {
        this.ttsChunks = ttsChunks;
    }
}
