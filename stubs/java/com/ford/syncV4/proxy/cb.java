// Stand-in for the head-unit SDK (com.ford.syncV4): builds text-to-speech chunks for requests.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

import java.util.Vector;

public class cb {
    public static TTSChunk createChunk(SpeechCapabilities type, String text) {
        return new TTSChunk(type, text);
    }

    public static Vector<TTSChunk> createSimpleTTSChunks(String text) {
        Vector<TTSChunk> chunks = new Vector<TTSChunk>();
        chunks.add(createChunk(SpeechCapabilities.TEXT, text));
        return chunks;
    }
}
