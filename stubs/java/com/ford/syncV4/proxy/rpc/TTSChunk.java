// Stand-in for the head-unit SDK (com.ford.syncV4): a piece of text for the head unit's
// text-to-speech.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunk {
    public final SpeechCapabilities type;
    public final String text;

    public TTSChunk(SpeechCapabilities type, String text) {
        this.type = type;
        this.text = text;
    }
}
