// Stand-in for the head-unit SDK (com.ford.syncV4): OnHMIStatus; firstRun marks the first HMI_FULL
// after the app registered.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

public class ba {
    private final HMILevel hmiLevel;
    private final SystemContext systemContext;
    private final AudioStreamingState audioStreamingState;
    private final Boolean firstRun;

    public ba(HMILevel hmiLevel, SystemContext systemContext, AudioStreamingState audioStreamingState,
            Boolean firstRun) {
        this.hmiLevel = hmiLevel;
        this.systemContext = systemContext;
        this.audioStreamingState = audioStreamingState;
        this.firstRun = firstRun;
    }

    public HMILevel getHmiLevel() {
        return hmiLevel;
    }

    public SystemContext getSystemContext() {
        return systemContext;
    }

    public AudioStreamingState getAudioStreamingState() {
        return audioStreamingState;
    }

    public Boolean getFirstRun() {
        return firstRun;
    }
}
