// Stand-in for the head-unit SDK (com.ford.syncV4): PerformAudioPassThru, recording from the car's
// microphone; the audio comes back through onOnAudioPassThru.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.AudioType;
import com.ford.syncV4.proxy.rpc.enums.BitsPerSample;
import com.ford.syncV4.proxy.rpc.enums.SamplingRate;

import java.util.Vector;

public class bg extends RPCRequest {
    public String displayText1;
    public String displayText2;
    public BitsPerSample bitsPerSample;
    public AudioType audioType;
    public Vector<TTSChunk> initialPrompt;
    public Integer maxDuration;
    public SamplingRate samplingRate;

    public void setAudioPassThruDisplayText1(String displayText1) {
        this.displayText1 = displayText1;
    }

    public void setAudioPassThruDisplayText2(String displayText2) {
        this.displayText2 = displayText2;
    }

    public void setBitsPerSample(BitsPerSample bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setAudioType(AudioType audioType) {
        this.audioType = audioType;
    }

    public void setInitialPrompt(Vector<TTSChunk> initialPrompt) {
        this.initialPrompt = initialPrompt;
    }

    public void setMaxDuration(Integer maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setSamplingRate(SamplingRate samplingRate) {
        this.samplingRate = samplingRate;
    }
}
