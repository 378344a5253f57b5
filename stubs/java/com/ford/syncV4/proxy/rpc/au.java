// Stand-in for the head-unit SDK (com.ford.syncV4): OnAudioPassThru, one chunk of recorded PCM.
package com.ford.syncV4.proxy.rpc;

public class au {
    private final byte[] aptData;

    public au(byte[] aptData) {
        this.aptData = aptData;
    }

    public byte[] getAPTData() {
        return aptData;
    }
}
