// Stand-in for the head-unit SDK (com.ford.syncV4): sample size of an audio pass-through.
package com.ford.syncV4.proxy.rpc.enums;

public enum BitsPerSample {
    _16_BIT
}
