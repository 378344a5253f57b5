// Stand-in for the head-unit SDK (com.ford.syncV4): audio format of an audio pass-through.
package com.ford.syncV4.proxy.rpc.enums;

public enum AudioType {
    PCM
}
