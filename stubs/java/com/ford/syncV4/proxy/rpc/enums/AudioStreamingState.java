// Stand-in for the head-unit SDK (com.ford.syncV4): whether the app can be heard in the car.
package com.ford.syncV4.proxy.rpc.enums;

public enum AudioStreamingState {
    AUDIBLE, NOT_AUDIBLE
}
