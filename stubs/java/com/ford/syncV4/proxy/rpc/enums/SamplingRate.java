// Stand-in for the head-unit SDK (com.ford.syncV4): sampling rate of an audio pass-through.
package com.ford.syncV4.proxy.rpc.enums;

public enum SamplingRate {
    _16KHZ
}
