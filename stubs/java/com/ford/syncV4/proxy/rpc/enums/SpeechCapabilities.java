// Stand-in for the head-unit SDK (com.ford.syncV4): kind of a text-to-speech chunk.
package com.ford.syncV4.proxy.rpc.enums;

public enum SpeechCapabilities {
    TEXT
}
