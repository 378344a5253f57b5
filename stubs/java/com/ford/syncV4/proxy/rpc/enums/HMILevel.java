// Stand-in for the head-unit SDK (com.ford.syncV4): how much of the head unit's screen and audio the app holds.
package com.ford.syncV4.proxy.rpc.enums;

public enum HMILevel {
    HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
